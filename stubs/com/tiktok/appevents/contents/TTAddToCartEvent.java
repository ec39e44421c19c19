package com.tiktok.appevents.contents;

import org.json.JSONObject;

/**
 * Stand-in for the TikTok Business SDK's add-to-cart event ("AddToCart").
 */
public class TTAddToCartEvent extends TTContentsEvent {
    private TTAddToCartEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static TTContentsEvent.Builder<TTAddToCartEvent> newBuilder() {
        return new TTContentsEvent.Builder<>("AddToCart", TTAddToCartEvent::new);
    }
}
