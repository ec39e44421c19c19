package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing: a plain store on the device that is never paid. Connecting
 * succeeds; product details come from its own small catalogue, and a product it does not know gets
 * none; every purchase flow ends with USER_CANCELED and no purchase, so a purchase query finds
 * none. Only test code may set it to paid (paidState). Every answer arrives on the main looper.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Only INAPP exists here; the real ProductType also defines SUBS.
     */
    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** The store's catalogue of one-time products: id, title, description, price. */
    private static final String[][] CATALOGUE = {
            {"coins_small", "Small Coin Pack", "A pouch of 100 coins", "$0.99"},
            {"coins_large", "Large Coin Pack", "A chest of 1,200 coins", "$9.99"},
            {"remove_ads", "Remove Ads", "Play without ads", "$2.99"},
    };

    /**
     * Purchase.PurchaseState.UNSPECIFIED_STATE: the user never pays. Set only by test code, to
     * PURCHASED or PENDING, to run the paid paths.
     */
    static int paidState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    /** The purchases that the store holds for the device's account, shared by every client. */
    static final List<Purchase> owned = new ArrayList<>();
    private static int orderCount = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds even without a listener or pending-purchase consent, where the real builder
         * throws IllegalArgumentException; the context and the params are ignored.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always ends OK here and the disconnect callback never comes; the real client can
        // fail or lose the Play service.
        mainHandler.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return connected;
    }

    public void endConnection() {
        connected = false;
    }

    private BillingResult status() {
        return connected ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = status();
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (String[] entry : CATALOGUE) {
                if (connected && entry[0].equals(product.getProductId()) && ProductType.INAPP.equals(product.getProductType())) {
                    found.add(new ProductDetails(entry[0], entry[1], entry[2], entry[3]));
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(found)));
    }

    /**
     * No purchase screen appears, unlike the real client: only the first product's id is read, and
     * the outcome is set by paidState.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = status();
        if (!connected) {
            return result;
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        mainHandler.post(() -> {
            if (paidState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            orderCount++;
            // Order ids and tokens come from one counter shared by every client, not from the
            // store.
            Purchase purchase = new Purchase("GPA.0000-" + orderCount, "token-" + orderCount, productId, paidState, false);
            owned.add(purchase);
            listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        });
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = status();
        List<Purchase> found = new ArrayList<>();
        if (connected && ProductType.INAPP.equals(params.getProductType())) {
            found.addAll(owned);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = settle(params.getPurchaseToken(), false);
        mainHandler.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = settle(params.getPurchaseToken(), true);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Consumes (drops) or acknowledges the paid purchase with this token. */
    private BillingResult settle(String purchaseToken, boolean acknowledge) {
        if (!connected) {
            return status();
        }
        for (int i = 0; i < owned.size(); i++) {
            Purchase purchase = owned.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (acknowledge) {
                    owned.set(i, new Purchase(purchase.getOrderId(), purchaseToken, purchase.getProducts().get(0), Purchase.PurchaseState.PURCHASED, true));
                } else {
                    owned.remove(i);
                }
                return status();
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
    }
}
