/* Stand-in's own: what the Google Mobile Ads SDK stand-ins AppOpenAd, InterstitialAd and RewardedAd
 * share. A load answers on the main looper: an empty ad unit id fails as an invalid request (code 1),
 * any other loads. A show starts nothing real; on the main looper it reports, in the SDK's order,
 * showed, impression, the paid value, what the ad itself grants and dismissed. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    protected static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback, Function<String, AdT> loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit ID is empty.", "com.google.android.gms.ads", null, null));
            } else {
                callback.onAdLoaded(loaded.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** The show: beforeDismissed is what the ad grants before it is dismissed (nothing but a reward). */
    protected void showFullScreen(Runnable beforeDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
            if (onPaidEventListener != null) {
                // A plain, fixed value: 1000 micros (a CPM of 1.0 USD), estimated (precision 1).
                onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1000));
            }
            beforeDismissed.run();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
