package com.google.android.gms.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games Services v2's sign-in client. With no server, signIn signs in a local
 * player, and the device remembers it (the "play_games" preferences) for isAuthenticated.
 */
public final class GamesSignInClient {
    private final SharedPreferences prefs;

    GamesSignInClient(Activity activity) {
        prefs = activity.getSharedPreferences("play_games", 0);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(prefs.getBoolean("signed_in", false)));
    }

    public Task<AuthenticationResult> signIn() {
        prefs.edit().putBoolean("signed_in", true).apply();
        Log.i("GamesSignInClient", "local player signed in");
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
