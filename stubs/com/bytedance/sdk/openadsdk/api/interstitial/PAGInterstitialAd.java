package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle SDK's interstitial. There is no server: a load answers on the main
 * looper, failing with Pangle's invalid-slot error (40006) for an empty slot id and loading
 * otherwise. A show puts a full-screen dialog over the activity, reports it shown and closes. The
 * bid price in the media extra info is the stand-in's eCPM for interstitials.
 */
public class PAGInterstitialAd {
    private static final double INTERSTITIAL_ECPM = 5.0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String slotId;
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onError(40006, "invalid slot id");
            } else {
                listener.onAdLoaded(new PAGInterstitialAd(slotId));
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", INTERSTITIAL_ECPM);
        return info;
    }

    public void win(Double price) {
        Log.d("PAGInterstitialAd", slotId + " won at " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        Log.d("PAGInterstitialAd", slotId + " lost at " + price);
    }

    public void show(Activity activity) {
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            if (listener != null) {
                listener.onAdShowed();
            }
            MAIN.post(() -> {
                screen.dismiss();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            });
        });
    }
}
