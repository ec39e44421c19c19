package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing: the answer of a call, delivered on the main looper. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
