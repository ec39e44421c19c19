/*
 * Caches billing SkuDetails by SKU so a later purchase can find them; a repeated SKU replaces the
 * older entry, and an unknown id gives null.
 */
package com.belvalix.iap.product;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

public class IAPProductsV5 extends IAPProducts {
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public void addSkuDetail(SkuDetails detail) {
        skuDetailsMap.put(detail.getSku(), detail);
    }

    public SkuDetails getDetails(String productId) {
        return skuDetailsMap.get(productId);
    }
}
