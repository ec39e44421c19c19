/*
 * Wraps one Unity Ads placement as an interstitial adapter. preload() asks the Unity SDK to load
 * the placement named by adId and reports the start, success or failure to the base AdAdapter
 * callbacks. show() plays the placement only after a matching load has succeeded, and forwards
 * pause, click and close events. The private _isLoaded flag links the two calls, so a successful
 * preload must come before show() can do more than report a close.
 */
package com.facebook.appevents.a.adapter.unity;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class AdAdapterInterstitialUnity extends AdAdapter {

    private boolean _isLoaded=false;
    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity,adapterKey, adId, adType);
    }
    @Override
    public void preload() {
        // Cleared before anything else, so a show() made while this load is pending, or after it
        // fails, reports a close instead of playing.
        _isLoaded=false;
        if(!UnityAds.isInitialized()) {
            // No load is attempted while the SDK is uninitialized; false is passed because this is
            // not a no-fill case.
            onSdkAdLoadError(false, "unity sdk not initialized");
        }else {
            onSdkAdStartLoading();
            UnityAds.load(adId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String adId) {
                    Log.i("unity", "ad loaded : [" + adId + "] _ [" + AdAdapterInterstitialUnity.this.adId + "]");
                    // The callback's own id parameter shadows the field, so the field is reached
                    // through the outer-class reference; loads finishing for other placements are
                    // ignored.
                    if (adId != null && adId.equals(AdAdapterInterstitialUnity.this.adId)) {
                        _isLoaded = true;
                        onSdkAdLoaded();
                    }
                }

                @Override
                public void onUnityAdsFailedToLoad(String adId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    if(adId!=null&&adId.equals(AdAdapterInterstitialUnity.this.adId)) {
                        // The flag is true only when the SDK reports NO_FILL, and false for every
                        // other load error.
                        onSdkAdLoadError(unityAdsLoadError==UnityAds.UnityAdsLoadError.NO_FILL,"unity load error: "+message);
                    }
                }
            });
        }
    }
    @Override
    public void show() {
        if(_isLoaded) {
            onSdkAdShowing();
            UnityAds.show(activity, adId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String adId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    // A failed show ends with the same close callback as a finished one, so the
                    // caller sees one ending event either way.
                    onSdkAdClosed();
                    Log.i("unity", "onUnityAdsShowFailure: "+unityAdsShowError.toString()+", "+message);
                }
                @Override
                public void onUnityAdsShowStart(String adId) {
                    Log.i("unity", "onUnityAdsStart: "+adId);
                    onPauseGameByAd();
                }
                @Override
                public void onUnityAdsShowClick(String adId) {
                    Log.i("unity", "onUnityAdsShowClick: "+adId);
                    onSdkAdClicked();
                    // A click also pauses the game, the same as the start of the show.
                    onPauseGameByAd();
                }
                @Override
                public void onUnityAdsShowComplete(String adId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    // For an interstitial every completion state, SKIPPED included, ends as a
                    // plain close with no reward.
                    onSdkAdClosed();
                    Log.i("unity", "onUnityAdsFinish: "+adId +"  "+unityAdsShowCompletionState.toString());
                }
            });
        }else{
            // With no matched load nothing is played and a close is reported at once.
            onSdkAdClosed();
        }
    }
}
