package com.facebook.appevents.a.adapter.pangle;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.cyvebex.tool.Tool;

/**
 * Platform-level adapter that starts the Pangle SDK once. It passes idList as the app id. The unit
 * adapters check PAGSdk.isInitSuccess() before each load.
 */
public class AdAdapterPangle extends AdPlatformAdapter {
    // Set by TestAdManager, possibly before init, which hands it to the SDK.
    private static boolean isDebugLog = false;

    public static void turnOnPangleDebugModeLog(boolean isDebug) {
        isDebugLog = isDebug;
    }

    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        super.init(activity, adPlatform, idList);
        Tool.log_v("【ad】AdAdapterPangle", "init_adPlatform:" + adPlatform + ",idList:" + idList);
        PAGConfig config = new PAGConfig.Builder().appId(idList).debugLog(isDebugLog).build();
        PAGSdk.init(activity.getApplicationContext(), config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                Log.i("Pangle", "init success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("Pangle", "init failed: " + code + " " + msg);
            }
        });
    }
}
