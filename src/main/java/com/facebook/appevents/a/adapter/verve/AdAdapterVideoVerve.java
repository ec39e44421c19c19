/*
 * Loads and shows Verve (HyBid) rewarded videos, and reports either a reward or a plain close when
 * the video closes. isAdRewardGot links the callbacks: each preload clears it, onReward sets it,
 * and onRewardedClosed reads it to choose between onSdkVideoAdRewardGot and onSdkAdClosed.
 * Loading, the initialization check and destroy follow the interstitial adapter.
 */
package com.facebook.appevents.a.adapter.verve;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

public class AdAdapterVideoVerve extends AdAdapter {

    private HyBidRewardedAd mVideoAd = null;
    /**
     * Set only by onReward and read only when the video closes.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Log.d("Verve", "video init");
    }

    @Override
    public void preload() {
        if (!HyBid.isInitialized()) {
            onSdkAdLoadError(false, "sdk isn't init");
            Log.d("Verve", "sdk isn't init");
            return;
        }
        // Clearing the flag here keeps a reward from an earlier video from being paid for the next
        // one.
        isAdRewardGot = false;
        onSdkAdStartLoading();
        preloadVideoAd();
    }

    private void preloadVideoAd() {
        // The ad from an earlier preload is destroyed before it is replaced.
        if (mVideoAd != null) {
            mVideoAd.destroy();
        }
        mVideoAd = new HyBidRewardedAd(activity, adapterKey, new HyBidRewardedAd.Listener() {
            @Override
            public void onRewardedLoaded() {
                onSdkAdLoaded();
                Log.d("Verve", "video loaded");
            }

            @Override
            public void onRewardedLoadFailed(Throwable throwable) {
                onSdkAdLoadError(false, throwable.getMessage());
                Log.e("Verve", "video preload fail errorMsg : " + throwable.getMessage());
            }

            @Override
            public void onRewardedOpened() {
                onSdkAdShowing();
                onPauseGameByAd();
                Log.d("Verve", "video opened");
            }

            @Override
            public void onRewardedClosed() {
                // If onReward fired before the close, only onSdkVideoAdRewardGot is called and no
                // closed event is sent. If the user closes without a reward, only onSdkAdClosed is
                // called.
                if (isAdRewardGot) {
                    onSdkVideoAdRewardGot();
                } else {
                    onSdkAdClosed();
                }
                Log.d("Verve", "video closed");
            }

            @Override
            public void onRewardedClick() {
                onSdkAdClicked();
                onPauseGameByAd();
                Log.d("Verve", "video clicked");
            }

            @Override
            public void onReward() {
                isAdRewardGot = true;
                Log.d("Verve", "it's time to get reward");
            }
        });
        mVideoAd.load();
    }

    @Override
    public void show() {
        // Same rule as the interstitial: no ad, or an ad that is not ready, reports closed.
        if (mVideoAd == null) {
            onSdkAdClosed();
            return;
        }
        if (mVideoAd.isReady()) {
            mVideoAd.show();
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the ad here releases the SDK object when the adapter is torn down, before the
        // base cleanup.
        if (mVideoAd != null) {
            mVideoAd.destroy();
        }
        super.onDestroy();
    }
}
