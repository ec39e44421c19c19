package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the answer of a call, delivered on the main looper. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
