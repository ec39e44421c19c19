package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's interstitial listener.
 */
public interface DTBAdInterstitialListener extends DTBAdListener {
}
