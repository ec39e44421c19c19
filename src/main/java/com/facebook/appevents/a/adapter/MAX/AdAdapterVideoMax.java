/*
 * Wraps an AppLovin MAX rewarded ad as a bidding adapter, using the same load path as the other
 * MAX adapters. bidQueryPrice waits for the SDK and loads, onAdLoaded turns revenue into a price,
 * preload reports loaded at once, and show displays the ad. The isAdRewardGot flag links
 * onUserRewarded to onAdHidden, so closing the ad reports either a reward or a plain close.
 * destructCallback drops the ad so later bids and shows take their null paths.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterVideoMax extends AdAdapter implements IAdBidding, MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    /**
     * Reset at each show and set by onUserRewarded; it is read only when the ad is hidden.
     */
    private boolean isAdRewardGot;

    public AdAdapterVideoMax() {
        isAdRewardGot = false;
    }

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("\u3010AD\u3011", "MAX Bidding Banner : " + adId + " : init");
        // The SDK's factory supplies the rewarded ad for this ad unit, in place of a constructor.
        rewardedAd = MaxRewardedAd.getInstance(adapterKey, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
    }

    @Override
    public void show() {
        // Cleared before showing so a reward from an earlier display cannot carry over.
        isAdRewardGot = false;

        if (rewardedAd == null) {
            onSdkAdClosed();
            return;
        }
        rewardedAd.showAd(activity);
    }

    @Override
    public void destructCallback() {
        if (rewardedAd != null) {
            // With the reference cleared, bidQueryPrice reports a price error and show reports a
            // close.
            rewardedAd = null;
        }
    }

    @Override
    public void bidQueryPrice() {
        if (rewardedAd == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
                internalBid(0);
    }

    // Waits for the AppLovin SDK to initialize, retrying up to 3 times every 3 seconds.
    void internalBid(final int retry) {
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            rewardedAd.loadAd();
        } else {
            // retry runs from 0 to 3, giving checks at about 0, 3, 6 and 9 seconds before the
            // error is reported.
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
        // Revenue times 1000, so 0.01 becomes 10.0.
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
        // Exactly one event is sent per hide: the reward event if onUserRewarded fired during this
        // display, otherwise a close.
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        } else {
            onSdkAdClosed();
        }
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
        onSdkAdClosed();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        isAdRewardGot = true;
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
