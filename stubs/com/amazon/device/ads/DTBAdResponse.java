package com.amazon.device.ads;

import android.os.Bundle;

/**
 * Stand-in for Amazon APS's bid response: the slot that won and its price point. Its rendering
 * bundle carries the slot's id and size, which the ad views render from.
 */
public class DTBAdResponse {
    final DTBAdSize size;
    final String pricePoint;

    DTBAdResponse(DTBAdSize size, String pricePoint) {
        this.size = size;
        this.pricePoint = pricePoint;
    }

    public Bundle getRenderingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", size.slotUUID);
        bundle.putInt("width", size.width);
        bundle.putInt("height", size.height);
        return bundle;
    }
}
