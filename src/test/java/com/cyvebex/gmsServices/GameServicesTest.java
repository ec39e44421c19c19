/*
 * Drives the game-services bridge in platform under Robolectric and reads each result as the
 * argument list of the native call the game receives. answer clears the recorded calls, runs one
 * bridge call, idles the main looper so posted callbacks arrive, and requires exactly one call.
 * save and load wrap answer for the slot "slot1". The saved-game tests read results by argument
 * position: first the success flag, then the message, then slot fields and data, and on a conflict
 * the stored snapshot.
 */
package com.cyvebex.gmsServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import common.platform;
import nativegame.NativeGame;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Play Games sign-in, saved games and the in-app review, driven through platform. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Payload that the saved-game tests write, then compare after a load or a conflict.
     */
    private static final byte[] DATA = {1, 2, 3, 4};
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // A running activity is needed because shadowOf(activity) later reads the intents that the
        // bridge starts.
        activity = StartedGame.start();
    }

    /** Runs the call, lets its answer arrive and gives the arguments of the game's one call. */
    private static Object[] answer(Runnable call) {
        // Clearing first means the size check below counts only the answer to this call.
        NativeGame.clear();
        call.run();
        // The answer is posted to the main looper, so without idling the list would still be empty
        // and the check would fail.
        ShadowLooper.idleMainLooper();
        List<NativeGame.Call> calls = NativeGame.calls();
        // A missing callback fails here, and so does a duplicate one.
        assertEquals(1, calls.size());
        return calls.get(0).args();
    }

    private static Object[] save(long lastModified, byte[] data) {
        // Arguments are name, description, 300, 60000, lastModified and data; loads later report
        // 300 back as 300L, and a conflict reports 60000 back as 60000L.
        return answer(() -> platform.saveSnapshot("slot1", "Level 3", 300, 60000, lastModified, data));
    }

    private static Object[] load() {
        return answer(() -> platform.loadDefaultSnapshot("slot1"));
    }

    @Test
    public void loginStatusIsSignedOutAtFirst() {
        // Status travels as the string "0" or "1", not as a boolean.
        assertArrayEquals(new Object[] {"GameServiceLoginStatus", "0"}, answer(platform::checkGameServiceLoginStatus));
    }

    @Test
    public void signInSignsThePlayerIn() {
        assertArrayEquals(new Object[] {"GameServiceLoginResult", "1"}, answer(platform::tryGameServiceLogin));
        // The sign-in state persists between calls, so the later status check reports "1".
        assertArrayEquals(new Object[] {"GameServiceLoginStatus", "1"}, answer(platform::checkGameServiceLoginStatus));
    }

    @Test
    public void savedGameUiOpensTheSavedGamesScreen() {
        platform.showSavedGameUI();
        ShadowLooper.idleMainLooper();
        // The bridge only starts the Play Games saved-games intent; the test identifies it by its
        // action.
        assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void saveThenLoadGivesTheSameSnapshot() {
        Object[] saved = save(1000, DATA);
        // saved[2] is skipped because it is the stored timestamp, which later tests reuse;
        // saved[3] false means no conflict.
        assertEquals(List.of(true, "OK", false), List.of(saved[0], saved[1], saved[3]));
        Object[] loaded = load();
        // The load reports the timestamp that the save returned in saved[2], and the test compares
        // against that value rather than the 1000 that was passed in.
        assertEquals(List.of(true, "OK", "slot1", "Level 3", 300L, saved[2]),
                List.of(loaded[0], loaded[1], loaded[2], loaded[3], loaded[4], loaded[5]));
        assertArrayEquals(DATA, (byte[]) loaded[6]);
    }

    @Test
    public void loadOfUnsavedNameFails() {
        Object[] loaded = load();
        // A failed load echoes the slot name and returns an empty byte array rather than null, so
        // the cast and the length check both work.
        assertEquals(List.of(false, "Snapshot not found: slot1", "slot1"), List.of(loaded[0], loaded[1], loaded[2]));
        assertEquals(0, ((byte[]) loaded[6]).length);
    }

    @Test
    public void olderSaveReportsTheStoredOneAndLeavesIt() {
        long stored = (long) save(1000, DATA)[2];
        // Passing one less than the stored timestamp makes this save older than the stored one.
        // For example, a stored value of 1000 gives 999, which should cause a conflict.
        Object[] conflict = save(stored - 1, new byte[] {9});
        // In a conflict, [3] is true and [4..8] describe the snapshot already stored: its data,
        // description, 300, timestamp and 60000.
        assertEquals(List.of(false, "conflict", true, "Level 3", 300L, stored, 60000L),
                List.of(conflict[0], conflict[1], conflict[3], conflict[5], conflict[6], conflict[7], conflict[8]));
        assertArrayEquals(DATA, (byte[]) conflict[4]);
        // The rejected payload {9} was never written, so a load still returns DATA.
        assertArrayEquals(DATA, (byte[]) load()[6]);
    }

    @Test
    public void forceSaveOverwritesANewerOne() {
        long stored = (long) save(1000, DATA)[2];
        // A forced save with the same older timestamp writes anyway.
        Object[] forced = answer(() -> platform.forceSaveSnapshot("slot1", "Level 4", 400, 70000, stored - 1, new byte[] {9}));
        assertEquals(List.of(true, "OK", false), List.of(forced[0], forced[1], forced[3]));
        Object[] loaded = load();
        assertEquals(List.of("Level 4", 400L), List.of(loaded[3], loaded[4]));
        assertArrayEquals(new byte[] {9}, (byte[]) loaded[6]);
    }

    @Test
    public void evaluateWithoutStoreAppOpensTheStorePage() {
        platform.showEvaluate();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With no store app installed, showEvaluate opens the store page as a URI intent.
        assertEquals("market://details?id=com.lanronor.archery", intent.getDataString());
    }

    @Test
    public void evaluateWithStoreAppRunsTheReviewFlow() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package with the store app's name switches showEvaluate to the in-app
        // review path.
        shadowOf(activity.getPackageManager()).installPackage(store);
        platform.showEvaluate();
        ShadowLooper.idleMainLooper();
        // The review flow starts no activity; the only sign that it finished is the InAppReview
        // log line.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Review flow finished", ShadowLog.getLogsForTag("InAppReview").get(0).msg);
    }
}
