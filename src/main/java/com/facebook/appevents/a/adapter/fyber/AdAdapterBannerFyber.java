/*
 * Wraps a Fyber banner spot for the shared banner adapter using two slots: bannerAd holds the spot
 * on screen and bannerAdCache holds the spot being loaded. preloadCacheAd first checks that the
 * SDK is initialized. It then builds a fresh spot in the cache slot and reports load success or
 * failure back to the base class, and on success attaches the view events listener to that spot.
 * swap exchanges the two slots, and showCurrentAd binds the displayed spot's view into one of the
 * base class layouts and makes adLayout visible. onDestroy and release destroy whichever spots the
 * two slots hold.
 */
package com.facebook.appevents.a.adapter.fyber;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.cyvebex.tool.Tool;

public class AdAdapterBannerFyber extends AdAdapterBanner {
    /**
     * Spot currently displayed. It stays null until a swap moves a spot in, so showCurrentAd does
     * nothing before then.
     */
    private InneractiveAdSpot bannerAd = null;
    private InneractiveAdSpot bannerAdCache = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Fyber", "banner init");
        initialFyberBanner();
    }

    private void initialFyberBanner() {
        hideBanner();
    }

    public void addView() {
        // The cast holds because the only unit controller preloadFyberBanner adds is an
        // InneractiveAdViewUnitController. bannerAd must be non-null here; showCurrentAd checks
        // this before calling. Clearing the layout first leaves only one banner view in it.
        InneractiveAdViewUnitController controller = (InneractiveAdViewUnitController) bannerAd.getSelectedUnitController();
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            controller.bindView(adViewLayout);
        } else {
            adViewBgLayout.removeAllViews();
            controller.bindView(adViewBgLayout);
        }
    }

    @Override
    protected void preloadCacheAd() {
        // Without an initialized SDK no spot is created, and the failure is reported at once
        // through onSdkAdLoadError.
        if (!InneractiveAdManager.wasInitialized()) {
            Log.e("Fyber", "sdk isn't inited");
            onSdkAdLoadError(false, "sdk not initialized");
            return;
        }
        onSdkAdStartLoading();
        preloadFyberBanner();
    }

    private void preloadFyberBanner() {
        // Each preload writes a new spot into the cache slot only, so the banner currently shown
        // stays in place until swap(). The spot the cache slot held is destroyed first.
        if (bannerAdCache != null) {
            bannerAdCache.destroy();
        }
        bannerAdCache = InneractiveAdSpotManager.get().createSpot();
        InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        bannerAdCache.addUnitController(controller);
        // The request is built from adapterKey, not adId.
        InneractiveAdRequest request = new InneractiveAdRequest(adapterKey);
        bannerAdCache.requestAd(request);
        // The request listener is attached to whatever spot bannerAdCache holds when this runs,
        // which is the spot just requested.
        bindRequestListener();
    }

    private void bindRequestListener() {
        InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                if (inneractiveAdSpot == null) {
                    onSdkAdLoadError(false, "Fyber banner null when loaded");
                    Log.e("Fyber", "banner is null");
                    return;
                }
                // This uses the current value of bannerAdCache rather than the spot passed to the
                // callback. The two are the same unless another preload replaced the cache slot in
                // between.
                bindAdListener(bannerAdCache);
                onSdkAdLoaded();
            }
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                Log.e("Fyber", "preload failed error message : "+inneractiveErrorCode);
                onSdkAdLoadError(false, "Fyber interstitial load fail error message : "+inneractiveErrorCode);
            }
        };
        bannerAdCache.setRequestListener(requestListener);
    }

    private void bindAdListener(InneractiveAdSpot spot) {
        InneractiveAdViewUnitController adViewUnitController = (InneractiveAdViewUnitController) spot.getSelectedUnitController();
        // Only impressions and clicks are forwarded to the base class; a click also calls
        // onPauseGameByAd. The other callbacks are left empty.
        adViewUnitController.setEventsListener(new InneractiveAdViewEventsListener() {


            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterBannerFyber.this.onSdkAdShowing();
                Log.d("Fyber", "banner show");
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterBannerFyber.this.onSdkAdClicked();
                AdAdapterBannerFyber.this.onPauseGameByAd();
                Log.d("Fyber", "banner clicked");
            }

            @Override
            public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {

            }
        });
    }

    @Override
    protected void swap() {
        Log.d("Fyber", "Swap.");
        // The slots are exchanged, not overwritten. The old displayed spot ends up in the cache
        // slot, where the next preload, release or onDestroy destroys it.
        InneractiveAdSpot temp = bannerAd;
        bannerAd = bannerAdCache;
        bannerAdCache = temp;
    }

    @Override
    protected void showCurrentAd() {
        // Before any swap has brought in a spot, showing is skipped with a log and no callback to
        // the base class.
        if (bannerAd == null) {
            Log.e("Fyber", "banner is null.");
            return;
        }
        addView();
        adLayout.setVisibility(View.VISIBLE);
        Log.d("Fyber", "banner Show.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each slot is checked on its own because either may be null, for example before the first
        // load or after a swap that moved an empty cache slot into view.
        if(bannerAd != null) {
            bannerAd.destroy();
        }

        if(bannerAdCache != null) {
            bannerAdCache.destroy();
        }

    }

    @Override
    public void release() {
        // Both spots are destroyed before super.release runs.
        if(bannerAd != null) {
            bannerAd.destroy();
        }

        if(bannerAdCache != null) {
            bannerAdCache.destroy();
        }
        Tool.log_v("【AD】", "AFyber Banner : "+adId+" : Release fyber banner resource.");
        super.release();
    }
}
