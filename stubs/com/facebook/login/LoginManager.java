/*
 * Stand-in for the Facebook Android SDK's LoginManager: a sign-in with no server. A login started
 * from an activity signs in the local account (com.facebook.LocalAccount) at once, granting the
 * permissions asked for: on the main looper it makes that account's token and profile current
 * (the trackers hear it) and tells the registered callbacks onSuccess. Log out clears both.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private final List<FacebookCallback<LoginResult>> callbacks = new CopyOnWriteArrayList<>();

    private LoginManager() {}

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.add(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Set<String> granted = new LinkedHashSet<>(permissions);
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), LocalAccount.getUserId(), granted);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId(), LocalAccount.getName()));
            LoginResult result = new LoginResult(token, granted, Collections.emptySet());
            for (FacebookCallback<LoginResult> callback : callbacks) {
                callback.onSuccess(result);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
