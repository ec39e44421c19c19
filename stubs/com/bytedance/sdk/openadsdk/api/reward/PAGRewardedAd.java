package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PangleAd;

/**
 * Stand-in for the Pangle SDK's rewarded ad. There is no server: a load answers on the main looper,
 * failing with Pangle's invalid-slot error (40006) for an empty slot id and loading otherwise. A
 * show puts a full-screen dialog over the activity, reports it shown, grants the reward and
 * closes. The bid price in the media extra info is the stand-in's eCPM for rewarded ads.
 */
public class PAGRewardedAd extends PangleAd<PAGRewardedAdInteractionListener> {
    private static final double REWARDED_ECPM = 10.0;

    private PAGRewardedAd(String slotId) {
        super(slotId, REWARDED_ECPM);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(slotId, (code, message) -> listener.onError(code, message),
                () -> listener.onAdLoaded(new PAGRewardedAd(slotId)));
    }

    public void show(Activity activity) {
        showFullScreen(activity, PAGRewardedAdInteractionListener::onAdShowed,
                listener -> listener.onUserEarnedReward(new PAGRewardItem()), PAGRewardedAdInteractionListener::onAdDismissed);
    }
}
