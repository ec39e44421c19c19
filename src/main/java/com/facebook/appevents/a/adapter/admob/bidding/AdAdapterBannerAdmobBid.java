/*
 * Shows an AdMob banner won through bidding, using one AdView that is built in init and reused for
 * every load. preloadCacheAd(token) clears the hang-up flag, reports that loading has started and
 * loads the view with the token as its ad string. Load results reach the base class through the
 * AdListener unless destructCallback has set isHangUp in the meantime. showCurrentAd empties the
 * active container, attaches the view, makes the layout visible and reports showing.
 */
package com.facebook.appevents.a.adapter.admob.bidding;

import android.app.Activity;
import android.view.View;

import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyvebex.tool.Tool;

public class AdAdapterBannerAdmobBid extends AdAdapterBanner implements IAdBidding {

    /**
     * The single banner view. It is created once in init and never replaced, so swap has nothing
     * to exchange.
     */
    AdView adView;
    /**
     * Set by destructCallback and cleared at the start of each token load. While it is true, load
     * success and failure callbacks are logged and dropped without reaching the base class.
     */
    boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "AdMob Bidding Banner : " + adId + " : init");
        adView = createAdView();
        // The view is hidden right after creation. Only showCurrentAd makes the layout visible.
        hideBanner();
    }

    private AdView createAdView() {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adId);
        // The size comes from the config helper for the layout the view will sit in, and the same
        // config scale is applied to both axes.
        adView.setAdSize(AdBannerCfg.getAdmobBannerAdSize(activity, adViewLayout));
        adView.setScaleX(AdBannerCfg.getBannerScale());
        adView.setScaleY(AdBannerCfg.getBannerScale());
        adView.setDescendantFocusability(AdView.FOCUS_BLOCK_DESCENDANTS);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                local_log("Closed");
                onSdkAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failure from a request made before destructCallback is logged and dropped,
                // with no error reported.
                if (isHangUp) {
                    local_log("Hang up");
                    return;
                }
                local_log("Failed to load. errorMsg : " + error.getMessage());
                onSdkAdLoadError(error.getCode() == 3, "error " + error.getCode());
            }

            @Override
            public void onAdClicked() {
                local_log("Clicked");
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onAdLoaded() {
                // A late success after destructCallback is only logged, so onSdkAdLoaded is never
                // fired for it.
                if (isHangUp) {
                    Tool.log_v("【AD】", "AdMob Bidding Banner Hang up: " + adId + " : Loaded");
                    return;
                }
                local_log("Loaded");
                onSdkAdLoaded();
            }

            @Override
            public void onAdOpened() {
                local_log("Opened");
            }
        });
        return adView;
    }


    @Override
    protected void preloadCacheAd() {
        // The bidding banner needs a token. This no-token variant only logs a message and starts
        // no load.
        local_log("Wrong Method Called! User preload(token)");
    }

    @Override
    protected void preloadCacheAd(String token) {
        isHangUp = false;
        onSdkAdStartLoading();
        // setAdString carries the bid token, and the extras are the shared AdAdapterAdmob.extras.
        // The view loads in place, so each new load reuses the same view.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, AdAdapterAdmob.extras)
                .setAdString(token)
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void showCurrentAd() {
        // Removing all children first keeps a repeated show from adding the same view to its
        // layout twice. Android rejects adding a view that already has a parent.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        local_log("SHOW");
        onSdkAdShowing();
    }


    @Override
    protected void swap() {
        // single ad view, nothing to swap
    }


    @Override
    public void destructCallback() {
        local_log("Destruct");
        // Only flags later load callbacks to be ignored. It neither cancels the request nor
        // detaches the view.
        isHangUp = true;
    }

    protected void removeView() {
        local_log("REMOVE VIEW");
        // The container depends on background-image mode. addView applies the same test, so the
        // two methods always act on the same layout.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
        } else {
            adViewBgLayout.removeAllViews();
        }
    }

    protected void addView() {
        local_log("ADD VIEW");
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.addView(adView);
        } else {
            adViewBgLayout.addView(adView);
        }
    }

    private void local_log(String msg) {
        Tool.log_v("", "AdMob Bid Banner: " + adId + " : " + msg);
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
