/*
 * Robolectric tests of the rules beneath the IAP jobs: how IAPConfig parses its JSON, how IAPData
 * keeps unconsumed order ids across instances, and how ExponentialBackoff spaces and limits its
 * retries on the main looper. The backoff test drives Robolectric's paused looper in milliseconds,
 * so each delay is checked to the exact step.
 */
package com.belvalix.iap;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules under the IAP jobs: the config's parsing, the stored orders and the reconnect delays. */
@RunWith(RobolectricTestRunner.class)
public class IAPRulesTest {
    @Test
    public void configParsesTypesAndFlags() {
        // Product a has no type and counts as Consumable; the type names are matched regardless of
        // case; "gift" is unknown, so d has no type.
        IAPConfig config = new IAPConfig("{\"enable\":true,\"consume_as_non_consume\":true,\"products\":{\"a\":{},"
                + "\"b\":{\"type\":\"non_consumable\"},\"c\":{\"type\":\"Subscribe\"},\"d\":{\"type\":\"gift\"}}}");
        assertFalse(config.isNotEnable());
        assertTrue(config.isConsumeAsNonConsume());
        assertEquals(List.of("a"), config.getProductIds(IAPProductType.Consumable));
        assertEquals(IAPProductType.Non_Consumable, config.getProductType("b"));
        assertNull(config.getProductType("d"));
        assertNull(config.getProductType("x"));
        // The duplicate Subscribe in the array still yields only b and c, two ids.
        List<String> ids = config.getProductIds(new IAPProductType[]{IAPProductType.Subscribe, IAPProductType.Non_Consumable, IAPProductType.Subscribe});
        assertEquals(2, ids.size());
        assertTrue(ids.containsAll(List.of("b", "c")));
        // An empty string and a config without an enable flag both count as not enabled.
        assertTrue(new IAPConfig("").isNotEnable());
        assertTrue(new IAPConfig("{\"products\":{}}").isNotEnable());
        // A parse error keeps what was read before it.
        IAPConfig broken = new IAPConfig("{\"enable\":true,\"products\":7}");
        // enable was read before "products" failed to parse, so the config is enabled yet lists no
        // products.
        assertFalse(broken.isNotEnable());
        assertTrue(broken.getProductIds(IAPProductType.Consumable).isEmpty());
    }

    @Test
    public void storedOrdersSurviveReloadUntilConsumed() {
        Context context = RuntimeEnvironment.getApplication();
        // IAPData keeps its state in preferences, so a second instance on the same context sees
        // what the first stored.
        IAPData data = new IAPData(context);
        assertFalse(data.isUnconsumedPurchase("GPA.1"));
        data.addUnconsumedPurchase("GPA.1");
        data.addUnconsumedPurchase("GPA.2");
        // GPA.2 is added twice and consumed once, so after the reload it is still unconsumed,
        // while GPA.1 is gone.
        data.addUnconsumedPurchase("GPA.2");
        data.purchaseConsumed("GPA.1");
        data.purchaseConsumed("GPA.2");
        IAPData reloaded = new IAPData(context);
        assertFalse(reloaded.isUnconsumedPurchase("GPA.1"));
        assertTrue(reloaded.isUnconsumedPurchase("GPA.2"));
        assertEquals("V8", reloaded.getLastIAPVersion());
    }

    @Test
    public void backoffDoublesItsDelayUpToTheMaxAndStopsAfterMaxAttempts() {
        // Four attempts from 1000 ms up to at most 3000 ms: the delays are 1000, 2000, then 4000
        // capped to 3000, and 3000 again.
        ExponentialBackoff backoff = new ExponentialBackoff(4, 1000L, 3000L);
        AtomicInteger runs = new AtomicInteger();
        for (long delay : new long[]{1000L, 2000L, 3000L, 3000L}) {
            backoff.retry(runs::incrementAndGet);
            // One millisecond before the delay nothing has run; the final millisecond runs the
            // task exactly once.
            ShadowLooper.idleMainLooper(delay - 1, MILLISECONDS);
            int before = runs.get();
            ShadowLooper.idleMainLooper(1, MILLISECONDS);
            assertEquals(before + 1, runs.get());
        }
        // After four retries no more are allowed, so the fifth is never run even after an hour of
        // looper time.
        assertFalse(backoff.canRetry());
        backoff.retry(runs::incrementAndGet);
        ShadowLooper.idleMainLooper(1, HOURS);
        assertEquals(4, runs.get());
        // reset restores the first delay of 1000 ms and the attempt budget.
        backoff.reset();
        backoff.retry(runs::incrementAndGet);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(5, runs.get());
    }
}
