/*
 * Starts the Chartboost Helium SDK with the app id and signature after the base adapter init; the
 * completion listener only logs whether initialization failed or succeeded.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;
import android.util.Log;

import com.chartboost.heliumsdk.HeliumInitializationOptions;
import com.chartboost.heliumsdk.HeliumSdk;
import com.facebook.appevents.a.TestAdManager;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;

public class AdAdapterChartboost extends AdPlatformAdapter {

    @Override
    public void init(Activity activity, int platformId, String appId, String appSignature) {
        super.init(activity, platformId, appId);
        HeliumSdk.start(activity, appId, appSignature, new HeliumInitializationOptions(), new HeliumSdk.HeliumSdkListener() {

            @Override
            public void didInitialize(Error error) {
                // A failure is only logged here; nothing else in init reacts to it.
                if (error != null) {
                    Log.e("Chartboost", "helium sdk failed to init errorMsg : "+error.getMessage());
                }
                else {
                    Log.d("Chartboost", "helium sdk init successfully");
                }
            }
        });
        boolean isTestAd = TestAdManager.isTestChartboost;

    }
}
