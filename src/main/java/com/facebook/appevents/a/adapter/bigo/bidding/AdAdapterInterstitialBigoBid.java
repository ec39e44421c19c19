/*
 * Adapts a Bigo interstitial to the host's full-screen adapter and bidding interface.
 * bidQueryPrice loads an ad, stores it in mInterstitialAd and reports its price, notifyWin and
 * notifyLoss pass the auction result to that ad's bid, and show attaches a listener and displays
 * it. preload makes no request and reports the ad as loaded at once. destructCallback and
 * lastQuery together make answers to abandoned loads be ignored.
 */
package com.facebook.appevents.a.adapter.bigo.bidding;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class AdAdapterInterstitialBigoBid extends AdAdapter implements IAdBidding {
    /**
     * True while a load is in flight; bidQueryPrice skips new loads while it is set, and the load
     * callbacks or destructCallback clear it.
     */
    private boolean isQueryingPrice = false;
    /**
     * Set by destructCallback so late load callbacks are dropped; bidQueryPrice and preload clear
     * it.
     */
    private boolean isHangup = false;
    /** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
    private int lastQuery = 0;

    /**
     * The single loaded ad; each successful load destroys and replaces it, and show displays it.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void destructCallback() {
        // 之前请求的竞价广告取消显示，loading 等状态之后
        Log.d("Bigo", "destruct callback");
        isHangup = true;
        // Lets the next bidQueryPrice start a fresh load right away instead of waiting on the
        // abandoned one.
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangup = false;
        // A call during a pending load starts nothing; only that load's answer is reported.
        if (isQueryingPrice) {
            Log.d("Bigo", "requesting, waiting for last query finish");
            return;
        }
        isQueryingPrice = true;
        // Each load keeps its number; an answer from query 1 arriving after query 2 started fails
        // query != lastQuery and is dropped.
        final int query = ++lastQuery;
        Log.d("Bigo", "query price start");

        // 初始化广告对象
        InterstitialAdRequest adRequest = new InterstitialAdRequest.Builder()
                .withSlotId(adapterKey)
                .build();
        InterstitialAdLoader bigoInterstitialLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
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
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        if (isHangup || query != lastQuery) {
                            // 如果此时本对象已被销毁，则不继续执行
                            return;
                        }
                        isQueryingPrice = false;

                        // A missing bid becomes -1: for example a bid of 1.5 gives
                        // OnSdkPriceReady(1.5f), while no bid gives OnSdkPriceError, and 0 counts
                        // as a valid price.
                        double ecpm = (interstitialAd.getBid() == null ? -1 : interstitialAd.getBid().getPrice());
                        // Stored before the price check so that notifyLoss below reaches this ad.
                        // When there is no bid, notifyLoss does nothing. The ad it replaces is
                        // destroyed.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.destroy();
                        }
                        mInterstitialAd = interstitialAd;
                        Log.d("Bigo", "queryPrice finished. ecpm is : " + ecpm);

                        if (ecpm < 0) {
                            OnSdkPriceError("price is 0.");
                            notifyLoss((float) ecpm);
                        } else {
                            OnSdkPriceReady((float)ecpm);
                        }
                    }
                })
                .build();
        bigoInterstitialLoader.loadAd(adRequest);
    }

    @Override
    public void notifyWin(float price) {
        if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            mInterstitialAd.getBid().notifyWin(price, "");
        }
    }

    @Override
    public void notifyLoss(float price) {
        if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            mInterstitialAd.getBid().notifyLoss(price, "", 0);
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
        // With no ad loaded, a close is reported at once instead of showing anything.
        if (null == mInterstitialAd) {
            onSdkAdClosed();
            return;
        }
        // The listener is attached at show time; both clicks and opens pause the game, errors and
        // impressions are only logged, and onAdClosed alone reports the close.
        mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdError(AdError error) {
                Log.e("Bigo", "onAdError" + error.getMessage());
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
                onSdkAdShowing();
                onPauseGameByAd();
                Log.d("Bigo", "Show.");
            }

            @Override
            public void onAdClosed() {
                onSdkAdClosed();
                Log.d("Bigo", "Closed.");
            }
        });

        mInterstitialAd.show();
    }
}
