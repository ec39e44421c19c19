/*
 * Loads and shows one AdMob interstitial at a time for this adapter. Either preload variant issues
 * an asynchronous load. On success the ad is stored, the full-screen callback and the paid
 * listener are attached, and the base adapter is told the ad is loaded. show displays the stored
 * ad, or reports the ad as closed at once when none is held. The field is cleared on load failure,
 * dismissal, show failure and release, so each loaded ad is shown at most once and a new preload
 * is needed after it.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyvebex.tool.Tool;

/**
 * @info 管理Admob的全屏广告
 */
public class AdAdapterInterstitialAdmob extends AdAdapter implements OnPaidEventListener {
    /**
     * Null means there is nothing to show, and show() then closes immediately.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Token path: the token goes as placement_req_id in a fresh extras bundle, and the request
     * agent is the same as the shared request's.
     */
    @Override
    public void preload(String token) {
        Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : start preload with token");

        //混合启动
        Bundle extras = new Bundle();
        extras.putString("placement_req_id", token);
        extras.putBoolean("is_hybrid_setup", true);
        AdRequest request = new AdRequest.Builder().
                setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // The load is asynchronous, and the callback assigns or clears the field when it
        // completes.
        InterstitialAd.load(activity, adId, request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialad){
                        interstitialAd = interstitialad;
                        Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Loaded.");
                        // Callbacks are attached before onSdkAdLoaded, so they are already in
                        // place if the base shows the ad in response.
                        setInterstitialAdListener();
                        interstitialAd.setOnPaidEventListener(AdAdapterInterstitialAdmob.this);
                        AdAdapterInterstitialAdmob.this.onSdkAdLoaded();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Failed to load. errorMsg : " + loadAdError.getMessage());
                        interstitialAd = null;
                        // The flag is true only for code 3. The message has the code in brackets
                        // before the SDK text, for example "【3】" followed by the message.
                        AdAdapterInterstitialAdmob.this.onSdkAdLoadError(loadAdError.getCode() == 3, "【"+loadAdError.getCode()+"】"+loadAdError.getMessage());
                    }
                });
        // Loading is reported after the load has been issued, not when it finishes.
        onSdkAdStartLoading();
    }

    @Override
    public void preload() {
        // The plain path has the same callback body as the token path, so a change to one must be
        // made in the other too.
        Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : start preload");
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialad) {
                interstitialAd = interstitialad;
                Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Loaded.");
                setInterstitialAdListener();
                interstitialAd.setOnPaidEventListener(AdAdapterInterstitialAdmob.this);
                AdAdapterInterstitialAdmob.this.onSdkAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Failed to load. errorMsg : " + loadAdError.getMessage());
                interstitialAd = null;
                AdAdapterInterstitialAdmob.this.onSdkAdLoadError(loadAdError.getCode() == 3, "【"+loadAdError.getCode()+"】"+loadAdError.getMessage());
            }
        });
        onSdkAdStartLoading();
    }

    @Override
    public void release() {
        // Only drops the reference and does not call the SDK. A load still in flight can set the
        // field again when it completes.
        interstitialAd = null;
        Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Release admob interstitial resource.");
    }

    @Override
    public void show() {
        // super.show runs before the availability check in both branches.
        super.show();

        if(interstitialAd != null) {
            // Showing is reported before the SDK displays the ad.
            onSdkAdShowing();
            interstitialAd.show(activity);
        } else {
            // With no ad held, the ad is reported closed at once so the caller's flow still
            // finishes.
            onSdkAdClosed();
            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Closed");
        }
    }

    private void setInterstitialAdListener(){
        // Called right after the field is assigned in onAdLoaded, so a null here skips the
        // attachment.
        if(interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // The click is reported, and then the game is paused.
                            onSdkAdClicked();
                            onPauseGameByAd();
                            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Clicked.");
                            // Called when a click is recorded for an ad.
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Dismissed.");
                            // Called when ad is dismissed.
                            interstitialAd = null;
                            // The field is cleared just above, so a later show() reports closed
                            // instead of showing the dismissed ad again.
                            AdAdapterInterstitialAdmob.this.onSdkAdClosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show also uses up the ad, and the failure is reported to
                            // the base as a close.
                            interstitialAd = null;
                            // Called when ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Failed To Show, Close Ad.");
                            AdAdapterInterstitialAdmob.this.onSdkAdClosed();
                        }

                        @Override
                        public void onAdImpression() {
                            // Impressions are only logged and do not reach the base adapter.
                            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Ad recorded an impression.");
                            // Called when an impression is recorded for an ad.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The game is paused once the ad is on screen, not when show() is
                            // called.
                            Tool.log_v("【AD】", "AdMob Interstitial : " + adId + " : Show.");
                            // Called when ad is shown.

                            onPauseGameByAd();
                        }
                    });
        }
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // The ad unit is this adapter's, and the response info comes from whichever ad the field
        // holds when the event arrives: none once the ad is dismissed or released.
        AdAdapterAdmob.onPaidEvent(adValue, adId, adapterKey, interstitialAd == null ? null : interstitialAd.getResponseInfo());
    }
}
