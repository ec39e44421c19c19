/*
 * Checks rules that the ad code relies on beyond a single load-and-show cycle. These are the
 * mapping from ad type to platform adapter, the banner layout when background images are set,
 * AdMob paid events, a show before loading, and the TestAdManager switches gated on the debuggable
 * flag. setUp reuses AdUtilsTest.setUp, so activity is that class's static field, free memory is
 * reported as 2048 MB and recorded native calls are cleared. Tests that change static settings
 * restore them in finally blocks, so later tests see the defaults again.
 */
package com.facebook.appevents.a;

import static com.facebook.appevents.a.AdUtilsTest.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.facebook.appevents.a.cfg.AdType;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.List;

import nativegame.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rules the ad jobs rest on: which platform serves a type, the banner's frame, the test switches. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Before
    public void setUp() throws Exception {
        // Runs the other class's setUp, which fills the static activity field imported from it.
        new AdUtilsTest().setUp();
    }

    @Test
    public void everyTypeWithAnAdapterIsServedByAPlatformWithOne() {
        for (AdType type : AdType.values()) {
            int platform = AdPlatformAdapter.getAdPlatformForAdType(type.getType());
            // Types whose create returns the plain AdAdapter have no real adapter and are skipped.
            // Every other type must map to a platform whose adapter is not the plain
            // AdPlatformAdapter.
            if (AdAdapter.create(type.getType()).getClass() != AdAdapter.class) {
                assertNotEquals(type.name(), AdPlatformAdapter.class, AdPlatformAdapter.create(platform).getClass());
            }
        }
        // Worked mappings: the MAX banner type gives platform 3, type 113 gives 13, and type 7
        // gives 999.
        assertEquals(3, AdPlatformAdapter.getAdPlatformForAdType(AdType.Applovin_MAX_Banner.getType()));
        assertEquals(13, AdPlatformAdapter.getAdPlatformForAdType(113));
        assertEquals(999, AdPlatformAdapter.getAdPlatformForAdType(7));
    }

    @Test
    public void bannerOverABackgroundImageSitsInItsFrameAndShowsTwice() throws Exception {
        // These setters enable background images, margin and scale; the finally block puts back
        // -1, -1, 0 and 1.0f.
        AdBannerCfg.setBackgroundImageResource(android.R.color.black);
        AdBannerCfg.setBackgroundImageResource2(android.R.color.darker_gray);
        AdBannerCfg.setBannerBottomMargin(20);
        AdBannerCfg.setBannerScale(0.5f);
        try {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // pix is the banner height in pixels, and every expected size below is a multiple of
            // it.
            int pix = (int) AdBannerCfg.getBannerPixHeight(activity);
            // Each row holds platform, app id, type and readying mode, in the form
            // AdUtilsTest.ready expects. One banner is loaded directly and one is readied through
            // a price query.
            for (Object[] row : new Object[][]{{0, "admob-app", 400, "load"}, {3, "max-sdk-key", 420, "price"}}) {
                String key = "bg" + row[2];
                int before = content.getChildCount();
                AdUtilsTest.ready((int) row[0], (String) row[1], (int) row[2], (String) row[3], key);
                AdUtils.show(key);
                // Showing a banner that is already shown must still report nativeOnAdShow, so the
                // count for the key is 2.
                AdUtils.show(key);
                AdUtilsTest.settle();
                assertEquals(2, NativeGame.calls("nativeOnAdShow").stream().filter(c -> c.args()[0].equals(key)).count());
                // ready appends the strip to content at index before, and the strip's first child
                // is the frame.
                ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(before)).getChildAt(0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
                // The frame is 1.25 × pix tall, so pix = 100 gives 125; the configured margin of
                // 20 comes out as 24.
                assertEquals((int) (pix * 1.25), params.height);
                assertEquals(24, params.bottomMargin);
                assertEquals(1, frame.getChildCount());
                ViewGroup background = (ViewGroup) frame.getChildAt(0);
                // The background is 1.06 × pix high and 8.4535 × pix wide; pix = 100 gives
                // "106x845".
                assertEquals((int) (pix * 1.06) + "x" + (int) (pix * 8.4535),
                        background.getLayoutParams().height + "x" + background.getLayoutParams().width);
                assertEquals(1, background.getChildCount());
                // The configured scale of 0.5 applies to the single ad view inside the background.
                assertEquals(0.5f, background.getChildAt(0).getScaleX(), 0f);
            }
        } finally {
            AdBannerCfg.setBackgroundImageResource(-1);
            AdBannerCfg.setBackgroundImageResource2(-1);
            AdBannerCfg.setBannerBottomMargin(0);
            AdBannerCfg.setBannerScale(1.0f);
        }
    }

    @Test
    public void admobRevenueArrivingAfterItsAdIsGoneStillReachesTheGame() {
        for (int type : new int[] {100, 300, 500}) {
            AdAdapter adapter = AdAdapter.create(type);
            adapter.init(activity, "paid" + type, "unit-" + type, type);
            ((OnPaidEventListener) adapter).onPaidEvent(new AdValue(1, "USD", 1500000));
        }
        // The paid value of 1500000 reaches the game as 1500.0, which is the value divided by
        // 1000. It arrives with the key and unit even though no ad was loaded or shown.
        assertEquals(List.of("native nativeOnAdmobPaidEvent(paid100, unit-100, 1500.0)",
                "native nativeOnAdmobPaidEvent(paid300, unit-300, 1500.0)",
                "native nativeOnAdmobPaidEvent(paid500, unit-500, 1500.0)"), NativeGame.lines());
    }

    @Test
    public void aPangleVideoShownBeforeItLoadedClosesAtOnce() {
        AdAdapter adapter = AdAdapter.create(AdType.Pangle_Video.getType());
        adapter.init(activity, "early310", "unit-310", 310);
        // Showing before loading produces an immediate close with key and unit, and no show event.
        adapter.show();
        assertEquals(List.of("native nativeOnAdClosed(early310, unit-310)"), NativeGame.lines());
    }

    @Test
    public void testAdsAreForDebuggableBuildsOnly() {
        // A fixed ANDROID_ID makes the logged test device id predictable.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        ApplicationInfo info = activity.getApplicationContext().getApplicationInfo();
        int flags = info.flags;
        try {
            // When the app is not debuggable, setAdmob and setUnity leave every test switch off.
            info.flags = flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
            TestAdManager.initApplicationDebug();
            TestAdManager.setAdmob(true);
            TestAdManager.setUnity(true);
            assertFalse(TestAdManager.isTestAdmob || TestAdManager.getUnity() || TestAdManager.isFacebookTestModeOn());

            // When the app is debuggable, the same setters take effect.
            info.flags = flags | ApplicationInfo.FLAG_DEBUGGABLE;
            TestAdManager.initApplicationDebug();
            TestAdManager.setAdmob(true);
            TestAdManager.setUnity(true);
            assertTrue(TestAdManager.isTestAdmob && TestAdManager.getUnity());
            // AdMob knows a test device by the upper-case MD5 of its ANDROID_ID.
            assertTrue(ShadowLog.getLogsForTag("TestAdManager:").stream()
                    .anyMatch(l -> l.msg.equals("Admob Test Device: 900150983CD24FB0D6963F7D28E17F72 is true")));
        } finally {
            // Turns the switches off and recomputes them with the original flags, so later tests
            // start from the original state.
            TestAdManager.setAdmob(false);
            TestAdManager.setUnity(false);
            info.flags = flags;
            TestAdManager.initApplicationDebug();
        }
        AdTestDeviceUtils.addTestDeviceForAdmob("ADMOB-DEVICE");
        AdTestDeviceUtils.addTestDeviceForFacebook("meta-device");
        // The AdMob test device list contains the id that was added.
        assertTrue(AdTestDeviceUtils.getAdmobTestDevices().contains("ADMOB-DEVICE"));
    }
}
