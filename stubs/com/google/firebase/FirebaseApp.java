package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp: holds the application context that Remote Config needs.
 * The real SDK's start-up provider comes in through manifest merging, which this build has not,
 * so the start calls initializeApp itself.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
