/*
 * Runs each ad adapter through AdUtils as the game would and asserts on the native callbacks that
 * NativeGame records. The static helpers are shared with AdRulesTest. memory fakes free memory;
 * await polls about 10 s for a callback whose first argument is the key; settle gives queued work
 * about 200 ms; ready performs the readying sequence for each mode. The FULL_SCREEN and BANNERS
 * tables drive the per-adapter loops. Callbacks arrive through a worker thread and the main
 * looper, so assertions come after await or settle.
 */
package com.facebook.appevents.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;

import java.util.List;

import nativegame.NativeGame;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game's ad calls through AdUtils, for every adapter that AdAdapter.create names, read as the game hears them. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    /**
     * These fields are static so AdRulesTest can reuse them; controller is kept so the lifecycle
     * test can pause, stop and destroy the activity.
     */
    static ActivityController<AppActivity> controller;
    static Activity activity;

    @Before
    public void setUp() throws Exception {
        controller = StartedGame.launch();
        activity = controller.get();
        memory(2048);
        NativeGame.clear();
    }

    static void memory(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Converts MB to bytes with a shift of 20, so 2048 gives 2147483648; total memory is fixed
        // at 4096 MB.
        info.availMem = mb << 20;
        info.totalMem = 4096L << 20;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    /** Idles the main looper until the game has heard name for key, and gives that call. */
    static NativeGame.Call await(String name, String key) throws InterruptedException {
        // 500 rounds of at least 20 ms each allow about 10 s before the test fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (NativeGame.Call call : NativeGame.calls(name)) {
                if (key.equals(call.args()[0])) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        // The failure message lists every call the game received; fail throws, so the return
        // exists only to satisfy the compiler.
        fail("no " + name + "(" + key + ") in " + NativeGame.lines());
        return null;
    }

    /** Lets the worker thread and the main looper run what is queued. */
    static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep and a looper idle.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * As the game does: starts the platform, names the unit, readies it the way its kind is readied
     * (load; token: request timing, then load with the query info; price: price query, then load)
     * and waits for it to be loaded.
     */
    static void ready(int platform, String appId, int type, String how, String key) throws InterruptedException {
        AdUtils.initPlatformAdapters(platform, appId);
        AdUtils.init("unit-" + type, key, type);
        if (how.equals("token")) {
            // The timing value comes from the type's hundreds digit: 4xx gives 0, 3xx gives 2, and
            // anything else gives 1. For example, 419 gives 0, 319 gives 2 and 119 gives 1. The
            // query info that is returned in args[1] is then passed to preload.
            AdUtils.notifyAddRequestTiming(key, type / 100 == 4 ? 0 : type / 100 == 3 ? 2 : 1);
            AdUtils.preload(key, (String) await("nativeOnGotQueryInfo", key).args()[1]);
        } else if (how.equals("price")) {
            AdUtils.bidQueryPrice(key);
            // Loading starts only once the price has been reported.
            await("nativeCallbackOnPriceReady", key);
            AdUtils.preload(key);
        } else {
            AdUtils.preload(key);
        }
        // All three modes finish when the game hears nativeOnAdLoaded for the key.
        await("nativeOnAdLoaded", key);
    }

    private static final String REWARD = "nativeOnVideoAdRewardGot";
    private static final String CLOSED = "nativeOnAdClosed";

    /** Platform, its app id, ad type, how the unit is readied, what ends its show. */
    private static final Object[][] FULL_SCREEN = {
            {0, "admob-app", 300, "load", REWARD}, {0, "admob-app", 100, "load", CLOSED},
            {0, "admob-app", 500, "load", CLOSED},
            {0, "admob-app", 319, "token", REWARD}, {0, "admob-app", 119, "token", CLOSED},
            {0, "admob-app", 314, "token", REWARD}, {0, "admob-app", 114, "token", CLOSED},
            {3, "max-sdk-key", 320, "price", REWARD}, {3, "max-sdk-key", 120, "price", CLOSED},
            {5, "unity-game", 305, "load", REWARD}, {5, "unity-game", 105, "load", CLOSED},
            {12, "pangle-app", 310, "load", REWARD}, {12, "pangle-app", 111, "load", CLOSED},
            {12, "pangle-app", 311, "price", REWARD}, {12, "pangle-app", 112, "price", CLOSED},
            {9, "meta-app", 309, "token", REWARD}, {9, "meta-app", 109, "token", CLOSED},
            {16, "fyber-app", 316, "load", REWARD}, {16, "fyber-app", 116, "load", CLOSED},
            {13, "amazon-app", 113, "token", CLOSED},
    };

    @Test
    public void everyFullScreenAdLoadsShowsAndEnds() throws Exception {
        for (Object[] row : FULL_SCREEN) {
            // Deriving the key from the type keeps each row's callbacks apart, since await matches
            // on the key.
            String key = "fs" + row[2];
            ready((int) row[0], (String) row[1], (int) row[2], (String) row[3], key);
            AdUtils.show(key);
            await("nativeOnAdShow", key);
            // First the show is awaited, then the callback that the row says ends the show.
            await((String) row[4], key);
        }
    }

    /** Banners: platform, app id, ad type, how the unit is readied. */
    private static final Object[][] BANNERS = {
            {13, "amazon-app", 413, "token"}, {0, "admob-app", 400, "load"}, {0, "admob-app", 419, "token"},
            {0, "admob-app", 414, "token"}, {3, "max-sdk-key", 420, "price"}, {12, "pangle-app", 407, "load"},
            {12, "pangle-app", 408, "price"}, {9, "meta-app", 403, "token"}, {16, "fyber-app", 416, "load"},
    };

    @Test
    public void everyBannerShowsInItsStripHidesAndComesBack() throws Exception {
        // Without a MAX banner in the game, Amazon keeps its banner bid for itself.
        AdAdapterBannerAmazonBid.setMaxAd(null);
        // ready adds each banner's strip as a new child of content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (Object[] row : BANNERS) {
            String key = "banner" + row[2];
            int before = content.getChildCount();
            ready((int) row[0], (String) row[1], (int) row[2], (String) row[3], key);
            ViewGroup strip = (ViewGroup) content.getChildAt(before);
            // A loaded banner stays GONE until the game shows it.
            assertEquals(key, View.GONE, strip.getVisibility());
            AdUtils.show(key);
            await("nativeOnAdShow", key);
            assertEquals(key, View.VISIBLE, strip.getVisibility());
            // The strip's frame holds exactly one ad view.
            assertEquals(key, 1, ((ViewGroup) strip.getChildAt(0)).getChildCount());
            AdUtils.hideBanner(key);
            ShadowLooper.idleMainLooper();
            assertEquals(key, View.GONE, strip.getVisibility());
            AdUtils.showBanner(key);
            ShadowLooper.idleMainLooper();
            assertEquals(key, View.VISIBLE, strip.getVisibility());
            // Release returns true for a known key; the idle lets the removal run before the next
            // row.
            assertTrue(AdUtils.release(key));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void biddingPriceReachesTheGameAndWinLossAndDestructReachTheAd() throws Exception {
        ready(12, "pangle-app", 112, "price", "bid112");
        // Platform 12 type 112 reports its price as the float 5.0f.
        assertEquals(5.0f, NativeGame.calls("nativeCallbackOnPriceReady").get(0).args()[1]);
        AdUtils.bidNotifyWin("bid112", 4.5f);
        AdUtils.bidNotifyLoss("bid112", 3.5f);
        ShadowLooper.idleMainLooper();
        // Win and loss reach the ad with their prices, in call order.
        assertEquals(List.of("unit-112 won at 4.5", "unit-112 lost at 3.5"),
                ShadowLog.getLogsForTag("PAGInterstitialAd").stream().map(l -> l.msg).toList());
        // A destruct while the query is out silences its answer.
        NativeGame.clear();
        AdUtils.bidQueryPrice("bid112");
        AdUtils.destructCallback("bid112");
        settle();
        // settle gives the price query time to answer, but after destructCallback nothing reaches
        // the game.
        assertEquals(List.of(), NativeGame.lines());
    }

    @Test
    public void amazonBidReachesItsAdapterUnderTheGamesKey() throws Exception {
        AdUtils.initPlatformAdapters(13, "amazon-app");
        AdUtils.init("amazon-slot", "amazonKey", 113);
        // Initialises one Amazon key with a slot id and one with an empty slot.
        AdUtils.init("", "amazonEmpty", 113);
        AdUtils.notifyAddRequestTiming("amazonKey", 0);
        // Two timing calls for the same key.
        AdUtils.notifyAddRequestTiming("amazonKey", 1);
        AdUtils.notifyAddRequestTiming("amazonEmpty", 1);
        // The empty slot's query fails.
        await("nativeOnGotQueryInfoFailed", "amazonEmpty");
        assertEquals("native nativeOnGotQueryInfo(amazonKey, p500)", await("nativeOnGotQueryInfo", "amazonKey").toString());
        // Only one query answer reaches the game for amazonKey, even though two timing calls were
        // made.
        assertEquals(1, NativeGame.calls("nativeOnGotQueryInfo").size());
    }

    @Test
    public void unknownIdsLowMemoryAndAPlatformNotUpAnswerAtOnce() throws Exception {
        AdUtils.show("nobody");
        // An unknown key closes at once, with an empty unit and without any looper idle.
        assertEquals(List.of("native nativeOnAdClosed(nobody, )"), NativeGame.lines());
        assertFalse(AdUtils.release("nobody"));
        // The other calls on an unknown key don't throw, and getNativeAdContent gives "".
        AdUtils.showWithAlpha("nobody", 0.5f);
        AdUtils.bidNotifyWin("nobody", 1f);
        assertEquals("", AdUtils.getNativeAdContent("nobody"));

        AdUtils.init("unit-115", "inmobi115", 115);
        // With 300 MB free, preload is refused. Index 1 is used because index 0 still holds the
        // close for "nobody".
        memory(300);
        AdUtils.preload("inmobi115");
        assertEquals("native nativeOnAdLoadError(inmobi115, false, Low memory)", NativeGame.lines().get(1));
        NativeGame.clear();
        // 301 MB passes the memory check, so the request gets as far as the platform check.
        // Platform 115 was never initialised, so it fails with Platform not init, asynchronously.
        memory(301);
        AdUtils.preload("inmobi115", "label");
        assertEquals("native nativeOnAdLoadError(inmobi115, false, Platform not init)",
                await("nativeOnAdLoadError", "inmobi115").toString());
        AdUtils.notifyAddRequestTiming("inmobi115", 1);
        // The query-info path also fails for the uninitialised platform.
        await("nativeOnGotQueryInfoFailed", "inmobi115");
    }

    @Test
    public void showWithAlphaShowsAndReleaseDropsTheLoadedAd() throws Exception {
        ready(0, "admob-app", 100, "load", "alpha100");
        AdUtils.showWithAlpha("alpha100", 0.5f);
        // Both callbacks are awaited, but await scans every recorded call, so their order is not
        // checked.
        await(CLOSED, "alpha100");
        await("nativeOnAdShow", "alpha100");
        AdUtils.preload("alpha100");
        settle();
        NativeGame.clear();
        // Release drops the ad that was preloaded again, so the next show produces only a close.
        assertTrue(AdUtils.release("alpha100"));
        AdUtils.show("alpha100");
        settle();
        assertEquals(List.of("native nativeOnAdClosed(alpha100, unit-100)"), NativeGame.lines());
    }

    @Test
    public void lifecycleMuteDebugAndNativeAdCallsReachTheAdapters() throws Exception {
        ready(0, "admob-app", 400, "load", "life400");
        AdUtils.show("life400");
        await("nativeOnAdShow", "life400");
        NativeGame.clear();
        // Native-ad calls on a banner produce no native game callback.
        AdUtils.nativeAdShow("life400");
        AdUtils.nativeAdClicked("life400");
        AdUtils.nativeAdClosed("life400");
        AdUtils.nativeAdChoiceClicked("life400");
        assertEquals("", AdUtils.getNativeAdContent("life400"));
        AdUtils.setMuteAd(true);
        AdUtils.setDebugMode(false);
        AdUtils.setDebugMode(true);
        settle();
        assertEquals(List.of(), NativeGame.lines());
        // setMuteAd reaches the ads SDK, which logs the muted state.
        assertEquals("app muted: true", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setDebugMode(true) adds a debugger button as content's last child.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Show Applovin Debugger", ((Button) button).getText().toString());
        assertTrue(button.performClick());

        // Path to the banner's ad view: the strip is second to last, then its frame, then the
        // view.
        View adView = ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 2)).getChildAt(0)).getChildAt(0);
        controller.pause().resume();
        // onBackPressed returns false, so the back press is not consumed.
        assertFalse(AdUtils.onBackPressed());
        controller.pause().stop().destroy();
        // Destroying the activity detaches the banner view from its parent.
        assertNull(adView.getParent());
    }
}
