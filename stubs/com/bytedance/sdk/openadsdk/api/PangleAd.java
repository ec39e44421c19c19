package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Stand-in's own: what the Pangle SDK's banner, interstitial and rewarded ad stand-ins share. There
 * is no server: a load answers on the main looper, failing with Pangle's invalid-slot error (40006)
 * for an empty slot id and loading otherwise. The bid price in the media extra info is the
 * stand-in's eCPM for the kind of ad; a full-screen show puts a dialog over the activity.
 */
public abstract class PangleAd<L> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String slotId;
    private final double ecpm;
    private L listener;

    protected PangleAd(String slotId, double ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    protected static void load(String slotId, BiConsumer<Integer, String> error, Runnable loaded) {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                error.accept(40006, "invalid slot id");
            } else {
                loaded.run();
            }
        });
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    /** Tells the interaction listener, when there is one. */
    protected void tell(Consumer<L> call) {
        if (listener != null) {
            call.accept(listener);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", ecpm);
        return info;
    }

    public void win(Double price) {
        Log.d(getClass().getSimpleName(), slotId + " won at " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        Log.d(getClass().getSimpleName(), slotId + " lost at " + price);
    }

    /** Shows the dialog and tells shown; in the next turn tells beforeClose, closes it and tells closed. */
    protected void showFullScreen(Activity activity, Consumer<L> shown, Consumer<L> beforeClose, Consumer<L> closed) {
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MAIN.post(() -> {
            screen.show();
            tell(shown);
            MAIN.post(() -> {
                tell(beforeClose);
                screen.dismiss();
                tell(closed);
            });
        });
    }
}
