/*
 * Handles one bidding interstitial slot on Facebook Audience Network. preload(token) destroys any
 * earlier ad, creates an InterstitialAd for adId, attaches a listener, loads it with the bid token
 * and then reports that loading has started. show displays the loaded ad. Dismissal destroys the
 * ad, so each display needs a fresh preload. isHangUp, set by destructCallback and cleared by
 * preload, suppresses load results that arrive after destruction.
 */
package com.facebook.appevents.a.adapter.facebook.bidding;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialFacebookBid extends AdAdapter implements IAdBidding {

    private String appId = "";
    //Interstitial
    private InterstitialAd interstitialBid = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        AdPlatformAdapter adapter = AdUtils.getAdPlatformAdapter(AdPlatform.Facebook.getPlatform());
        if (adapter == null) {
            log("Platform Adapter is null, init Failed.");
            return;
        }
        log("init");
        this.appId = adapter.getIdList();
    }

    @Override
    public void bidQueryPrice() {

    }

    private void continueQueryPrice(String price) {

    }

    private boolean isHangUp = false;

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        isHangUp = true;
    }

    @Override
    public void notifyWin(float mPrice) {
        log("notify win : " + mPrice);
    }

    @Override
    public void notifyLoss(float mPrice) {
        log("notify loss : " + mPrice);
    }

    @Override
    public void preload(String token) {
        isHangUp = false;
        log("start preload ad");
        freeAd();
        interstitialBid = new InterstitialAd(activity, adId);
        // The listener maps SDK events onto the base class: display and click pause the game,
        // dismissal closes, and load results are filtered by isHangUp.
        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialBid.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onPauseGameByAd();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is freed before onSdkAdClosed, so interstitialBid is already null when
                // the base class handles the close.
                freeAd();
                onSdkAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (isHangUp) return;
                // The failed ad is not destroyed here. It stays in interstitialBid until the next
                // preload or onDestroy. The first argument is true only for SDK error code 1001.
                onSdkAdLoadError(adError.getErrorCode() == 1001, "【" + adError.getErrorCode() + "】" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (isHangUp) return;
                onSdkAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("Impression");
            }



        }).withBid(token).build();
        interstitialBid.loadAd(loadAdConfig);
        // Here loading is reported after loadAd is called, whereas the banner reports it before
        // the view is even built.
        onSdkAdStartLoading();
    }

    private void freeAd() {
        if(interstitialBid != null){
            interstitialBid.destroy();
            interstitialBid = null;
        }
    }

    @Override
    public void show() {
        // interstitialBid is null before any preload, after dismissal and after destroy. In that
        // case the base class receives a close event instead of a show.
        if(interstitialBid != null) {
            onSdkAdShowing();
            interstitialBid.show();
        }else onSdkAdClosed();
    }

    @Override
    public void showWithAlpha(float alpha) {
        // The alpha value is ignored; the interstitial always shows through the normal path.
        show();
    }

    @Override
    public void onDestroy() {
        freeAd();
        super.onDestroy();
    }

    private void log(String msg) {
        Tool.log_v("", String.format("Facebook Bid inter: %s : %s", adId, msg));
    }

}
