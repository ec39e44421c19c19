/*
 * Holds process-wide switches that put each ad network into test mode. The static block reads the
 * debuggable flag from CyveBex.mActivity's application info into isDebugMode. The Admob, Facebook,
 * Smaato and Unity setters do nothing while isDebugMode is false, so initApplicationDebug must
 * have seen a non-null activity before those setters take effect. The Chartboost, Amazon and
 * Pangle setters apply in any build. Enabling Admob test mode also sends the Google Mobile Ads SDK
 * a request configuration that names this device by its hashed id.
 */
package com.facebook.appevents.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.facebook.appevents.a.adapter.pangle.AdAdapterPangle;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.cyvebex.all.CyveBex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

//专门用来集中管理每个广告的 Test测试 广告
public class TestAdManager {

    /**
     * Written only by initApplicationDebug, and false until that method runs with a non-null
     * activity.
     */
    private static boolean isDebugMode = false;
    public static boolean isTestAdmob = false;
    public static boolean isTestFacebook = false;
    private static boolean isTestSmaato = false;
    public static boolean isTestChartboost = false;
    public static boolean isTestUnity = false;
    private static boolean isTestPangle = false;

    // 控制Test广告的开与关
    static {
        // This runs once, on first use of the class. If CyveBex.mActivity is still null then,
        // isDebugMode stays false until initApplicationDebug is called again.
        initApplicationDebug();
    }

    //检测 包体调试包/发行包
    public static void initApplicationDebug() {
        // With no activity attached the earlier value is kept, so calling this method again later
        // is how the flag gets refreshed.
        if (CyveBex.mActivity != null) {
            Context c = CyveBex.mActivity.getApplicationContext();
            // FLAG_DEBUGGABLE is a single bit in flags, so masking it and comparing against zero
            // tells whether the installed build is debuggable.
            isDebugMode = ((c.getApplicationInfo() != null)
                    && ((c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
            Log.v("TestAdManager:","Application's DebugMode  is " +isDebugMode);
        }
    }

    public static void setAdmob(boolean enable) {
        setAdmob(enable,CyveBex.mActivity);
    }

    public static void setAdmob(boolean enable,Activity activity) {
        // Returns before isTestAdmob is touched, so in a non-debuggable build or without an
        // activity both the flag and the SDK configuration stay as they were.
        if (!isDebugMode || activity == null) return;
        isTestAdmob = enable;
        String testDeviceId = "";
        if (enable) {  //打开测试模式，需要提供一个TestID/DeviceID
            String androidId = Settings.Secure.getString(
                    activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The id registered with the Mobile Ads SDK is the MD5 of ANDROID_ID, written as 32
            // uppercase hex characters.
            testDeviceId = md5(androidId).toUpperCase();
            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add(testDeviceId);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // setRequestConfiguration replaces the global configuration, so this device is the
            // only test device listed.
            MobileAds.setRequestConfiguration(configuration);
            Log.v("TestAdManager:","Admob Test Device: " + testDeviceId + " is " + enable);
            return;
        }
        //关到测试模式/和恢复发行广告，不需要设定ID
        List<String> testDeviceIds = new ArrayList<>();
        // Registering an empty list replaces the earlier configuration, so no device stays marked
        // as a test device.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    //把Test DeviceID 转换成 GoogleMob 希望的格式
    private static String md5(String string) {
        // Hashes the string's bytes in the platform default charset. If MD5 is unavailable it
        // returns an empty string, and setAdmob then registers that empty string as the device id.
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.v("TestAdManager:","errorMsg: " + e);
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // b & 255 maps the signed byte into 0..255 so it does not sign-extend. For example,
            // byte -1 gives "ff" rather than "ffffffff", and byte 10 gives "a", which the loop
            // below pads to "0a".
            StringBuilder hexString = new StringBuilder(Integer.toHexString(b & 255));
            while (hexString.length() < 2) {
                hexString.insert(0, "0");
            }
            hex.append(hexString);
        }
        return hex.toString();
    }

    public static void setFacebook(boolean enable) {
        if (!isDebugMode) return;
        isTestFacebook = enable;
    }

    public static boolean getFacebook(){
        return isTestFacebook;
    }

    public static boolean getIsTestSmaato(){
        return isTestSmaato ;
    }

    public static void setSmaato(boolean enable) {
        if (!isDebugMode) return;
        isTestSmaato = enable;
        Log.v("TestAdManager:","Smaato Test is: " +enable);
    }

    public static void setUnity(boolean enable) {
        if (!isDebugMode) return;
        isTestUnity = enable;
    }

    public static boolean getUnity() {
        return isTestUnity;
    }

    /**
     * Despite its name, this returns the app-level debug flag, not isTestFacebook.
     */
    public static boolean isFacebookTestModeOn() {
        return isDebugMode;
    }

    public static void printTestModeState(){
        Log.v("TestAdManager:","Admob Test is " +isTestAdmob);
        Log.v("TestAdManager:","Facebook bidding Test is: " +isTestFacebook);
        Log.v("TestAdManager:","Smaato Test is: " +isTestSmaato);
    }

    /**
     * Unlike the Admob, Facebook, Smaato and Unity setters, this is not gated on isDebugMode.
     */
    public static void setChartboost(boolean isTest){
        isTestChartboost=isTest;
    }

    /**
     * Amazon
     */
    public static void setAmazon(boolean isDebug) {
        // Amazon testing and logging are switched together, and both apply even in non-debuggable
        // builds.
        AdRegistration.enableTesting(isDebug);
        AdRegistration.enableLogging(isDebug);
    }
    public static void setPangle(boolean isPangleTest) {
        isTestPangle = isPangleTest;
        // The same flag also switches the Pangle adapter's debug logging.
        AdAdapterPangle.turnOnPangleDebugModeLog(isTestPangle); //打开LOG方便调试
    }

    public static boolean getPangle() {
        return isTestPangle;
    }
}
