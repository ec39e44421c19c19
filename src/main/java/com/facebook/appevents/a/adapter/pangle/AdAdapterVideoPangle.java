/*
 * Loads and shows a Pangle rewarded video, and tells the base class when it closes whether the
 * reward was earned. preload resets the reward flag and checks that the SDK has initialised. It
 * then loads through preloadVideoAd, which clears videoAd first and, on success, stores the new ad
 * and binds a listener to it. show calls showVideoAd, which plays the loaded video or reports
 * closed at once. The listener records whether the reward succeeded or failed, and on dismissal it
 * reports either onSdkVideoAdRewardGot or onSdkAdClosed, never both.
 */
package com.facebook.appevents.a.adapter.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoPangle extends AdAdapter {

    private PAGRewardedAd videoAd = null;
    /**
     * Set by the reward callbacks and read on dismissal. preload resets it to false, so a reward
     * from one video does not carry over. For example, if video one is rewarded and closed, reward
     * got is reported; then video two loads with the flag false, and closing it early reports
     * closed.
     */
    private boolean isAdRewardGot = false;
    
    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        log("Init.");
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void preload(){
        isAdRewardGot = false;

        log("Start preload.");
        super.preload();

        // Like the interstitial, a load error is reported when the SDK is uninitialised.
        if(!PAGSdk.isInitSuccess()){
            log("Pangle SDK isn't initial.");
            onSdkAdLoadError(false, "Pangle SDK isn't initiated");
            return;
        }

        onSdkAdStartLoading();
        preloadVideoAd();
    }

    @Override
    public void show(){
        super.show();

        showVideoAd();
        log("Show.");
    }

    @Override
    public void release(){
        if (videoAd != null) {
            videoAd = null;
        }
        
        Tool.log_v("【AD】", "Pangle Video : " + adId + " : Release pangle video resource.");
        super.release();
    }

    /**
     * Cleared so showVideoAd reports only closed until a new video has loaded.
     */
    private void preloadVideoAd() {
        // Cleared so showVideoAd only reports closed until a new video has loaded.
        videoAd = null;

        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(adId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the interstitial, the error code is passed to the base class along with
                // the message.
                onSdkAdLoadError(false, "errorCode: " + code + " errorMsg: " + message);
                log("errorCode: " + code + " errorMsg: " + message);
            }

            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                if (ad == null) {
                    onSdkAdLoadError(false, "video null when loaded");
                    log("video is null.");
                    return;
                }

                videoAd = ad;
                bindAdListener(videoAd);
                log("Loaded.");

                onSdkAdLoaded();
            }
        });
    }

    private void bindAdListener(PAGRewardedAd ad) {
        ad.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            @Override
            public void onAdShowed() {
                onSdkAdShowing();
                onPauseGameByAd();

                log("Showing.");
            }

            @Override
            public void onAdClicked() {
                onSdkAdClicked();
                onPauseGameByAd();

                log("Clicked.");
            }

            @Override
            public void onAdDismissed() {
                // A rewarded view reports only onSdkVideoAdRewardGot, with no separate
                // onSdkAdClosed, so the base class must treat reward got as the end of the video.
                if (isAdRewardGot) {
                    log("Video reward verify");
                    onSdkVideoAdRewardGot();
                }
                else {
                    log("Closed.");
                    onSdkAdClosed();
                }
            }

            @Override
            public void onUserEarnedReward(PAGRewardItem reward) {
                isAdRewardGot = true;
            }

            @Override
            public void onUserEarnedRewardFail(int code, String message) {
                // A failed reward check clears the flag even if an earlier callback set it, so
                // dismissal then reports closed.
                isAdRewardGot = false;
            }
        });
    }

    //=============================== implementation
    public void showVideoAd() {
        // With no loaded video nothing is shown and closed is reported at once.
        if (videoAd != null) {
            videoAd.show(activity);
        } else {
            onSdkAdClosed();
        }
    }

    //=================================================== utility
    private void log(String message) {
        // The same prefix format as the other two adapters, with the video type name.
        Tool.log_v("", "Pangle Video : " + adId +" : " +message);
    }
}
