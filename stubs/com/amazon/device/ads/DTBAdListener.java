package com.amazon.device.ads;

import android.view.View;

/**
 * Stand-in's own: what Amazon APS's banner and interstitial listener stand-ins are both told.
 */
interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);
}
