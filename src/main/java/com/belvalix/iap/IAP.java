/*
 * Front door for purchases: each call first asks IAPWorkerCenter whether IAP is enabled, then
 * takes the current worker and requires it to be ready before delegating to it. purchase reports
 * every early failure to the delegate with the NotReady code, while getProductInfo returns null
 * and restorePurchases, onResume and onDestroy just return.
 */
package com.belvalix.iap;

import android.app.Activity;

import com.belvalix.iap.worker.IAPWorker;
import com.belvalix.iap.worker.IAPWorkerCenter;

/**
 *  内购实现类
 */
public class IAP {
    private final Activity activity;
    private final IAPIDelegate delegate;
    private final IAPWorkerCenter workerCenter;

    /**
     * 初始化
     */
    public IAP(Activity activity, IAPIDelegate delegate) {
        this.workerCenter = new IAPWorkerCenter(activity, delegate);
        this.delegate = delegate;
        this.activity = activity;
    }

    /**
     * 初始化IAP配置
     */
    public void initIAP(String strConfig) {
        workerCenter.initIAPConfig(strConfig);
    }

    /**
     * 获取产品信息
     */
    public IAPProductInfo getProductInfo(String productId) {
        // Returns null when disabled, when no worker exists or when it is not ready, so callers
        // must handle null.
        if (workerCenter.isNotEnable()) return null;

        IAPWorker worker = getWorker();
        if (worker == null || worker.isNotReady()) {
            IAPLogger.log("IAP", "获取产品信息", "Error. Worker初始化未完成。");
            return null;
        }
        return worker.getProductInfo(productId);
    }

    /**
     * 购买，异步操作，结果通过delegate返回
     */
    public void purchase(String productId) {
        IAPLogger.log("IAP", "purchase", "开始购买，产品ID: " + productId);
        if (workerCenter.isNotEnable()) {
            IAPLogger.log("IAP", "purchase", "IAP未配置或启动失败");
            // runOnUiThread runs the callback at once if already on the UI thread, otherwise posts
            // it there.
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, IAPErrorCode.NotReady.getErrorCode(), "IAP未配置或启动失败"));
            return;
        }

        IAPWorker worker = getWorker();
        if (worker == null) {
            IAPLogger.log("IAP", "purchase", "Worker为空");
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, IAPErrorCode.NotReady.getErrorCode(), "Worker为空"));
            return;
        }

        if (worker.isNotReady()) {
            IAPLogger.log("IAP", "purchase", "Error. Worker初始化未完成");
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, IAPErrorCode.NotReady.getErrorCode(), "IAP初始化未完成"));
            return;
        }

        IAPLogger.log("IAP", "purchase", "Worker准备就绪，开始购买流程");
        worker.startPurchase(productId);
    }

    /**
     * 恢复购买
     */
    public void restorePurchases() {
        if (workerCenter.isNotEnable()) return;
        IAPWorker worker = getWorker();
        if (worker == null || worker.isNotReady()) {
            IAPLogger.log("IAP", "恢复购买", "Error. Worker初始化未完成。");
            return;
        }
        worker.restorePurchases();
    }

    /**
     *  生命周期:暂停->激活
     *  例：数字支付->回到界面
     */
    public void onResume() {
        if (workerCenter.isNotEnable()) return;
        IAPWorker worker = getWorker();
        // No readiness check here, unlike the other calls, so a worker that is still initializing
        // also receives onResume.
        if (worker != null) {
            worker.onResume();
        }
    }

    /**
     *  生命周期:销毁
     */
    public void onDestroy() {
        if (workerCenter.isNotEnable()) return;
        IAPWorker worker = getWorker();
        if (worker != null)
            worker.onDestroy();

        // Logged even when getWorker returned null and nothing was destroyed.
        IAPLogger.log("IAP", "onDestroy", "BillingClient销毁.");
    }

    /**
     *  获取worker实例
     */
    private IAPWorker getWorker() {
        return workerCenter.getWorker();
    }
}
