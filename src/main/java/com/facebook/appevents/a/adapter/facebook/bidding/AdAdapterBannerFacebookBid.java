/*
 * Drives one Facebook Audience Network banner slot for bidding. preloadCacheAd(token) destroys any
 * pending view, builds a new 50dp-high AdView in cacheAdView and loads it against the bid token.
 * The listener reports load start, success, errors and clicks to the base class. swap then
 * promotes the loaded view to curAdView, and showCurrentAd attaches curAdView to one of the two
 * containers. isHangUp is set by destructCallback and cleared by each preload, and it makes load
 * results that arrive after destruction be dropped.
 */
package com.facebook.appevents.a.adapter.facebook.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.cyvebex.tool.Tool;

/**
 * Keeps two views: cacheAdView holds the banner being loaded and curAdView the one on screen, so a
 * new preload never removes the banner that is showing.
 */
public class AdAdapterBannerFacebookBid extends AdAdapterBanner implements IAdBidding {

    private String appId;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        // The Facebook platform adapter must be registered before this banner is initialised; if
        // it is not, init returns after the base init, so appId stays null and hideBanner is not
        // called.
        AdPlatformAdapter adapter = AdUtils.getAdPlatformAdapter(AdPlatform.Facebook.getPlatform());
        if (adapter == null) {
            log("Platform Adapter is null, init Failed.");
            return;
        }
        log("init");
        this.appId = adapter.getIdList();
        hideBanner();
    }

    private AdView curAdView = null;
    private AdView cacheAdView = null;

    /**
     * Which container receives the banner depends on isBannerWithBackgroundImage. The container is
     * emptied first so it holds only curAdView, and index -1 appends the view. Callers must ensure
     * curAdView is non-null, as showCurrentAd does.
     */
    private void addView(){
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(curAdView, -1);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(curAdView, -1);
        }
    }

    @Override
    public void bidQueryPrice() {

    }

    private void continueQueryPrice(String price) {

    }


    @Override
    public void preloadCacheAd() {

    }

    /**
     * True from destructCallback until the next preload. Only the error and loaded callbacks check
     * it, so clicks are still reported.
     */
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
    public void preloadCacheAd(String token) {
        // Cleared before the new load starts so that this load's callbacks are not filtered out.
        isHangUp = false;
        log("start preload ad");
        onSdkAdStartLoading();
        // Only the pending view is destroyed here; the banner on screen in curAdView is untouched.
        freeAd();
        try {
            // If the constructor throws, cacheAdView is still null from freeAd, and the check below
            // reports the load error.
            cacheAdView = new AdView(activity, adId, AdSize.BANNER_HEIGHT_50);
            cacheAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(cacheAdView != null) startPreloadCacheAd(token);
        else onSdkAdLoadError(false, "facebookbidbanner_onLoadError_nullView");
    }

    private void startPreloadCacheAd(String token) {
        // withBid ties this load to the bid token passed in from the auction.
        cacheAdView.loadAd(cacheAdView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (isHangUp) return;
                log("preload ad Error(" + adError.getErrorCode() + ")" + adError.getErrorMessage());
                // The first argument is true only when the SDK error code is 1001. Afterwards the
                // failed view is destroyed, so cacheAdView is null again.
                onSdkAdLoadError(adError.getErrorCode() == 1001, "banner(" + adError.getErrorCode() + ")" + adError.getErrorMessage());
                freeAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (isHangUp) return;
                log("Loaded.");
                onSdkAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                log(" : Clicked.");
                onSdkAdClicked();
                // A click also pauses the game through onPauseGameByAd.
                onPauseGameByAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("Logging Impression.");
            }



        }).withBid(token).build());
    }

    @Override
    protected void swap() {
        // The loaded view becomes the displayed one, and the pending slot is cleared for the next
        // preload. The view it replaces on screen is destroyed.
        if (curAdView != null && cacheAdView != null) {
            curAdView.destroy();
        }
        curAdView = cacheAdView;
        cacheAdView = null;
    }

    @Override
    protected void showCurrentAd() {
        log("Show.");
        // With no loaded view, onSdkAdShowing is still reported, so the base class sees a show
        // event even though nothing is attached.
        if(curAdView == null) {
            onSdkAdShowing();
            log("Current view is null.");
            return;
        }
        addView();
        // The outer layout is made visible only after the view is attached to its container.
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    @Override
    public void showBanner() {
        super.showBanner();
        adLayout.setVisibility(View.VISIBLE);
        log("Show.");
    }

    @Override
    public void onDestroy() {
        log("Destroy.");
        // Both the displayed view and the pending view are destroyed and nulled before the base
        // class tears down its own state.
        if(curAdView != null) {
            curAdView.destroy();
            curAdView = null;
        }
        if(cacheAdView != null) {
            cacheAdView.destroy();
            cacheAdView = null;
        }
        super.onDestroy();
    }

    private void freeAd() {
        if(cacheAdView != null) {
            cacheAdView.destroy();
            cacheAdView = null;
        }
    }

    private void log(String msg) {
        // The log tag is empty. Each message carries the adId, so output from several banner slots
        // can be told apart.
        Tool.log_v("", String.format("Facebook Bid banner: %s : %s", adId, msg));
    }

}
