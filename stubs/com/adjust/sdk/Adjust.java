package com.adjust.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Adjust SDK. With no server, tracked events and ad revenue are logged under the
 * tag "Adjust", and the attribution is the one the device holds in the "adjust_sdk" preferences
 * ("attribution", as JSON), organic until one is stored; initSdk stores the organic one on the
 * first start and hands the held one to the attribution listener once per start, on the main
 * thread.
 */
public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {}

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk token=" + config.appToken + " environment=" + config.environment);
        SharedPreferences prefs = config.context.getSharedPreferences("adjust_sdk", 0);
        AdjustAttribution attribution = new AdjustAttribution();
        try {
            JSONObject stored = new JSONObject(prefs.getString("attribution", "{\"network\":\"Organic\"}"));
            attribution.network = stored.optString("network");
            attribution.campaign = stored.optString("campaign");
            attribution.clickLabel = stored.optString("clickLabel");
            attribution.costAmount = stored.optDouble("costAmount", 0);
            prefs.edit().putString("attribution", stored.toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "Stored attribution unreadable", e);
            return;
        }
        OnAttributionChangedListener listener = config.attributionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(attribution));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken
                + (event.revenue == null ? "" : " revenue=" + event.revenue + " " + event.currency));
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue.source + " revenue=" + adRevenue.revenue + " "
                + adRevenue.currency + " network=" + adRevenue.network + " unit=" + adRevenue.unit
                + " placement=" + adRevenue.placement);
    }
}
