package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle SDK's rewarded ad. There is no server: a load answers on the main looper,
 * failing with Pangle's invalid-slot error (40006) for an empty slot id and loading otherwise. A
 * show puts a full-screen dialog over the activity, reports it shown, grants the reward and
 * closes. The bid price in the media extra info is the stand-in's eCPM for rewarded ads.
 */
public class PAGRewardedAd {
    private static final double REWARDED_ECPM = 10.0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String slotId;
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String slotId) {
        this.slotId = slotId;
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onError(40006, "invalid slot id");
            } else {
                listener.onAdLoaded(new PAGRewardedAd(slotId));
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", REWARDED_ECPM);
        return info;
    }

    public void win(Double price) {
        Log.d("PAGRewardedAd", slotId + " won at " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        Log.d("PAGRewardedAd", slotId + " lost at " + price);
    }

    public void show(Activity activity) {
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            if (listener != null) {
                listener.onAdShowed();
            }
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onUserEarnedReward(new PAGRewardItem());
                }
                screen.dismiss();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            });
        });
    }
}
