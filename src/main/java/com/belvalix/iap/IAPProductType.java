/*
 * Lists the three product kinds a config can name; FromString matches names ignoring case, so
 * "subscribe" gives Subscribe, and returns null for null or unknown text.
 */
package com.belvalix.iap;

/**
 *  产品类型
 */
public enum IAPProductType {
    Consumable("Consumable"),           // 消耗品
    Non_Consumable("Non_Consumable"),   // 非消耗品
    Subscribe("Subscribe");             // 订阅

    private final String value;

    IAPProductType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static IAPProductType FromString(String value) {
        if (value == null) {
            return null;
        }

        for (IAPProductType type : IAPProductType.values()) {
            if (value.toLowerCase().equals(type.value.toLowerCase())) {
                return type;
            }
        }
        return null;
    }
}
