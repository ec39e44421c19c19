/*
 * Drives the ProductDetails form of Google Play Billing for consumable products. queryProducts
 * turns each configured consumable id into an in-app product entry and asks the billing client for
 * their details. It records each result as a generic IAPProductInfo plus raw ProductDetails in the
 * V6 cache, then notifies the delegate on the UI thread. startPurchase builds its flow from that
 * cache, so a successful query must come first. The sync and purchase flags are inherited from the
 * base worker.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IAPWorkerV6 extends IAPWorker {
    protected IAPWorkerV6(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        super(activity, delegate, data, config);
        // Unlike the V5 worker, the V6 cache is created whether or not an activity was given.
        this.products = new IAPProductsV6();
        IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "IAPWorkerV6", "V6版本初始化");
    }

    @Override
    public void queryProducts() {
        // While a query is still in flight, further calls do nothing until its callback clears the
        // flag.
        if (isProductSyncing) {
            IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "queryProducts", "重复的商品请求，忽略");
            return;
        }

        IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "queryProducts", "开始查询商品.");
        // One entry per configured id, all typed INAPP; for example, two ids give a two-entry list
        // sent in a single request.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String pid : this.config.getProductIds(IAPProductType.Consumable)) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(pid)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        // Raised just before the async call so that duplicates issued before the callback are
        // ignored.
        isProductSyncing = true;

        billingClient.queryProductDetailsAsync(queryParams, ((billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (list.size() <= 0) {
                    IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "queryProducts", "未查询到任何商品。");
                    return;
                }

                for (ProductDetails details : list) {
                    String productId = details.getProductId();
                    String productName = details.getName();
                    String description = details.getDescription();
                    // A product without one-time offer details keeps the text "Error" as its
                    // price, so callers see that string in place of a formatted amount.
                    String price = "Error";
                    if (details.getOneTimePurchaseOfferDetails() != null) {
                        price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                    // The log line uses the title, while the stored info uses the name.
                    IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "queryProducts", "查询到商品: " + details.getTitle() + ": " + price);
                    // Stored twice: the generic info for the rest of the app, and the raw details
                    // for startPurchase.
                    this.products.addProductInfo(new IAPProductInfo(productId, productName, description, price));
                    getProductsV6().addProductDetails(details);
                }

                activity.runOnUiThread(delegate::onProductInfoSyncFinished);
                isProductSyncFinished = true;
            } else {
                IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "queryProducts", "查询商品失败: " + billingResult);
            }

            isProductSyncing = false;
        }));
    }

    @Override
    public void startPurchase(final String productId) {
        // The base-class precheck must accept the id before the purchasing flag is raised.
        if (!this.preCheckPurchasingProduct(productId)) { return; }
        this.isPurchasing = true;

        IAPLogger.log(IAPWorkerV6.class.getSimpleName(), "startPurchase", "开始购买");
        // The flow takes a list of product params; this builds a one-item list from the cached
        // details of a queried product.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(getProductsV6().getProductDetails(productId))
                        .build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        this.billingClient.launchBillingFlow(this.activity, flowParams);
    }

    private IAPProductsV6 getProductsV6() {
        return (IAPProductsV6) this.products;
    }

    @Override
    public String getVersion() {
        return "V6";
    }
}
