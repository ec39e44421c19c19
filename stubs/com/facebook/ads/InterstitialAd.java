package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Meta Audience Network's interstitial. There is no server: a load answers on the
 * main looper, failing with the network's missing-placement error (1203) for an empty placement id
 * and loading otherwise. A show of a loaded ad puts a full-screen dialog over the activity,
 * reports it displayed, logs the impression and closes; show answers false when nothing is
 * loaded.
 */
public class InterstitialAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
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
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            MAIN.post(() -> {
                screen.dismiss();
                listener.onInterstitialDismissed(this);
            });
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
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
