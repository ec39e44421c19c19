package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's banner listener.
 */
public interface DTBAdBannerListener extends DTBAdListener {
}
