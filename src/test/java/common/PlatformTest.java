/*
 * Each test starts the game through StartedGame.start, which launches AppActivity, marks the
 * launch finished and clears NativeGame's recorded calls, so every check on NativeGame.lines() or
 * calls(name) sees only what that test caused. The tests call the static methods of platform,
 * which is in this package, and read the effects through Robolectric shadows: started intents, the
 * latest dialog, requested permissions and pinned shortcuts. Work that the platform posts to the
 * main looper or to other threads is awaited with ShadowLooper.idleMainLooper or with idleUntil,
 * which polls for about 5 s and reports whether its condition came true.
 */
package common;

import static org.cocos2dx.cpp.StartedGame.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.belvalix.function.Function;
import com.belvalix.returned.Return;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import nativegame.NativeGame;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ExitRefused;
import org.cocos2dx.cpp.StartedGame;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** platform's jobs, from its entry points, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Set anew before each test; it gives the system services and the shadow that records started
     * activities and permission requests.
     */
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The native game's lines are cleared only after the launch and its posted work have run,
        // so the counts and lists checked below start empty.
        activity = StartedGame.start();
    }

    @Test
    public void keyValueStorageRoundTripsAndDefaults() {
        // Keys that were never set give the defaults: an empty string, 0, false and 0L, or the
        // default argument when one is passed.
        assertEquals("", platform.getStringForKey("s"));
        assertEquals(0, platform.getIntForKey("i"));
        assertEquals(7, platform.getIntForKey("i", 7));
        assertFalse(platform.getBoolForKey("b"));
        assertEquals(0L, platform.getLongForKey("l"));
        platform.setStringForKey("s", "text");
        platform.setIntForKey("i", 3);
        platform.setBoolForKey("b", true);
        // 4294967297 is 2^32 + 1, a value that needs more than 32 bits.
        platform.setLongForKey("l", 4294967297L);
        platform.setLongForKey("n", 5);
        assertEquals("text", platform.getStringForKey("s"));
        assertEquals(3, platform.getIntForKey("i"));
        assertTrue(platform.getBoolForKey("b"));
        assertEquals(4294967297L, platform.getLongForKey("l"));
        // With a default argument the stored 4294967297 comes back as 1, which is (int)
        // 4294967297, its low 32 bits, while the one-argument getter returns the full long.
        assertEquals(1, platform.getLongForKey("l", 9));
        // A value that fits in an int, such as 5, comes back unchanged through the same getter,
        // and a missing key gives the default 9.
        assertEquals(5, platform.getLongForKey("n", 9));
        assertEquals(9, platform.getLongForKey("missing", 9));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        assertEquals(359, platform.getAppVersion());
        assertEquals("com.lanronor.archery", platform.getPackageName());
        assertEquals("S", platform.getScreenOrientation());
        assertEquals(java.util.Locale.getDefault().getCountry(), platform.getCountryCode());
        assertTrue(platform.getDeviceResolution().matches("\\d+x\\d+"));
        assertTrue(platform.getInstallTime() >= 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 << 20 bytes is 4096 MiB, and the platform reports memory in megabytes, so 4096 and
        // 1024 are expected.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(4096, platform.getTotalMemory());
        assertEquals(1024, platform.getAvailableMemory());
        int hour = platform.getLocalTimeZoneHour();
        assertTrue(hour >= 0 && hour < 24);
        assertTrue(platform.getGoogleS2SAgent().startsWith("AdMob/7.10.1 (Android "));
        assertEquals(java.util.Locale.getDefault().getLanguage(), platform.getDeviceLanguage());
        assertFalse(platform.isInstalledApp("com.example.absent"));
        assertTrue(platform.isInstalledApp("com.lanronor.archery"));

        // The id has 36 characters, the hyphenated UUID form, and is made once: a later call and
        // Return.getRandomUUID give the same value.
        String uuid = platform.getRandomUUID();
        assertEquals(36, uuid.length());
        assertEquals(uuid, platform.getRandomUUID());
        assertEquals(uuid, Return.getRandomUUID());

        // The device id comes back asynchronously through the native callback, so the test waits
        // for its first call; a second request answers with the same id, which Return.getGoogleId
        // also holds.
        platform.requestDeviceId();
        assertTrue(idleUntil(() -> !NativeGame.calls("nativeBulldogRequestInterstitialAdMapCallback").isEmpty()));
        String adId = (String) NativeGame.calls("nativeBulldogRequestInterstitialAdMapCallback").get(0).args()[0];
        assertEquals(adId, Return.getGoogleId());
        platform.requestDeviceId();
        assertEquals(adId, NativeGame.calls("nativeBulldogRequestInterstitialAdMapCallback").get(1).args()[0]);
    }

    @Test
    public void networkStateAndChanges() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(platform.isNetworkAvailable());
        // The broadcast's receiver reports through the main looper, so the looper is idled before
        // waiting for the first message.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(idleUntil(() -> NativeGame.calls("nativeSendMessage2Cpp").size() == 1));
        // Making the active network a disconnected Wi-Fi one turns isNetworkAvailable false, and
        // the next broadcast must report 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        assertFalse(platform.isNetworkAvailable());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(idleUntil(() -> NativeGame.calls("nativeSendMessage2Cpp").size() == 2));
        // The order shows that each broadcast sends the state at its own time: 1 while connected,
        // then 0.
        assertEquals("[native nativeSendMessage2Cpp(NetworkOnChange, 1), native nativeSendMessage2Cpp(NetworkOnChange, 0)]",
                NativeGame.lines().toString());
    }

    @Test
    public void localSharedDeviceIdUsesTheSharedFileOnlyWithThePermission() throws Exception {
        // External storage is mounted and holds the shared id file, so only the permission decides
        // whether that file is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File shared = new File(Environment.getExternalStorageDirectory(), "game_share_info_id.txt");
        shared.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write("shared-id".getBytes());
        }
        // Without the permission it is asked for once; after that a random id is used.
        assertEquals("", platform.getLocalSharedDeviceId());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // With 1 stored under this key, the next call no longer ends with a permission request and
        // gives the random UUID instead.
        platform.setIntForKey(platform.SP_KEY_UserPermission_WriteExternalStorage, 1);
        assertEquals(platform.getRandomUUID(), platform.getLocalSharedDeviceId());

        // Once the permission is granted, the file's content is returned and is also stored under
        // diu_did_21038.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("shared-id", platform.getLocalSharedDeviceId());
        assertEquals("shared-id", platform.getStringForKey("diu_did_21038"));
        shared.delete();
        // With the file gone a new 36-character id is made, and a later call returns that same id.
        String made = platform.getLocalSharedDeviceId();
        assertEquals(36, made.length());
        assertEquals(made, platform.getLocalSharedDeviceId());
    }

    @Test
    public void dialogButtonsReachTheGameWithTheirIndex() {
        // Dialogs with one, two and three buttons.
        String[][] buttons = {{"A"}, {"A", "B"}, {"A", "B", "C"}};
        for (String[] names : buttons) {
            platform.showDialog("Title", "Message", names);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // BUTTON_POSITIVE is -1, so this picks -1, -2 and -3 for one, two and three buttons,
            // the positive, negative and neutral buttons; the last name's button sends its index:
            // 0, 1, then 2.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE - names.length + 1).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[native nativeDialogCallBack(0), native nativeDialogCallBack(1), native nativeDialogCallBack(2)]",
                NativeGame.lines().toString());
    }

    @Test
    public void updateDialogsOpenTheStore() {
        // The positive button of the update dialog opens the store page for the given package and
        // closes the dialog.
        platform.showUpdateGameDialog("com.example.game");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(dialog.isShowing());

        // With true, a new dialog is made, and it is checked to be showing.
        platform.showUpdateGameDialog("com.example.game", true);
        AlertDialog must = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotEquals(dialog, must);
        assertTrue(must.isShowing());

        // The forced update shows its dialog once per process.
        platform.forceUpdateGame("com.example.forced");
        AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotEquals(must, forced);
        // The second call with the same package makes no new dialog, so the latest one is still
        // the first forced dialog.
        platform.forceUpdateGame("com.example.forced");
        assertEquals(forced, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void storeMailAndRestartStartTheirIntents() {
        platform.showMarket("com.example.other");
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showSelfMarket();
        assertEquals("market://details?id=com.lanronor.archery", shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showMarketForBulldog("com.example.bulldog");
        assertEquals("market://details?id=com.example.bulldog", shadowOf(activity).getNextStartedActivity().getDataString());
        platform.sendMail("a@example.com", "Subject", "Body");
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does; its data
        // is the mailto address and its extras hold the subject.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:a@example.com", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The restart ends the process after starting the launcher task; here the exit is refused.
        ExitRefused.run(() -> platform.restartApplication(0));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart starts AppActivity with FLAG_ACTIVITY_CLEAR_TASK, so it replaces the current
        // task.
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void reloadBacksUpThePreferencesAndRestoresThemOnFailure() {
        // This file name ends in an s, unlike the Cocos2dxPrefsFile used in other tests.
        SharedPreferences files = activity.getSharedPreferences("Cocos2dxPrefsFiles", 0);
        files.edit().putString("k", "old").commit();
        // After the backup, platform's getter no longer finds k and gives the empty default; the
        // backup sits next to the preferences file as its name plus .xml_backup.
        assertTrue(platform.prepareReloadUserDefault());
        assertEquals("", platform.getStringForKey("k"));
        File backup = new File(platform.getUserDefaultFilePath() + "Cocos2dxPrefsFiles.xml_backup");
        assertTrue(backup.exists());
        activity.getSharedPreferences("Cocos2dxPrefsFiles", 0).edit().putString("k", "new").commit();
        // On failure the backup is put back: it no longer exists as a backup, and the disk again
        // holds old rather than new.
        platform.wroteToUserDefaultFileFailed();
        assertFalse(backup.exists());
        assertEquals("old", readFromDisk("Cocos2dxPrefsFiles", "k"));

        assertTrue(platform.prepareReloadUserDefault());
        activity.getSharedPreferences("Cocos2dxPrefsFiles", 0).edit().putString("k", "new").commit();
        // On success the new value stays on disk and the backup is removed.
        platform.wroteToUserDefaultFileSuccess();
        assertFalse(backup.exists());
        assertEquals("new", readFromDisk("Cocos2dxPrefsFiles", "k"));
    }

    /**
     * Reads the preferences XML from disk rather than through SharedPreferences, so it shows what
     * was really written; a missing file or key gives null, and the key is put into the regex
     * unescaped.
     */
    private static String readFromDisk(String file, String key) {
        try {
            String xml = new String(java.nio.file.Files.readAllBytes(
                    new File(platform.getUserDefaultFilePath() + file + ".xml").toPath()));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "<string name=\"" + key + "\">([^<]*)</string>").matcher(xml);
            return m.find() ? m.group(1) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void oldKeyValueDataReachesTheGameByType() {
        // The file is cleared first, so exactly these five entries are converted.
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().clear()
                .putInt("i", 1).putString("s", "t").putFloat("f", 1.5f).putBoolean("b", true).putLong("l", 2L)
                .commit();
        platform.convertOldKVData();
        List<String> lines = NativeGame.lines();
        // Sorting makes the check independent of the order in which the entries are sent; the long
        // entry l yields no line among the four expected.
        java.util.Collections.sort(lines);
        assertEquals("[native nativeConvertOldKVDataBool(b, true), native nativeConvertOldKVDataFloat(f, 1.5), "
                + "native nativeConvertOldKVDataInt(i, 1), native nativeConvertOldKVDataString(s, t)]", lines.toString());
    }

    @Test
    public void smallSwitchesAndEncodings() throws Exception {
        platform.setMultipleTouchEnabled(false);
        assertFalse(Cocos2dxHelper.isMultipleTouchEnabled());
        platform.setLogMode(true);
        assertTrue(com.cyvebex.tool.Tool.isLog);
        platform.setLogMode(false);
        assertFalse(com.cyvebex.tool.Tool.isLog);

        // The result must decrypt with AES/ECB/PKCS5Padding under this 16-byte key after Base64
        // decoding with flags 0; a null input gives null.
        String encrypted = platform.getStringForAES("hello");
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        assertEquals("hello", new String(cipher.doFinal(android.util.Base64.decode(encrypted, 0))));
        assertEquals(null, platform.getStringForAES(null));

        // The ad id is stored for the game in its encoded form.
        SharedPreferences source = activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
        // The launch's ad-id lookup stores adsource_idfa as the NO_WRAP (flag 2) Base64 of the
        // bytes in adsource_idfa_real.
        assertTrue(idleUntil(() -> source.contains("adsource_idfa")));
        assertEquals(android.util.Base64.encodeToString(source.getString("adsource_idfa_real", "").getBytes(), 2),
                source.getString("adsource_idfa", ""));
    }

    @Test
    public void channelChangesResetTheSendDayOnce() {
        // Only changes reset the send day: channel-a, channel-b and the first sub'1 count, while
        // both repeats are skipped, which gives the 3 expected.
        Return.setChannel("channel-a");
        Return.setChannel("channel-b");
        Return.setChannel("channel-b");
        // The apostrophe checks that such a value comes back unchanged.
        Return.setSubChannel("sub'1");
        Return.setSubChannel("sub'1");
        assertEquals("channel-b", platform.getUserChannel());
        assertEquals("sub'1", platform.getUserSubChannel());
        long resets = NativeGame.calls("nativeSendMessage2Cpp").stream()
                .filter(call -> call.args()[0].equals("resetSendDay")).count();
        assertEquals(3, resets);
    }

    @Test
    public void shortcutIsPinned() {
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        // The pinned shortcut's id is shortcut_ plus the first argument, and its intent carries
        // the second as shortcut_rarity; the last pinned one is read because other shortcuts may
        // be pinned too.
        Function.createShortCut(3, 2);
        List<android.content.pm.ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals("shortcut_3", pinned.get(pinned.size() - 1).getId());
        assertEquals(2, pinned.get(pinned.size() - 1).getIntent().getIntExtra("shortcut_rarity", 0));
    }
}
