/*
 * Stand-in for the Facebook Android SDK (FacebookSdk): the members that the project calls. No
 * server: initialising restores the signed-in local account, if any, from the device and then
 * tells the callback on the main looper.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    /** Preferences of this stand-in: the current token and profile, the local account. */
    public static final String PREFS_NAME = "com.facebook.sdk";

    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile Context applicationContext;
    private static volatile Executor executor;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setExecutor(Executor executor) {
        FacebookSdk.executor = executor;
    }

    /** The SDK's background work runs here. */
    public static Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            AccessToken.loadCurrentAccessToken();
            Profile.loadCurrentProfile();
        }
        if (callback != null) {
            mainHandler.post(callback::onInitialized);
        }
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    static SharedPreferences getPreferences() {
        return getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    /** True when debugging is on and the behavior was added, as the SDK gates its own logs. */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }
}
