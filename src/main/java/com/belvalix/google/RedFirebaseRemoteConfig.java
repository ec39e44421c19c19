/*
 * Wraps the FirebaseRemoteConfig singleton so values can be fetched and read by key. init sets a
 * one-hour minimum fetch interval and defaults from the remote_config_defaults XML; if it throws,
 * mInstance stays null and the getters return false, "", 0 or 0.0 instead. fetchAndActivate always
 * ends by calling CallNative.nativeRemoteConfigFetchComplete once, whether or not a fetch
 * happened.
 */
package com.belvalix.google;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belvalix.libbulldog.R;

import common.CallNative;

public class RedFirebaseRemoteConfig {

    private static final String TAG = "RedFirebaseRemoteConfig";

    private static FirebaseRemoteConfig mInstance;


    public static void init() {
        try {
            mInstance = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mInstance.setConfigSettingsAsync(configSettings);
            mInstance.setDefaultsAsync(R.xml.remote_config_defaults);
        } catch (Exception e) {
            mInstance = null;
        }
    }

    public static void fetchAndActivate() {
        if (mInstance == null) {
            Log.d(TAG, "mInstance is null!");
            CallNative.nativeRemoteConfigFetchComplete();
            return;
        }
        // addOnCompleteListener fires on failure as well as success, so native code is told either
        // way and cannot assume new values arrived.
        mInstance.fetchAndActivate()
                .addOnCompleteListener(task -> CallNative.nativeRemoteConfigFetchComplete());
    }

    public static Boolean getBoolean(String key) {
        if (mInstance == null) {
            return false;
        }
        // Reads the value twice, once for the log and once to return.
        Log.d(TAG, "getBoolean: " + key + ": " + mInstance.getBoolean(key));
        return mInstance.getBoolean(key);
    }

    public static String getString(String key) {
        if (mInstance == null) {
            return "";
        }
        Log.d(TAG, "getString: " + key + ": " + mInstance.getString(key));
        return mInstance.getString(key);
    }

    public static Long getLong(String key) {
        if (mInstance == null) {
            return 0L;
        }
        Log.d(TAG, "getLong: " + key + ": " + mInstance.getLong(key));
        return mInstance.getLong(key);
    }

    public static Double getDouble(String key) {
        if (mInstance == null) {
            return 0D;
        }
        Log.d(TAG, "getDouble: " + key + ": " + mInstance.getDouble(key));
        return mInstance.getDouble(key);
    }

}
