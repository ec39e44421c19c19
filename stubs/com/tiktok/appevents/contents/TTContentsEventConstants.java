package com.tiktok.appevents.contents;

/**
 * Stand-in for the TikTok Business SDK's content-event constants (only the currency used).
 */
public final class TTContentsEventConstants {
    private TTContentsEventConstants() {}

    public enum Currency { USD }
}
