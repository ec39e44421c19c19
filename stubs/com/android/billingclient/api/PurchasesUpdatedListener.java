package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing: the answer of a call, delivered on the main looper. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
