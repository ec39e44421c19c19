/*
 * Runs an Amazon banner bid in two stages: a price request, then loading and showing the creative
 * from the stored bid response. bidQueryPriceWithPlatformAdapter sends a 320x50 request; on
 * success it keeps the response in adResponse and reports the encoded price to the platform
 * adapter. preloadCacheAd(String) later renders that response into a fresh cache view, and
 * showCurrentAd attaches curAdView to the layout. When a MaxAdView has been registered through
 * setMaxAd, bid results go to that view as local extras instead of being reported as a price.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

/**
 * Keeps two views: cacheAdView loads in the background while curAdView is the one shown. swap()
 * exchanges them.
 */
public class AdAdapterBannerAmazonBid extends AdAdapterBanner implements IAdBidding{

    private DTBAdView curAdView = null;
    private DTBAdView cacheAdView = null;
    /**
     * Set by destructCallback and cleared by each preload; while set, the load and fail callbacks
     * of the Amazon view are ignored, but click and close callbacks still go through.
     */
    private boolean isHangUp = false;

    /**
     * Static, so one registered MaxAdView moves every banner instance of this class onto the MAX
     * path and changes the network info sent with each request.
     */
    static MaxAdView maxAdView = null;
    
    @Override
    public void preloadCacheAd() {

    }
    
    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    private void addView(){
        log("add View");
        // The banner goes into the background-image layout when that mode is on. Either target is
        // cleared first so only one banner is attached, and index -1 appends it.
        if(!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(curAdView, -1);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(curAdView, -1);
        }
    }

    @Override
    public void bidQueryPrice() {
        // Only logs; price queries must use bidQueryPriceWithPlatformAdapter, which has the
        // platform adapter to report back to.
        log("Wrong! Call wrong query price method!!");
    }

    public static void setMaxAd(MaxAdView mAdView) {
        maxAdView = mAdView;
    }

    /**
     * The last successful non-MAX bid response; it is the only input to preloadCacheAd and is
     * cleared by a non-MAX failure.
     */
    private DTBAdResponse adResponse;
    public void bidQueryPriceWithPlatformAdapter(AdPlatformAdapter adapter){
        log("query price start");

        // The network info names the mediation layer to Amazon: MAX when a MaxAdView is
        // registered, otherwise custom mediation.
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION);
        if(maxAdView != null) {
            dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        }

        DTBAdRequest loader = new DTBAdRequest(activity, dtbAdNetworkInfo);
        // One fixed size, 320 by 50, tied to this adapter's slot id.
        loader.setSizes(new DTBAdSize(320, 50, adId));
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(final AdError adError) {
                // MAX path: the error goes to MAX as a local extra and adResponse is left as it
                // was.
                if(maxAdView != null) {
                    maxAdView.setLocalExtraParameter("amazon_ad_error", adError);
                    adapter.onGotQueryInfoFailed(adapterKey);
                    maxAdView.loadAd();
                    return;
                }

                adResponse = null;
                log("fail to load Amazon bid : " + adError.getMessage() + " Code: " + adError.getCode());

                adapter.onGotQueryInfoFailed(adapterKey);
            }

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse) {
                // MAX path: the response goes to MAX as a local extra and the platform adapter
                // gets onGotQueryInfoFailed. No price is reported here and adResponse is not
                // updated.
                if(maxAdView != null) {
                    maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    adapter.onGotQueryInfoFailed(adapterKey);
                    maxAdView.loadAd();
                    return;
                }

                // The price point stays in the SDK's encoded form and is passed on unchanged;
                // nothing here decodes it.
                final String encodedPricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                log("query price finished with encoding price : " + encodedPricePoint);

                adResponse = dtbAdResponse;
                adapter.onGotQueryInfo(adapterKey, encodedPricePoint);
            }
        });
    }

    @Override
    public void preloadCacheAd(String token) {
        // Clearing the flag first re-enables callbacks for this new load, even if an earlier
        // destructCallback set it.
        isHangUp = false;

        // Without a stored bid response there is nothing to render, so the load fails at once and
        // no view is created.
        if(adResponse == null){
            onSdkAdLoadError(false, "no ready price data");
            log("preloading ad error");
            return;
        }

        // The old cache view is destroyed before a new one replaces it, so at most one background
        // view exists.
        freeAd();

        cacheAdView = new DTBAdView(activity, new DTBAdBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                if(isHangUp) return;
                log("loaded");
                onSdkAdLoaded();
            }

            @Override
            public void onAdFailed(View view) {
                if(isHangUp) return;
                log("load ad failed");
                onSdkAdLoadError(false, "load fail");
                // The failed cache view is destroyed; if a swap follows, curAdView becomes null
                // and showCurrentAd takes its null branch.
                freeAd();
            }

            @Override
            public void onAdClicked(View view) {
                log("clicked");
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onAdLeftApplication(View view) {
                log("leave app");
                onPauseGameByAd();
            }

            @Override
            public void onAdOpen(View view) {
                log("open");
            }

            @Override
            public void onAdClosed(View view) {
                log("close");
                onSdkAdClosed();
            }

            @Override
            public void onImpressionFired(View view) {
                log("onImpressionFired");
            }
        });

        // The rendering bundle of the stored response feeds fetchAd, and the start of loading is
        // reported as soon as fetchAd returns, ahead of any loaded or failed callback.
        Bundle adData = adResponse.getRenderingBundle();
        log("preloading ad.");
        cacheAdView.fetchAd(adData);
        onSdkAdStartLoading();
    }

    @Override
    protected void swap() {
        log("Swap.");
        DTBAdView tempView = curAdView;
        curAdView = cacheAdView;
        cacheAdView = tempView;
    }

    @Override
    protected void showCurrentAd(){
        // With no current view the showing event is still reported, though nothing is attached to
        // the layout.
        if(curAdView == null){
            onSdkAdShowing();
            log("Current view is null.");
            return;
        }

        log("show.");
        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback.");
        isHangUp = true;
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
    public void showBanner() {
        // Only makes the container visible; attaching curAdView is left to showCurrentAd.
        adLayout.setVisibility(View.VISIBLE);
        log("Show.");
    }

    @Override
    public void onDestroy(){
        log("Destroy.");
        // Both views are destroyed and nulled before the base class cleanup runs.
        if(curAdView != null){
            curAdView.destroy();
            curAdView = null;
        }

        if(cacheAdView != null){
            cacheAdView.destroy();
            cacheAdView = null;
        }

        super.onDestroy();
    }

    private void log(String message){
        Tool.log_v("【AD】", "Amazon Banner Bid : " + adId + " : "+ message);
    }

    private void freeAd(){
        // Frees only the cache view; the view on screen stays in place.
        if(cacheAdView != null){
            cacheAdView.destroy();
            cacheAdView = null;
        }
    }
}
