package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Play Games Services v2 SDK's start. There is no server: the clients of
 * PlayGames work on the device alone, so the start only records itself in the log.
 */
public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        Log.i("PlayGamesSdk", "initialized for " + context.getPackageName());
    }
}
