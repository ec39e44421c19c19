/*
 * Adapts a Chartboost Helium banner to the bidding banner flow: bidQueryPrice creates and loads a
 * new banner in the cache slot, and onAdCached reports the winning bid price or an error. swap
 * then moves that bid banner into the display slot, and showCurrentAd attaches it to the layout.
 * isQueryingPrice lets only one query run at a time. isHangUp is set by destructCallback and makes
 * onAdCached drop results until the next bidQueryPrice or preloadCacheAd clears it.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterBannerChartboostBid extends AdAdapterBanner implements IAdBidding, HeliumBannerAdListener {
    /**
     * Banner that showCurrentAd attaches; only swap fills it, and onDestroy clears it.
     */
    HeliumBannerAd bannerAd = null;
    /**
     * Banner created and loaded by bidQueryPrice, whose bid result arrives in onAdCached.
     */
    HeliumBannerAd bannerAdCache = null;
    /**
     * True from the start of a query until onAdCached or destructCallback clears it; a
     * bidQueryPrice made while it is true returns without loading.
     */
    private boolean isQueryingPrice = false;
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Chartboost", "banner init");
        hideBanner();
    }

    @Override
    protected void preloadCacheAd() {
        // No SDK request is made here, because bidQueryPrice issues the banner load; loading start
        // and finish are reported back to back.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
        Log.d("Chartboost", "Preloaded");
    }

    @Override
    protected void swap() {
        Log.d("Chartboost", "Swap.");
        // The freshly bid banner moves into the display slot. The old displayed banner moves to
        // the cache slot, and the next bidQueryPrice destroys and replaces it.
        HeliumBannerAd temp = bannerAd;
        bannerAd = bannerAdCache;
        bannerAdCache = temp;
    }

    protected void addView() {
        // Calling removeAllViews first keeps a single banner child in whichever layout is used.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(bannerAd);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(bannerAd);
        }
    }

    @Override
    protected void showCurrentAd() {
        // Before any swap, or after onDestroy, there is nothing to attach, and onSdkAdShowing is
        // not reported.
        if (bannerAd == null) {
            Log.e("Chartboost", "Banner is Null.");
            return;
        }
        addView();
        adLayout.setVisibility(View.VISIBLE);
        Log.d("", "Show.");
        onSdkAdShowing();
    }

    @Override
    public void destructCallback() {
        Log.d("Chartboost", "Destruct Callback.");
        // Later onAdCached results are dropped, and clearing isQueryingPrice lets the next
        // bidQueryPrice start a new load at once.
        isHangUp = true;
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangUp = false;
        if (isQueryingPrice) {
            Log.d("Chartboost", "requesting, waiting for last query finish");
            return;
        }
        isQueryingPrice = true;
        Log.d("Chartboost", "query price start");
        HeliumBannerAd.HeliumBannerSize size = HeliumBannerAd.HeliumBannerSize.STANDARD;
        if (bannerAdCache != null) {
            bannerAdCache.destroy();
        }
        bannerAdCache = new HeliumBannerAd(activity, this.adId, size, this);
        bannerAdCache.load();
        Log.d("Chartboost", "video start query price ");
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
    public void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> winningBid, @Nullable ChartboostMediationAdException error) {
        // A result after destructCallback is ignored entirely and leaves isQueryingPrice
        // unchanged.
        if (isHangUp) {
            return;
        }
        isQueryingPrice = false;
        if (error != null) {
            Log.e("Chartboost", "banner Load error. Error: " + error.getMessage());
            OnSdkPriceError(error.getMessage());
        } else {
            Log.d("Chartboost", "banner Loaded.");
            // An empty bid map yields -1 and takes the error path; for example, a map with price
            // "0.85" reports 0.85.
            double price = winningBid.size() == 0 ? -1 : Double.parseDouble(winningBid.get("price"));
            if (price < 0) {
                OnSdkPriceError("chartboost banner price is 0");
            } else {
                OnSdkPriceReady((float) price);
            }
        }

        // Runs after either outcome and writes each bid entry to standard output.
        for (String key : winningBid.keySet()) {
            String value = winningBid.get(key);
            System.out.println(key + " : " + value);
        }
    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        Log.d("Chartboost", "banner Ad clicked for placement: " + placementName);
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {
        Log.d("Chartboost", "banner Ad impression recorded for placement: " + placementName);
    }
    @Override
    public void onDestroy() {
        // Both slots are destroyed and nulled, so a later showCurrentAd logs the null case and
        // returns.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerAdCache != null) {
            bannerAdCache.destroy();
            bannerAdCache = null;
        }
    }

}
