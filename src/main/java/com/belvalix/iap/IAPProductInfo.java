/*
 * Read-only record of one product from a store query; IAPProducts keys these by productId, so that
 * field identifies the product.
 */
package com.belvalix.iap;

/**
 *  产品信息
 */
public class IAPProductInfo {
    private final String productId;
    private final String name;
    private final String desc;
    /**
     * Price kept only as display text; no numeric amount is stored here.
     */
    private final String displayPrice;

    public IAPProductInfo(String productId, String name, String desc, String displayPrice) {
        this.productId = productId;
        this.name = name;
        this.desc = desc;
        this.displayPrice = displayPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }
}
