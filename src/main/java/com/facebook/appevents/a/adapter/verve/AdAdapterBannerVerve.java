/*
 * Shows Verve (HyBid) banners with a showing view and a cache view. Unlike views made once at
 * init, a new cache view is built for every load after checking that HyBid is initialized. swap
 * makes the loaded view current, and showCurrentAd attaches it to the chosen layout. Load,
 * impression and click events are forwarded to the base class. Showing is reported from the
 * impression callback, not from showCurrentAd.
 */
package com.facebook.appevents.a.adapter.verve;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.a.adapter.AdAdapterBanner;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.HyBidBannerAdView;
import net.pubnative.lite.sdk.views.PNAdView;

public class AdAdapterBannerVerve extends AdAdapterBanner {

    private HyBidBannerAdView bannerAd = null;
    private HyBidBannerAdView bannerAdCache = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Verve", "banner init");
        // No view exists yet, so the banner area stays hidden until a loaded view has been swapped
        // in and shown.
        adLayout.setVisibility(View.GONE);
    }

    public void addView() {
        // The target layout is emptied before the add, so only the current banner is ever
        // attached.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(bannerAd);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(bannerAd);
        }
    }

    @Override
    protected void preloadCacheAd() {
        // Without an initialized SDK the load is refused, and the failure is reported with false
        // as the first argument and no start-loading event.
        if (!HyBid.isInitialized()) {
            Log.d("Verve", "sdk isn't init");
            onSdkAdLoadError(false, "sdk isn't init");
            return;
        }
        Log.d("Verve", "banner start loaded");
        onSdkAdStartLoading();
        preloadBannerAd();
    }

    private void preloadBannerAd() {
        // Each load builds a new view in the cache slot, destroying the one it held. The showing
        // view is untouched until swap().
        if (bannerAdCache != null) {
            bannerAdCache.destroy();
        }
        bannerAdCache = new HyBidBannerAdView(activity);
        // The view loads with adapterKey, not adId.
        bannerAdCache.load(adapterKey, new PNAdView.Listener() {
            @Override
            public void onAdLoaded() {
                onSdkAdLoaded();
                Log.d("Verve", "banner loaded");
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                // Every load failure passes false as the first argument; the throwable's message
                // is passed on as it is.
                onSdkAdLoadError(false, throwable.getMessage());
                Log.e("Verve", "banner preload fail errorMsg : " +  throwable.getMessage());
            }

            @Override
            public void onAdImpression() {
                // The base class learns the banner is showing only when the SDK reports an
                // impression.
                onSdkAdShowing();
                Log.d("Verve", "banner show");
            }

            @Override
            public void onAdClick() {
                onSdkAdClicked();
                onPauseGameByAd();
                Log.d("Verve", "banner clicked");
            }
        });
    }

    @Override
    protected void swap() {
        Log.d("Verve", "Swap.");
        HyBidBannerAdView adTmp = bannerAd;
        bannerAd = bannerAdCache;
        bannerAdCache = adTmp;
    }

    @Override
    protected void showCurrentAd() {
        // bannerAd is null until a loaded cache view has been swapped in; in that case nothing is
        // attached and the layout stays hidden.
        if(null == bannerAd)
        {
            Log.e("Verve", "banner is null.");
            return;
        }
        addView();
        adLayout.setVisibility(View.VISIBLE);
        Log.d("Verve", "banner Show.");
    }

    @Override
    public void onDestroy() {
        // Here the base cleanup runs first, then both views are destroyed.
        super.onDestroy();

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (bannerAdCache != null) {
            bannerAdCache.destroy();
        }
    }
}
