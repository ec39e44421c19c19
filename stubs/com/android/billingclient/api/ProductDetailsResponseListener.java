package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the answer of a call, delivered on the main looper. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
