/*
 * Shows a 320x50 Pangle banner inside the base class's layouts. init builds one shared load
 * request and hides the banner. preloadCacheAd loads through preloadBannerAd only when the SDK
 * reports a successful init, and otherwise reports a load error. A loaded banner is held in
 * bannerAd with an interaction listener bound to it. showCurrentAd puts that banner into a layout,
 * records it as shownBannerAd and makes the layout visible. The two fields can point to the same
 * ad or to different ones, so every destroy path compares them first to avoid destroying one
 * object twice in a single call.
 */
package com.facebook.appevents.a.adapter.pangle;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.cyvebex.tool.Tool;

public class AdAdapterBannerPangle extends AdAdapterBanner {

    /**
     * The most recently loaded banner; it is replaced only when a load succeeds, and it can be the
     * same object as shownBannerAd.
     */
    private PAGBannerAd bannerAd = null;
    /** The banner on screen; showCurrentAd destroys it once a newer one takes its place. */
    private PAGBannerAd shownBannerAd = null;
    /**
     * Built once in initialPangleBanner and reused for every load, so init must run before
     * preloadBannerAd.
     */
    PAGBannerRequest bannerRequest = null;

    @Override
    protected void swap(){
    }

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        initialPangleBanner();
    }

    public void initialPangleBanner(){
        PAGBannerSize bannerSize = PAGBannerSize.BANNER_W_320_H_50;
        bannerRequest = new PAGBannerRequest(bannerSize);
        // The banner starts hidden; showCurrentAd makes the layout visible once a banner is ready.
        hideBanner();
        log("Init.");
    }



    /**
     * Needs a non-null bannerAd, which showCurrentAd checks before it calls this.
     */
    public void addView(){
        // Put the banner into the plain layout or into the one with a background image.
        if(!isBannerWithBackgroundImage()){
            // Clearing first leaves exactly one banner view in the layout when a newer banner
            // replaces an older one.
            adViewLayout.removeAllViews();
            adViewLayout.addView(bannerAd.getBannerView());
        }else{
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(bannerAd.getBannerView());
        }
    }

    @Override
    protected void preloadCacheAd(){
        if(PAGSdk.isInitSuccess()) {
            log("Start preload.");
            onSdkAdStartLoading();
            preloadBannerAd();
        }
        else {
            log("Pangle SDK isn't init success.");
            onSdkAdLoadError(false, "Pangle SDK isn't initiated");
        }
    }

    @Override
    protected void showCurrentAd(){
        // Nothing has loaded yet, so nothing is shown and no showing event is sent.
        if (bannerAd == null) {
            log("banner is null.");
            return;
        }
        addView();
        // The new view goes into the layout before the old banner is destroyed, so the layout
        // never holds a destroyed view.
        if (shownBannerAd != null && shownBannerAd != bannerAd) {
            shownBannerAd.destroy();
        }
        shownBannerAd = bannerAd;
        adLayout.setVisibility(View.VISIBLE);

        log("Show.");
        onSdkAdShowing();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // The identity check skips shownBannerAd when it is the same object as bannerAd, which the
        // lines above already destroyed.
        if (shownBannerAd != null && shownBannerAd != bannerAd) {
            shownBannerAd.destroy();
        }
    }

    @Override
    public void release(){
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (shownBannerAd != null && shownBannerAd != bannerAd) {
            shownBannerAd.destroy();
        }
        Tool.log_v("【AD】", "Pangle Banner : " + adId + " : Release pangle banner resource.");
        super.release();
    }

    //========================= implementation
    public void preloadBannerAd() {
        // Loading is asynchronous, and the result arrives in the listener below, which reports it
        // to the base class through onSdkAdLoadError or onSdkAdLoaded.
        PAGBannerAd.loadAd(adId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                onSdkAdLoadError(false, "errorCode: " + code + " errorMsg:" + message);
                log("preload(queryPrice) failed. errorCode: " +  code + " errorMsg:" + message);
            }

            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                if (ad == null) {
                    onSdkAdLoadError(false, "banner null when loaded");
                    log("Loaded banner is null.");
                    return;
                }
                // bannerAd changes only on a successful load, so after a failed reload the
                // previous banner is still used by showCurrentAd. A replaced banner that is not
                // on screen is destroyed here.
                if (bannerAd != null && bannerAd != shownBannerAd) {
                    bannerAd.destroy();
                }
                bannerAd = ad;
                // The listener is bound before onSdkAdLoaded goes out, so the ad already has it
                // when any later show happens.
                bindAdListener(bannerAd);
                onSdkAdLoaded();
            }
        });
    }

    private void bindAdListener(PAGBannerAd ad) {
        ad.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdShowed() {
                log("Showing.");
            }

            @Override
            public void onAdClicked() {
                onSdkAdClicked();
                // A click is reported first, and then the base class is asked to pause the game.
                onPauseGameByAd();

                log("Clicked.");
            }

            @Override
            public void onAdDismissed() {
                onSdkAdClosed();
                log("Closed.");
            }
        });
    }

    /**
     * Every line is prefixed with the adapter type and adId, so output from several adapters can
     * be told apart.
     */
    private void log(String message) {
        Tool.log_v("", "Pangle Banner : " + adId + " : " + message);
    }
}
