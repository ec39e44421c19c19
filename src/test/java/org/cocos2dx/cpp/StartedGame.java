package org.cocos2dx.cpp;

import common.platform;
import java.util.List;
import java.util.function.BooleanSupplier;
import nativegame.NativeGame;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test code alone: starts the game as the program does, and waits for work on other threads. */
public final class StartedGame {
    private StartedGame() {}

    /**
     * Starts AppActivity, says the game's launch is finished (so platform's messages reach it), runs
     * what the start posted and clears the native game's lines.
     */
    public static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        platform.setGameLaunchFinished();
        ShadowLooper.idleMainLooper();
        NativeGame.clear();
        return activity;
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
