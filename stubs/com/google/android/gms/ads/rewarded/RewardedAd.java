/* Stand-in for the Google Mobile Ads SDK's RewardedAd. A load answers on the main looper: an empty ad
 * unit id fails as an invalid request (code 1), any other loads. A show starts nothing real; on the
 * main looper it reports, in the SDK's order, showed, impression, the paid value, the reward and
 * dismissed. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener onPaidEventListener;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit ID is empty.", "com.google.android.gms.ads", null, null));
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
            if (onPaidEventListener != null) {
                // A plain, fixed value: 1000 micros (a CPM of 1.0 USD), estimated (precision 1).
                onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1000));
            }
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
