package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for DT Fyber's SDK entry point. There is no server: a start completes on the main
 * looper, and from then on wasInitialized() holds.
 */
public class InneractiveAdManager {
    private static volatile boolean initialized = false;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
            }
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }
}
