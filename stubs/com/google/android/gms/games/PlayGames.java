package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Play Games Services v2's entry point to its clients: the sign-in client and the
 * saved-games (snapshots) client.
 */
public final class PlayGames {
    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(activity);
    }
}
