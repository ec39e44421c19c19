package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's utilities: the encoded price point of a bid.
 */
public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }
}
