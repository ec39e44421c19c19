package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS's mediation networks that a bid request names.
 */
public enum DTBAdNetwork {
    CUSTOM_MEDIATION,
    MAX
}
