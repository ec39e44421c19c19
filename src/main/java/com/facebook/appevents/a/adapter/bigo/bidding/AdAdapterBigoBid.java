/*
 * Initializes the Bigo ads SDK after the host adapter setup, passing idList as the app id with
 * debug off. Any exception during setup is caught and logged, so the host's init still finishes;
 * the init listener does nothing.
 */
package com.facebook.appevents.a.adapter.bigo.bidding;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/*
 * 竞价广告聚合平台：Bigo
 */
public class AdAdapterBigoBid extends AdPlatformAdapter {

    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        super.init(activity, adPlatform, idList);

        // 初始化平台 SDK
        try {
            // idList is passed as the Bigo app id without any change.
            AdConfig.Builder config = new AdConfig.Builder().setAppId(idList).setDebug(false);
            BigoAdSdk.initialize(activity,
                    config.build(),
                    new BigoAdSdk.InitListener() {
                        @Override
                        public void onInitialized() {
                        }
                    });
        } catch (Exception e) {
            Log.e("Bigo", "SDK inital fail, Please check appId");
        }
    }
}
