/*
 * Manages one AdMob banner view per adapter, from creation through loading, display and teardown.
 * init builds the view with a size and scale taken from AdBannerCfg, then hides the banner.
 * preloadCacheAd starts a load, with or without a token. The view's listener forwards load, click
 * and close events to the base class hooks. showCurrentAd moves the view into the chosen layout
 * and makes it visible. Lifecycle calls pause, resume or destroy the same view, and paid events
 * are routed to AdAdapterAdmob.onPaidEvent with this view's unit id and response info.
 */
package com.facebook.appevents.a.adapter.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.cyvebex.tool.Tool;

/**
 * 管理Admob的Banner广告
 */
public class AdAdapterBannerAdmob extends AdAdapterBanner implements OnPaidEventListener {
    /**
     * Created once in init and reused for every load. The lifecycle methods check it for null,
     * which covers calls made before init.
     */
    private AdView adView;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        // super.init runs first, and createAdView then reads the inherited activity, adId and
        // adViewLayout fields.
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "AdMob Banner : " + adId + " : init");
        adView = createAdView();
        hideBanner();
    }


    private AdView createAdView() {
        AdView adview = new AdView(activity);
        adview.setAdUnitId(adId);
        // The size is chosen from the activity and the layout, and the same scale is applied on
        // both axes.
        adview.setAdSize(AdBannerCfg.getAdmobBannerAdSize(activity, adViewLayout));
        adview.setScaleX(AdBannerCfg.getBannerScale());
        adview.setScaleY(AdBannerCfg.getBannerScale());
        // Keeps the banner's child views from taking focus.
        adview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //设定admob监听器
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Closed");
                super.onAdClosed();
                AdAdapterBannerAdmob.this.onSdkAdClosed();
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Failed to load. errorMsg : " + loadAdError.getMessage());
                super.onAdFailedToLoad(loadAdError);
                // The first argument is true only for error code 3. The message is "error "
                // followed by the code, for example "error 2".
                AdAdapterBannerAdmob.this.onSdkAdLoadError(loadAdError.getCode() == 3, "error " + loadAdError.getCode());
            }

            @Override
            public void onAdClicked() {
                Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Clicked. Left Application");
                super.onAdClicked();
                // The click is reported before the game is paused.
                AdAdapterBannerAdmob.this.onSdkAdClicked();
                AdAdapterBannerAdmob.this.onPauseGameByAd();
            }

            @Override
            public void onAdLoaded() {
                Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Loaded");
                super.onAdLoaded();
                AdAdapterBannerAdmob.this.onSdkAdLoaded();
            }

            @Override
            public void onAdOpened() {
                Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Opened");
                super.onAdOpened();
            }
        });
        // This adapter is registered as the listener, so onPaidEvent reads this same adView.
        adview.setOnPaidEventListener(this);
        return adview;
    }

    @Override
    protected void swap() {
    }

    /**
     * 带token的混合加载
     * @param token
     */
    @Override
    protected void preloadCacheAd(String token){
        //构建adRequest
        Bundle extras = new Bundle();
        // Each call builds a new bundle holding the token as placement_req_id, separate from the
        // static extras in AdAdapterAdmob.
        extras.putString("placement_req_id", token);
        extras.putBoolean("is_hybrid_setup", true);
        AdRequest adRequest = new AdRequest.Builder().
                setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Loading is reported before loadAd, and the result arrives later through the view's
        // AdListener.
        onSdkAdStartLoading();
        adView.loadAd(adRequest);
        Tool.log_v("【AD】", "AdMob Banner : " + adId + " : start preload with token");
    }

    @Override
    protected void preloadCacheAd() {

        // The plain path sends a request with no extras or request agent.
        AdRequest adRequest = new AdRequest.Builder().build();
        onSdkAdStartLoading();
        adView.loadAd(adRequest);
        Tool.log_v("【AD】", "AdMob Banner : " + adId + " : start preload");
    }

    protected void removeView(){
        // Removes every child of whichever layout is in use, chosen by
        // isBannerWithBackgroundImage.
        if(!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
        } else {
            adViewBgLayout.removeAllViews();
        }
    }

    protected void addView(){
        Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Add View");
        // Uses the same layout choice as removeView, so the remove and add pair acts on one
        // container.
        if(!isBannerWithBackgroundImage()) {
            adViewLayout.addView(adView);
        }else{
            adViewBgLayout.addView(adView);
        }
    }

    @Override
    protected void showCurrentAd() {
        // Detaching first keeps addView from adding a view that already has a parent in this
        // layout, which Android rejects with an IllegalStateException.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Show");
        onSdkAdShowing();
    }

    private static void log(String funcName, String msg){
        Tool.log_v("zglog", "AdAdapterBannerAdmob "+funcName + " " + msg);
    }
    @Override
    public void onPause(){

        // The view is paused before super.onPause. onResume uses the reverse order, resuming the
        // view after super.onResume.
        if(this.adView!=null){
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        if(this.adView!=null){
            this.adView.resume();
        }

    }

    @Override
    public void onDestroy(){

        if(this.adView!=null){
            // The view is detached from its parent before destroy, so no destroyed view stays in
            // the hierarchy.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void release(){
        // Same teardown as onDestroy, except that super is not called and adView stays non-null
        // after destroy.
        if(this.adView!=null){
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            this.adView.destroy();
            Tool.log_v("【AD】", "AdMob Banner : " + adId + " : Release admob banner resource.");
        }
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // The unit id is read from the view, not from adId.
        AdAdapterAdmob.onPaidEvent(adValue, adView.getAdUnitId(), adapterKey, adView.getResponseInfo());
    }
}
