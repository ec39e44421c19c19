/*
 * Starts the Unity Ads SDK for a platform entry: after the base class records the arguments,
 * idList is handed to UnityAds.initialize as the game id, and test mode comes from
 * TestAdManager.getUnity(). The listener only logs the outcome, so the Unity ad adapters learn
 * whether the SDK is ready by checking UnityAds.isInitialized() in preload.
 */
package com.facebook.appevents.a.adapter.unity;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.TestAdManager;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.cyvebex.tool.Tool;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class AdAdapterUnity extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        super.init(activity, adPlatform, idList);
        Tool.log_v("【ad】AdAdapterUnity", "int_adPlatform:" + adPlatform+",idList:"+idList);
        boolean isTest= TestAdManager.getUnity();
        UnityAds.initialize(activity.getApplicationContext(), idList, isTest, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.i("unity", "onInitializationComplete");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                // A failure is only logged; afterwards UnityAds.isInitialized() stays false and
                // the adapters' preloads report the SDK as not initialized.
                Log.i("unity", "onInitializationFailed: " + unityAdsInitializationError.toString());
            }
        });
    }
}
