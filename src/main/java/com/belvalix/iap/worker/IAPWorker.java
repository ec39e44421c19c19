/*
 * Abstract base that wraps a Google Play BillingClient: it connects with backoff-driven
 * reconnects, queries in-app purchases and carries each purchase through reporting and then
 * acknowledgement or consumption. Subclasses supply product querying, purchase launching and the
 * version string, and must fill products and set isProductSyncFinished, which this class only
 * reads. Purchases reach handlePurchase both from the query methods and from onPurchasesUpdated.
 * handlePurchase records each order in the in-flight list and in IAPData before the asynchronous
 * acknowledge or consume, and those listeners clear the in-flight entry once the call succeeds.
 * Delegate callbacks are always posted to the activity's UI thread.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvalix.iap.ExponentialBackoff;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProducts;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing PurchasesUpdatedListener lets initBillingClient register this object, so results of
 * purchase flows arrive in onPurchasesUpdated.
 */
public abstract class IAPWorker implements PurchasesUpdatedListener {
    protected final IAPIDelegate delegate;
    /**
     * Changed only through setReady; while false, getProductInfo returns null and onResume does
     * nothing.
     */
    private boolean isReady = false;
    protected final Activity activity;
    protected IAPData data;
    protected IAPConfig config;
    protected BillingClient billingClient;
    /**
     * Read by preCheckPurchasingProduct, getProductInfo and onResume to decide whether a purchase,
     * a product lookup or a resync can go ahead; nothing in this class writes it.
     */
    protected boolean isProductSyncFinished = false;
    protected boolean isProductSyncing = false;
    /**
     * onResume clears this flag and skips its purchase refresh once whenever it is true.
     */
    protected boolean isPurchasing = false;
    protected IAPProducts products;
    /**
     * Purchases whose acknowledge or consume call has not yet succeeded. contains and remove use
     * Purchase.equals, and a failed call leaves the entry in the list.
     */
    private final List<Purchase> parsingPurchases;
    private final ExponentialBackoff backoff;
    private final Runnable reconnectGooglePlayRunnable;
    private String supportVersion;

    protected IAPWorker(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        this.activity = activity;
        this.delegate = delegate;
        this.data = data;
        this.config = config;
        parsingPurchases = new ArrayList<>();
        backoff = new ExponentialBackoff(999, 1000L, 600000L);
        // A single reusable runnable reconnects with a null callback, so a retry never reruns the
        // runnable given to the first connectToGooglePlay call.
        reconnectGooglePlayRunnable = () -> connectToGooglePlay(null);

        // Without an activity no client is built and billingClient stays null.
        if (null == activity) {
            return;
        }

        initBillingClient();
    }

    private void initBillingClient() {
        IAPLogger.log("IAPWorker", "initBillingClient", "开始初始化");

        // Enabling pending purchases for one-time products means the billing client can hand over
        // PENDING purchases, which handlePurchase reports as failures with the Pending code.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .build();
    }

