/*
 * Robolectric tests of the analytics paths that the game reaches through platform: typed Firebase
 * event parameters, the user id, ad impression and purchase events, Remote Config fetch and
 * defaults, TikTok events before and after init, and the Adjust attribution and events. Firebase
 * results are read back from the FirebaseAnalytics instance of the launched activity, while TikTok
 * and Adjust are checked through their log lines in ShadowLog. setUp clears the recorded native
 * calls, the logs and the static TikTok sender, so each test sees only what it caused.
 */
package com.belvalix.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import common.platform;
import nativegame.NativeGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Firebase Analytics and Remote Config, TikTok and Adjust, driven through platform. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() throws Exception {
        // The looper is idled so the start-up work posted by the launch finishes before the native
        // calls and logs are cleared.
        analytics = FirebaseAnalytics.getInstance(StartedGame.launch().get());
        ShadowLooper.idleMainLooper();
        NativeGame.clear();
        ShadowLog.clear();
        // The TikTok sender is a static of platform: each test starts before initTiktokSDK.
        Field sender = platform.class.getDeclaredField("tiktokEventSender");
        sender.setAccessible(true);
        sender.set(null, null);
    }

    /**
     * The newest event is the last in the list; an empty list makes get throw.
     */
    private FirebaseAnalytics.Event lastEvent() {
        List<FirebaseAnalytics.Event> events = analytics.getEvents();
        return events.get(events.size() - 1);
    }

    /**
     * The messages logged under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventParametersAreTyped() {
        // Each JSON value keeps a type of its own: 3 fits an int and stays Integer, 5000000000
        // exceeds the int range and becomes Long, 1.5 becomes Float, the boolean true becomes the
        // String "true", and strings stay strings.
        platform.SendGoogleAnalyticsEventLog("level_end", "{\"user_id\":\"u1\",\"level\":3,"
                + "\"coins\":5000000000,\"score\":1.5,\"win\":true,\"mode\":\"hard\"}");
        FirebaseAnalytics.Event event = lastEvent();
        Bundle params = event.params();
        assertEquals("level_end", event.name());
        assertEquals(3, params.get("level"));
        assertEquals(5000000000L, params.get("coins"));
        assertEquals(1.5f, params.get("score"));
        assertEquals("true", params.get("win"));
        assertEquals("hard", params.get("mode"));
        assertEquals("u1", params.get("user_id"));
    }

    @Test
    public void eventWithoutUserIdIsDropped() {
        int before = analytics.getEvents().size();
        // Without a user_id key the event is not logged at all, so the count stays the same.
        platform.SendGoogleAnalyticsEventLog("level_end", "{\"level\":3}");
        assertEquals(before, analytics.getEvents().size());
    }

    @Test
    public void userIdIsSet() {
        platform.SetGoogleAnalyticsUserID("player-7");
        assertEquals("player-7", analytics.getUserId());
    }

    @Test
    public void adShownByTheSdkIsLoggedForTheUser() {
        platform.SetGoogleAnalyticsUserID("player-8");
        RedFirebaseAnalytics.SendOnAdShowingBySDK("inter_key", "inter_1");
        assertEquals("ANA_kCustomEvent", lastEvent().name());
        assertEquals("player-8|ANA_kAdShow_ByJava", lastEvent().params().getString("user_id") + "|"
                + lastEvent().params().getString("redctm_event_name"));
    }

    @Test
    public void adShowLogsImpressionInUsd() {
        // The value 1500 is reported as 1.5 USD, that is divided by 1000, under the fixed
        // ad_platform red_in_house.
        platform.sendOnAdShowEvent("admob", "inter", "inter_1", 1500f);
        Bundle params = lastEvent().params();
        assertEquals("ad_impression", lastEvent().name());
        assertEquals("red_in_house|admob|inter|inter_1|USD", params.getString("ad_platform") + "|"
                + params.getString("ad_source") + "|" + params.getString("ad_format") + "|"
                + params.getString("ad_unit_name") + "|" + params.getString("currency"));
        assertEquals(1.5, params.getDouble("value"), 1e-9);
    }

    @Test
    public void purchaseLogsRevenue() {
        platform.logIAPEventFirebase(4.99);
        assertEquals("purchase", lastEvent().name());
        assertEquals("USD", lastEvent().params().getString("currency"));
        assertEquals(4.99, lastEvent().params().getDouble("value"), 1e-9);
    }

    @Test
    public void fetchAndActivateAnswersTheGame() {
        platform.remoteConfigFetchAndActivate();
        // The fetch completes through a callback on the main looper; only after idling it does the
        // single nativeRemoteConfigFetchComplete call appear.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("native nativeRemoteConfigFetchComplete()"), NativeGame.lines());
    }

    @Test
    public void gettersAnswerTheDefaults() {
        // With no fetch done, each getter returns the configured default for its key.
        assertEquals("Welcome", platform.getGoogleRemoteConfigString("welcome_message"));
        assertTrue(platform.getGoogleRemoteConfigBool("show_privacy_entry"));
        assertEquals(Long.valueOf(1), platform.getGoogleRemoteConfigLong("ad_config_version"));
        assertEquals(30.5, platform.getGoogleRemoteConfigDouble("ad_interval_seconds"), 1e-9);
    }

    @Test
    public void tiktokEventsOfEachKindAreTracked() {
        // Six names are sent after init, each with the value 2.5.
        platform.initTiktokSDK("tt_app", "tt_secret");
        for (String name : new String[] {"AddToCart", "InAppAdImpr", "Purchase", "AddToWishlist", "Checkout", "LevelUp"}) {
            platform.sendTiktokEvent(name, 2.5f);
        }
        ShadowLooper.idleMainLooper();
        List<String> tracked = logs("TikTokBusinessSdk");
        // Seven lines: the first is logged during init, followed by one per event; AddToCart,
        // AddToWishlist and Checkout carry full content, while InAppAdImpr and LevelUp carry only
        // currency and value.
        assertEquals(7, tracked.size());
        assertEquals("trackTTEvent AddToCart {\"description\":\"ad_revenue\",\"currency\":\"USD\",\"value\":2.5,"
                + "\"contents\":[{\"content_id\":\"ad_show\",\"content_category\":\"game\",\"brand\":\"ad_show_brand\","
                + "\"price\":2.5,\"quantity\":1,\"content_name\":\"ad show content\"}],\"content_type\":\"AD\"}", tracked.get(1));
        assertEquals("trackTTEvent InAppAdImpr {\"currency\":\"USD\",\"value\":2.5}", tracked.get(2));
        assertEquals("trackTTEvent Purchase {\"currency\":\"USD\",\"value\":2.5,\"content_id\":\"ad_show_revenue\","
                + "\"content_type\":\"ad_show\",\"description\":\"from_ad\"}", tracked.get(3));
        assertTrue(tracked.get(4).startsWith("trackTTEvent AddToWishlist {\"description\":\"ad_revenue\""));
        assertTrue(tracked.get(5).startsWith("trackTTEvent Checkout {\"description\":\"lv\""));
        assertEquals("trackTTEvent LevelUp {\"currency\":\"USD\",\"value\":2.5}", tracked.get(6));
    }

    @Test
    public void tiktokEventBeforeInitIsDropped() {
        // Before initTiktokSDK the sender is null, so the event is only reported under the
        // TiktokEvent tag and nothing is tracked.
        platform.sendTiktokEvent("Purchase", 1f);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Tiktok SDK 未初始化成功，无法正常发送事件"), logs("TiktokEvent"));
        assertTrue(logs("TikTokBusinessSdk").isEmpty());
    }

    @Test
    public void adjustAttributionOfTheStartReachesTheGame() throws Exception {
        // A second launch delivers the Organic attribution, whose null cost reaches
        // receiveAdjustAdSource as 0.0 through AppActivity's listener.
        StartedGame.launch();
        ShadowLooper.idleMainLooper();
        assertEquals("[native receiveAdjustAdSource(Organic, , , 0.0)]", NativeGame.calls("receiveAdjustAdSource").toString());
    }

    @Test
    public void adjustEventWithAndWithoutRevenue() {
        // A revenue of 0.25 is added in USD, while 0 tracks the event with no revenue at all.
        platform.sendAdjustAWEEvent("tok_rev", 0.25f);
        platform.sendAdjustAWEEvent("tok_plain", 0f);
        assertEquals(List.of("trackEvent tok_rev revenue=0.25 USD", "trackEvent tok_plain"), logs("Adjust"));
    }
}
