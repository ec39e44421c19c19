/*
 * Holds the billing library's ProductDetails objects, keyed by product id, for lookup when a
 * purchase is started; each get and add method has an alias with the same behaviour.
 */
package com.belvalix.iap.product;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

public class IAPProductsV8 extends IAPProducts {
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    public void addProductDetails(ProductDetails details) {
        // Adding details for an id already in the map replaces the earlier entry.
        productDetailsMap.put(details.getProductId(), details);
    }

    public void addProductDetail(ProductDetails details) {
        addProductDetails(details);
    }

    public ProductDetails getProductDetails(String productId) {
        // Returns null when no details were added for this id.
        return productDetailsMap.get(productId);
    }

    public ProductDetails getDetails(String productId) {
        return getProductDetails(productId);
    }
}
