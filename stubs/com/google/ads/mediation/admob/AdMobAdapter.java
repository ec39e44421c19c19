/* Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the class that keys the AdMob network's
 * extras in an AdRequest. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
