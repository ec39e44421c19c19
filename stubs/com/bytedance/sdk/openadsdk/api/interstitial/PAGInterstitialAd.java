package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleAd;

/**
 * Stand-in for the Pangle SDK's interstitial. There is no server: a load answers on the main
 * looper, failing with Pangle's invalid-slot error (40006) for an empty slot id and loading
 * otherwise. A show puts a full-screen dialog over the activity, reports it shown and closes. The
 * bid price in the media extra info is the stand-in's eCPM for interstitials.
 */
public class PAGInterstitialAd extends PangleAd<PAGInterstitialAdInteractionListener> {
    private static final double INTERSTITIAL_ECPM = 5.0;

    private PAGInterstitialAd(String slotId) {
        super(slotId, INTERSTITIAL_ECPM);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(slotId, (code, message) -> listener.onError(code, message),
                () -> listener.onAdLoaded(new PAGInterstitialAd(slotId)));
    }

    public void show(Activity activity) {
        showFullScreen(activity, PAGInterstitialAdInteractionListener::onAdShowed, listener -> {
        }, PAGInterstitialAdInteractionListener::onAdDismissed);
    }
}
