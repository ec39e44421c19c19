package com.cyvebex.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvalix.returned.NetworkUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers: logging, the game's key-value storage, device facts and the store.
 */
public class Tool {
    /** Gates the verbose log; errors are always logged. */
    public static boolean isLog = false;

    /** The default preference file, one of platform.sUsedSPs. */
    private static final String PREFS_FILE = "Cocos2dxPrefsFiles";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final long MB = 1024 * 1024;

    private static Context mContext;

    /** The start hands Tool the application's context before anything reads storage. */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void log_v(String tag, String msg) {
        if (isLog) {
            Log.v(tag, msg);
        }
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, msg);
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static void putStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** A missing key reads as "". */
    public static String getStringForKey(String key) {
        return prefs().getString(key, "");
    }

    public static void putIntForKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getIntForKey(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putBooleanForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** A missing key reads as false. */
    public static boolean getBooleanForKey(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putLongForKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLongForKey(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /** A missing key reads as 0. */
    public static long getLongForKey(String key) {
        return getLongForKey(key, 0);
    }

    /**
     * Stores the array as one JSON array text, so getStringForKey(key) gives it whole; a null
     * element is stored as "".
     */
    public static void putStringArrayForKey(Context context, String file, String key, String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value == null ? "" : value);
        }
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, array.toString()).apply();
    }

    /** Never null: a missing or unreadable value gives an empty array. */
    public static String[] getStringArrayForKey(Context context, String file, String key) {
        String text = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
        try {
            JSONArray array = new JSONArray(text);
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.optString(i, "");
            }
            return values;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    /** For example "1080x1920". */
    public static String getDisplayScreenResolution(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean checkNetworkAvailable(Activity activity) {
        return NetworkUtils.isNetworkUsable(activity);
    }

    /** Whether the app with this package name is installed. */
    public static boolean checkAPP(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** In MB. */
    public static int getTotalMemory() {
        return (int) (getMemoryInfo().totalMem / MB);
    }

    /** In MB. */
    public static int getAvailableMemory() {
        return (int) (getMemoryInfo().availMem / MB);
    }

    /**
     * Blocks, so it runs on worker threads: the advertising id, or "" when there is none.
     */
    public static String getIdThread(Activity activity) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            log_e("Tool", "no advertising id: " + e);
            return "";
        }
    }

    /** Opens the store page of the given package, on the web when there is no store app. */
    public static void showMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** No other behaviour is given for the Bulldog entry: it opens the store page as showMarket does. */
    public static void showMarketForBulldog(Activity activity, String packageName) {
        showMarket(activity, packageName);
    }

    /** Lower-case letters and digits. */
    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return text.toString();
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String getStringForInputStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * Each entry of a flat JSON object becomes a typed bundle entry; "null" gives an empty bundle.
     */
    public static Bundle convertJsonToBundle(String json) throws JSONException {
        Bundle bundle = new Bundle();
        if (json == null || json.equals("null")) {
            return bundle;
        }
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /** Blocks, so it runs off the UI thread; null on failure. */
    public static Bitmap getBitmapForUri(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        try (InputStream in = "http".equals(scheme) || "https".equals(scheme)
                ? new URL(uri.toString()).openStream()
                : activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            log_e("Tool", "getBitmapForUri: " + e);
            return null;
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /** Encodes the ad id before it is stored for the game: Base64 of its UTF-8 bytes, no wrapping. */
    public static String getRedEncode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
