/*
 * Adapts a Chartboost Helium interstitial to the bidding flow. bidQueryPrice destroys any earlier
 * ad and loads a new one, and onAdCached turns the winning bid into a price or an error. show
 * displays the loaded ad, and the fullscreen callbacks report shown, clicked and closed.
 * isQueryingPrice lets only one query run at a time. isHangUp is set by destructCallback and makes
 * onAdCached drop results until bidQueryPrice or preload clears it.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterInterstitialChartboostBid extends AdAdapter implements IAdBidding, HeliumFullscreenAdListener {

    /**
     * One ad serves both the bid and the show; each bidQueryPrice replaces it.
     */
    private HeliumInterstitialAd heliumInterstitialAd;
    private boolean isQueryingPrice = false;
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Chartboost", "interstitial init");

    }

    @Override
    public void destructCallback() {
        Log.d("Chartboost", "Destruct Callback.");
        // Clearing isQueryingPrice here lets the next bidQueryPrice load at once instead of
        // waiting for a result that would be dropped.
        isHangUp = true;
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangUp = false;
        if (isQueryingPrice) {
            Log.d("Chartboost", "requesting, wait for last query finish");
            return;
        }
        isQueryingPrice = true;
        Log.d("Chartboost", "interstitial query price start");
        if (heliumInterstitialAd != null) {
            heliumInterstitialAd.destroy();
        }
        heliumInterstitialAd = new HeliumInterstitialAd(activity, adapterKey, this);
        heliumInterstitialAd.load();
        Log.d("Chartboost", "interstitial start load");

    }

    /**
     * Win and loss notices are only logged, and the loaded ad is kept either way.
     */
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
        // finish are reported back to back.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }
    @Override
    public void show() {
        super.show();
        // If no ad has ever been bid on, closing is reported at once so the caller does not wait
        // for a show.
        if (null == heliumInterstitialAd) {
            onSdkAdClosed();
            return;
        }
        heliumInterstitialAd.show();
        Log.d("Chartboost", "interstitial show");
    }

    @Override
    public void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> winningBid, @Nullable ChartboostMediationAdException error) {
        // A result after destructCallback is dropped without clearing isQueryingPrice.
        if (isHangUp) {
            return;
        }
        isQueryingPrice = false;
        if (error != null) {
            Log.e("Chartboost", "interstitial Load error. Error: " + error.getMessage());
            OnSdkPriceError(error.getMessage());
        } else {
            Log.d("Chartboost", "interstitial Loaded.");
            // An empty bid map gives -1 and takes the error path; a map holding price "2.5"
            // reports 2.5.
            double price = winningBid.size() == 0 ? -1 : Double.parseDouble(winningBid.get("price"));
            if (price < 0) {
                OnSdkPriceError("chartboost interstitial price is 0");
            } else {
                OnSdkPriceReady((float) price);
            }
        }

        // Each bid entry is printed to standard output, whether the load failed or not.
        for (String key : winningBid.keySet()) {
            String value = winningBid.get(key);
            System.out.println(key + " : " + value);
        }
    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        Log.d("Chartboost", "interstitial clicked.");
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        Log.d("Chartboost", "interstitial closed.");
        // The error argument is not inspected; every close is reported the same way.
        onSdkAdClosed();
    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {
        Log.d("Chartboost", "interstitial impression.");
    }

    @Override
    public void onAdRewarded(@NonNull String placementName) {
        Log.d("Chartboost", "Rewarded Got");
    }

    @Override
    public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        Log.d("Chartboost", "interstitial shown.");
        // Showing is reported before the game is paused.
        onSdkAdShowing();
        onPauseGameByAd();
    }

    @Override
    public void onDestroy() {
        if (heliumInterstitialAd != null) {
            heliumInterstitialAd.destroy();
        }
    }
}
