/*
 * Caches billing ProductDetails by product id so a later purchase can build its flow from them; a
 * repeated id replaces the older entry, and an unknown id gives null.
 */
package com.belvalix.iap.product;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

public class IAPProductsV6 extends IAPProducts {
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    public void addProductDetails(ProductDetails details) {
        productDetailsMap.put(details.getProductId(), details);
    }

    public ProductDetails getProductDetails(String productId) {
        return productDetailsMap.get(productId);
    }
}
