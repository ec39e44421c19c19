/*
 * Static entry points that reach the shared IAP through IAPUtils.getInstance. Only loadIAPConfig
 * creates the IAP when missing, using the Cocos2dx activity; purchase, restorePurchases and
 * getProductInfoJsonString just log and return while it does not exist, so loadIAPConfig must come
 * first. Each method catches exceptions so none escape to its caller, and the product info query
 * answers "{}" for any failure.
 */
package com.belvalix.iap;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  c++调用内购命令
 */
public class IAPJniHelper {

    /**
     *  初始化IAP配置
     */
    public static void loadIAPConfig(String strConfig) {
        try {
            IAPUtils utils = IAPUtils.getInstance();
            if (utils.getIap() == null) {
                IAPLogger.log("IAPJniHelper", "loadIAPConfig", "Error: IAP not initialized, trying to initialize...");
                Activity activity = Cocos2dxHelper.getActivity();
                if (activity != null) {
                    utils.init(activity);
                } else {
                    IAPLogger.log("IAPJniHelper", "loadIAPConfig", "Error: Activity is null, cannot initialize IAP");
                    return;
                }
            }
            // Checked again because init may still leave getIap null.
            if (utils.getIap() != null) {
                utils.getIap().initIAP(strConfig);
            } else {
                IAPLogger.log("IAPJniHelper", "loadIAPConfig", "Error: IAP initialization failed");
            }
        } catch (Exception e) {
            IAPLogger.log("IAPJniHelper", "loadIAPConfig", "Exception: " + e.getMessage());
            e.printStackTrace();
        } catch (Error e) {
            IAPLogger.log("IAPJniHelper", "loadIAPConfig", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     *  商品购买
     */
    public static void purchase(String productId) {
        try {
            IAPUtils utils = IAPUtils.getInstance();
            if (utils.getIap() == null) {
                IAPLogger.log("IAPJniHelper", "purchase", "Error: IAP not initialized");
                return;
            }
            utils.getIap().purchase(productId);
        } catch (Exception e) {
            IAPLogger.log("IAPJniHelper", "purchase", "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 恢复购买
     */
    public static void restorePurchases() {
        try {
            IAPUtils utils = IAPUtils.getInstance();
            if (utils.getIap() == null) {
                IAPLogger.log("IAPJniHelper", "restorePurchases", "Error: IAP not initialized");
                return;
            }
            utils.getIap().restorePurchases();
        } catch (Exception e) {
            IAPLogger.log("IAPJniHelper", "restorePurchases", "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取商品信息
     */
    public static String getProductInfoJsonString(String productId) {
        try {
            IAPUtils utils = IAPUtils.getInstance();
            if (utils.getIap() == null) {
                IAPLogger.log("IAPJniHelper", "getProductInfoJsonString", "Error: IAP not initialized");
                return "{}";
            }
            // Null here covers disabled IAP, a missing worker and a worker that is not ready.
            IAPProductInfo info = utils.getIap().getProductInfo(productId);
            if (info == null) return "{}";

            // Result looks like {"productId":"gem","name":...,"desc":...,"displayPrice":...}, with
            // values as IAPProductInfo returns them.
            JSONObject jInfo = new JSONObject();
            try {
                jInfo.put("productId", info.getProductId());
                jInfo.put("name", info.getName());
                jInfo.put("desc", info.getDesc());
                jInfo.put("displayPrice", info.getDisplayPrice());
                return jInfo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when building the JSON threw.
            return "{}";
        } catch (Exception e) {
            IAPLogger.log("IAPJniHelper", "getProductInfoJsonString", "Exception: " + e.getMessage());
            e.printStackTrace();
            return "{}";
        }
    }
    
    public static void setLogMode(boolean isOpen) {
        IAPLogger.setIsEnable(isOpen);
    }

    /**
     * Declared native, so calling them before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeOnProductInfoSyncFinished();
    public static native void nativeOnProductPurchaseSuccess(String productId);
    public static native void nativeOnProductPurchaseFail(String productId, int errorCode, String errorDesc);
    public static native void nativeSyncPurchasedProducts(String productIds);
    public static native void nativeOnRestorePurchasesFinished(String result);
}
