/*
 * Exercises AdSourceUtils' install-source lookups and reads their results from the native calls
 * the game receives. The lookups are the Play referrer broadcast, the referrer API, the Facebook
 * install-referrer content provider and the Facebook deferred app link. sendReferrer delivers the
 * referrer broadcast to the app's own package and idles the looper. encrypt seals content with
 * AES-GCM and a fixed nonce, so tests can build provider payloads and tampered inputs.
 * ReferrerProvider is registered under the Facebook authority and returns one row holding its
 * static referrer. StartedGame.await waits for lookups that answer on other threads.
 */
package com.facebook.appevents.b;

import static org.cocos2dx.cpp.StartedGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belvalix.libbulldog.R;
import com.belvalix.um.DJDBroadcastReceiver;
import com.cyvebex.all.CyveBex;
import com.facebook.FacebookSdk;

import common.platform;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import nativegame.NativeGame;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The install source as the game and Android reach it; results read from the game's natives. */
@RunWith(RobolectricTestRunner.class)
public class AdSourceUtilsTest {
    /**
     * The authority that the app queries and that the test registers ReferrerProvider under.
     */
    private static final String FB_PROVIDER = "com.facebook.katana.provider.InstallReferrerProvider";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = StartedGame.start();
    }

    private void sendReferrer(String referrer) {
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", referrer));
        // The idle lets the receiver run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** AES-GCM with a 12-byte nonce, as Facebook encrypts utm_content; gives {data, nonce} in hex. */
    static String[] encrypt(String plain, String hexKey) throws Exception {
        // The fixed nonce is 12 bytes, and the same hex is returned so the decrypting side can
        // rebuild it.
        byte[] nonce = FacebookReferralDecryptionUtils.hexStringToByteArray("0102030405060708090a0b0c");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FacebookReferralDecryptionUtils.hexStringToByteArray(hexKey),
                "AES"), new GCMParameterSpec(128, nonce));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
            // Two lower-case hex digits per byte.
            hex.append(String.format("%02x", b));
        }
        return new String[] {hex.toString(), "0102030405060708090a0b0c"};
    }

    @Test
    public void referrerBroadcastIsStoredOnceAndHeldUntilAsked() throws Exception {
        // As in a new process, the game has not asked for anything yet.
        Field ready = AdSourceUtils.class.getDeclaredField("_isCocosEngineReady");
        ready.setAccessible(true);
        // Clears the static readiness flag so the broadcast is held instead of being delivered at
        // once.
        ready.set(null, false);
        sendReferrer("utm_source=adwords_1&utm_content='x'");
        // This second broadcast is ignored, and the first referrer stays stored.
        sendReferrer("utm_source=fb&utm_medium=cpc");
        assertEquals("utm_source=adwords_1&utm_content='x'", DJDBroadcastReceiver.getReferrerChannel(activity));
        // The stored utm_source of "adwords_1" gives the channel "adwords".
        assertEquals("adwords", platform.getUserChannel());
        // Nothing is delivered until the game asks.
        assertTrue(NativeGame.calls("receiveGoogleReferrerBroadcast").isEmpty());
        AdSourceUtils.requestGoogleReferrerBroadcast();
        AdSourceUtils.requestGoogleReferrerBroadcast();
        // Asking twice delivers once, and the quotes around x are stripped on the way to the game.
        assertEquals("[native receiveGoogleReferrerBroadcast(utm_source=adwords_1&utm_content=x)]",
                NativeGame.calls("receiveGoogleReferrerBroadcast").toString());
    }

    @Test
    public void referrerApiAnswersWithStoredReferrer() throws Exception {
        sendReferrer("utm_source=google-play&utm_medium=organic");
        // The API answer comes from the referrer stored by the broadcast.
        AdSourceUtils.callGoogleReferrerApi();
        await("receiveGoogleReferrerApi");
        assertEquals("[native receiveGoogleReferrerApi(utm_source=google-play&utm_medium=organic)]",
                NativeGame.calls("receiveGoogleReferrerApi").toString());
    }

    public static class ReferrerProvider extends ContentProvider {
        /**
         * Read at query time, so the test sets it before querying.
         */
        static String referrer;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values fill the caller's projection columns in order: the referrer, then 1, then a
            // timestamp.
            cursor.addRow(new Object[] {referrer, 1, 1700000000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Test
    public void facebookProviderRowIsDecryptedForGame() throws Exception {
        StartedGame.joinThreadsStartedBy(AdSourceUtils::callFacebookContentProvider); // no Facebook app: nothing is sent

        String[] sealed = encrypt("{\"campaign_id\":\"2384\",\"campaign_group_name\":\"spring\"}",
                activity.getString(R.string.facebook_referral_key));
        String content = "{\"app\":1,\"t\":1,\"source\":{\"data\":\"" + sealed[0] + "\",\"nonce\":\"" + sealed[1] + "\"}}";
        // The source object carries data and nonce, and it is URL-encoded into utm_content.
        ReferrerProvider.referrer = "utm_source=apps.facebook.com&utm_content=" + URLEncoder.encode(content, "UTF-8");
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FB_PROVIDER;
        provider.packageName = "com.facebook.katana";
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        facebookApp.providers = new ProviderInfo[] {provider};
        // The app must see an installed package that owns the provider before setupContentProvider
        // answers the query.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        Robolectric.setupContentProvider(ReferrerProvider.class, FB_PROVIDER);

        AdSourceUtils.callFacebookContentProvider();
        await("receiveFacebookContentProvider");
        // The decrypted campaign_id and campaign_group_name reach the game.
        assertEquals("[native receiveFacebookContentProvider(2384, spring)]",
                NativeGame.calls("receiveFacebookContentProvider").toString());
    }

    @Test
    public void facebookApiBringsDeferredAppLink() throws Exception {
        CyveBex.fbInitCb.onInitialized(); // the SDK is up (once per process at the start)
        // Before any deferred link is stored, the game hears null.
        AdSourceUtils.callFacebookApi_cocos();
        await("receiveFacebookApi");
        activity.getSharedPreferences(FacebookSdk.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("deferred_app_link", "redgame://fb.com/?c='spring'").commit();
        AdSourceUtils.callFacebookApi_cocos();
        CyveBex.fbInitCb.onInitialized();
        await("receiveFacebookApi(redgame");
        // The second answer carries the stored link with its quotes stripped.
        assertEquals("[native receiveFacebookApi(null), native receiveFacebookApi(redgame://fb.com/?c=spring)]",
                NativeGame.calls("receiveFacebookApi").toString());
    }

    @Test
    public void decryptionNeedsKeyNonceAndTag() throws Exception {
        String key = "000102030405060708090a0b0c0d0e0f";
        String[] sealed = encrypt("{\"campaign_id\":\"7\"}", key);
        assertEquals("{\"campaign_id\":\"7\"}", FacebookReferralDecryptionUtils.decrypt(sealed[0], sealed[1], key));
        // Replaces the last byte, which belongs to the tag.
        String tampered = sealed[0].substring(0, sealed[0].length() - 2) + "00";
        for (String[] bad : new String[][] {{tampered, sealed[1], key}, {sealed[0], "000000000000000000000000", key},
                {sealed[0], sealed[1], "00010203"}}) {
            try {
                FacebookReferralDecryptionUtils.decrypt(bad[0], bad[1], bad[2]);
                fail();
            } catch (Exception e) {
                assertEquals("Decryption failed", e.getMessage());
            }
        }
    }
}
