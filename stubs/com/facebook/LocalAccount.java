/*
 * Part of the stand-in for the Facebook Android SDK (no SDK class of this name): the local
 * account that the stand-in's sign-in signs in, kept in the SDK's preferences in place of the
 * server's record. Its id is drawn once per install; its name is "Local User" unless the
 * preferences hold another ("account_name"); its friends are the JSON array "account_friends"
 * of {"id","name"} objects, empty unless the preferences hold some.
 */
package com.facebook;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.security.SecureRandom;

public final class LocalAccount {
    private LocalAccount() {}

    public static synchronized String getUserId() {
        SharedPreferences prefs = FacebookSdk.getPreferences();
        String id = prefs.getString("account_id", null);
        if (id == null) {
            StringBuilder digits = new StringBuilder("1");
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 14; i++) {
                digits.append(random.nextInt(10));
            }
            id = digits.toString();
            prefs.edit().putString("account_id", id).apply();
        }
        return id;
    }

    public static String getName() {
        return FacebookSdk.getPreferences().getString("account_name", "Local User");
    }

    public static JSONArray getFriends() throws JSONException {
        return new JSONArray(FacebookSdk.getPreferences().getString("account_friends", "[]"));
    }
}
