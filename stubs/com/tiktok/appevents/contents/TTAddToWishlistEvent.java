package com.tiktok.appevents.contents;

import org.json.JSONObject;

/**
 * Stand-in for the TikTok Business SDK's add-to-wishlist event ("AddToWishlist").
 */
public class TTAddToWishlistEvent extends TTContentsEvent {
    private TTAddToWishlistEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static TTContentsEvent.Builder<TTAddToWishlistEvent> newBuilder() {
        return new TTContentsEvent.Builder<>("AddToWishlist", TTAddToWishlistEvent::new);
    }
}
