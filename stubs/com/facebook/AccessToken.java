/*
 * Stand-in for the Facebook Android SDK's AccessToken. The token of the local account (see
 * LoginManager); the current one is kept in the SDK's preferences, so it outlives the process as
 * the SDK's token cache does, and every change is told to the running AccessTokenTrackers.
 */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the current token in memory and, as JSON of token, user id and permissions, in the SDK
 * preferences; a stored value that fails to parse leaves no current token.
 */
public final class AccessToken {
    private static final String KEY = "access_token";
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken;
        synchronized (AccessToken.class) {
            oldAccessToken = currentAccessToken;
            currentAccessToken = accessToken;
        }
        if (accessToken == null) {
            FacebookSdk.getPreferences().edit().remove(KEY).apply();
        } else {
            try {
                JSONObject json = new JSONObject().put("token", accessToken.token)
                        .put("user_id", accessToken.userId)
                        .put("permissions", new JSONArray(accessToken.permissions));
                FacebookSdk.getPreferences().edit().putString(KEY, json.toString()).apply();
            } catch (Exception e) {
                throw new FacebookException(e.toString());
            }
        }
        // Trackers are called directly on the setter's thread in this stub, whereas the SDK
        // announces a token change through a local broadcast.
        AccessTokenTracker.notifyChanged(oldAccessToken, accessToken);
    }

    static synchronized void loadCurrentAccessToken() {
        String stored = FacebookSdk.getPreferences().getString(KEY, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            JSONArray array = json.getJSONArray("permissions");
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                permissions.add(array.getString(i));
            }
            currentAccessToken = new AccessToken(json.getString("token"), json.getString("user_id"), permissions);
        } catch (Exception e) {
            currentAccessToken = null;
        }
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }
}
