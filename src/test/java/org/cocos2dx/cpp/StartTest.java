/*
 * Launches the app as Android does and checks that platform keeps the started activity and
 * forwards background and foreground changes to the game only after setGameLaunchFinished.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import common.platform;
import nativegame.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android creates MyApplication and the main activity. Run alone, it is the README's
 * start command, and prints the native game's lines.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch returns only once the ad-id lookup thread has finished, so its messages are
        // not cleared later by mistake.
        ActivityController<AppActivity> controller = StartedGame.launch();
        ShadowLooper.idleMainLooper();
        assertEquals(controller.get(), platform.mActivity);

        // Before the game says its launch is done, background and foreground are dropped.
        NativeGame.clear();
        // Before the launch is finished, hiding and pausing send nothing to the game.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.pause().resume();
        assertTrue(NativeGame.calls().isEmpty());

        platform.setGameLaunchFinished();
        // These six events yield four alternating messages, so repeated trim and screen-off
        // signals do not add a second background message in a row.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        controller.pause().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        assertEquals("[native nativeSendMessage2Cpp(applicationEnterBackground, ), "
                + "native nativeSendMessage2Cpp(applicationEnterForeground, ), "
                + "native nativeSendMessage2Cpp(applicationEnterBackground, ), "
                + "native nativeSendMessage2Cpp(applicationEnterForeground, )]", NativeGame.lines().toString());
        // Stopping and destroying the activity ends its lifecycle before the next test.
        controller.pause().stop().destroy();
    }
}
