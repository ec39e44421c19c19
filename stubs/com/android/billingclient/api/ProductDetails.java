package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the store's details of one one-time product. */
public class ProductDetails {
    private final String productId;
    private final String title;
    private final String description;
    /**
     * Offer details here carry only the formatted price; the real ones also give price micros and
     * currency code.
     */
    private final OneTimePurchaseOfferDetails offerDetails;

    ProductDetails(String productId, String title, String description, String formattedPrice) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.offerDetails = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
