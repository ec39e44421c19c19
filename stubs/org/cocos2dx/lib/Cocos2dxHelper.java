package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's helper: the members that the project calls. There is no GL
 * thread here: work queued for it runs on the main looper, in order.
 */
public class Cocos2dxHelper {
    private static Activity sActivity;
    private static boolean sMultipleTouchEnabled = true;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        sMultipleTouchEnabled = enabled;
    }

    public static boolean isMultipleTouchEnabled() {
        return sMultipleTouchEnabled;
    }
}
