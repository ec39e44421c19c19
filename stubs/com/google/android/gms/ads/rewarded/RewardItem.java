/* Stand-in for the Google Mobile Ads SDK's RewardItem: the reward that a rewarded ad grants. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
