/* Stand-in for the Google Mobile Ads SDK's RewardedAd. A load answers on the main looper: an empty ad
 * unit id fails as an invalid request (code 1), any other loads. A show starts nothing real; on the
 * main looper it reports, in the SDK's order, showed, impression, the paid value, the reward and
 * dismissed. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        load(adUnitId, callback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showFullScreen(() -> rewardListener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
