package com.amazon.device.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Amazon APS's interstitial. There is no server: a fetch answers on the main looper,
 * loading from a rendering bundle that names a slot and failing otherwise. A show of a loaded ad
 * puts a full-screen dialog over the activity, reports it open, fires the impression and closes.
 */
public class DTBAdInterstitial {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final DTBAdInterstitialListener listener;
    private final View adView;
    private boolean loaded = false;

    public DTBAdInterstitial(Activity activity, DTBAdInterstitialListener listener) {
        this.activity = activity;
        this.listener = listener;
        adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
    }

    public void fetchAd(Bundle renderingBundle) {
        MAIN.post(() -> {
            String slot = renderingBundle == null ? null : renderingBundle.getString("slot_uuid");
            if (slot == null || slot.isEmpty()) {
                listener.onAdFailed(adView);
                return;
            }
            loaded = true;
            listener.onAdLoaded(adView);
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            listener.onAdOpen(adView);
            listener.onImpressionFired(adView);
            MAIN.post(() -> {
                screen.dismiss();
                listener.onAdClosed(adView);
            });
        });
    }
}
