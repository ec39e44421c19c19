/*
 * Wraps a Bigo banner in the host's banner adapter and bidding interface. bidQueryPrice loads a
 * banner, keeps it in bannerAdCache and reports its price through OnSdkPriceReady or
 * OnSdkPriceError, and notifyWin and notifyLoss pass the auction result to that cached ad's bid.
 * swap moves the cached ad into bannerAd, and showCurrentAd puts bannerAd's view into the layout.
 * destructCallback and lastQuery make late load answers be dropped, and onDestroy releases both
 * ads.
 */
package com.facebook.appevents.a.adapter.bigo.bidding;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.bidding.IAdBidding;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class AdAdapterBannerBigoBid extends AdAdapterBanner implements IAdBidding {
    /**
     * The ad whose view showCurrentAd places; outside onDestroy it only gets a value through swap.
     */
    private BannerAd bannerAd = null;
    /**
     * Latest ad won by a price query; notifyWin and notifyLoss report through its bid, and a newer
     * load destroys it before replacing it.
     */
    private BannerAd bannerAdCache = null;
    /**
     * True while a load is in flight; bidQueryPrice returns early while it is set, and either load
     * callback or destructCallback clears it.
     */
    private boolean isQueryingPrice = false;
    /**
     * Set by destructCallback so that load callbacks arriving afterwards do nothing; bidQueryPrice
     * and preloadCacheAd clear it again.
     */
    private boolean isHangup = false;
    /** The number of the latest price query; an answer to an earlier, abandoned one is dropped. */
    private int lastQuery = 0;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);

        // 默认隐藏
        adLayout.setVisibility(View.GONE);
    }

    @Override
    protected void preloadCacheAd() {
        // No SDK request is made here: the ad comes from bidQueryPrice, so start and loaded are
        // reported back to back.
        isHangup = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
        Log.d("Bigo", "preloaded");
    }

    @Override
    protected void swap() {
        Log.e("Bigo", "swap");

        // 交换当前 banner 与缓存 banner
        BannerAd b = bannerAd;
        bannerAd = bannerAdCache;
        bannerAdCache = b;
    }

    /**
     * Needs bannerAd to be non-null, which showCurrentAd checks first; clearing the container
     * first keeps a single banner view in it.
     */
    protected void addView() {
        // 按是否带背景图选择容器
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(bannerAd.adView());
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(bannerAd.adView());
        }
    }

    @Override
    protected void showCurrentAd() {
        // Nothing can be shown until swap has moved a loaded ad into bannerAd.
        if (null == bannerAd) {
            Log.d("Bigo", "Banner is null.");
            return;
        }
        addView();

        // Undoes the GONE set in init.
        adLayout.setVisibility(View.VISIBLE);
        Log.d("Bigo", "banner show.");
        onSdkAdShowing();
    }

    @Override
    public void destructCallback() {
        // 之前请求的竞价广告取消显示，loading 等状态之后
        Log.d("Bigo", "destruct callback");
        isHangup = true;
        // Clearing this lets the next bidQueryPrice start a new load at once instead of waiting on
        // the abandoned one.
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        isHangup = false;
        // A call while a load is pending starts nothing, and that pending load's answer is the
        // only one reported.
        if (isQueryingPrice) {
            Log.d("Bigo", "requesting, waiting for last query finish");
            return;
        }
        isQueryingPrice = true;
        // Each load keeps its own number; if query 1 answers after destructCallback and query 2
        // have started, it sees query != lastQuery and is ignored.
        final int query = ++lastQuery;
        Log.d("Bigo", "query price start");

        // 初始化广告对象
        BannerAdRequest adRequest = new BannerAdRequest.Builder()
                .withSlotId(adapterKey)
                .withAdSizes(AdSize.BANNER)
                .build();
        BannerAdLoader bigoBannerLoader = new BannerAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<BannerAd>() {
                    @Override
                    public void onError(AdError error) {
                        if (isHangup || query != lastQuery) {
                            Log.d("Bigo", "hang up");
                            return;
                        }
                        isQueryingPrice = false;
                        Log.e("Bigo",
                                "fail to load Bigo bid : " + error.getMessage() + " Code : " + error.getCode());
                        OnSdkPriceError("query price fail : " + error.getMessage());
                    }

                    @Override
                    public void onAdLoaded(BannerAd ad) {
                        if (isHangup || query != lastQuery) {
                            // 如果此时本对象已被销毁，则不继续执行
                            return;
                        }
                        isQueryingPrice = false;

                        if (ad == null) {
                            OnSdkPriceError("banner null when loaded");
                            Log.d("Bigo", "Loaded banner is null.");
                            return;
                        }

                        // 缓存广告并上报出价
                        if (bannerAdCache != null) {
                            bannerAdCache.destroy();
                        }
                        bannerAdCache = ad;
                        // The listener stays with this ad after swap, so the banner on screen
                        // still reports clicks, opens and closes.
                        bindAdListener(bannerAdCache);

                        // A missing bid becomes -1 and goes to OnSdkPriceError; a price of exactly
                        // 0 passes the check and is reported as ready.
                        double ecpm = (ad.getBid() == null ? -1 : ad.getBid().getPrice());
                        if (ecpm < 0) {
                            OnSdkPriceError("price is 0.");
                        } else {
                            OnSdkPriceReady((float) ecpm);
                        }
                    }
                })
                .build();
        bigoBannerLoader.loadAd(adRequest);
    }

    @Override
    public void notifyWin(float price) {
        // lineitem winner, tell bigo(bidding)
        if (null != bannerAdCache && bannerAdCache.getBid() != null) {
            // Tells Bigo the cached ad won at this price; with no cached ad or no bid it does
            // nothing.
            bannerAdCache.getBid().notifyWin(price, "");
        }
    }

    @Override
    public void notifyLoss(float price) {
        // lineitem loser, tell bigo(bidding)
        if (null != bannerAdCache && bannerAdCache.getBid() != null) {
            bannerAdCache.getBid().notifyLoss(price, "", 0);
        }
    }

    @Override
    public void onDestroy() {
        // Both slots are destroyed and nulled, so a later showCurrentAd finds nothing and returns.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (null != bannerAdCache) {
            bannerAdCache.destroy();
            bannerAdCache = null;
        }
    }


    /****************************************************************
     * bigo 平台相关
     ****************************************************************/
    private void bindAdListener(BannerAd bannerAd) {
        // A click reports to the host and also pauses the game, an open reports showing, and
        // impressions and errors are only logged.
        bannerAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdError(AdError error) {
                Log.e("Bigo", "onAdError : " + error.getMessage());
            }

            @Override
            public void onAdImpression() {
                Log.d("Bigo", "Ad successfully showed. ");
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
                Log.d("Bigo", "Show.");
            }

            @Override
            public void onAdClosed() {
                onSdkAdClosed();
                Log.d("Bigo", "Closed.");
            }
        });
    }


}
