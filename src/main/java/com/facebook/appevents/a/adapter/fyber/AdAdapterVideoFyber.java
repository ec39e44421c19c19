/*
 * Loads and shows a Fyber rewarded video for the shared adapter base class, adding a reward flag
 * to the same preload and show path the interstitial adapter uses. preload resets the flag,
 * creates a spot with a full-screen unit controller and a video content controller, requests an
 * ad, and reports the load result. show binds both an events listener and a rewarded listener to a
 * ready spot before playing it. When the video is dismissed, the flag decides whether the base
 * class gets a reward callback or a plain close.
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
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoFyber extends AdAdapter {

    private InneractiveAdSpot mSpot = null;
    private InneractiveFullscreenUnitController mController = null;
    /**
     * Set only by the rewarded listener. It is cleared only by a preload that passes the SDK
     * check, not on dismissal, so it carries over until the next such preload.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        Log.d("Fyber", "video init");
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void preload() {
        if (!InneractiveAdManager.wasInitialized()) {
            Log.e("Fyber", "sdk isn't inited");
            onSdkAdLoadError(false, "sdk not initialized");
            return;
        }
        // The reset comes after the SDK check, so each started load begins with no reward
        // recorded.
        isAdRewardGot = false;
        onSdkAdStartLoading();
        preloadFyberVideo();
    }

    private void preloadFyberVideo() {
        // A new spot replaces mSpot on every preload.
        mSpot = InneractiveAdSpotManager.get().createSpot();
        mController = new InneractiveFullscreenUnitController();
        InneractiveFullscreenVideoContentController contentController = new InneractiveFullscreenVideoContentController();
        mController.addContentController(contentController);
        mSpot.addUnitController(mController);
        InneractiveAdRequest request = new InneractiveAdRequest(adapterKey);
        mSpot.requestAd(request);
        bindRequestListener();
    }

    private void bindRequestListener() {
        InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                if (inneractiveAdSpot == null) {
                    onSdkAdLoadError(false, "Fyber video null when loaded");
                    Log.e("Fyber", "video is null");
                    return;
                }
                // As with the interstitial, success only reports the load; both listeners are
                // bound in show.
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
                AdAdapterVideoFyber.this.onSdkAdShowing();
                AdAdapterVideoFyber.this.onPauseGameByAd();
                Log.d("Fyber", "video show");
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {

            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                // Each dismissal sends exactly one of two callbacks. For example, if onAdRewarded
                // fired during playback the base class gets onSdkVideoAdRewardGot; if the user
                // closed before a reward, it gets onSdkAdClosed. No close callback follows a
                // reward.
                if(isAdRewardGot) {
                    AdAdapterVideoFyber.this.onSdkVideoAdRewardGot();
                } else {
                    AdAdapterVideoFyber.this.onSdkAdClosed();
                }
                Log.d("Fyber", "video closed");
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                AdAdapterVideoFyber.this.onSdkAdClicked();
                AdAdapterVideoFyber.this.onPauseGameByAd();
                Log.d("Fyber", "video clicked");
            }
        });

        controller.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
            @Override
            public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                // This only records the reward; the base class is told on dismissal, not here.
                isAdRewardGot = true;
            }
        });
    }

    @Override
    public void show() {
        // If no spot has been loaded, or it is not ready, the video is reported as closed at once,
        // and no reward is granted.
        if (mSpot == null) {
            onSdkAdClosed();
            return;
        }
        if (mSpot.isReady()) {
            // Both the events and rewarded listeners go on the spot's selected controller before
            // playback starts, so no reward or dismissal is missed.
            mController = (InneractiveFullscreenUnitController) mSpot.getSelectedUnitController();
            bindAdListener(mController);
            mController.show(activity);
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        // Destroying and clearing mSpot makes a later show report closed without a reward.
        if (mSpot != null) {
            mSpot.destroy();
            mSpot = null;
        }
        super.onDestroy();
        Log.d("Fyber", "video destroy");
    }

    @Override
    public void release() {
        // Same teardown as onDestroy, followed by the base class release.
        if (mSpot != null) {
            mSpot.destroy();
            mSpot = null;
        }
        Tool.log_v("【AD】", "Fyber Video : "+adId+" : Release fyber vedio resource.");
        super.release();
    }
}
