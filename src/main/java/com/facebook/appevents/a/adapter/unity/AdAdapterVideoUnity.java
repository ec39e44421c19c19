/*
 * Wraps one Unity Ads placement as a rewarded video adapter, following the same preload-then-show
 * pattern as the interstitial adapter but telling a reward apart from a close. preload() resets
 * _isLoaded, asks the Unity SDK to load the placement in adId, and forwards the start, success or
 * failure to the base AdAdapter. show() plays only after a matching load and maps the SDK's show
 * callbacks to pause, click, reward and close events.
 */
package com.facebook.appevents.a.adapter.unity;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class AdAdapterVideoUnity extends AdAdapter {
    private boolean _isLoaded = false;
    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }
    @Override
    public void preload() {
        // Reset first so a show() during a pending or failed load reports a close instead of
        // playing.
        _isLoaded=false;
        if(!UnityAds.isInitialized()) {
            // No load is attempted without an initialized SDK; false marks the error as not a
            // no-fill case.
            onSdkAdLoadError(false, "unity sdk not initialized");
        }else {
            onSdkAdStartLoading();
            UnityAds.load(adId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.i("unity", "ad loaded : [" + placementId + "] _ [" + adId + "]");
                    // Here the parameter is named placementId, so adId means the field. Loads for other
                    // placements are ignored.
                    if (placementId != null && placementId.equals(adId)) {
                        onSdkAdLoaded();
                        // The flag is set only for a load of this adapter's own placement, and it
                        // is what lets show() play.
                        _isLoaded = true;
                    }
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    if (placementId != null && placementId.equals(AdAdapterVideoUnity.this.adId)) {
                        // The no-fill flag is true only for NO_FILL; the message carries the error
                        // name as well as the SDK's text.
                        onSdkAdLoadError(unityAdsLoadError == UnityAds.UnityAdsLoadError.NO_FILL, "unity load error: " + unityAdsLoadError + ", " + message);
                    }
                }
            });
        }
    }
    @Override
    public void show() {
        // When no matched load has happened, nothing is played and a close is reported at once.
        if(_isLoaded)
        {
            onSdkAdShowing();
            UnityAds.show(activity, adId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    Log.i("unity", "onUnityAdsShowFailure: "+unityAdsShowError+", "+message);
                    // A failed show is reported as a close, so no reward is granted.
                    onSdkAdClosed();
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.i("unity", "onUnityAdsStart: "+placementId);
                    onPauseGameByAd();
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    onSdkAdClicked();
                    // A click also pauses the game, the same as the start of playback.
                    onPauseGameByAd();
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    Log.i("unity", "onUnityAdsFinish: "+placementId+"  "+unityAdsShowCompletionState.toString());
                    // Only COMPLETED grants the reward, and that branch does not call
                    // onSdkAdClosed here; a SKIPPED show, for example, reports a close instead.
                    if(unityAdsShowCompletionState== UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        onSdkVideoAdRewardGot();
                    }else{
                        onSdkAdClosed();
                    }
                }
            });
        }else
        {
            onSdkAdClosed();
        }
    }
}
