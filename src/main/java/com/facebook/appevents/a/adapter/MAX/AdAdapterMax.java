/*
 * Starts the AppLovin SDK with MAX as mediation provider when this ad platform is initialized,
 * building the configuration from idList and the activity.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.cyvebex.tool.Tool;

/**
 * AppLovin MAX广告平台
 */
public class AdAdapterMax extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        // idList is the SDK key. The unit adapters poll AppLovinSdk isInitialized() before each load.
        super.init(activity, adPlatform, idList);
        Tool.log_v("【ad】AdAdapterMax", "init_adPlatform:" + adPlatform + ",idList:" + idList);
        AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration.builder(idList, activity)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        // initialize returns at once and the completion callback only logs, so nothing here
        // records whether startup succeeded.
        AppLovinSdk.getInstance(activity).initialize(config, configuration -> Log.i("MAX", "onSdkInitialized"));
    }
}
