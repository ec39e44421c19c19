package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Amazon APS's banner view: a real FrameLayout that takes the size of the bid's slot
 * when it renders. There is no server: a fetch answers on the main looper, loading from a rendering
 * bundle that names a slot and failing otherwise. A loaded banner fires its impression the first
 * time it is attached to a window.
 */
public class DTBAdView extends FrameLayout {
    private final DTBAdBannerListener listener;
    private boolean loaded = false;
    private boolean impressionFired = false;
    private boolean destroyed = false;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.DKGRAY);
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fireImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void fireImpression() {
        if (loaded && !impressionFired && !destroyed) {
            impressionFired = true;
            listener.onImpressionFired(this);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void fetchAd(Bundle renderingBundle) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            String slot = renderingBundle == null ? null : renderingBundle.getString("slot_uuid");
            if (slot == null || slot.isEmpty()) {
                listener.onAdFailed(this);
                return;
            }
            setLayoutParams(new ViewGroup.LayoutParams(dp(renderingBundle.getInt("width")), dp(renderingBundle.getInt("height"))));
            loaded = true;
            listener.onAdLoaded(this);
            if (isAttachedToWindow()) {
                fireImpression();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
