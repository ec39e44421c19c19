/*
 * Loads and shows Verve (HyBid) interstitials through a single ad object. preload refuses to start
 * unless HyBid is initialized. Otherwise it reports start of loading and builds a new
 * HyBidInterstitialAd for adapterKey with a listener. Listener callbacks map to the base class:
 * loaded, load error, showing, closed and clicked. Both impression and click also pause the game.
 * show displays only an ad that reports ready.
 */
package com.facebook.appevents.a.adapter.verve;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

public class AdAdapterInterstitialVerve extends AdAdapter {

    private HyBidInterstitialAd interstitialAd = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Verve", "interstitial init");
    }

    @Override
    public void preload() {
        // Failing this check returns before any ad object is made, so a later show() finds null
        // and reports closed.
        if (!HyBid.isInitialized()) {
            Log.d("Verve", "sdk isn't init");
            onSdkAdLoadError(false, "sdk isn't init");
            return;
        }
        onSdkAdStartLoading();
        preloadInterstitialAd();
    }

    private void preloadInterstitialAd() {
        // The ad from an earlier preload is destroyed before it is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The listener is tied to this ad object, so events always belong to the latest preload.
        interstitialAd = new HyBidInterstitialAd(activity, adapterKey, new HyBidInterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded() {
                onSdkAdLoaded();
                Log.d("Verve", "interstitial loaded");
            }

            @Override
            public void onInterstitialLoadFailed(Throwable throwable) {
                // Every load failure passes false as the first argument.
                onSdkAdLoadError(false, throwable.getMessage());
                Log.e("Verve", "interstitial preload fail errorMsg : " + throwable.getMessage());
            }

            @Override
            public void onInterstitialImpression() {
                onSdkAdShowing();
                // The game is paused as soon as the interstitial is seen, not only on click.
                onPauseGameByAd();
                Log.d("Verve", "interstitial show");
            }

            @Override
            public void onInterstitialDismissed() {
                onSdkAdClosed();
                Log.d("Verve", "interstitial closed");
            }

            @Override
            public void onInterstitialClick() {
                onSdkAdClicked();
                onPauseGameByAd();
                Log.d("Verve", "interstitial clicked");
            }
        });
        // Loading starts only after the ad and its listener are fully constructed.
        interstitialAd.load();
    }

    @Override
    public void show() {
        // A null ad means no preload got past the initialization check, and the caller is still
        // given a closed event.
        if (interstitialAd == null) {
            onSdkAdClosed();
            return;
        }
        // If an ad exists but is not ready, nothing is shown and closed is reported.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
