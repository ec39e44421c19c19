/*
 * Loads and shows an AdMob rewarded ad for one ad unit, and reports each stage to the AdAdapter
 * base class through its onSdk hooks. Both preload variants start an asynchronous RewardedAd.load
 * and then report that loading has started. The token variant also passes the token in a
 * network-extras bundle. On success the load callback stores the ad, attaches the full-screen
 * callbacks and routes paid events back to this adapter. show() plays the stored ad, and the
 * reward listener sets a flag that the dismiss callback reads to choose between a reward and a
 * plain close. The stored ad is cleared on load failure, dismissal, show failure and release.
 */
package com.facebook.appevents.a.adapter.admob;

import android.os.Bundle;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoAdmob extends AdAdapter implements OnPaidEventListener {
    /**
     * The loaded ad. It is null before a load succeeds, after a failed load, after dismissal or a
     * failed show, and after release(). show() checks it to decide between playing the ad and
     * reporting a close.
     */
    RewardedAd rewardedVideoAd;

    /**
     * Set by the reward listener while the ad plays and read when the ad is dismissed. Each
     * preload resets it, so a reward earned on an earlier ad cannot carry over to the next one.
     */
    private boolean isAdRewardGot = false;

    /**
     * Token variant: the token goes under "placement_req_id" in an extras bundle for AdMobAdapter,
     * together with a hybrid-setup flag set to true.
     */
    @Override
    public void preload(String token) {
        Tool.log_v("【AD】", "AdMob Video : " + adId + " : start preload with token");
        isAdRewardGot = false;
        Bundle extra = new Bundle();
        extra.putString("placement_req_id", token);
        extra.putBoolean("is_hybrid_setup", true);

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extra)
                .build();
        // The load is asynchronous, so the callbacks below run later. onSdkAdStartLoading at the
        // end runs right after the request is issued, not when loading completes.
        RewardedAd.load(activity, adId, adRequest
                , new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Tool.log_v("【AD】", "AdMob Video : " + adId + " : Loaded.");
                        rewardedVideoAd = ad;
                        // The full-screen callbacks must be attached only after the field is set,
                        // because setRewardAdListener dereferences rewardedVideoAd.
                        setRewardAdListener();
                        rewardedVideoAd.setOnPaidEventListener(AdAdapterVideoAdmob.this);
                        onSdkAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Tool.log_v("【AD】", "AdMob Video : " + adId + " : Failed to load. errorMsg : "
                                + loadAdError.getMessage());
                        rewardedVideoAd = null;
                        // The first argument is true only when the error code is 3. The message
                        // puts the code in 【】 brackets before the SDK text, so code 3 gives "【3】"
                        // plus the message.
                        onSdkAdLoadError(loadAdError.getCode() == 3, "【" + loadAdError.getCode() + "】" + loadAdError.getMessage());
                    }
                });
        onSdkAdStartLoading();
    }

    /**
     * Same load flow as the token variant, but with a plain request that carries no extras and no
     * token.
     */
    @Override
    public void preload() {
        Tool.log_v("【AD】", "AdMob Video : " + adId + " : start preload");
        isAdRewardGot = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, adId, adRequest
                , new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Tool.log_v("【AD】", "AdMob Video : " + adId + " : Loaded.");
                        rewardedVideoAd = ad;
                        setRewardAdListener();
                        rewardedVideoAd.setOnPaidEventListener(AdAdapterVideoAdmob.this);
                        onSdkAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Tool.log_v("【AD】", "AdMob Video : " + adId + " : Failed to load. errorMsg : "
                                + loadAdError.getMessage());
                        rewardedVideoAd = null;
                        onSdkAdLoadError(loadAdError.getCode() == 3, "【" + loadAdError.getCode() + "】" + loadAdError.getMessage());
                    }
                });
        onSdkAdStartLoading();
    }

    @Override
    public void release() {
        // Dropping the reference makes a later show() report a close instead of playing anything.
        rewardedVideoAd = null;
        Tool.log_v("【AD】", "AdMob Video : " + adId + " :" + "Release admob video resource.");
    }

    @Override
    public void show() {
        super.show();
        if (rewardedVideoAd != null) {
            // onSdkAdShowing is reported before the SDK call. The moment the ad is actually on
            // screen arrives later through onAdShowedFullScreenContent.
            onSdkAdShowing();
            rewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Tool.log_v("【AD】", "AdMob Video : " + adId + " : Earned the reward.");
                    // Only records the reward here. The base class hears about it when the ad is
                    // dismissed.
                    isAdRewardGot = true;
                }
            });
        } else {
            // With no ad held, show() reports a close at once instead of playing.
            onSdkAdClosed();
            Tool.log_v("【AD】", "AdMob Video : " + adId + " : Closed.");
        }
    }

    private void setRewardAdListener() {
        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdShowedFullScreenContent() {
                Tool.log_v("【AD】", "AdMob Video : " + adId + " : Show.");
                onPauseGameByAd();
            }

            public void onAdDismissedFullScreenContent() {
                Tool.log_v("【AD】", "AdMob Video : " + adId + " : Dismissed.");
                // The ad is cleared before reporting, so a later show() needs a new load. The flag
                // then picks exactly one outcome: onSdkVideoAdRewardGot if a reward was earned,
                // otherwise onSdkAdClosed.
                rewardedVideoAd = null;
                if (isAdRewardGot) {
                    onSdkVideoAdRewardGot();
                } else {
                    onSdkAdClosed();
                }
            }

            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show clears the ad and ends with a close, not a reward.
                rewardedVideoAd = null;
                Tool.log_v("【AD】", "AdMob Video : " + adId + " : Failed To Show, Close Ad.");
                onSdkAdClosed();
            }

            public void onAdClicked() {
                onSdkAdClicked();
                // A click pauses the game, the same as the ad coming on screen.
                onPauseGameByAd();
                Tool.log_v("【AD】", "AdMob Video : " + adId + " : Clicked.");
            }

            @Override
            public void onAdImpression() {
                Tool.log_v("【AD】", "AdMob Video : " + adId + " : Ad recorded an impression.");
            }
        });
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Forwards the revenue value with this adapter's ad unit id and the response info of the
        // current ad, if one is still held.
        AdAdapterAdmob.onPaidEvent(adValue,adId,adapterKey,rewardedVideoAd == null ? null : rewardedVideoAd.getResponseInfo());
    }
}
