package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Meta Audience Network's rewarded video. There is no server: a load answers on the
 * main looper, failing with the network's missing-placement error (1203) for an empty placement id
 * and loading otherwise. A show of a loaded ad puts a full-screen dialog over the activity, logs
 * the impression, completes the video (the reward) and closes; show answers false when nothing is
 * loaded.
 */
public class RewardedVideoAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1203, "The parameter PLACEMENT_ID is required"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        Dialog screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            listener.onLoggingImpression(this);
            MAIN.post(() -> {
                listener.onRewardedVideoCompleted();
                screen.dismiss();
                listener.onRewardedVideoClosed();
            });
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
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
