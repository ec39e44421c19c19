package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's unit controller: the part of a spot that shows its ad.
 */
public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    public static class AdDisplayError extends Exception {
    }

    void destroy() {
    }
}
