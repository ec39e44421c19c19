package com.tiktok.appevents.contents;

import org.json.JSONObject;

/**
 * Stand-in for the TikTok Business SDK's checkout event ("Checkout").
 */
public class TTCheckoutEvent extends TTContentsEvent {
    private TTCheckoutEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static TTContentsEvent.Builder<TTCheckoutEvent> newBuilder() {
        return new TTContentsEvent.Builder<>("Checkout", TTCheckoutEvent::new);
    }
}
