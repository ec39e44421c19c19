package com.facebook.appevents.a.adapter.admob;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyvebex.application.MyApplication;
import com.cyvebex.tool.Tool;

import java.util.Date;

/**
 * Holds at most one app open ad. The ad is reused by preload until it is dismissed or four hours
 * old.
 */
public class AdAdapterAppOpenAdmob extends AdAdapter implements OnPaidEventListener {
    public static MyApplication myApplication;
    private String AD_UNIT_ID = "";

    // App Open
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;

    @Override
    public void preload() {
        //用adId初始化AD_UNIT_ID
        this.AD_UNIT_ID = adId;
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            // A fresh cached ad is reported as loaded immediately, and no new request is made.
            onSdkAdLoaded();
            Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : loaded.");
            return;
        }
        // Create a callback to handle the load of the ad.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        // This timestamp drives the four-hour expiry in isAdAvailable.
                        loadTime = (new Date()).getTime();
                        appOpenAd.setOnPaidEventListener(AdAdapterAppOpenAdmob.this);
                        onSdkAdLoaded();
                        Tool.log_v("【AD】", "AdMob Open : " + adId + " : loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        if(loadAdError == null){
                            // A null error passes false as the first argument, while a real error
                            // passes true with the response info as its message.
                            AdAdapterAppOpenAdmob.this.onSdkAdLoadError(false, "load app open ads error");
                            Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : load error. Ad is null.");
                        } else {
                            Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : load error. error: " + loadAdError.toString());
                            AdAdapterAppOpenAdmob.this.onSdkAdLoadError(true, String.valueOf(loadAdError.getResponseInfo()));
                        }
                    }
                };

        AdRequest request = getAdRequest();
        AppOpenAd.load(
                activity.getApplicationContext(), AD_UNIT_ID, request,
                loadCallback);
        // Start-of-loading is reported after the request is issued; the result arrives later
        // through loadCallback.
        onSdkAdStartLoading();
        Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : Preloading");
    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Requires both a held ad and a load under four hours ago, which is 14,400,000 ms.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // While loadTime is 0 the difference is the whole epoch time, so this never passes before
        // the first load.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * This flag is static, so an app open ad on screen blocks show() on every instance.
     */
    private static boolean isShowingAd = false;

    @Override
    public void show() {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            // When no ad can be shown, closed is reported at once so the caller's flow still
            // continues.
            onSdkAdClosed();
            Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : Closed");
            return;
        }

        onSdkAdShowing();
        // Create a full screen content callback.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    //广告隐藏
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        AdAdapterAppOpenAdmob.this.appOpenAd = null;
                        // Clearing the ad on dismissal forces the next preload to fetch a new one.
                        isShowingAd = false;
                        onSdkAdClosed();
                        Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : Closed");
                    }
                    //广告显示失败
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show reports closed but keeps appOpenAd, so the same ad stays
                        // available until it expires.
                        onSdkAdClosed();
                        Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : Show failed");
                    }
                    //广告显示
                    @Override
                    public void onAdShowedFullScreenContent() {
                        onPauseGameByAd();
                        // Called when fullscreen content is shown.
                        isShowingAd = true;
                        Tool.log_v("【AD】", "AdMob Interstitial Open : " + adId + " : Showing");
                    }
                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdAdapterAdmob.onPaidEvent(adValue, adId, adapterKey, appOpenAd == null ? null : appOpenAd.getResponseInfo());
    }
}
