package com.cyvebex.gmsServices;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

import common.platform;

/**
 * Play Games sign-in. No native callback exists for its answers, so each reaches the game as one
 * message through platform.SendMessage2Cpp, with "1" when the player is signed in and "0" when
 * not: "GameServiceLoginStatus" answers checkGMSLogin, "GameServiceLoginResult" answers
 * tryGameServiceLogin.
 */
public class GMSHelper {

    public static void checkGMSLogin(Activity activity) {
        PlayGames.getGamesSignInClient(activity).isAuthenticated()
                .addOnCompleteListener(task -> answer("GameServiceLoginStatus", task));
    }

    public static void tryGameServiceLogin(Activity activity) {
        PlayGames.getGamesSignInClient(activity).signIn()
                .addOnCompleteListener(task -> answer("GameServiceLoginResult", task));
    }

    private static void answer(String message, Task<AuthenticationResult> task) {
        boolean signedIn = task.isSuccessful() && task.getResult().isAuthenticated();
        platform.SendMessage2Cpp(message, signedIn ? "1" : "0");
    }
}
