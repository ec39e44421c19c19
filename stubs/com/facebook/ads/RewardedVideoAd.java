package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Meta Audience Network's rewarded video. There is no server: a load answers on the
 * main looper, failing with the network's missing-placement error (1203) for an empty placement id
 * and loading otherwise. A show of a loaded ad puts a full-screen dialog over the activity, logs
 * the impression, completes the video (the reward) and closes; show answers false when nothing is
 * loaded.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config.listener);
    }

    @Override
    void play(Dialog screen) {
        listener.onLoggingImpression(this);
        MAIN.post(() -> {
            listener.onRewardedVideoCompleted();
            screen.dismiss();
            listener.onRewardedVideoClosed();
        });
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;
        final String bid;
        final boolean failOnCacheFailure;
        final AdExperienceType adExperience;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid, boolean failOnCacheFailure,
                                  AdExperienceType adExperience) {
            this.listener = listener;
            this.bid = bid;
            this.failOnCacheFailure = failOnCacheFailure;
            this.adExperience = adExperience;
        }
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;
        private boolean failOnCacheFailure;
        private AdExperienceType adExperience;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withFailOnCacheFailureEnabled(boolean enabled) {
            this.failOnCacheFailure = enabled;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withAdExperience(AdExperienceType adExperience) {
            this.adExperience = adExperience;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener, bid, failOnCacheFailure, adExperience);
        }
    }
}
