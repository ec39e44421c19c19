/*
 * Callbacks the purchase code uses to tell the game about product sync, purchase results, owned
 * and restored products, and screen locking.
 */
package com.belvalix.iap;

import java.util.List;

/**
 *  内购结果回调
 */
public interface IAPIDelegate {
    void onProductInfoSyncFinished();

    void lockScreen();

    void unlockScreen();

    void onProductPurchaseSuccess(String productId);

    void onProductPurchaseFail(String productId, int errorCode, String errorMsg);

    void syncPurchasedProducts(List<String> productIds);

    void onRestorePurchasesFinished(List<String> productIds);
}
