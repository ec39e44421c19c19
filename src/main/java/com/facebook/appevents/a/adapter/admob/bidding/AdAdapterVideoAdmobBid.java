/*
 * Loads and shows an AdMob rewarded ad won through bidding. preload(token) resets the hang-up and
 * reward flags, reports that loading has started and requests an ad with the token as its ad
 * string. The load callback stores the ad and attaches full-screen callbacks, unless
 * destructCallback has set isHangUp since. During show() the reward listener sets isAdRewardGot.
 * On dismissal that flag decides whether the base class receives a reward or a plain close. A
 * failed show always ends in a close.
 */
package com.facebook.appevents.a.adapter.admob.bidding;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdType;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyvebex.tool.Tool;

public class AdAdapterVideoAdmobBid extends AdAdapter implements IAdBidding {
    /**
     * The loaded ad. It is null until a load succeeds, and cleared on load failure, dismissal or a
     * failed show.
     */
    private RewardedAd rewardedVideoAd;

    /**
     * Written by the reward listener and read on dismissal. Each preload resets it, so a reward
     * from an earlier ad is not reported again.
     */
    private boolean isAdRewardGot = false;

    /**
     * Set by destructCallback and cleared per preload. While it is true, load results are dropped
     * without reaching the base class.
     */
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }


    @Override
    public void preload(String token) {
        isHangUp = false;
        isAdRewardGot = false;
        // Loading is reported before the request is built.
        onSdkAdStartLoading();

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, AdAdapterAdmob.extras)
                .setAdString(token)
                .build();

        // The load uses the application context, while show() needs the activity.
        RewardedAd.load(activity.getApplicationContext(), adId, adRequest
                , new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // A result arriving after destructCallback is discarded, so no ad is
                        // stored and neither loaded nor error events fire.
                        if (isHangUp) {
                            return;
                        }
                        log("Loaded.");
                        // The ad is stored before setRewardAdListener, which dereferences the
                        // field.
                        AdAdapterVideoAdmobBid.this.rewardedVideoAd = ad;
                        setRewardAdListener();
                        onSdkAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (isHangUp) {
                            return;
                        }
                        log(" Failed to load. errorMsg : "
                                + loadAdError.getMessage());
                        rewardedVideoAd = null;
                        // The first argument is true only for error code 3. The message takes the
                        // form "【code】" plus the SDK text.
                        onSdkAdLoadError(loadAdError.getCode() == 3, "【" + loadAdError.getCode() + "】" + loadAdError.getMessage());
                    }
                });

    }

    @Override
    public void show() {
        super.show();
        if (rewardedVideoAd != null) {
            onSdkAdShowing();
            // The lambda only records that a reward was earned. It is reported when the ad is
            // dismissed.
            rewardedVideoAd.show(activity, item -> {
                log("Earned the reward.");
                isAdRewardGot = true;
            });
        } else {
            // Without a stored ad, show() reports a close straight away.
            onSdkAdClosed();
            log("Closed.");
        }
    }

    private void setRewardAdListener() {
        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdShowedFullScreenContent() {
                log("Show.");
                onPauseGameByAd();
            }

            public void onAdDismissedFullScreenContent() {
                log("Dismissed.");
                // The ad is cleared so it cannot be replayed. Then exactly one outcome is
                // reported: the reward if the flag is set, otherwise a close.
                rewardedVideoAd = null;
                if (isAdRewardGot) {
                    onSdkVideoAdRewardGot();
                } else {
                    onSdkAdClosed();
                }
            }

            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show ends in a close even though the ad was requested for a reward.
                rewardedVideoAd = null;
                log("Failed To Show, Close Ad.");
                onSdkAdClosed();
            }

            public void onAdClicked() {
                onSdkAdClicked();
                onPauseGameByAd();
                log("Clicked.");
            }

            @Override
            public void onAdImpression() {
                log("Ad recorded an impression.");
            }
        });
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        // Does not cancel the load. It only makes the load callbacks return early.
        isHangUp = true;
    }

    private void log(String msg) {
        Tool.log_v("", "AdMob Bid Video: " + adId + " : " + msg);
    }

    private Bundle makeFirebaseParam() {
        // The bundle holds the bidding-video type code and this adapter's ad unit id.
        Bundle bundle = new Bundle();
        bundle.putInt("ad_type", AdType.Admob_Bid_Video.getType());
        bundle.putString("ad_id", this.adId);
        return bundle;
    }


    /*********************************IAdBidding************************************/
    @Override
    public void notifyWin(float priceSent) {

    }

    @Override
    public void notifyLoss(float priceSent) {

    }

    @Override
    public void bidQueryPrice() {

    }
    /******************************************************************************/
}
