package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's rewarded listener.
 */
public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
