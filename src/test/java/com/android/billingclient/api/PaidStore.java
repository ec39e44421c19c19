package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Test code alone: sets the Google Play Billing stand-in to paid and reads what it holds. */
public final class PaidStore {
    private PaidStore() {}

    /** Purchase.PurchaseState.PURCHASED or PENDING; UNSPECIFIED_STATE is unpaid again. */
    public static void pay(int purchaseState) {
        BillingClient.paidState = purchaseState;
    }

    public static void reset() {
        BillingClient.paidState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        BillingClient.owned.clear();
    }

    public static List<Purchase> owned() {
        return new ArrayList<>(BillingClient.owned);
    }
}
