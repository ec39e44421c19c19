/*
 * Drives the SkuDetails form of Google Play Billing for consumable products. queryProducts asks
 * the billing client about the configured consumable ids. It stores each result as a generic
 * IAPProductInfo and as raw SkuDetails in the V5 cache, then notifies the delegate on the UI
 * thread. startPurchase reads that cache to launch the flow, so a successful query must come
 * first. The sync and purchase flags are inherited from the base worker.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV5;

public class IAPWorkerV5 extends IAPWorker {
    protected IAPWorkerV5(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        super(activity, delegate, data, config);
        // Without an activity, setup ends after the base constructor and no SKU cache is created
        // here.
        if (activity == null) return;

        this.products = new IAPProductsV5();
        IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "IAPWorkerV5", "初始化");
    }

    @Override
    public void queryProducts() {
        // While a query is still in flight, further calls do nothing until its callback clears the
        // flag.
        if (isProductSyncing) {
            IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "queryProducts", "重复的商品请求，忽略");
            return;
        }

        IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "queryProducts", "开始查询商品.");
        SkuDetailsParams queryParams = SkuDetailsParams.newBuilder()
                .setSkusList(config.getProductIds(IAPProductType.Consumable))
                .setType(BillingClient.SkuType.INAPP)
                .build();

        // Raised before the async call so that calls arriving before the callback are ignored by
        // the check above.
        isProductSyncing = true;
        billingClient.querySkuDetailsAsync(queryParams, ((queryResult, skuDetailsList) -> {
            if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An OK result with no products logs and returns without notifying the delegate.
                if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                    IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "queryProducts", "未查询到任何商品。");
                    return;
                }

                for (SkuDetails details : skuDetailsList) {
                    IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "queryProducts", "查询到商品: " + details.getTitle() + ": " + details.getPrice());

                    String productId = details.getSku();
                    String productName = details.getTitle();
                    String price = details.getPrice();
                    String description = details.getDescription();

                    // The generic entry serves the rest of the app, while the raw SkuDetails are
                    // kept for startPurchase.
                    this.products.addProductInfo(new IAPProductInfo(productId, productName, description, price));
                    getProductsV5().addSkuDetail(details);
                }

                // Posted to the activity's UI thread, and only after every returned product has
                // been stored.
                activity.runOnUiThread(delegate::onProductInfoSyncFinished);
                isProductSyncFinished = true;
            } else {
                IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "queryProducts", "查询商品失败: " + queryResult);
            }

            isProductSyncing = false;
        }));
    }

    private IAPProductsV5 getProductsV5() {
        return (IAPProductsV5) this.products;
    }

    @Override
    public void startPurchase(final String productId) {
        // The base-class precheck decides whether this purchase may start; when it refuses, no
        // flag is changed.
        if (!preCheckPurchasingProduct(productId)) { return; }
        isPurchasing = true;

        IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "startPurchase", "开始购买");
        // The id must be one returned by a successful queryProducts, since the details come only
        // from that cache.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(getProductsV5().getDetails(productId))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        // Only a failed launch is reported here, with the FlowStartError code and the billing
        // client's debug message.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            IAPLogger.log(IAPWorkerV5.class.getSimpleName(), "startPurchase", "购买失败: " + result);
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, IAPErrorCode.FlowStartError.getErrorCode(), result.getDebugMessage()));
        }
    }

    @Override
    public String getVersion() {
        return "V5";
    }

}
