/*
 * Robolectric tests of the GDPR consent flow that the game starts through AdUtils and platform.
 * Each test starts the game, inits the CMP with a ruleset, shows the banner automatically or on
 * request and answers it with accept or deny. The results are checked in three places: the IABTCF
 * purpose string in the default preferences, the consent map of FirebaseAnalytics, and the number
 * of nativeUpdateGDPRConsent calls the game received.
 */
package com.cyvebex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvalix.google.RedFirebaseAnalytics;
import com.facebook.appevents.a.AdUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.platform;
import java.util.List;
import nativegame.NativeGame;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The consent flow from AdUtils and platform through CyveBex to UsercentricsAdapter and back to the game. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fully started AppActivity, so AdUtils and CyveBex already hold the activity the banner
        // is shown on.
        activity = StartedGame.start();
    }

    private static void run(Runnable call) {
        call.run();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the banner on screen: accept or deny all. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The click's handling is posted to the main looper, so it must be run before the stored
        // consent is read.
        ShadowLooper.idleMainLooper();
    }

    /** How often the game heard that the consent is settled. */
    private static int ended() {
        // NativeGame records each nativeUpdateGDPRConsent call, so the count rises once per
        // settled banner.
        return NativeGame.calls("nativeUpdateGDPRConsent").size();
    }

    private SharedPreferences tcf() {
        // The default preferences hold the IABTCF values written after an answer.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private String consent() {
        return FirebaseAnalytics.getInstance(activity).getConsent().toString();
    }

    @Test
    public void autoBannerShowsOnceAndAcceptStoresConsent() {
        // The CMP is initialised with a ruleset before any banner can be shown.
        run(() -> AdUtils.nativeInitGDPRCMP("ruleset-a"));
        run(AdUtils::nativeAutoShowGDPR);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("11111111111", tcf().getString("IABTCF_PurposeConsents", null));
        assertEquals("{AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}",
                consent());
        assertEquals(1, ended());

        // Once consent is stored, an automatic show opens no second dialog, yet the game is still
        // told, so the count becomes 2.
        run(AdUtils::nativeAutoShowGDPR);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, ended());
    }

    @Test
    public void manualBannerShowsWheneverAsked() {
        run(() -> AdUtils.nativeInitGDPRCMP("ruleset-a"));
        // Each manual request opens a new dialog, even after a previous answer, and each denial
        // settles the consent once.
        for (int i = 1; i <= 2; i++) {
            run(AdUtils::nativeManualShowGDPR);
            assertEquals(i, ShadowDialog.getShownDialogs().size());
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(i, ended());
        }
        assertEquals("00000000000", tcf().getString("IABTCF_PurposeConsents", null));
        assertEquals("{AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consent());
    }

    @Test
    public void privacySettingsOpenBanner() {
        run(() -> AdUtils.nativeInitGDPRCMP("ruleset-a"));
        // Privacy settings open the same banner, and answering it settles the consent once.
        run(platform::showPrivacySettings);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ended());
    }

    @Test
    public void storedRulesetAndPopUpCount() {
        SharedPreferences own = activity.getSharedPreferences("UserCentricsSP", Context.MODE_PRIVATE);
        // A stored index 3 and a pop-up count of 2; init with an empty ruleset then uses the
        // stored index.
        own.edit().putInt("UserCentricsConfigIndex", 3).putInt("UserCentricsPopUpCount", 2).commit();
        run(() -> AdUtils.nativeInitGDPRCMP(""));
        run(AdUtils::nativeAutoShowGDPR);
        answer(DialogInterface.BUTTON_POSITIVE);
        run(AdUtils::nativeManualShowGDPR);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Two shows raise the count from 2 to 4, and the manual show's event carries retryCount 3
        // with the ruleset for index 3.
        assertEquals(4, own.getInt("UserCentricsPopUpCount", 0));
        assertEquals(3, own.getInt("UserCentricsConfigIndex", -1));
        assertTrue(gdprLog().contains("Send GDPR Event: USERCENTRICS_MANUAL_SHOW_BANNER "
                + "{\"retryCount\":3,\"rulesetID\":\"RULESET_ID_PLACEHOLDER_3\"}"));

        // A first launch draws an index and keeps it.
        own.edit().clear().commit();
        ShadowLog.clear();
        // With the preferences cleared, init draws an index from 0 to 10, stores it and logs the
        // matching ruleset.
        run(() -> AdUtils.nativeInitGDPRCMP(""));
        int index = own.getInt("UserCentricsConfigIndex", -1);
        assertTrue(index >= 0 && index <= 10);
        assertTrue(gdprLog().contains("Usercentrics ABTest rulesetID: RULESET_ID_PLACEHOLDER_" + index));
    }

    private static List<String> gdprLog() {
        return ShadowLog.getLogsForTag("GDPR").stream().map(item -> item.msg).toList();
    }

    @Test
    public void consentModeFollowsStoredPurposes() {
        // Each purpose string maps to its own mix of granted and denied values, as the two
        // assertions below show.
        tcf().edit().putString("IABTCF_PurposeConsents", "1011000000").commit();
        RedFirebaseAnalytics.updateConsentMode();
        assertEquals("{AD_STORAGE=DENIED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}",
                consent());
        tcf().edit().putString("IABTCF_PurposeConsents", "00010010001").commit();
        RedFirebaseAnalytics.updateConsentMode();
        assertEquals("{AD_STORAGE=GRANTED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}",
                consent());
        // With no purpose string stored, analytics storage is denied and the other three are
        // granted.
        tcf().edit().remove("IABTCF_PurposeConsents").commit();
        RedFirebaseAnalytics.updateConsentMode();
        assertEquals("{AD_STORAGE=GRANTED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}",
                consent());
    }
}
