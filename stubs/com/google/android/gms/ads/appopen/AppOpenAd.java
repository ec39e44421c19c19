/* Stand-in for the Google Mobile Ads SDK's AppOpenAd. A load answers on the main looper: an empty
 * ad unit id fails as an invalid request (code 1), any other loads. A show starts nothing real; on
 * the main looper it reports, in the SDK's order, showed, impression, the paid value and dismissed. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback callback) {
        load(adUnitId, callback, AppOpenAd::new);
    }

    public void show(Activity activity) {
        showFullScreen(() -> {
        });
    }
}
