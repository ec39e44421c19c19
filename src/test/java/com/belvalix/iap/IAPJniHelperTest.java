/*
 * Robolectric tests of the game's IAP calls through IAPJniHelper. Each test inits IAPUtils with a
 * plain Cocos2dxActivity, loads a JSON config and then reads the native callbacks recorded by
 * NativeGame. The store starts unpaid after PaidStore.reset; PaidStore.pay switches it to paid or
 * pending, and PaidStore.owned shows which purchases it still holds after consuming or
 * acknowledging.
 */
package com.belvalix.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.Purchase;

import java.util.List;

import nativegame.NativeGame;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game's IAP calls through IAPJniHelper, against the unpaid store stand-in and, set from here, a paid one. */
@RunWith(RobolectricTestRunner.class)
public class IAPJniHelperTest {
    /**
     * Three products: a consumable, a non-consumable and one without a type, which is therefore
     * never synced with the store.
     */
    private static final String CONFIG = "{\"enable\":true,\"products\":{\"coins_small\":{\"type\":\"Consumable\"},"
            + "\"remove_ads\":{\"type\":\"Non_Consumable\"},\"gems_unknown\":{}}}";

    @Before
    public void setUp() {
        NativeGame.clear();
        PaidStore.reset();
        // A plain Cocos2dxActivity is enough here, so these tests do not depend on AppActivity's
        // other modules.
        IAPUtils.getInstance().init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        PaidStore.reset();
        NativeGame.clear();
    }

    /**
     * Clears the recorded calls, runs the call, then idles the main looper so posted store
     * callbacks finish; the result is the native calls made in between.
     */
    private static List<String> run(Runnable call) {
        NativeGame.clear();
        call.run();
        ShadowLooper.idleMainLooper();
        return NativeGame.lines();
    }

    @Test
    public void configSyncsProductsAndGivesTheirInfo() throws Exception {
        // Loading the config syncs the product details, ending in nativeOnProductInfoSyncFinished.
        assertEquals(List.of("native nativeOnProductInfoSyncFinished()"), run(() -> IAPJniHelper.loadIAPConfig(CONFIG)));
        JSONObject info = new JSONObject(IAPJniHelper.getProductInfoJsonString("remove_ads"));
        assertEquals("Remove Ads|Play without ads|$2.99", info.getString("name") + "|" + info.getString("desc") + "|" + info.getString("displayPrice"));
        // A product with no known type has no synced details, so its info is the empty object.
        assertEquals("{}", IAPJniHelper.getProductInfoJsonString("gems_unknown"));
    }

    @Test
    public void unpaidPurchaseFails() {
        run(() -> IAPJniHelper.loadIAPConfig(CONFIG));
        // The unpaid store cancels the purchase with code 1003 and an empty product id, while an
        // untyped product fails earlier with 1001.
        assertEquals(List.of("native nativeOnProductPurchaseFail(, 1003, User canceled the purchase)"), run(() -> IAPJniHelper.purchase("coins_small")));
        assertEquals("[native nativeOnProductPurchaseFail(gems_unknown, 1001, 未找到ProductId: gems_unknown)]", run(() -> IAPJniHelper.purchase("gems_unknown")).toString());
        assertEquals(List.of("native nativeOnRestorePurchasesFinished([])"), run(IAPJniHelper::restorePurchases));
    }

    @Test
    public void disabledOrEmptyConfigIsNotReady() {
        // Both a disabled config and an empty string leave IAP not ready, so a purchase fails at
        // once with code 1000.
        for (String config : new String[]{"{\"enable\":false,\"products\":{\"coins_small\":{}}}", ""}) {
            run(() -> IAPJniHelper.loadIAPConfig(config));
            assertEquals("[native nativeOnProductPurchaseFail(coins_small, 1000, IAP未配置或启动失败)]", run(() -> IAPJniHelper.purchase("coins_small")).toString());
        }
    }

    @Test
    public void paidPurchasesAreGrantedOnceThenConsumedOrAcknowledgedAndRestored() {
        // From here on the store completes each purchase as paid.
        PaidStore.pay(Purchase.PurchaseState.PURCHASED);
        run(() -> IAPJniHelper.loadIAPConfig(CONFIG));
        assertEquals(List.of("native nativeOnProductPurchaseSuccess(coins_small)"), run(() -> IAPJniHelper.purchase("coins_small")));
        // The consumable is consumed after it is granted, so the store holds nothing for it.
        assertTrue(PaidStore.owned().isEmpty());
        assertEquals(List.of("native nativeOnProductPurchaseSuccess(remove_ads)"), run(() -> IAPJniHelper.purchase("remove_ads")));
        // The non-consumable is acknowledged instead and stays owned, which is why the restore
        // below returns it.
        assertTrue(PaidStore.owned().get(0).isAcknowledged());
        // The first resume comes from the purchase screen; the next one queries the store again.
        assertEquals(List.of(), run(() -> { IAPUtils.getInstance().onResume(); IAPUtils.getInstance().onResume(); }));
        assertEquals(List.of("native nativeOnRestorePurchasesFinished([\"remove_ads\"])"), run(IAPJniHelper::restorePurchases));
        // A pending payment is not granted and fails with code 1002.
        PaidStore.pay(Purchase.PurchaseState.PENDING);
        assertEquals("[native nativeOnProductPurchaseFail(coins_small, 1002, 付款未完成。)]", run(() -> IAPJniHelper.purchase("coins_small")).toString());
        // onDestroy ends the store connection, so the next purchase fails with code 1006.
        IAPUtils.getInstance().onDestroy();
        assertEquals("[native nativeOnProductPurchaseFail(coins_small, 1006, Not connected)]", run(() -> IAPJniHelper.purchase("coins_small")).toString());
    }
}
