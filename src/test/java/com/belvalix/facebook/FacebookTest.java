/*
 * Robolectric tests that drive the Facebook module the way the game does: log in and out, friends
 * and picture requests, sharing, a recreated activity, and the mapping of platform's event calls
 * onto logged App Events. Each test starts the whole game through StartedGame, so every module's
 * init has run. Results are checked through the native calls recorded by NativeGame, through
 * Facebook's getters and through the stored preferences. Several steps idle the main looper
 * because the answers are posted to it rather than returned directly.
 */
package com.belvalix.facebook;

import static org.cocos2dx.cpp.StartedGame.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.cyvebex.tool.Tool;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import common.platform;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import nativegame.NativeGame;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Facebook's jobs as the game calls them; the listener's messages reach the game through platform. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh, started AppActivity for each test, so AppActivity.onCreate has already called
        // Facebook.init.
        activity = StartedGame.start();
    }

    /**
     * The login result is posted to the main looper, so it must be run before the recorded native
     * messages and isLogin can be checked.
     */
    private static void logIn() {
        Facebook.logIn();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginGivesUserThenLogout() {
        logIn();
        assertTrue(NativeGame.lines().contains("native nativeSendMessage2Cpp(facebookLoginSuccess, )"));
        assertTrue(Facebook.isLogin());
        // The user id is "1" followed by 14 digits, fifteen digits in all.
        assertTrue(Facebook.getUserId().matches("1\\d{14}"));
        assertEquals("Local User", Facebook.getUserName());
        Facebook.logOut();
        assertFalse(Facebook.isLogin());
        assertNull(Facebook.getUserId());
    }

    @Test
    public void friendsAndPictureAnswerThroughListener() throws Exception {
        logIn();
        // Two friends are seeded in the SDK's own preferences under "account_friends", which the
        // friends request then reads.
        FacebookSdk.getApplicationContext().getSharedPreferences(FacebookSdk.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("account_friends", "[{\"id\":\"2\",\"name\":\"Ann\"},{\"id\":\"3\",\"name\":\"Bob\"}]").commit();
        NativeGame.clear();
        Facebook.sendRequestUserFriends();
        // await waits for the named message; with two stored friends the message carries "2,2".
        assertTrue(await("facebookUserFriendNum").contains("native nativeSendMessage2Cpp(facebookUserFriendNum, 2,2)"));
        // The friend list always has five names: the two stored names followed by three "???"
        // fillers, and the same array is written to Cocos2dxPrefsFiles.
        String[] names = {"Ann", "Bob", "???", "???", "???"};
        assertArrayEquals(names, Facebook.getUserFrindList());
        assertArrayEquals(names, Tool.getStringArrayForKey(activity, "Cocos2dxPrefsFiles", "UserFrindNameList"));

        NativeGame.clear();
        // A 16 by 16 icon is requested, and the file named by the icon path and name must then be
        // non-empty.
        Facebook.setUserIconSize(16, 16);
        Facebook.updateUserImage();
        assertTrue(await("facebookUserIconChange").contains("native nativeSendMessage2Cpp(facebookUserIconChange, )"));
        assertTrue(new File(Facebook.getUserIconPath(), Facebook.getUserIconName()).length() > 0);
    }

    @Test
    public void shareReportsSuccess() {
        Facebook.share();
        ShadowLooper.idleMainLooper();
        assertTrue(NativeGame.lines().contains("native nativeSendMessage2Cpp(facebookShareSuccess, )"));
    }

    @Test
    public void aRecreatedActivityGetsTrackersAndShareDialogAgain() throws Exception {
        // A full launch, pause, stop and destroy cycle followed by a new activity; logging in
        // again must still send facebookProfileChange, and share must start an activity from the
        // new one, so the trackers and the share dialog are rebound to it.
        StartedGame.launch().pause().stop().destroy();
        AppActivity again = StartedGame.start();
        Facebook.logOut();
        NativeGame.clear();
        logIn();
        assertTrue(NativeGame.lines().contains("native nativeSendMessage2Cpp(facebookProfileChange, )"));
        Facebook.share();
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void platformEventsReachLogger() throws Exception {
        // getLoggedEvents returns the recorded list itself, so clearing it makes the indices below
        // count from this test's first call.
        List<JSONObject> logged = AppEventsLogger.getLoggedEvents();
        logged.clear();
        platform.EventUserDay0Mins20();
        platform.EventUserDay0Mins40();
        platform.EventUserDay0Mins60();
        platform.EventUserDay1Mins120();
        platform.EventUserEvery10Mins();
        platform.EventUserDay1Login();
        platform.EventUserAdWorthGet0005();
        platform.EventUserAdWorthChanged(2f);
        // The 25 calls for i from 0 to 24 yield 23 events, indices 8 to 30, so two of these
        // indices log nothing.
        for (int i = 0; i <= 24; i++) {
            platform.EventUserAdWorthEventAllIn1(i, 0.5f);
        }
        platform.EventUserAdWorthLogCustomerEvent("c1", "");
        platform.EventUserLogCustomerEvent("c2", "{\"a\":\"x\"}");
        platform.sendEventUserAdWorthTest11111();
        platform.sendEventUserAdWorthTest22222();
        platform.sendEventUserAdWorthTest33333();
        platform.sendEventUserAdWorthTest44444();
        platform.sendEventUserAdWorthTest55555();
        platform.logFacebookCustomEvent("lvl", 3f, "{\"n\":7}");
        platform.sendFacebookIAAEvent(0.25f);
        platform.logIAPEventFacebook(0.99, "gem");
        List<String> names = new ArrayList<>();
        for (JSONObject event : logged) {
            names.add(event.getString("_eventName"));
        }
        // The first eight calls log eight events (0 to 7), c1 and c2 sit at 31 and 32, the five
        // test calls yield the nine events from 33 to 41, and the last three calls give lvl,
        // AdImpression and fb_mobile_purchase at 42, 43 and 44.
        assertEquals(List.of("fb_mobile_rate", "fb_mobile_level_achieved", "fb_mobile_complete_registration",
                "fb_mobile_add_to_cart", "Subscribe", "fb_mobile_add_to_wishlist", "StartTrial", "fb_mobile_purchase",
                "fb_mobile_rate", "fb_mobile_level_achieved", "fb_mobile_complete_registration", "fb_mobile_add_to_cart",
                "fb_mobile_add_to_wishlist", "Subscribe", "StartTrial", "fb_mobile_purchase", "fb_mobile_initiated_checkout",
                "fb_mobile_search", "fb_mobile_tutorial_completion", "fb_mobile_add_payment_info", "fb_mobile_spent_credits",
                "fb_mobile_content_view", "fb_mobile_achievement_unlocked", "AdClick", "AdImpression", "Contact",
                "CustomizeProduct", "Donate", "FindLocation", "Schedule", "SubmitApplication",
                "c1", "c2", "CustomizeProduct", "CustomizeProduct", "CustomizeProduct", "CustomizeProduct",
                "CustomizeProduct", "AdImpression", "AdClick", "Contact", "Donate", "lvl", "AdImpression",
                "fb_mobile_purchase"), names);
        // Index 7 comes from EventUserAdWorthChanged(2f): a purchase whose _valueToSum is 2, in
        // KRW, with a fixed content id and JSON content.
        assertEquals("{\"_eventName\":\"fb_mobile_purchase\",\"_valueToSum\":2,\"fb_content\":\"[{\\\"id\\\": \\\"9527\\\", "
                + "\\\"quantity\\\": 1}]\",\"fb_content_type\":\"product\",\"fb_currency\":\"KRW\",\"fb_num_items\":1,"
                + "\"fb_content_id\":\"001\"}", logged.get(7).toString());
        // An empty parameter string reaches the event as the string "null".
        assertEquals("null", logged.get(31).getString("fb_customer_event_param"));
        // Each key of the JSON parameter string becomes an event parameter of its own.
        assertEquals("x", logged.get(32).getString("a"));
        assertEquals(7, logged.get(42).getInt("n"));
        assertEquals(0.25, logged.get(43).getDouble("_valueToSum"), 0);
        assertEquals("gem|USD", logged.get(44).getString("fb_content_id") + "|" + logged.get(44).getString("fb_currency"));
    }

    @Test
    public void initLoadsStoredFriendNames() {
        // Six stored names, one of them empty: init keeps the first five, turns the empty one into
        // "???" and drops "Fay".
        Tool.putStringArrayForKey(activity, "Cocos2dxPrefsFiles", "UserFrindNameList",
                new String[] {"Ann", "", "Cy", "Dee", "Eve", "Fay"});
        Facebook.init(activity);
        assertArrayEquals(new String[] {"Ann", "???", "Cy", "Dee", "Eve"}, Facebook.getUserFrindList());
        // A single stored name is padded with four "???" up to the five entries.
        Tool.putStringArrayForKey(activity, "Cocos2dxPrefsFiles", "UserFrindNameList", new String[] {"Gus"});
        Facebook.init(activity);
        assertArrayEquals(new String[] {"Gus", "???", "???", "???", "???"}, Facebook.getUserFrindList());
    }
}
