package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * Stand-in for the TikTok Business SDK: with no server, a tracked event is logged under the tag
 * "TikTokBusinessSdk" with its name and properties. Events before initializeSdk and startTrack
 * are dropped with an error log.
 */
public final class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";
    private static TTConfig config;
    private static boolean tracking;

    private TikTokBusinessSdk() {}

    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }

    public static synchronized void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
        Log.i(TAG, "initializeSdk " + ttConfig.context.getPackageName() + " appId=" + ttConfig.appId
                + " ttAppId=" + ttConfig.ttAppId);
    }

    public static synchronized void startTrack() {
        tracking = config != null;
    }

    public static synchronized void trackTTEvent(TTBaseEvent event) {
        if (!tracking) {
            Log.e(TAG, "SDK not initialized or not tracking, event dropped: " + event.getEventName());
            return;
        }
        Log.i(TAG, "trackTTEvent " + event.getEventName() + " " + event.getProperties());
    }
}
