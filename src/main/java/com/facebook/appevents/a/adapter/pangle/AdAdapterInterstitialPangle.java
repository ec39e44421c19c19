/*
 * Loads and shows a full-screen Pangle interstitial. preload checks whether the SDK has
 * initialised, then either starts a load or reports a load error. A successful load is stored in
 * interstitialAd, which show then uses. If show is called with nothing loaded, it reports closed
 * at once so the caller's flow goes on. Showing, clicks and dismissal come back through the
 * listener bound on load and are passed to the base class's onSdk callbacks.
 */
package com.facebook.appevents.a.adapter.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialPangle  extends AdAdapter {

    /**
     * Null until a load succeeds. preloadInterstitialAd clears it at the start, so a failed reload
     * leaves nothing to show.
     */
    private PAGInterstitialAd interstitialAd = null;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void preload(){
        super.preload();

        if(PAGSdk.isInitSuccess()) {
            onSdkAdStartLoading();
            preloadInterstitialAd();
        }
        else {
            // A load error is reported, as the banner does, so the caller is not left waiting.
            Tool.log_v("【Ad】", "Pangle SDK isn't initiated:" +adId);
            onSdkAdLoadError(false, "Pangle SDK isn't initiated");
        }
    }

    @Override
    public void show(){
        if(interstitialAd == null) {
            // Reporting closed lets a caller that waits for the ad to end carry on when no ad is
            // loaded.
            onSdkAdClosed();
            return;
        }

        interstitialAd.show(activity);
    }

    @Override
    public void release() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        Tool.log_v("【AD】", "Pangle Interstitial : " + adId + " : Release pangle interstitial resource.");
        super.release();
    }

    //=============================== implementation
    public void preloadInterstitialAd() {
        interstitialAd = null;

        // Each load uses a new request, unlike the banner's shared one.
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(adId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // Only the SDK message goes to the base class; the error code appears only in the
                // log line.
                onSdkAdLoadError(false, message);
                log("preload(queryPrice) failed. errorCode: " + code + " errorMsg:" + message);
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                if (ad == null) {
                    onSdkAdLoadError(false, "interstitial null when loaded");
                    log("Error. Interstitial is null");
                    return;
                }

                interstitialAd = ad;
                // Unlike the banner and video adapters, this one sends the loaded event before
                // bindAdListener runs.
                onSdkAdLoaded();

                bindAdListener(interstitialAd);

                log("Loaded.");
            }
        });
    }

    private void bindAdListener(PAGInterstitialAd ad) {
        ad.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdShowed() {
                // Both showing and clicking pause the game through onPauseGameByAd.
                onSdkAdShowing();
                onPauseGameByAd();

                log("Show");
            }

            @Override
            public void onAdClicked() {
                onSdkAdClicked();
                onPauseGameByAd();

                log("Clicked.");
            }

            @Override
            public void onAdDismissed() {
                // Dismissal is the only close report for an ad that was shown. interstitialAd is
                // kept until the next preload clears it.
                onSdkAdClosed();

                log("Closed.");
            }
        });
    }



    private void log(String message) {
        Tool.log_v("", "Pangle Interstitial : " + adId + " : " + message);
    }
}
