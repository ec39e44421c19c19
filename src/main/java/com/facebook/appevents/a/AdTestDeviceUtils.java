/*
 * Collects test device IDs: AdMob ones are kept in a static list for readers to fetch, while
 * Facebook ones go straight to the Facebook AdSettings.
 */
package com.facebook.appevents.a;

import com.facebook.ads.AdSettings;

import java.util.ArrayList;
import java.util.List;

public class AdTestDeviceUtils {
    private static List<String> admobTestDevices = new ArrayList<>();

    public static List<String> getAdmobTestDevices() {
        return admobTestDevices;
    }

    public static void addTestDeviceForAdmob(String deviceId) {
        admobTestDevices.add(deviceId);
    }

    public static void addTestDeviceForFacebook(String deviceId) {
        AdSettings.addTestDevice(deviceId);
    }
}
