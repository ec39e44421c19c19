/*
 * Imitates the banner but shows no ad content. The real banner displays the ad it loaded and
 * reports taps through onAdClicked; this view stays an empty dark-gray layout and never calls
 * onAdClicked.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for Meta Audience Network's banner view: a real RelativeLayout of the banner's size
 * (width -1 fills the parent). There is no server: a load answers on the main looper, failing with
 * the network's missing-placement error (1203) for an empty placement id and loading otherwise. A
 * loaded banner logs its impression the first time it is attached to a window.
 */
public class AdView extends RelativeLayout implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    private AdListener listener;
    private boolean loaded = false;
    private boolean impressionLogged = false;
    private boolean destroyed = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.DKGRAY);
        int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(adSize.width);
        setLayoutParams(new ViewGroup.LayoutParams(width, dp(adSize.height)));
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                logImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void logImpression() {
        if (loaded && !impressionLogged && !destroyed && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1203, "The parameter PLACEMENT_ID is required"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
                if (isAttachedToWindow()) {
                    logImpression();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;
        /**
         * The bid is stored but never read here, whereas the real SDK loads the bidded ad it
         * names.
         */
        final String bid;

        AdViewLoadConfig(AdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;
        private String bid;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener, bid);
        }
    }
}
