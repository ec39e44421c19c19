/*
 * Adapts a Chartboost Helium rewarded video to the bidding flow. bidQueryPrice resets the reward
 * flag, destroys any earlier ad and loads a new one. onAdCached reports the winning bid price or
 * an error, and show displays the ad. onAdRewarded marks the reward, and onAdClosed then reports
 * either the reward or a plain close. isQueryingPrice lets only one query run at a time, and
 * isHangUp, set by destructCallback, makes onAdCached drop results until the next bidQueryPrice or
 * preload.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterVideoChartboostBid extends AdAdapter implements IAdBidding, HeliumFullscreenAdListener {

    private HeliumRewardedAd heliumRewardedAd = null;
    /**
     * Set by onAdRewarded and read by onAdClosed; only bidQueryPrice clears it.
     */
    private boolean isAdRewardGot = false;
    private boolean isHangUp = false;
    private boolean isQueryingPrice = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {

        super.init(activity, adapterKey, adId, adType);
        Log.d("Chartboost", "video Init.");
    }

    @Override
    public void destructCallback() {
        Log.d("Chartboost", "Destruct Callback.");
        isHangUp = true;
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangUp = false;
        // The reset comes before the busy check, so even a call skipped because a query is running
        // clears a reward already earned.
        isAdRewardGot = false;
        if (isQueryingPrice) {
            Log.d("Chartboost", "requesting, wait for last query finish");
            return;
        }
        isQueryingPrice = true;
        Log.d("Chartboost", "query price start");
        if (heliumRewardedAd != null) {
            heliumRewardedAd.destroy();
        }
        heliumRewardedAd = new HeliumRewardedAd(this.activity, this.adId, this);
        heliumRewardedAd.load();
        Log.d("Chartboost", "video start load");

    }

    @Override
    public void notifyWin(float cpm) {
        Log.d("Chartboost", "notify_result win : " + cpm);
    }

    @Override
    public void notifyLoss(float winPrice) {
        Log.d("Chartboost", "notify_result loss : " + winPrice);
    }

    @Override
    public void preload() {
        // No SDK request is made here, because bidQueryPrice issues the load; loading start and
        // finish are reported together.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }
    @Override
    public void show() {
        super.show();
        // Without an ad, closing is reported at once so the caller is not left waiting for a show.
        if (null==heliumRewardedAd) {
            onSdkAdClosed();
            return;
        }
        heliumRewardedAd.show();
        Log.d("Chartboost", "video show");
    }

    @Override
    public void onDestroy() {
        if (heliumRewardedAd != null) {
            heliumRewardedAd.destroy();
        }
    }
    @Override
    public void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> winningBid, @Nullable ChartboostMediationAdException error) {
        // A result after destructCallback is dropped, and isQueryingPrice is left as it is.
        if (isHangUp) {
            return;
        }
        isQueryingPrice = false;
        if (error != null) {
            Log.e("Chartboost", "video Load error. Msg : " + error.getMessage());
            OnSdkPriceError(error.getMessage());
        } else {
            Log.d("Chartboost", "video Loaded.");
            // No bids give -1 and take the error path; a bid with price "3.0" reports 3.0f.
            double price = winningBid.size() == 0 ? -1 : Double.parseDouble(winningBid.get("price"));
            if (price < 0) {
                OnSdkPriceError("chartboost video price is 0");
            } else {
                OnSdkPriceReady((float) price);
            }
        }
        // Printed for both outcomes, one line per bid entry.
        for (String key : winningBid.keySet()) {
            String value = winningBid.get(key);
            System.out.println(key + " : " + value);
        }
    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        Log.d("Chartboost", "video clicked.");
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        Log.d("Chartboost", "video closed.");
        // Only one of the two events is reported: if onAdRewarded fired before closing, only
        // onSdkVideoAdRewardGot is reported; otherwise only onSdkAdClosed.
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        }
        else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {
        Log.d("Chartboost", "Rewarded impression.");
    }

    @Override
    public void onAdRewarded(@NonNull String placementName) {
        Log.d("Chartboost", "Rewarded Got");
        isAdRewardGot = true;
    }

    @Override
    public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        Log.d("Chartboost", "Rewarded shown.");
        // Showing is reported and the game paused, the same pause that a click triggers.
        onSdkAdShowing();
        onPauseGameByAd();
    }


}
