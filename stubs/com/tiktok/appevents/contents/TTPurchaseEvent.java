package com.tiktok.appevents.contents;

import org.json.JSONObject;

/**
 * Stand-in for the TikTok Business SDK's purchase event ("Purchase").
 */
public class TTPurchaseEvent extends TTContentsEvent {
    private TTPurchaseEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static TTContentsEvent.Builder<TTPurchaseEvent> newBuilder() {
        return new TTContentsEvent.Builder<>("Purchase", TTPurchaseEvent::new);
    }
}
