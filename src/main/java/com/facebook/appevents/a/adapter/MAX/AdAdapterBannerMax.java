/*
 * Wraps an AppLovin MAX banner view so it can take part in price bidding and then be shown in the
 * base class's layouts. init builds the view with this object as its load and revenue listener and
 * stops auto refresh, so a load happens only when bidQueryPrice calls internalBid. The loaded ad's
 * revenue comes back through onAdLoaded as a price, and preloadCacheAd then reports loaded without
 * another request. showCurrentAd moves the view into the visible container, and paid revenue is
 * forwarded to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterBannerMax extends AdAdapterBanner implements IAdBidding, MaxAdViewAdListener, MaxAdRevenueListener {
    private MaxAdView adView;
    private AdAdapterBannerAmazonBid amazonBid;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("\u3010AD\u3011", "MAX Bidding Banner : " + adId + " : init");
        adView = createAdView();
        // The extra parameter lets the pause take effect at once; stopping auto refresh keeps the
        // view from reloading on its own between bids.
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
        AdAdapterBannerAmazonBid.setMaxAd(adView);
        // Keeps the banner out of sight until showCurrentAd makes adLayout visible.
        hideBanner();
    }

    private MaxAdView createAdView() {
        MaxAdView adView = new MaxAdView(this.adapterKey, activity);
        adView.setListener(this);
        adView.setScaleX(AdBannerCfg.getBannerScale());
        adView.setScaleY(AdBannerCfg.getBannerScale());
        adView.setRevenueListener(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        return adView;
    }

    @Override
    protected void showCurrentAd() {
        // Removing first matters because Android throws IllegalStateException when a view that
        // still has a parent is added again; removeView clears the same container that addView
        // fills.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    protected void removeView() {
        // The background-image setting picks the container, and it must match addView's choice or
        // the view would still have a parent when it is added again.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
        } else {
            adViewBgLayout.removeAllViews();
        }
    }

    protected void addView() {
        (isBannerWithBackgroundImage() ? adViewBgLayout : adViewLayout).addView(adView);
    }

    @Override
    protected void swap() {

    }

    @Override
    public void bidQueryPrice() {
        if (adView == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
        internalBid(0);
    }

    // Waits for the AppLovin SDK to initialize, retrying up to 3 times every 3 seconds.
    private void internalBid(final int retry) {
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            adView.loadAd();
        } else {
            // retry runs from 0 to 3: if the SDK never becomes ready, checks run at about 0, 3, 6
            // and 9 seconds and only the fourth reports the error. Each retried check runs on the
            // Timer's thread.
            if (retry < 3) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        internalBid(retry + 1);
                    }
                }, 3000);
            } else {
                OnSdkPriceError("AppLovinSdk isn't initialized");
            }
        }
    }


    @Override
    protected void preloadCacheAd() {
        // No request is made here because loadAd is only called from internalBid, so start and
        // loaded are reported back to back.
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    @Override
    public void notifyLoss(float loss) {

    }

    @Override
    public void notifyWin(float price) {

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // MAX revenue is per impression in USD; multiplying by 1000 gives a per-thousand price, so
        // 0.0025 becomes 2.5.
        OnSdkPriceReady((float) maxAd.getRevenue() * 1000);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        onSdkAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        onSdkAdClicked();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        onSdkAdLoadError(false, maxError.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure is also reported as a close, so the show flow still ends.
        onSdkAdClosed();
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void destructCallback() {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Builds one Adjust revenue record per paid impression, tagged with the MAX source and
        // carrying the USD amount, network, ad unit and placement.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
