package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for DT Fyber's banner unit. bindView puts a plain 320x50 dp View into the given group;
 * it reports its impression the first time it is attached to a window.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;
    private View bannerView;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        eventsListener = listener;
    }

    /**
     * The real unit renders the loaded ad, but this one binds a plain dark-gray 320x50 dp View,
     * reusing and moving it on later calls. It sends only the first impression and no other banner
     * events.
     */
    public void bindView(ViewGroup group) {
        if (bannerView == null) {
            bannerView = new View(group.getContext());
            bannerView.setBackgroundColor(Color.DKGRAY);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(dp(group, 320), dp(group, 50)));
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (eventsListener != null) {
                        eventsListener.onAdImpression(spot);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        group.addView(bannerView);
    }

    private static int dp(ViewGroup group, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, group.getResources().getDisplayMetrics());
    }

    @Override
    void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
