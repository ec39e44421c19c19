package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Pangle SDK's entry point. There is no server: a start completes on the main
 * looper and from then on isInitSuccess() holds. The loads of the other stand-in classes take the
 * context given here, as the real SDK's loads do.
 */
public class PAGSdk {
    private static volatile boolean initSuccess = false;
    private static Context appContext;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            if (config.debugLog) {
                Log.d("PAGSdk", "started with app id " + config.appId);
            }
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The stand-in's own: the context that the banner views are made with. */
    public static Context getContext() {
        return appContext;
    }
}
