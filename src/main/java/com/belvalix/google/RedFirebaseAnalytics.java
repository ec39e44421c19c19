/*
 * Wraps one static FirebaseAnalytics instance for events, user id and consent. init must run
 * first, since it fills mFirebaseAnalytics, mActivity and isInitOver, which the other methods
 * read. Events arrive three ways: ready Bundles (SendEvent, sendEventInJava), JSON strings copied
 * key by key into a Bundle (SendGoogleAnalyticsEventLog through makeParams), and fixed-shape ad
 * and purchase events. Consent is rebuilt from the IAB TCF purpose string kept in default
 * SharedPreferences.
 */
package com.belvalix.google;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvebex.all.RedData;
import com.cyvebex.all.CyveBex;
import com.cyvebex.tool.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedFirebaseAnalytics {

    /**
     * Null until setUserID accepts a non-empty id; SendOnAdShowingBySDK reads it.
     */
    public static String userId;
    /**
     * Set true in init and never reset; setUserID and SendGoogleAnalyticsEventLog check it, while
     * the other senders use mFirebaseAnalytics directly.
     */
    public static boolean isInitOver = false;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static Activity mActivity;

    public static void init(Activity activity) {
        Tool.log_v("FirebaseAnalytics", "init");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        isInitOver = true;
        mActivity = activity;
    }

    // update consent status
    public static void updateConsentMode() {
        // Guards on the instance rather than isInitOver; init sets both together.
        if (mFirebaseAnalytics == null) {
            return;
        }
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mActivity);
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", null);

        // With no string, setConsent is never called, so this method leaves Firebase's consent
        // state unchanged.
        if (purposeConsents == null || purposeConsents.isEmpty()) {
            Log.w("Consent", "Consent string not found in SharedPreferences");
            return;
        }

        // Once this point is reached, all four consent types are filled below.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);

        // 从左到右，从0开始
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                isGranted(purposeConsents, 0));
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                isGranted(purposeConsents, 6));
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA,
                isGranted(purposeConsents, 10));

        // AD_PERSONALIZATION：purpose 2 或 3 任一为 1 则授权
        boolean adPersonalizationAllowed =
                isGranted(purposeConsents, 2) == FirebaseAnalytics.ConsentStatus.GRANTED
                        || isGranted(purposeConsents, 3) == FirebaseAnalytics.ConsentStatus.GRANTED;

        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                adPersonalizationAllowed
                        ? FirebaseAnalytics.ConsentStatus.GRANTED
                        : FirebaseAnalytics.ConsentStatus.DENIED);

        mFirebaseAnalytics.setConsent(consentMap);
    }

    /**
     * Indices at or past the end count as DENIED, e.g. "1011" with index 6 gives DENIED because
     * its length is 4.
     */
    private static FirebaseAnalytics.ConsentStatus isGranted(String consentString, int index) {
        return consentString.length() > index
                && consentString.charAt(index) == '1'
                ? FirebaseAnalytics.ConsentStatus.GRANTED
                : FirebaseAnalytics.ConsentStatus.DENIED;
    }

    /**
     * Ignored before init or for an empty id; a null uid throws because isEmpty is called on it.
     */
    public static void setUserID(String uid) {
        if (isInitOver && !uid.isEmpty()) {
            userId = uid;
            mFirebaseAnalytics.setUserId(userId);
        }
    }

    /**
     * Adds fixed fields to the caller's Bundle in place, then logs it; params must be non-null and
     * init must have run, as neither is checked.
     */
    public static void sendEventInJava(String event_name, Bundle params) {
        Date dNow = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String localTime = dateFormat.format(dNow);
        int id = 31;
        int idx = -1;
        // This local shadows the static userId, so the sent user_id comes from
        // RedData.getRandomUUID, not from setUserID.
        String userId = RedData.getRandomUUID();
        // Seconds since the epoch, cast to int.
        int time = (int) Math.floor(System.currentTimeMillis() / 1000.0);
        // Reads the version through CyveBex.mActivity, not this class's mActivity.
        int ver = Tool.getVersionCode(CyveBex.mActivity);

        params.putInt("id", id);
        params.putInt("idx", idx);
        params.putString("user_id", userId);
        params.putInt("time", time);
        params.putString("local_time", localTime);
        params.putInt("ver", ver);

        mFirebaseAnalytics.logEvent(event_name, params);
    }

    /**
     * Silently drops the event before init or when user_id is absent, and only logs when paramstr
     * is not a valid JSON object.
     */
    public static void SendGoogleAnalyticsEventLog(String eventname, String paramstr) {
        if (!isInitOver) {
            return;
        }

        try {
            JSONObject jsb;

            jsb = new JSONObject(paramstr);

            if (!jsb.has("user_id")) {
                return;
            }

            Bundle paramsBundle = new Bundle();
            Iterator<String> keysItr = jsb.keys();

            while (keysItr.hasNext()) {
                String key = keysItr.next();

                makeParams(jsb, paramsBundle, key);
            }

            mFirebaseAnalytics.logEvent(eventname, paramsBundle);

        } catch (JSONException e) {
            e.printStackTrace();
            Tool.log_v("FirebaseAnalytics", "Event log json error");
        }
    }

    /**
     * Picks the Bundle type from the parsed value's runtime class: Integer to int, Long to long,
     * Double narrowed to float, and anything else, booleans and nested objects included, to its
     * string form. Example: {"args":{"ver":3}} is stored as args = the text {"ver":3}.
     */
    private static void makeParams(JSONObject json, Bundle params, String key) throws JSONException {
        Object value = json.get(key);
        if (value instanceof Integer) {
            params.putInt(key, json.getInt(key));
        } else if (value instanceof Long) {
            params.putLong(key, json.getLong(key));
        } else if (value instanceof Double) {
            Double d = json.getDouble(key);
            params.putFloat(key, d.floatValue());
        } else {
            params.putString(key, json.getString(key));
        }
    }

    /**
     * A null params is passed on as is; only the log text falls back to "null".
     */
    public static void SendEvent(String evtname, Bundle params) {
        String strparams = "null";
        if (params != null) {
            strparams = params.toString();
        }

        Log.v("FirebaseAnalytics", "Event name:" + evtname + " params: " + strparams);
        mFirebaseAnalytics.logEvent(evtname, params);
    }

    public static void SendOnAdShowingBySDK(String idKey, String adid) {
        int ver = Tool.getVersionCode(mActivity);
        try {
            // JSONObject.put with a null value removes the key, so before setUserID the user_id
            // key is missing and the event is dropped.
            JSONObject json = new JSONObject();
            json.put("redctm_event_name", "ANA_kAdShow_ByJava");
            // SendGoogleAnalyticsEventLog drops events without a user id: the one setUserID keeps.
            json.put("user_id", userId);
            // Nested object, so makeParams stores args as one string parameter.
            json.put("args", new JSONObject() {
                {
                    put("ver", ver);
                    put("adapter_key", idKey);
                    put("ad_id", adid);
                }
            });

            SendGoogleAnalyticsEventLog("ANA_kCustomEvent", json.toString());

        } catch (JSONException e) {
            Tool.log_v("FirebaseAnalytics", "Event log json error");
        }
    }

    /**
     * Value is per-impression revenue derived from a CPM, e.g. cpmInUsd 2.5 gives 2.5 / 1000 =
     * 0.0025 USD.
     */
    public static void sendOnAdShowEvent(String adSource, String adFormat, String adUnitName, float cpmInUsd) {
        Bundle bundle = new Bundle();

        bundle.putString("ad_platform", "red_in_house");
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", adFormat);
        bundle.putString("ad_unit_name", adUnitName);
        bundle.putString("currency", "USD");

        double priceInUsd = cpmInUsd / 1000.0;
        bundle.putDouble("value", priceInUsd);

        mFirebaseAnalytics.logEvent("ad_impression", bundle);

        Log.v("FirebaseAnalytics", "Event name:ad_impression, " + adSource + ", " + adFormat + ", " + adUnitName + ", " + priceInUsd);
    }

    /**
     * Sends priceUSD unchanged as the purchase value, always tagged USD.
     */
    public static void logIAPEventFirebase(double priceUSD) {
        Bundle bundle = new Bundle();

        bundle.putString("currency", "USD");
        bundle.putDouble("value", priceUSD);

        mFirebaseAnalytics.logEvent("purchase", bundle);
        Log.v("FirebaseAnalytics", "Event name:purchase, " + priceUSD);
    }

}
