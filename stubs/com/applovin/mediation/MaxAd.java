/* Stand-in for AppLovin MAX's MaxAd: an ad that the stand-in filled itself, with a plain fixed revenue
 * of 0.001 USD per impression (a CPM of 1.0). */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public double getRevenue() {
        return 0.001;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** No placement is ever set, so there is none. */
    public String getPlacement() {
        return null;
    }
}
