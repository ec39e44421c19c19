/*
 * Cache of synced product details keyed by product id; adding a second entry with the same id
 * replaces the first.
 */
package com.belvalix.iap.product;

import com.belvalix.iap.IAPProductInfo;

import java.util.HashMap;
import java.util.Map;

/**
 *  已同步的产品信息，按产品ID保存
 */
public class IAPProducts {
    private final Map<String, IAPProductInfo> productInfoMap = new HashMap<>();

    public void addProductInfo(IAPProductInfo info) {
        productInfoMap.put(info.getProductId(), info);
    }

    /**
     * Null for an id that no query has returned.
     */
    public IAPProductInfo getProductInfo(String productId) {
        return productInfoMap.get(productId);
    }

    /**
     * Same answer as getProductInfo(productId) != null, because addProductInfo calls a method on
     * info before storing it and so never stores null.
     */
    public boolean hasProjectId(String productId) {
        return productInfoMap.containsKey(productId);
    }
}
