package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's spot manager: it makes new spots.
 */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return instance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
