/* Stand-in for AppLovin MAX's MaxRewardedAdListener: what a MAX rewarded ad reports. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