    /**
     * The runnable runs only after setup returns OK. Both a disconnect and a non-OK setup result
     * schedule reconnectGooglePlayRunnable through the backoff, so a connection that succeeds
     * later runs no caller callback.
     */
    public void connectToGooglePlay(Runnable runnable) {
        IAPLogger.log("IAPWorker", "connectToGooglePlay", "开始连接GooglePlay");

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接断开，准备重连。");

                backoff.retry(reconnectGooglePlayRunnable);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The backoff is reset on success, before supportVersion is set and the
                    // caller's runnable runs.
                    backoff.reset();

                    supportVersion = "V8";

                    IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接成功. 当前支持版本为: " + supportVersion);

                    if (null != runnable) {
                        runnable.run();
                    }
                } else {
                    IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接失败，准备重连. " + billingResult);

                    backoff.retry(reconnectGooglePlayRunnable);
                }
            }
        });
    }

    /**
     * Does nothing if the client is not connected. Otherwise it fetches in-app purchases only and
     * feeds each one to handlePurchase, which filters by state, acknowledgement and in-flight
     * status. A failed query is only logged.
     */
    public void queryPurchase() {
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "queryPurchase", "Error. BillingClient没准备好.");
            return;
        }

        IAPLogger.log("IAPWorker", "queryPurchase", "开始查询订单.");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                IAPLogger.log("IAPWorker", "queryPurchase", "订单查询成功，个数: " + list.size());

                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else {
                IAPLogger.log("IAPWorker", "queryPurchase", "订单查询失败: " + billingResult);
            }
        });
    }

    /**
     * Once the query runs, the delegate is always called on the UI thread, with an empty list on
     * failure or when nothing is found. If the client is not ready, no callback is made at all.
     */
    public void restorePurchases() {
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "restorePurchases", "Error. BillingClient没准备好.");
            return;
        }

        IAPLogger.log("IAPWorker", "restorePurchases", "开始恢复购买.");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), (billingResult, purchaseList) -> {

            List<String> consumablePurchaseIds = new ArrayList<>();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (null == purchaseList || purchaseList.size() == 0) {
                    IAPLogger.log("IAPWorker", "restorePurchases", "没有查询到有效订单");

                    activity.runOnUiThread(() -> delegate.onRestorePurchasesFinished(consumablePurchaseIds));

                    return;
                }

                IAPLogger.log("IAPWorker", "restorePurchases", "查询到有效订单个数： " + purchaseList.size());
                for (Purchase purchase : purchaseList) {
                    // Only PURCHASED orders count. Product ids configured as Consumable are
                    // skipped and every other id is collected, so the list holds non-consumable
                    // ids. Example: one purchase of products coins (Consumable) and noads (any
                    // other type) gives ["noads"].
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (String productId : purchase.getProducts()) {
                            if (config.getProductType(productId) == IAPProductType.Consumable) {
                                IAPLogger.log("IAPWorker", "restorePurchases", "有效订单中包含消耗商品: " + productId);

                                continue;
                            }

                            IAPLogger.log("IAPWorker", "restorePurchases", "有效订单中包含商品: " + productId + ", 订单token: " + purchase.getPurchaseToken());

                            consumablePurchaseIds.add(productId);
                        }
                    }
                }

                activity.runOnUiThread(() -> delegate.onRestorePurchasesFinished(consumablePurchaseIds));
            } else {
                IAPLogger.log("IAPWorker", "restorePurchases", "有效订单查询失败: " + billingResult);

                activity.runOnUiThread(() -> delegate.onRestorePurchasesFinished(consumablePurchaseIds));
            }
        });
    }

    /**
     * Runs the same in-app query with the opposite filter and reports the result through
     * syncPurchasedProducts rather than onRestorePurchasesFinished. The delegate is called with an
     * empty list on failure or when nothing is found.
     */
    public void queryHistoryPurchase() {
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "Error. BillingClient没准备好.");
            return;
        }

        IAPLogger.log("IAPWorker", "queryHistoryPurchase", "开始查询有效订单（已废弃的历史查询功能）");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), (billingResult, purchaseList) -> {

            List<String> consumablePurchaseIds = new ArrayList<>();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (null == purchaseList || purchaseList.size() == 0) {
                    IAPLogger.log("IAPWorker", "queryHistoryPurchase", "没有查询到有效订单");

                    activity.runOnUiThread(() -> delegate.syncPurchasedProducts(consumablePurchaseIds));

                    return;
                }

                IAPLogger.log("IAPWorker", "queryHistoryPurchase", "查询到有效订单个数： " + purchaseList.size());
                // Purchase state is not checked here, so Consumable ids from pending orders are
                // included too. An id appears once for each purchase that contains it.
                for (Purchase purchase : purchaseList) {
                    for (String productId : purchase.getProducts()) {
                        if (config.getProductType(productId) != IAPProductType.Consumable) {
                            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "有效订单中包含非消耗商品: " + productId);

                            continue;
                        }

                        IAPLogger.log("IAPWorker", "queryHistoryPurchase", "有效订单中包含商品: " + productId + ", 订单token: " + purchase.getPurchaseToken() + ", 状态: " + purchase.getPurchaseState());

                        consumablePurchaseIds.add(productId);
                    }
                }

                activity.runOnUiThread(() -> delegate.syncPurchasedProducts(consumablePurchaseIds));
            } else {
                IAPLogger.log("IAPWorker", "queryHistoryPurchase", "有效订单查询失败: " + billingResult);

                activity.runOnUiThread(() -> delegate.syncPurchasedProducts(consumablePurchaseIds));
            }
        });
    }

    /**
     * Returns true only when products have been synced and the id is known. A failure is reported
     * on the UI thread with NotReady or ProductNotExist. The unsynced case also starts
     * queryProducts again. This assumes products is non-null whenever isProductSyncFinished is
     * true.
     */
    protected boolean preCheckPurchasingProduct(String projectId) {
        if (!isProductSyncFinished) {
            IAPLogger.log("IAPWorker", "startPurchase", "未能与GooglePlay同步商品，正在重试，请稍后再试.");

            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(projectId, IAPErrorCode.NotReady.getErrorCode(), "未能与GooglePlay同步商品，正在重试，请稍后再试."));

            queryProducts();

            return false;
        }

        if (!products.hasProjectId(projectId)) {
            String errorMsg = "未找到ProductId: " + projectId;
            IAPLogger.log("IAPWorker", "startPurchase", errorMsg);

            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(projectId, IAPErrorCode.ProductNotExist.getErrorCode(), errorMsg));

            return false;
        }

        return true;
    }

    /**
     * With an OK result, a null list is ignored and each purchase goes to handlePurchase. With any
     * other result and a non-null list, every product gets a failure carrying the raw billing
     * response code. With a null list, one failure with an empty product id is sent instead:
     * USER_CANCELED maps to UserCancel, BILLING_UNAVAILABLE to BillingError and anything else to
     * Unknown.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (null == list) {
                IAPLogger.log("IAPWorker", "onPurchasesUpdated", "啥也没有成功");
                return;
            }

            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            IAPLogger.log("IAPWorker", "onPurchasesUpdated", "购买失败: " + billingResult);

            activity.runOnUiThread(() -> {
                if (null != list) {
                    for (Purchase purchase : list) {
                        for (String productId : purchase.getProducts()) {
                            delegate.onProductPurchaseFail(productId, billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                    }
                } else {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        delegate.onProductPurchaseFail("", IAPErrorCode.UserCancel.getErrorCode(), IAPErrorCode.UserCancel.getErrorMsg());
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        delegate.onProductPurchaseFail("", IAPErrorCode.BillingError.getErrorCode(), IAPErrorCode.BillingError.getErrorMsg());
                    } else {
                        delegate.onProductPurchaseFail("", IAPErrorCode.Unknown.getErrorCode(), IAPErrorCode.Unknown.getErrorMsg());
                    }
                }
            });
        }
    }

    /**
     * Consumes by purchase token. On OK it marks the order consumed in IAPData and drops the
     * purchase from the in-flight list. On failure both records stay as they were.
     */
    private void _consumeAsync(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Both the consume and the acknowledge listener call purchaseConsumed, so IAPData
                // gets the same completion call whichever path was taken.
                data.purchaseConsumed(purchase.getOrderId());

                parsingPurchases.remove(purchase);

                IAPLogger.log("IAPWorker", "handlePurchase", "消耗品确认完成，订单所有流程已完成: " + purchase.getOrderId());
            } else {
                IAPLogger.log("IAPWorker", "handlePurchase", "确认失败，下次重新处理消耗品订单. " + billingResult);
            }
        };

        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    private void _acknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            IAPLogger.log("IAPWorker", "_acknowledgePurchase", "非消耗品订单已经确认，不需要再次确认: " + purchase.getOrderId());
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
           if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
               data.purchaseConsumed(purchase.getOrderId());

               parsingPurchases.remove(purchase);

               IAPLogger.log("IAPWorker", "handlePurchase", "非消耗品确认完成，订单所有流程已完成: " + purchase.getOrderId());
           } else {
               IAPLogger.log("IAPWorker", "handlePurchase", "确认失败，下次重新处理非消耗品订单. " + billingResult);
           }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * The order of checks matters. In-flight purchases are skipped first, so a purchase delivered
     * again during an async call is not handled twice. Non-PURCHASED states stop here, and PENDING
     * is reported as a failure per product. Already acknowledged purchases stop here too. Success
     * is reported only when IAPData has no unconsumed record for the order.
     */
    private void handlePurchase(Purchase purchase) {
        String orderId = purchase.getOrderId();
        
        if (parsingPurchases.contains(purchase)) {
            IAPLogger.log("IAPWorker", "handlePurchase", "商品订单已经在处理中，中断本次处理。Order ID: " + orderId);
            return;
        }

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                IAPLogger.log("IAPWorker", "handlePurchase", "订单目前为 PENDING(未完成付款) 状态，暂不处理！：" + orderId);

                activity.runOnUiThread(() -> {
                    for (String productId : purchase.getProducts()) {
                        delegate.onProductPurchaseFail(productId, IAPErrorCode.Pending.getErrorCode(), "付款未完成。");
                    }
                });
            } else {
                IAPLogger.log("IAPWorker", "handlePurchase", "订单状态不是 PURCHASED, 不需要处理！：" + orderId);
            }

            return;
        }

        if (purchase.isAcknowledged()) {
            IAPLogger.log("IAPWorker", "handlePurchase", "订单已经非消耗品确认，不需要再次处理: " + orderId);
            return;
        }

        IAPLogger.log("IAPWorker", "handlePurchase", "开始处理订单：" + orderId);

        // A previous run already reported success for this order but did not finish acknowledging
        // or consuming it, so only the completion steps below run again.
        if (data.isUnconsumedPurchase(purchase.getOrderId())) {
            // 商品已发放过，避免重复下发
            IAPLogger.log("IAPWorker", "handlePurchase", "商品已发放，但尚未完和服务器的确认，不要重复下发: " + orderId);
        } else {
            for (String productId : purchase.getProducts()) {
                // One UI-thread post per product, so a purchase with two products produces two
                // success callbacks.
                activity.runOnUiThread(() -> delegate.onProductPurchaseSuccess(productId));
            }
        }

        // The purchase is recorded as in flight and unconsumed before the async call, so a later
        // delivery of the same order skips the success callback.
        parsingPurchases.add(purchase);
        data.addUnconsumedPurchase(purchase.getOrderId());

        // The first product that is not Consumable sends the whole purchase to acknowledgement,
        // which ends the method. Consumption happens only when every product is Consumable.
        // Example: [gems] is consumed, while [gems, vip] with vip non-consumable is acknowledged.
        for (String productId : purchase.getProducts()) {
            if (config.getProductType(productId) != IAPProductType.Consumable) {
                // 非消耗品
                _acknowledgePurchase(purchase);
                return;
            }
        }

        // 消耗品
        _consumeAsync(purchase);
    }

    /**
     * The connection is ended only when a client exists and reports ready; a null client is
     * skipped.
     */
    public void onDestroy() {
        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Returns null in each of three cases: the worker is not ready, products are not synced yet,
     * or products is still unset. Otherwise the lookup is delegated to products.
     */
    public IAPProductInfo getProductInfo(String productId) {
        if (isNotReady()) {
            IAPLogger.log("IAP", "获取产品信息", "Error. Worker初始化未完成。");
            return null;
        }

        if (!isProductSyncFinished) {
            IAPLogger.log("IAP", "获取产品信息", "Error. 商品信息未同步完成。");

            return null;
        }

        if (null == products) {
            IAPLogger.log("IAP", "获取产品信息", "Error. 商品信息未初始化。");

            return null;
        }

        return products.getProductInfo(productId);
    }

    public boolean isNotReady() {
        return !isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    /**
     * After a purchase flow the resume is skipped once. When products are still unsynced, it
     * re-queries products and runs both purchase queries. Otherwise it only refreshes purchases
     * through queryPurchase.
     */
    public void onResume() {
        if (isNotReady()) {
            IAPLogger.log("IAP", "onResume", "Error. Worker初始化未完成。.");

            return;
        }

        if (isPurchasing) {
            // 内购过程引起的onResume，不做处理
            IAPLogger.log("IAP", "onResume", "内购引起的onResume，不做处理。");

            isPurchasing = false;
            return;
        }

        if (!isProductSyncFinished) {
            // 商品信息未同步完成，重新同步一下商品信息
            queryProducts();
            queryPurchase();
            queryHistoryPurchase();
        } else {
            queryPurchase();
        }
    }

    /**
     * Subclasses provide these. queryProducts is also started again here by
     * preCheckPurchasingProduct and onResume whenever products are not yet synced.
     */
    public abstract String getVersion();
    public abstract void queryProducts();
    public abstract void startPurchase(String productId);
}
