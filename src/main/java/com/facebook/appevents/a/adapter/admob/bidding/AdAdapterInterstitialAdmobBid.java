/*
 * Loads and shows an AdMob interstitial won through bidding. preload(token) clears the hang-up
 * flag, reports that loading has started and then requests an ad, using the token as its ad string
 * plus the shared AdMob extras. On success the callback stores the ad and attaches full-screen
 * callbacks, unless destructCallback has set the flag in the meantime. show() plays the stored ad,
 * or reports a close at once when none is held. Dismissal and a failed show both clear the ad and
 * report a close.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialAdmobBid extends AdAdapter implements IAdBidding {
    /**
     * The loaded ad. It stays null until a load succeeds, and is reset after a load failure, a
     * dismissal or a failed show.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Set by destructCallback and cleared by each preload. While it is true, both load callbacks
     * return without touching the ad or the base class.
     */
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void preload(String token) {
        isHangUp = false;
        // Loading is reported before the request is built, not after it is issued.
        onSdkAdStartLoading();

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, AdAdapterAdmob.extras)
                .setAdString(token)
                .build();

        // The load uses the application context, while show() below passes the activity.
        InterstitialAd.load(activity.getApplicationContext(), adId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // A result that arrives after destructCallback is discarded, so the ad is
                        // never stored and no loaded event fires for it.
                        if (isHangUp) {
                            return;
                        }
                        AdAdapterInterstitialAdmobBid.this.interstitialAd = ad;
                        log("Loaded");
                        setInterstitialAdListener();
                        onSdkAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (isHangUp) {
                            return;
                        }
                        log(" Failed to load. errorMsg : " + loadAdError.getMessage());
                        interstitialAd = null;
                        // The first argument is true only for error code 3. The message is the
                        // code in 【】 brackets followed by the SDK text.
                        onSdkAdLoadError(loadAdError.getCode() == 3, "【" + loadAdError.getCode() + "】" + loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        // Without a stored ad, show() reports a close immediately instead of waiting for SDK
        // callbacks.
        if (interstitialAd != null) {
            onSdkAdShowing();
            interstitialAd.show(activity);
        } else {
            onSdkAdClosed();
            log("Closed.");
        }
    }

    private void setInterstitialAdListener() {
        // Guarded against null, although the only caller runs it right after the ad has been
        // stored.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdShowedFullScreenContent() {
                    log(" Show.");
                    onPauseGameByAd();
                }

                public void onAdDismissedFullScreenContent() {
                    log("Dismissed.");
                    // Clearing on dismissal means the same ad cannot be shown again. A show() with
                    // no new load reports a close.
                    interstitialAd = null;
                    onSdkAdClosed();
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    log("Failed To Show, Close Ad.");
                    onSdkAdClosed();
                }

                public void onAdClicked() {
                    log("Clicked.");
                    onSdkAdClicked();
                    // A click pauses the game, the same as the ad coming on screen.
                    onPauseGameByAd();
                }

                @Override
                public void onAdImpression() {
                    log("Ad recorded an impression.");
                }

            });
        }
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        // Does not cancel an in-flight load. It only makes its callbacks return early.
        isHangUp = true;
    }

    private void log(String msg) {
        Tool.log_v("", "AdMob Bid Interstitial: " + adId + " : " + msg);
    }

    private Bundle makeFirebaseParam() {
        // The bundle holds the bidding-interstitial type code and this adapter's ad unit id.
        Bundle bundle = new Bundle();
        bundle.putInt("ad_type", AdType.Admob_Bid_Interstitial.getType());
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
