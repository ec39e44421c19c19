/* Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit id. A load answers on the main
 * looper: an empty ad unit id fails with MAX's invalid ad unit id error (-5603), any other loads. A
 * show starts nothing real; on the main looper it reports, in MAX's order, displayed, the
 * impression's revenue, the reward and hidden, or a display failure (-24, not ready) when nothing is
 * loaded. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    void beforeHidden(MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
