/*
 * Handles one bidding rewarded-video slot on Facebook Audience Network, loaded in the
 * rewarded-interstitial experience. preload(token) destroys any earlier ad, builds a
 * RewardedVideoAd with a bid-token load config, resets the reward flag, loads the ad and reports
 * that loading has started. isAdRewardGot records whether the video completed, and the close
 * callback uses it to report either a reward or a plain close. isHangUp, set by destructCallback
 * and cleared by preload, suppresses load results that arrive after destruction.
 */
package com.facebook.appevents.a.adapter.facebook.bidding;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdExperienceType;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoFacebookBid extends AdAdapter implements IAdBidding {
    private String appId;
    //Video
    private RewardedVideoAd rewardedVideoBid = null;
    /**
     * Set only by onRewardedVideoCompleted and reset on each preload. It decides which event the
     * close callback sends.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        AdPlatformAdapter adapter = AdUtils.getAdPlatformAdapter(AdPlatform.Facebook.getPlatform());
        if (adapter == null) {
            log("Platform Adapter is null, init Failed.");
            return;
        }
        log("init");
        this.appId = adapter.getIdList();
    }

    @Override
    public void bidQueryPrice() {

    }

    private void continueQueryPrice(String price) {

    }

    private boolean isHangUp = false;

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        isHangUp = true;
    }

    @Override
    public void notifyWin(float mPrice) {
        log("notify win : " + mPrice);
    }

    @Override
    public void notifyLoss(float mPrice) {
        log("notify loss : " + mPrice);
    }

    @Override
    public void preload(String token) {
        isHangUp = false;
        log("start preload ad");
        freeAd();
        rewardedVideoBid = new RewardedVideoAd(activity, adId);
        final RewardedVideoAd.RewardedVideoLoadAdConfig rewardedVideoLoadConfig = rewardedVideoBid.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoClosed() {
                // On each close, exactly one of the reward event or the close event is sent, never
                // both. The ad is then destroyed, so showing again needs a new preload.
                if (isAdRewardGot) onSdkVideoAdRewardGot();
                else onSdkAdClosed();
                freeAd();
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                if (isHangUp) return;
                // Load errors do not free the ad. The first argument is true only for SDK error
                // code 1001.
                onSdkAdLoadError(adError.getErrorCode() == 1001, "【" + adError.getErrorCode() + "】" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (isHangUp) return;
                onSdkAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression pauses the game, as a click does, so the pause applies as soon as
                // the video is logged as shown.
                onPauseGameByAd();
            }

            @Override
            public void onRewardedVideoCompleted() {
                isAdRewardGot = true;
            }



        }).withBid(token).withFailOnCacheFailureEnabled(true)
                .withAdExperience(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL).build();
        // The flag is reset before loadAd so that a completion from an earlier ad cannot grant a
        // reward for this one.
        isAdRewardGot = false;
        rewardedVideoBid.loadAd(rewardedVideoLoadConfig);
        onSdkAdStartLoading();
    }

    @Override
    public void show() {
        // Requires a prior preload. rewardedVideoBid is null before the first preload and after a
        // close or onDestroy, and unlike the interstitial there is no null check before show.
        onSdkAdShowing();
        rewardedVideoBid.show();
    }

    private void freeAd() {
        if(rewardedVideoBid != null){
            rewardedVideoBid.destroy();
            rewardedVideoBid = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SDK ad before the base class tears down its own state.
        freeAd();
        super.onDestroy();
    }

    private void log(String msg) {
        Tool.log_v("", String.format("Facebook Bid video: %s : %s", adId, msg));
    }
}
