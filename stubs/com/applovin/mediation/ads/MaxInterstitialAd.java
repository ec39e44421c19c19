/* Stand-in for AppLovin MAX's MaxInterstitialAd. A load answers on the main looper: an empty ad unit
 * id fails with MAX's invalid ad unit id error (-5603), any other loads. A show starts nothing real;
 * on the main looper it reports, in MAX's order, displayed, the impression's revenue and hidden, or
 * a display failure (-24, not ready) when nothing is loaded. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    private final Map<String, Object> localExtraParameters = new HashMap<>();

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    @Override
    void beforeHidden(MaxAd ad) {
    }
}
