/*
 * Stand-in for the Facebook Android SDK's GraphRequest. No server: the Graph API is answered on
 * the device from the local account (LocalAccount). The one path the project asks,
 * "/{user-id}/friends" (or "/me/friends"), gives {"data":[friends],"summary":{"total_count":n}}
 * for the token's own user; without a current token, for another user, or for any other path
 * the response carries an error and no JSON. executeAsync runs on the SDK's executor and calls
 * back on the main looper.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        FacebookSdk.getExecutor().execute(() -> {
            GraphResponse response = executeAndWait();
            if (callback != null) {
                FacebookSdk.runOnMainThread(() -> callback.onCompleted(response));
            }
        });
    }

    private GraphResponse executeAndWait() {
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        String[] parts = graphPath.split("/");
        boolean ownFriends = parts.length == 3 && parts[0].isEmpty() && parts[2].equals("friends")
                && (parts[1].equals("me") || parts[1].equals(accessToken.getUserId()));
        if (httpMethod != HttpMethod.GET || !ownFriends) {
            return new GraphResponse(null, "Unsupported request: " + httpMethod + " " + graphPath);
        }
        try {
            JSONArray friends = LocalAccount.getFriends();
            JSONObject body = new JSONObject().put("data", friends)
                    .put("summary", new JSONObject().put("total_count", friends.length()));
            return new GraphResponse(body, null);
        } catch (Exception e) {
            return new GraphResponse(null, e.toString());
        }
    }
}
