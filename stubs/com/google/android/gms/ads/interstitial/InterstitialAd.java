/* Stand-in for the Google Mobile Ads SDK's InterstitialAd. A load answers on the main looper: an empty
 * ad unit id fails as an invalid request (code 1), any other loads. A show starts nothing real; on
 * the main looper it reports, in the SDK's order, showed, impression, the paid value and dismissed. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        showFullScreen(() -> {
        });
    }
}
