package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for the Pangle SDK's rewarded-ad load listener.
 */
public interface PAGRewardedAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGRewardedAd ad);
}
