/*
 * Initializes HyBid with the app id and the application context and turns test mode off; the Verve
 * ad adapters check HyBid.isInitialized() before loading.
 */
package com.facebook.appevents.a.adapter.verve;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

import net.pubnative.lite.sdk.HyBid;

public class AdAdapterVerve extends AdPlatformAdapter {

    @Override
    public void init(Activity _activity, int _platformId, String _appId) {
        super.init(_activity, _platformId, _appId);
        HyBid.initialize(_appId, _activity.getApplication());
        HyBid.setTestMode(false);
        Log.d("Verve", "sdk init success");
    }

}
