package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play Billing: one purchase of one product, as the store holds it. */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(String orderId, String purchaseToken, String productId, int purchaseState, boolean acknowledged) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always a one-element list here; a real purchase can name several products.
     */
    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
