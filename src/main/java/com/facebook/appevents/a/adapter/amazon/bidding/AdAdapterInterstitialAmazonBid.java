/*
 * Runs an Amazon interstitial bid: a price request first, then loading and showing the full-screen
 * ad from the stored bid response. bidQueryPriceWithPlatformAdapter keeps a successful response in
 * adResponse and reports the encoded price to the platform adapter. preload(String) renders that
 * response into a new DTBAdInterstitial, and show displays it. When a MaxInterstitialAd is
 * registered through setMaxAd, each bid result is also handed to it as a local extra and its load
 * is started.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialAmazonBid extends AdAdapter implements IAdBidding {

    private DTBAdInterstitial interstitial;
    /**
     * Raised by destructCallback and cleared at the start of each preload; while raised, the load
     * and fail callbacks are dropped, while click, open and close still go through.
     */
    private boolean isHangUp = false;

    /**
     * Static, so one registration affects every instance and switches each request's network info
     * to MAX.
     */
    static MaxInterstitialAd maxInterstitialAd = null;

    @Override
    public void preload() {

    }

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        isHangUp = true;
    }

    public static void setMaxAd(MaxInterstitialAd mInterstitialAd) {
        maxInterstitialAd = mInterstitialAd;
    }

    @Override
    public void bidQueryPrice() {
        // Only logs; price queries must use bidQueryPriceWithPlatformAdapter, which has the
        // platform adapter to report to.
        log("Wrong! Call wrong query price method!!");
    }

    private DTBAdResponse adResponse;
    public void bidQueryPriceWithPlatformAdapter(AdPlatformAdapter adapter){
        log("Amazon query price start");

        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION);
        if(maxInterstitialAd != null) {
            dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        }

        DTBAdRequest loader = new DTBAdRequest(activity, dtbAdNetworkInfo);
        // Requests the interstitial size for this slot id.
        loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(adId));
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(final AdError adError) {
                // Clearing the response makes a later preload fail at once instead of rendering an
                // older bid.
                adResponse = null;
                log("fail to load Amazon bid : " + adError.getMessage() + " Code: " + adError.getCode());

                adapter.onGotQueryInfoFailed(adapterKey);

                if(maxInterstitialAd != null) {
                    maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                    maxInterstitialAd.loadAd();
                }
            }

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse) {
                // The price is reported to the platform adapter even with MAX registered; MAX then
                // receives the encoded price string as a local extra, not the response object.
                final String encodedPricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                log(" query price finished with encoding price : " + encodedPricePoint);

                adResponse = dtbAdResponse;
                adapter.onGotQueryInfo(adapterKey, encodedPricePoint);

                if(maxInterstitialAd != null) {
                    maxInterstitialAd.setLocalExtraParameter("amazon_bid_price", encodedPricePoint);
                    maxInterstitialAd.loadAd();
                }
            }
        });
    }

    @Override
    public void notifyWin(float price) {
        log("notify win.");
    }

    @Override
    public void notifyLoss(float price) {
        log("notify loss.");
    }

    @Override
    public void show() {
        // Without an interstitial the ad is reported closed at once, so the caller gets a close
        // event instead of a showing event.
        if(interstitial != null){
            onSdkAdShowing();
            interstitial.show();
        }
        else{
            onSdkAdClosed();
        }
    }

    @Override
    public void preload(String token) {
        isHangUp = false;

        // With no stored bid response there is nothing to render, so the load fails before any
        // interstitial is created.
        if(adResponse == null){
            log("preloading ad error, no ready price data.");
            onSdkAdLoadError(false, "Amazon no ready price data");
            return;
        }

        log("preloading ad.");
        // The reference to the previous interstitial is dropped before a new one replaces it.
        freeAd();
        interstitial = new DTBAdInterstitial(activity,new DTBAdInterstitialListener(){
            @Override
            public void onAdLoaded(View view) {
                if(isHangUp) return;
                log("loaded.");
                onSdkAdLoaded();
            }

            @Override
            public void onAdFailed(View view) {
                if(isHangUp) return;
                log("load Ad Failed.");
                onSdkAdLoadError(false, "load fail");
            }

            @Override
            public void onAdClicked(View view) {
                log("clicked.");
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onAdLeftApplication(View view) {
                log("leave app.");
                onPauseGameByAd();
            }

            @Override
            public void onAdOpen(View view) {
                // Opening the ad pauses the game, as a click or leaving the app also does.
                onPauseGameByAd();
                log("showing.");
            }

            @Override
            public void onAdClosed(View view) {
                log("closed.");
                onSdkAdClosed();
            }

            @Override
            public void onImpressionFired(View view) {
                log("onImpressionFired.");
            }
        });

        // The rendering bundle of the stored response is fetched, and the start of loading is
        // reported as soon as fetchAd returns, ahead of the loaded or failed callback.
        Bundle adData = adResponse.getRenderingBundle();
        interstitial.fetchAd(adData);
        onSdkAdStartLoading();
    }

    private void log(String message){
        Tool.log_v("【AD】", "Amazon Interstitial Bid : " + adId + " : "+ message);
    }

    private void freeAd(){
        if(interstitial != null){
            interstitial = null;
        }
    }
}
