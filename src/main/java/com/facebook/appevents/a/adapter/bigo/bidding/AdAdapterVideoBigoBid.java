/*
 * Adapts a Bigo rewarded video to the host's full-screen adapter and bidding interface.
 * bidQueryPrice loads an ad, stores it in mRewardVideoAd and reports its price, notifyWin and
 * notifyLoss pass the auction result to that ad's bid, and show attaches a listener and plays it.
 * preload makes no request and reports the ad as loaded at once. isAdRewardGot, cleared by
 * bidQueryPrice and set by onAdRewarded, decides at close whether the host hears of a reward or a
 * plain close.
 */
package com.facebook.appevents.a.adapter.bigo.bidding;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class AdAdapterVideoBigoBid extends AdAdapter implements IAdBidding {
    /**
     * The single loaded ad; each successful load destroys and replaces it, and show plays it.
     */
    private RewardVideoAd mRewardVideoAd;

    private boolean isQueryingPrice = false;
    /**
     * Set by destructCallback so late load callbacks are dropped; bidQueryPrice and preload clear
     * it.
     */
    private boolean isHangup = false;
    /** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
    private int lastQuery = 0;
    /**
     * Set when Bigo reports a reward and read at close to choose onSdkVideoAdRewardGot over
     * onSdkAdClosed.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void destructCallback() {
        // 之前请求的竞价广告取消显示，loading 等状态之后
        Log.d("Bigo", "destruct callback");
        isHangup = true;
        // Lets the next bidQueryPrice start a fresh load instead of waiting on the abandoned one.
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangup = false;
        // Cleared before the pending check, so even a call that starts no load drops a leftover
        // reward.
        isAdRewardGot = false;
        if (isQueryingPrice) {
            Log.d("Bigo", "requesting, waiting for last query finish");
            return;
        }
        isQueryingPrice = true;
        // Each load keeps its number; an answer from query 1 arriving after query 2 started fails
        // query != lastQuery and is ignored.
        final int query = ++lastQuery;
        Log.d("Bigo", "query price start");

        // 初始化广告对象
        RewardVideoAdRequest adRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(adapterKey)
                .build();
        RewardVideoAdLoader bigoVideoLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onError(AdError error) {
                        if (isHangup || query != lastQuery) {
                            Log.d("Bigo", "hang up");
                            return;
                        }
                        isQueryingPrice = false;
                        Log.e("Bigo",
                                "fail to load Bigo bid : " + error.getMessage()
                                        + " Code : " + error.getCode());
                        OnSdkPriceError("query price fail : "+error.getMessage());
                    }

                    @Override
                    public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                        if (isHangup || query != lastQuery) {
                            // 如果此时本对象已被销毁，则不继续执行
                            return;
                        }
                        isQueryingPrice = false;

                        // A missing bid becomes -1 and is reported as an error, while any price of
                        // 0 or more, 0 included, goes to OnSdkPriceReady.
                        double ecpm = (rewardVideoAd.getBid() == null ? -1 : rewardVideoAd.getBid().getPrice());
                        // Stored before the price check so that notifyLoss below reaches this ad.
                        // With no bid, notifyLoss does nothing. The ad it replaces is destroyed.
                        if (mRewardVideoAd != null) {
                            mRewardVideoAd.destroy();
                        }
                        mRewardVideoAd = rewardVideoAd;

                        if (ecpm < 0) {
                            OnSdkPriceError("price is 0.");
                            notifyLoss((float) ecpm);
                        } else {
                            OnSdkPriceReady((float)ecpm);
                        }
                    }
                })
                .build();
        bigoVideoLoader.loadAd(adRequest);
    }

    @Override
    public void notifyWin(float price) {
        if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            mRewardVideoAd.getBid().notifyWin(price, "");
        }
    }

    @Override
    public void notifyLoss(float price) {
        if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            mRewardVideoAd.getBid().notifyLoss(price, "", 0);
        }
    }

    @Override
    public void preload() {
        // No SDK request is made here, because bidQueryPrice has already loaded the ad.
        isHangup = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    @Override
    public void show() {
        // With no ad loaded, a close is reported at once instead of playing anything.
        if (null == mRewardVideoAd) {
            onSdkAdClosed();
            return;
        }
        mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdRewarded() {
                // 标记为成功领取奖励
                isAdRewardGot = true;
                Log.d("Bigo", "it's time to get reward.");
            }

            @Override
            public void onAdError(AdError error) {
                // An error during play clears any reward and reports a close right away.
                isAdRewardGot = false;
                onSdkAdClosed();
                Log.e("Bigo", "onAdError : " + error.getMessage());
            }

            @Override
            public void onAdImpression() {
                Log.e("Bigo", "Ad successfully showed. ");
            }

            @Override
            public void onAdClicked() {
                onSdkAdClicked();
                onPauseGameByAd();
                Log.e("Bigo", "Clicked.");
            }

            @Override
            public void onAdOpened() {
                // Both an open and a click pause the game through onPauseGameByAd.
                onSdkAdShowing();
                onPauseGameByAd();
                Log.d("Bigo", "Show.");
            }

            @Override
            public void onAdClosed() {
                // For example, onAdRewarded then onAdClosed gives onSdkVideoAdRewardGot, while
                // closing before the reward gives onSdkAdClosed; only one of the two is reported.
                if (isAdRewardGot) {
                    onSdkVideoAdRewardGot();
                } else {
                    onSdkAdClosed();
                }
                Log.d("Bigo", "Closed.");
            }

        });
        mRewardVideoAd.show();
    }
}
