package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in's own: the load, show and destroy that Meta Audience Network's interstitial and rewarded
 * video stand-ins share. Each plays its own reports once the full-screen dialog is up.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    L listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    void load(L listener) {
        this.listener = listener;
        MAIN.post(() -> {
            if (destroyed || this.listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                this.listener.onError(this, new AdError(1203, "The parameter PLACEMENT_ID is required"));
            } else {
                loaded = true;
                this.listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        Dialog screen = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            play(screen);
        });
        return true;
    }

    /** Runs on the main looper once the screen is up: the ad's reports, ending with its close. */
    abstract void play(Dialog screen);

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
