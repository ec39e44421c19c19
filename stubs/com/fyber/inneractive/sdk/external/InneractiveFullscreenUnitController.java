package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for DT Fyber's full-screen unit. A show of a ready spot puts a full-screen dialog over
 * the activity, reports the impression, grants the reward when a rewarded listener is set (the
 * rewarded format), and closes.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenVideoContentController contentController;
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentController = controller;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    public void show(Activity activity) {
        if (spot == null || !spot.isReady()) {
            return;
        }
        spot.ready = false;
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        InneractiveAdSpot.MAIN.post(() -> {
            screen.show();
            if (eventsListener != null) {
                eventsListener.onAdImpression(spot);
            }
            InneractiveAdSpot.MAIN.post(() -> {
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(spot);
                }
                screen.dismiss();
                if (eventsListener != null) {
                    eventsListener.onAdDismissed(spot);
                }
            });
        });
    }
}
