package com.tiktok.appevents.base;

/**
 * Stand-in for the TikTok Business SDK's standard event names (only the one that is used).
 */
public enum EventName {
    IN_APP_AD_IMPR("InAppAdImpr");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
