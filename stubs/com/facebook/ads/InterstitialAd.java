package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Meta Audience Network's interstitial. There is no server: a load answers on the
 * main looper, failing with the network's missing-placement error (1203) for an empty placement id
 * and loading otherwise. A show of a loaded ad puts a full-screen dialog over the activity,
 * reports it displayed, logs the impression and closes; show answers false when nothing is
 * loaded.
 */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    @Override
    void play(Dialog screen) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        MAIN.post(() -> {
            screen.dismiss();
            listener.onInterstitialDismissed(this);
        });
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;
        final String bid;

        InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, bid);
        }
    }
}
