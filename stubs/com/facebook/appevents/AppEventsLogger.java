/*
 * Stand-in for the Facebook Android SDK's AppEventsLogger: the members that the project calls.
 * No server to flush to: each event is kept, in the order logged, as the JSON the SDK would send
 * ({"_eventName": name, "_valueToSum": value when given, then each parameter}); getLoggedEvents
 * gives them. With debugging on and LoggingBehavior.APP_EVENTS added, each is also logged.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<JSONObject> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** The events logged in this process, oldest first (a live list). */
    public static List<JSONObject> getLoggedEvents() {
        return loggedEvents;
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = parameters == null ? new Bundle() : new Bundle(parameters);
        withCurrency.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), withCurrency);
    }

    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        JSONObject event = new JSONObject();
        try {
            event.put("_eventName", eventName);
            if (valueToSum != null) {
                event.put("_valueToSum", valueToSum.doubleValue());
            }
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    event.put(key, parameters.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        loggedEvents.add(event);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", "Created app event '" + event + "'");
        }
    }
}
