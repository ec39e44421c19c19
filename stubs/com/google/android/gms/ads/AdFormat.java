/* Stand-in for the Google Mobile Ads SDK's AdFormat: the formats that a QueryInfo is made for. */
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
