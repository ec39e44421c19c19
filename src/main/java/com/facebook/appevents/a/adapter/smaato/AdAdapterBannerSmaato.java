/*
 * Shows Smaato banners with two BannerView objects, one on screen and one loading in the
 * background. init builds both views and hides the banner. preloadCacheAd loads into the cache
 * view. swap exchanges the two references so the freshly loaded view becomes current.
 * showCurrentAd then attaches the current view to the chosen layout. Events from either view go
 * through the same listener to the base class's onSdk* callbacks. onDestroy destroys both views
 * before the base cleanup runs.
 */
package com.facebook.appevents.a.adapter.smaato;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.appevents.a.TestAdManager;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.cyvebex.tool.Tool;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;

public class AdAdapterBannerSmaato extends AdAdapterBanner {

    private BannerView bannerView = null;
    private BannerView bannerViewCache = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "Smaato Banner : " + adId + " : init.");
        // Both views exist from init onward, so swap, show and destroy never meet a null view
        // after this.
        bannerView = createAdView();
        bannerViewCache = createAdView();
        hideBanner();
    }

    private BannerView createAdView() {
        BannerView bannerView = new BannerView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);
        // The same configured scale is applied on both axes, so the banner keeps its proportions.
        bannerView.setScaleX(AdBannerCfg.getBannerScale());
        bannerView.setScaleY(AdBannerCfg.getBannerScale());
        // Auto reload is off, so a view loads only when preloadCacheAd calls loadAd.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        // One listener object is made per view, but its callbacks do not tell the two views apart;
        // every event is reported for this adapter's adId.
        bannerView.setEventListener(new BannerView.EventListener() {

            @Override
            public void onAdLoaded(BannerView bannerView) {
                Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Loaded.");
                onSdkAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
                Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Failed To Load. errorMsg:" + bannerError +
                        "(Publish ID: " + SmaatoSdk.getPublisherId() + ")");
                // Only NO_AD_AVAILABLE passes true as the first argument; any other BannerError,
                // such as a network error, passes false.
                onSdkAdLoadError(bannerError == BannerError.NO_AD_AVAILABLE, "error " + bannerError);
            }
            @Override
            public void onAdImpression(BannerView bannerView) {
                Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Impression.");
            }
            @Override
            public void onAdClicked(BannerView bannerView) {
                Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Clicked.");
                onSdkAdClicked();
                onPauseGameByAd();
            }
            @Override
            public void onAdTTLExpired(BannerView bannerView) {
                Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Time to Live expired.");
                // An expired ad is handed back to the base class as a failed load rather than
                // staying counted as loaded.
                onSdkChangeLoadedState2Failed();
            }
        });
        return bannerView;
    }

    @Override
    protected void preloadCacheAd() {
        onSdkAdStartLoading();
        // When the test flag is set, a fixed test ad space id is used instead of adId, and the
        // size stays 320x50.
        if(TestAdManager.getIsTestSmaato()){
            bannerViewCache.loadAd("130626424", BannerAdSize.XX_LARGE_320x50);//tester
        }
        else {
            bannerViewCache.loadAd(adId, BannerAdSize.XX_LARGE_320x50);//release
        }
        Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Preloading.");
    }

    private void addView() {
        // The banner goes into the background-image layout or the plain layout, never both;
        // removeView uses the same test, so the two must stay in step.
        if (isBannerWithBackgroundImage()) {
            adViewBgLayout.addView(bannerView);
        } else {
            adViewLayout.addView(bannerView);
        }
    }

    private void removeView() {
        if (isBannerWithBackgroundImage()) {
            adViewBgLayout.removeAllViews();
        } else {
            adViewLayout.removeAllViews();
        }
    }

    @Override
    protected void swap() {
        // After the swap the old current view becomes the cache and is reused by the next
        // preloadCacheAd.
        BannerView cacheTmp = bannerView;
        bannerView = bannerViewCache;
        bannerViewCache = cacheTmp;
    }

    @Override
    protected void showCurrentAd() {
        // Clearing the layout first detaches the previous banner, which after swap() is the cache
        // view, and empties the layout before bannerView is added to it.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
        Tool.log_v("【AD】", "Smaato Banner : " + adId +" : Show.");
    }

    @Override
    public void onDestroy() {

        // The null checks keep onDestroy from failing if init never ran.
        if (bannerView != null) {
            bannerView.destroy();
        }

        if (bannerViewCache != null) {
            bannerViewCache.destroy();
        }
        super.onDestroy();
    }
}
