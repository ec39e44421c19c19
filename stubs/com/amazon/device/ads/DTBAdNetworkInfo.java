package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's network info of a bid request.
 */
public class DTBAdNetworkInfo {
    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
