package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's slot: a size in dp and the slot id. The interstitial slot fills the
 * screen (-1 by -1).
 */
public class DTBAdSize {
    final int width;
    final int height;
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(-1, -1, slotUUID);
        }
    }
}
