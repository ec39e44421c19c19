package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Amazon APS's bid request. There is no server: a load answers on the main looper,
 * failing with REQUEST_ERROR when no slot or an empty slot id is given and bidding otherwise; the
 * bid's price point is the stand-in's CPM in cents for the slot's format (a full-screen slot 500,
 * others 50), written "p" and the cents.
 */
public class DTBAdRequest {
    private final Context context;
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.context = context;
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sizes.length == 0 || sizes[0].slotUUID == null || sizes[0].slotUUID.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "invalid slot id"));
                return;
            }
            DTBAdSize size = sizes[0];
            int cents = size.width < 0 ? 500 : 50;
            callback.onSuccess(new DTBAdResponse(size, "p" + cents));
        });
    }
}
