/* Stand-in for the Google Mobile Ads SDK's AdView: a banner that is a real View of its AdSize. A load
 * answers on the main looper: an empty ad unit id fails as an invalid request (code 1), any other
 * loads, and the loaded banner's impression is paid at once. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit ID is empty.", "com.google.android.gms.ads", null, null));
                return;
            }
            responseInfo = new ResponseInfo(adUnitId);
            adListener.onAdLoaded();
            if (onPaidEventListener != null) {
                // A plain, fixed value: 1000 micros (a CPM of 1.0 USD), estimated (precision 1).
                onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1000));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        responseInfo = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
