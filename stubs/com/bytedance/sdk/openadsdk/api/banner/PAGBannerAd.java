package com.bytedance.sdk.openadsdk.api.banner;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * Stand-in for the Pangle SDK's banner. There is no server: a load answers on the main looper,
 * failing with Pangle's invalid-slot error (40006) for an empty slot id and loading otherwise. The
 * banner view is a plain View of the requested size, made with the context given to PAGSdk.init;
 * it reports itself shown the first time it is attached to a window. The bid price in the media
 * extra info is the stand-in's eCPM for banners.
 */
public class PAGBannerAd extends PangleAd<PAGBannerAdInteractionListener> {
    private static final double BANNER_ECPM = 0.5;

    private final View bannerView;

    private PAGBannerAd(String slotId, PAGBannerSize size) {
        super(slotId, BANNER_ECPM);
        bannerView = new View(PAGSdk.getContext());
        bannerView.setBackgroundColor(Color.DKGRAY);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(dp(size.width), dp(size.height)));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                tell(PAGBannerAdInteractionListener::onAdShowed);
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
        load(slotId, (code, message) -> listener.onError(code, message),
                () -> listener.onAdLoaded(new PAGBannerAd(slotId, request.size)));
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
