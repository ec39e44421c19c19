package com.bytedance.sdk.openadsdk.api.banner;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle SDK's banner. There is no server: a load answers on the main looper,
 * failing with Pangle's invalid-slot error (40006) for an empty slot id and loading otherwise. The
 * banner view is a plain View of the requested size, made with the context given to PAGSdk.init;
 * it reports itself shown the first time it is attached to a window. The bid price in the media
 * extra info is the stand-in's eCPM for banners.
 */
public class PAGBannerAd {
    private static final double BANNER_ECPM = 0.5;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String slotId;
    private final View bannerView;
    private PAGBannerAdInteractionListener listener;

    private PAGBannerAd(String slotId, PAGBannerSize size) {
        this.slotId = slotId;
        bannerView = new View(PAGSdk.getContext());
        bannerView.setBackgroundColor(Color.DKGRAY);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(dp(size.width), dp(size.height)));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                bannerView.getResources().getDisplayMetrics());
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onError(40006, "invalid slot id");
            } else {
                listener.onAdLoaded(new PAGBannerAd(slotId, request.size));
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", BANNER_ECPM);
        return info;
    }

    public void win(Double price) {
        Log.d("PAGBannerAd", slotId + " won at " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        Log.d("PAGBannerAd", slotId + " lost at " + price);
    }

    public void destroy() {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
