/*
 * Loads and shows a Fyber full-screen interstitial for the shared adapter base class. preload
 * checks SDK initialization, creates a spot with a full-screen unit controller and a video content
 * controller, requests an ad, and reports load success or failure through the base callbacks. show
 * plays a spot only if it reports ready, attaching the events listener just before playback.
 * Impressions, clicks and dismissal are forwarded to the base class. onDestroy and release destroy
 * the spot and clear the field, so a later show reports the ad as closed.
 */
package com.facebook.appevents.a.adapter.fyber;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialFyber extends AdAdapter {

    /**
     * Spot from the latest preload. Each preload replaces it, and onDestroy and release set it
     * back to null.
     */
    private InneractiveAdSpot mSpot = null;
    /**
     * Set during preload to the controller added to the spot. show reassigns it to the spot's
     * selected controller before binding the listener.
     */
    private InneractiveFullscreenUnitController mController = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Fyber", "interstitial init");
    }

    @Override
    public void preload() {
        if (!InneractiveAdManager.wasInitialized()) {
            Log.e("Fyber", "sdk isn't inited");
            onSdkAdLoadError(false, "sdk not initialized");
            return;
        }
        onSdkAdStartLoading();
        preloadFyberInterstitial();
    }

    private void preloadFyberInterstitial() {
        // A new spot is created on every preload, and the field then refers only to this one.
        mSpot = InneractiveAdSpotManager.get().createSpot();
        mController = new InneractiveFullscreenUnitController();
        InneractiveFullscreenVideoContentController contentController = new InneractiveFullscreenVideoContentController();
        mController.addContentController(contentController);
        mSpot.addUnitController(mController);
        InneractiveAdRequest request = new InneractiveAdRequest(adapterKey);
        mSpot.requestAd(request);
        // The request listener goes on mSpot as it stands after this preload, so load results are
        // reported for the newest spot.
        bindRequestListener();
    }

    private void bindRequestListener() {
        InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                if (inneractiveAdSpot == null) {
                    onSdkAdLoadError(false, "Fyber interstitial null when loaded");
                    Log.e("Fyber", "interstitial is null");
                    return;
                }
                // Success only reports the load; the events listener is bound later in show, not
                // here.
                onSdkAdLoaded();
            }
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                Log.e("Fyber", "preload failed error message : "+inneractiveErrorCode);
                onSdkAdLoadError(false, "Fyber interstitial load fail error message : "+inneractiveErrorCode);
            }
        };
        mSpot.setRequestListener(requestListener);
    }

    /**
     * Impression, dismissal and click are the only events forwarded. Impression and click also
     * call onPauseGameByAd, and dismissal reports the ad as closed.
     */
    private void bindAdListener(InneractiveFullscreenUnitController controller) {
        controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterInterstitialFyber.this.onSdkAdShowing();
                AdAdapterInterstitialFyber.this.onPauseGameByAd();
                Log.d("Fyber", "interstitial show");
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {

            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterInterstitialFyber.this.onSdkAdClosed();
                Log.d("Fyber", "interstital closed");
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterInterstitialFyber.this.onSdkAdClicked();
                AdAdapterInterstitialFyber.this.onPauseGameByAd();
                Log.d("Fyber", "interstitial clicked");
            }
        });
    }

    @Override
    public void show() {
        // If no spot has been loaded, the ad is reported as closed straight away so the caller can
        // continue. If a spot exists but is not ready, closed is reported as well.
        if (mSpot == null) {
            onSdkAdClosed();
            return;
        }
        if (mSpot.isReady()) {
            // The selected unit controller is read back from the spot, and the listener is bound
            // to it before show so that impression and dismissal events reach this adapter.
            mController = (InneractiveFullscreenUnitController) mSpot.getSelectedUnitController();
            bindAdListener(mController);
            mController.show(activity);
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing mSpot after destroying it makes a later show take the null branch and report
        // closed instead of using a destroyed spot.
        if (mSpot != null) {
            mSpot.destroy();
            mSpot = null;
        }
        super.onDestroy();
        Log.d("Fyber", "interstitial destroy");
    }

    @Override
    public void release() {
        // Same teardown as onDestroy, with the spot destroyed before super.release runs.
        if (mSpot != null) {
            mSpot.destroy();
            mSpot = null;
        }
        Tool.log_v("【AD】", "Fyber Interstitial : "+adId+" : Release fyber interstitial resource.");
        super.release();
    }
}
