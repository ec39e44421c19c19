package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's ad request: the spot id asked for.
 */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
