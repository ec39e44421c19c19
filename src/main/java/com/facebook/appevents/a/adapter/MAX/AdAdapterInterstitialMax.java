/*
 * Wraps an AppLovin MAX interstitial as a bidding adapter. init creates the ad with this object as
 * its load and revenue listener, bidQueryPrice waits for the SDK and loads it, and onAdLoaded
 * reports the revenue as a price. preload only reports loaded because the load already happened
 * during bidding, and show displays the ad. The display, hide, click and failure callbacks map to
 * the base class's showing, closed, clicked and load-error events, and paid revenue goes to
 * Adjust.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterInterstitialMax extends AdAdapter implements IAdBidding, MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd interstitialAd;
    private AdAdapterInterstitialAmazonBid amazonBid;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("\u3010AD\u3011", "MAX Bidding Banner : " + adId + " : init");
        interstitialAd = new MaxInterstitialAd(adapterKey, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        AdAdapterInterstitialAmazonBid.setMaxAd(interstitialAd);
    }

    @Override
    public void show() {
        // Without an ad nothing can display, so a close is reported at once to end the show flow.
        if (interstitialAd == null) {
            onSdkAdClosed();
            return;
        }
        interstitialAd.showAd(activity);
    }

    @Override
    public void bidQueryPrice() {
        if (interstitialAd == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
                internalBid(0);
    }

    // Waits for the AppLovin SDK to initialize, retrying up to 3 times every 3 seconds.
    void internalBid(final int retry) {
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            interstitialAd.loadAd();
        } else {
            // retry goes from 0 to 3: if the SDK never becomes ready, the checks fall at about 0,
            // 3, 6 and 9 seconds and the last one reports the error. Each retry runs on the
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
    public void onAdLoaded(MaxAd maxAd) {
        // Per-impression USD revenue times 1000 gives a per-thousand price, so 0.004 becomes 4.0.
        OnSdkPriceReady((float) maxAd.getRevenue() * 1000);
    }

    @Override
    public void preload() {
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
    public void onAdDisplayed(MaxAd maxAd) {
        onSdkAdShowing();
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
        // A failed display counts as a close, so the show flow still ends.
        onSdkAdClosed();
    }

    @Override
    public void destructCallback() {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
