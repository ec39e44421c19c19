/*
 * Under Robolectric, each of these IAPJniHelper methods instead calls NativeGame.receive with its
 * own name and arguments.
 */
package nativegame;

import com.belvalix.iap.IAPJniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native game's side of IAPJniHelper: hands each call to NativeGame. */
@Implements(IAPJniHelper.class)
public class ShadowIAPJniHelper {
    @Implementation
    protected static void nativeOnProductInfoSyncFinished() {
        NativeGame.receive("nativeOnProductInfoSyncFinished");
    }

    @Implementation
    protected static void nativeOnProductPurchaseSuccess(String productId) {
        NativeGame.receive("nativeOnProductPurchaseSuccess", productId);
    }

    @Implementation
    protected static void nativeOnProductPurchaseFail(String productId, int errorCode, String errorDesc) {
        NativeGame.receive("nativeOnProductPurchaseFail", productId, errorCode, errorDesc);
    }

    @Implementation
    protected static void nativeSyncPurchasedProducts(String productIds) {
        NativeGame.receive("nativeSyncPurchasedProducts", productIds);
    }

    @Implementation
    protected static void nativeOnRestorePurchasesFinished(String result) {
        NativeGame.receive("nativeOnRestorePurchasesFinished", result);
    }
}
