/*
 * Base type for a single ad placement, plus the factory that picks its concrete subclass. create
 * maps an integer through AdType to a network- and format-specific adapter; any type without a
 * case gets a plain AdAdapter. After creation, init binds the activity, adapterKey, adId and type,
 * and each onSdk callback forwards adapterKey, often with adId, to AdJniHelper's native methods.
 * Subclasses override preload, show, hide and the lifecycle hooks. They call the onSdk methods
 * when their network reports loading, showing, clicks, rewards or prices.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterBannerMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterInterstitialMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterVideoMax;
import com.facebook.appevents.a.adapter.admob.AdAdapterAppOpenAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterBannerAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterInterstitialAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterVideoAdmob;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterBannerAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterInterstitialAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterVideoAdmobBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterBannerFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterInterstitialFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterVideoFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterBannerFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterInterstitialFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterVideoFyber;
import com.facebook.appevents.a.adapter.pangle.AdAdapterBannerPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterInterstitialPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterVideoPangle;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterBannerPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterInterstitialPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterVideoPangleBid;
import com.facebook.appevents.a.adapter.unity.AdAdapterInterstitialUnity;
import com.facebook.appevents.a.adapter.unity.AdAdapterVideoUnity;
import com.facebook.appevents.a.cfg.AdType;
import com.cyvebex.tool.Tool;

public class AdAdapter {

    /**
     * All four fields are set only by init. Every AdJniHelper callback below passes adapterKey,
     * and most also pass adId.
     */
    protected Activity activity;
    protected String adapterKey;
    protected String adId;
    protected int adType;

    public static AdAdapter create(int adType) {
        Tool.log_v("[Ad]", "adtype:" + adType);
        AdType type = AdType.getByInteger(adType);
        AdAdapter adapter = null;

        switch (type) {
            case Admob_Video:
                adapter = new AdAdapterVideoAdmob();
                break;
            // The bidding_bind variant is served by the same AdAdapterVideoAdmob class as plain
            // Admob_Video; the Admob interstitial and banner bind cases below follow the same
            // pattern.
            case Admob_Video_bidding_bind:
                adapter = new AdAdapterVideoAdmob();
                break;
            //竞价
            case Facebook_Bid_Video:
                adapter = new AdAdapterVideoFacebookBid();
                break;

            case Unity_Video:
                adapter = new AdAdapterVideoUnity();
                break;
            case Pangle_Video:
                adapter = new AdAdapterVideoPangle();
                break;
            case Pangle_Bid_Video:
                adapter = new AdAdapterVideoPangleBid();
                break;
            case Admob_Bid_Video:
                adapter = new AdAdapterVideoAdmobBid();
                break;

            case Fyber_Video:
                adapter = new AdAdapterVideoFyber();
                break;

            case Applovin_MAX_Video:
                adapter = new AdAdapterVideoMax();
                break;

            case Admob_AppOpenAds:
                adapter = new AdAdapterAppOpenAdmob();
                break;
            case Admob_Interstitial:
                adapter = new AdAdapterInterstitialAdmob();
                break;
            case Admob_Interstitial_Bidding_bind:
                adapter = new AdAdapterInterstitialAdmob();
                break;
            //竞价
            case Facebook_Bid_Interstitial:
                adapter = new AdAdapterInterstitialFacebookBid();
                break;
            case Unity_Interstitial:
                adapter = new AdAdapterInterstitialUnity();
                break;

            case Pangle_Interstitial:
                adapter = new AdAdapterInterstitialPangle();
                break;
            case Pangle_Bid_Interstitial:
                adapter = new AdAdapterInterstitialPangleBid();
                break;

            case Amazon_Bid_Interstitial:
                adapter = new AdAdapterInterstitialAmazonBid();
                break;
            case Admob_Bid_Interstitial:
                adapter = new AdAdapterInterstitialAdmobBid();
                break;
            case Fyber_Interstitial:
                adapter = new AdAdapterInterstitialFyber();
                break;

            case Applovin_MAX_Interstitial:
                adapter = new AdAdapterInterstitialMax();
                break;


            case Admob_Banner:
                adapter = new AdAdapterBannerAdmob();
                break;

            case Admob_Banner_bidding_bind:
                adapter = new AdAdapterBannerAdmob();
                break;
            //竞价
            case Facebook_Bid_Banner:
                adapter = new AdAdapterBannerFacebookBid();
                break;
            case Pangle_Banner:
                adapter = new AdAdapterBannerPangle();
                break;
            case Pangle_Bid_Banner:
                adapter = new AdAdapterBannerPangleBid();
                break;
            case Amazon_Bid_Banner:
                adapter = new AdAdapterBannerAmazonBid();
                break;
            case Admob_Bid_Banner:
                adapter = new AdAdapterBannerAdmobBid();
                break;
            case Fyber_Banner:
                adapter = new AdAdapterBannerFyber();
                break;
            case Applovin_MAX_Banner:
                adapter = new AdAdapterBannerMax();
                break;
            // A type without a case gets a bare AdAdapter. Its preload and show do nothing, so it
            // never reports a load success or a load failure.
            default:
                adapter = new AdAdapter();
        }

        return adapter;
    }

    /**
     * Must run before preload or show. AdAdapterBanner, for example, calls this first and then
     * builds its views from the activity stored here.
     */
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        this.activity = activity;
        this.adapterKey = adapterKey;
        this.adId = adId;
        this.adType = adType;

    }

    public int getAdType() {
        return adType;
    }

    public void preload() {
    }

    /**
     * Both preload forms do nothing here; each subclass implements whichever form its network
     * uses.
     */
    public void preload(String token) {
    }

    public void show() {
    }

    /**
     * Ignores the alpha by default and simply calls show; a subclass that supports transparency
     * overrides this.
     */
    public void showWithAlpha(float fAlpha) {
        this.show();
    }

    public void hide() {
    }

    public void release() {
    }

    //banner 有效
    public void showBanner() {
    }

    //banner 有效
    public void hideBanner() {
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Returning false means the back press was not consumed by the ad.
     */
    public boolean onBackPressed(){
        return false;
    }


    // native
    public void nativeAdShow() {
    }

    public void nativeAdClicked() {
    }

    public void nativeAdClosed() {
    }

    public void nativeAdChoiceClicked() {
    }

    /**
     * An empty string means there is no native ad content.
     */
    public String getNativeAdContentJson() {
        return "";
    }

    public void onSdkAdStartLoading() {
        Tool.log_v("【ad", "onSdkAdStartLoading_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnAdStartLoading(adapterKey);
    }

    public void onSdkAdLoaded() {
        Tool.log_v("【ad", "onSdkAdLoaded_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnAdLoaded(adapterKey);
    }

    /**
     * retry and errorCode are passed through to native code unchanged, together with adapterKey.
     */
    public void onSdkAdLoadError(boolean retry, String errorCode) {
        Tool.log_v("【ad", "onSdkAdLoadError_adapterKey:" + adapterKey + " " + errorCode);
        AdJniHelper.nativeOnAdLoadError(adapterKey, retry, errorCode);
    }

    //如果内部使用了缓存机制，需要告知
    public void onSdkChangeLoadedState2Failed() {
        // Used by adapters that cache loaded ads. It tells native code that an ad earlier reported
        // as loaded is no longer usable, naming it by both adapterKey and adId.
        AdJniHelper.nativeOnChangeLoadedState2Failed(adapterKey, adId);
    }

    public void onSdkAdContinue() {
        // Unlike the neighbouring callbacks, this one writes no log line before calling native
        // code.
        AdJniHelper.onSdkAdContinue(adapterKey);
    }

    public void onSdkAdShowing() {
        Tool.log_v("【ad", "onSdkAdShowing_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnAdShow(adapterKey, adId);
    }

    public void onSdkAdClosed() {
        Tool.log_v("【ad", "onSdkAdClosed_adapterKey:" + adapterKey + ",adId:" + adId);
        AdJniHelper.nativeOnAdClosed(adapterKey, adId);
    }

    public void onSdkAdClicked() {
        Tool.log_v("【ad", "onSdkAdClicked_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnAdClicked(adapterKey, adId);
    }

    public void onSdkVideoAdRewardGot() {
        Tool.log_v("【ad", "onSdkVideoAdRewardGot_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnVideoAdRewardGot(adapterKey, adId);
    }

    public void onPauseGameByAd() {
        Tool.log_v("【ad", "onPauseGameByAd_adapterKey:" + adapterKey);
        AdJniHelper.nativeOnPauseGameByAd(adapterKey, adId);
    }

    /**
     * The price, price-error and encrypted-CPM callbacks carry only adapterKey, not adId.
     */
    public void OnSdkPriceReady(float price) {
        Tool.log_v("【ad", "OnSdkPriceReady_adapterKey:" + adapterKey);
        AdJniHelper.nativeCallbackOnPriceReady(adapterKey, price);
    }

    public void OnSdkPriceError(String error) {
        Tool.log_v("【ad", "OnSdkPriceError_adapterKey:" + adapterKey);
        AdJniHelper.nativeCallbackOnPriceError(adapterKey, error);
    }

    public void OnSdkGotEncryptCPM(String cpm) {
        Tool.log_v("【ad", "OnSdkGotEncryptCPM_adapterKey:" + adapterKey);
        AdJniHelper.nativeCallbackOnGotEncryptCPM(adapterKey, cpm);
    }

    private static void log(String lev, String msg) {
        Tool.log_v("zglog", "AdAdapter " + lev + " " + msg);
    }

}
