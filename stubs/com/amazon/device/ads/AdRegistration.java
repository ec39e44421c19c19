/*
 * Only the first getInstance call makes the instance, so its app key is the one kept; the static
 * settings are stored, but nothing here reads them.
 */
package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for Amazon APS's registration. There is no server: getInstance starts the SDK at once,
 * and from then on isInitialized() holds. The settings are kept.
 */
public class AdRegistration {
    private static AdRegistration instance;
    private static boolean geoLocation = false;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;
    private static boolean testing = false;
    private static boolean logging = false;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void useGeoLocation(boolean enabled) {
        geoLocation = enabled;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
