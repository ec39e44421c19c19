package org.cocos2dx.cpp;

import android.content.SharedPreferences;
import common.platform;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import nativegame.NativeGame;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test code alone: starts the game as the program does, and waits for work on other threads. */
public final class StartedGame {
    private StartedGame() {}

    /**
     * Starts AppActivity, says the game's launch is finished (so platform's messages reach it), runs
     * what the start posted and clears the native game's lines.
     */
    public static AppActivity start() throws InterruptedException {
        AppActivity activity = launch().get();
        platform.setGameLaunchFinished();
        ShadowLooper.idleMainLooper();
        NativeGame.clear();
        return activity;
    }

    /**
     * Starts AppActivity and waits for the start's ad-id lookup on its worker thread (AdSourceUtils),
     * so that what that thread tells the game lands in no later test.
     */
    public static ActivityController<AppActivity> launch() throws InterruptedException {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        SharedPreferences prefs = controller.get().getSharedPreferences("Cocos2dxPrefsFile", 0);
        idleUntil(() -> prefs.contains("adsource_idfa") && Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(
                        frame -> frame.getClassName().startsWith("com.facebook.appevents.b.AdSourceUtils"))));
        return controller;
    }

    /** Runs code, then waits for the plain threads (new Thread) that it started to end. */
    public static void joinThreadsStartedBy(Runnable code) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        code.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
    }

    /** Idles the main looper, for up to about 5 s, until done holds; answers whether it does. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Idles the main looper until the game hears text, and gives the game's lines. */
    public static List<String> await(String text) throws InterruptedException {
        idleUntil(() -> NativeGame.lines().stream().anyMatch(line -> line.contains(text)));
        return NativeGame.lines();
    }
}
