/*
 * Keeps one process-wide IAPUtils that owns the IAP object and relays its billing callbacks to the
 * native game layer. Lazy holder-class loading creates the single instance on the first
 * getInstance call, and the JVM makes that creation thread-safe. init must run before onResume or
 * onDestroy do anything, since both ignore calls while iap is null. Each delegate callback is
 * posted to the Cocos2d-x GL thread with Cocos2dxHelper.runOnGLThread, so native code receives
 * results on its own thread, and product-id lists are passed as JSON array strings.
 */
package com.belvalix.iap;

import android.app.Activity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

public class IAPUtils implements IAPIDelegate {
    private static class IAPUtilsHolder {
        private static final IAPUtils INSTANCE = new IAPUtils();
    }

    private IAPUtils() {

    }

    private IAP iap;
    public IAP getIap() {
        return iap;
    }

    public static IAPUtils getInstance(){
        return IAPUtilsHolder.INSTANCE;
    }

    public void init(Activity activity) {
        // Passing this registers the singleton as the delegate, so every result from the new IAP
        // comes back through the callbacks below; calling init again replaces the previous IAP.
        this.iap = new IAP(activity, this);
    }

    public void onResume() {
        if (null != iap) {
            iap.onResume();
        }
    }

    public void onDestroy() {
        if (null != iap) {
            iap.onDestroy();
        }
    }

    @Override
    public void onProductInfoSyncFinished() {
        Cocos2dxHelper.runOnGLThread(IAPJniHelper::nativeOnProductInfoSyncFinished);
    }

    @Override
    public void lockScreen() {

    }

    @Override
    public void unlockScreen() {

    }

    @Override
    public void onProductPurchaseSuccess(String productId) {
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnProductPurchaseSuccess(productId));
    }

    @Override
    public void onProductPurchaseFail(String productId, int errorCode, String errorMsg) {
        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnProductPurchaseFail(productId, errorCode, errorMsg));
    }

    @Override
    public void syncPurchasedProducts(List<String> productIds) {
        // The list is turned into a JSONArray because the native bridge takes one string, e.g.
        // ["a","b"], rather than a Java List.
        JSONArray array = new JSONArray(productIds);

        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeSyncPurchasedProducts(array.toString()));
    }

    @Override
    public void onRestorePurchasesFinished(List<String> productIds) {
        JSONArray array = new JSONArray(productIds);

        Cocos2dxHelper.runOnGLThread(() -> IAPJniHelper.nativeOnRestorePurchasesFinished(array.toString()));
    }
}
