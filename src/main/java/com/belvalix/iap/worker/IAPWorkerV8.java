/*
 * Talks to Google Play Billing through ProductDetails for in-app products. Billing client, product
 * store and the syncing, finished and purchasing flags come from IAPWorker. queryProducts asks for
 * details of every consumable and non-consumable ID in the config, stores each result twice (as
 * IAPProductInfo for display and as raw ProductDetails), then notifies the delegate on the UI
 * thread. startPurchase looks up the stored ProductDetails, so it needs a finished product query,
 * then launches the billing flow and reports failures to the delegate on the UI thread.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 合并V5和V6功能的IAPWorker实现
 * 使用ProductDetails提供统一的内购处理
 */
public class IAPWorkerV8 extends IAPWorker {

    protected IAPWorkerV8(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        super(activity, delegate, data, config);

        // A null activity is the disabled case built by IAPWorkerCenter; the constructor stops
        // here and no IAPProductsV8 is created.
        if (activity == null) return;

        // Must be an IAPProductsV8, because getProductsV8 casts products to that type to store and
        // read ProductDetails.
        this.products = new IAPProductsV8();
        IAPLogger.log("IAPWorkerV8", "IAPWorkerV8", "V8版本初始化 - 合并V5和V6功能");
    }

    @Override
    public String getVersion() {
        return "V8";
    }

    @Override
    public void queryProducts() {
        // V8版本（兼容V5和V6）产品信息同步
        if (this.isProductSyncing) {
            // A second call while a query is in flight is dropped, not queued; the flag is cleared
            // only in the async callback.
            IAPLogger.log("IAPWorkerV8", "queryProducts", "重复的商品请求，忽略");
            return;
        }
        
        IAPLogger.log("IAPWorkerV8", "queryProducts", "开始查询商品.");
        
        // 获取商品ID列表
        List<String> productIds = config.getProductIds(new IAPProductType[]{IAPProductType.Consumable, IAPProductType.Non_Consumable});
        IAPLogger.log("IAPWorkerV8", "queryProducts", "配置中的商品ID列表: " + productIds);
        
        // 创建QueryProductDetailsParams对象
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        
        // Every ID, consumable or not, is requested as an INAPP product; the product type only
        // selects which IDs are listed.
        for (String productId : productIds) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "添加商品到查询列表: " + productId);
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }
        
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
                
        // Set before the async call; every callback path clears it again, the empty-result branch
        // before its early return and the OK and error paths at the end.
        isProductSyncing = true;

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsResult) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // With no details returned the delegate is not notified and isProductSyncFinished
                // keeps its old value.
                if (productDetailsResult == null || productDetailsResult.getProductDetailsList().size() <= 0) {
                    IAPLogger.log("IAPWorkerV8", "queryProducts", "未查询到任何商品。");
                    isProductSyncing = false;
                    return;
                }
                
                // 处理查询到的商品详情
                for (ProductDetails productDetail : productDetailsResult.getProductDetailsList()) {
                    String price;
                    // Products without a one-time offer still get stored, with the literal "Error"
                    // as their price.
                    if (productDetail.getOneTimePurchaseOfferDetails() != null) {
                        price = productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    } else {
                        price = "Error";
                    }
                    
                    IAPLogger.log("IAPWorkerV8", "queryProducts", "查询到商品: " + productDetail.getTitle() + ": " + price);
                    
                    // 添加到产品列表
                    String id = productDetail.getProductId();
                    String title = productDetail.getTitle();
                    String description = productDetail.getDescription();
                    
                    // Both stores are filled per product; startPurchase needs the ProductDetails
                    // copy, and the IAPProductInfo copy carries id, title, description and
                    // formatted price.
                    this.products.addProductInfo(new IAPProductInfo(id, title, description, price));
                    this.getProductsV8().addProductDetails(productDetail);
                }

                // The billing callback is not guaranteed to run on the UI thread, so the delegate
                // is called through runOnUiThread; the finished flag is set only after at least
                // one product arrived.
                this.activity.runOnUiThread(this.delegate::onProductInfoSyncFinished);
                this.isProductSyncFinished = true;
            } else {
                IAPLogger.log("IAPWorkerV8", "queryProducts", "查询商品失败: " + billingResult);
            }
            
            isProductSyncing = false;
        });
    }

    private IAPProductsV8 getProductsV8() {
        return ((IAPProductsV8) this.products);
    }

    @Override
    public void startPurchase(final String productId) {
        // V8版本（兼容V5和V6）开始购买
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买流程，产品ID: " + productId);
        
        // On a failed pre-check the method returns before isPurchasing is set.
        if (!this.preCheckPurchasingProduct(productId)) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "预检查失败，退出购买");
            return;
        }
        
        isPurchasing = true;
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买");

        // 获取商品详情
        ProductDetails productDetails = this.getProductsV8().getProductDetails(productId);
        // Null when the product query has not finished, failed, or did not return this ID; the
        // delegate gets ProductNotExist on the UI thread.
        if (productDetails == null) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "未找到商品详情: " + productId);
            IAPLogger.log("IAPWorkerV8", "startPurchase", "可能的原因：1. 商品查询未完成 2. 商品查询失败 3. 商品ID不存在");
            this.activity.runOnUiThread(() -> this.delegate.onProductPurchaseFail(productId, IAPErrorCode.ProductNotExist.getErrorCode(), "未找到商品详情"));
            return;
        }

        // 使用ProductDetailsParams对象
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();

        // Each purchase flow carries exactly one product.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .build();

        // 启动购买流程
        BillingResult result = this.billingClient.launchBillingFlow(activity, billingFlowParams);
        
        // An OK result only means the purchase UI started, so nothing is reported to the delegate
        // here; any other code is sent as FlowStartError with the debug message.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "购买失败: " + result);
            this.activity.runOnUiThread(() -> this.delegate.onProductPurchaseFail(productId, IAPErrorCode.FlowStartError.getErrorCode(), result.getDebugMessage()));
        }
    }
}
