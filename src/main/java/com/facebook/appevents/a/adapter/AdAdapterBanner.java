/*
 * Base class for banner adapters; it owns the on-screen container the banner sits in. init builds
 * a full-screen outer LinearLayout weighted to the bottom and an inner ad-view layout sized from
 * AdBannerCfg. It then attaches both to the activity's content on the UI thread and hides the
 * outer layout. preload and show are final and delegate to the abstract preloadCacheAd, swap and
 * showCurrentAd, so a subclass caches an ad and swaps it in before showing it. Visibility is
 * toggled separately by showBanner and hideBanner.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.appevents.a.cfg.AdBannerCfg;

public abstract class AdAdapterBanner extends AdAdapter {

    /**
     * adLayout is the full-screen root added to the activity, and adViewLayout is the child that
     * holds the ad. adViewBgLayout is set only when a background image is configured.
     */
    protected LinearLayout adLayout = null;
    protected LinearLayout adViewLayout = null;
    protected LinearLayout adViewBgLayout = null;

    public AdAdapterBanner() {
    }

    @Override
    public void init(Activity activity,  String adapterKey, String adId, int adType) {
        super.init(activity,adapterKey, adId,adType);

        // Both layouts are created on the calling thread but attached only inside runOnUiThread,
        // because views must be added to the activity on the UI thread.
        this.adLayout = this.createAdLayout();
        this.adViewLayout = this.createAdViewLayout();

        activity.runOnUiThread(() -> {
            adLayout.addView(adViewLayout);
            activity.addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Hidden right after it is attached, so nothing appears until showBanner is called.
            adLayout.setVisibility(View.GONE);  //初始隐藏
        });

    }

    //Banner容器
    protected LinearLayout createAdLayout() {
         // Assigns the field as well as returning it, so init's assignment stores the same object
         // again.
         this.adLayout = new LinearLayout(activity);
         this.adLayout.setGravity(Gravity.BOTTOM);

         return this.adLayout;
    }

    //广告的显示容器
    protected LinearLayout createAdViewLayout() {

        LinearLayout layout = new LinearLayout(this.activity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, AdBannerCfg.getBannerBottomMargin());
        // The pixel height from AdBannerCfg replaces the WRAP_CONTENT height set in the
        // constructor call above.
        params.height = (int) AdBannerCfg.getBannerPixHeight(this.activity);


        if (!isBannerWithBackgroundImage()) {
            layout.setBackgroundColor(Color.BLACK);
        } else {

            layout.setBackgroundResource(AdBannerCfg.getBackgroundImageResource());
            this.adViewBgLayout = this.createAdBackViewLayout();
            layout.addView(this.adViewBgLayout);

            // With a background image the strip grows by a quarter: a 100 px banner becomes 125
            // px, and a bottom margin of 20 becomes 24 (20 * 1.25 - 1).
            params.height = (int) (AdBannerCfg.getBannerPixHeight(this.activity) * 1.25);
            params.setMargins(0, 0, 0, (int) (AdBannerCfg.getBannerBottomMargin() * 1.25 - 1));
        }

        // A clickable view consumes taps on the strip, so they are not passed on to views beneath
        // it.
        layout.setClickable(true);
        layout.setLayoutParams(params);
        return layout;
    }

    //背景特效，可以不用
    protected LinearLayout createAdBackViewLayout() {

        // For a banner height of 100 px, this background layer comes out 106 px high and 845 px
        // wide.
        double heightScale = 1.06;
        double fixbgscale = 8.4535;
        double height = AdBannerCfg.getBannerPixHeight(this.activity);
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        params.height = (int) (heightScale * height);
        params.width = (int) (height * fixbgscale);

        layout.setBackgroundResource(AdBannerCfg.getBackgroundImageResource2());

        return layout;
    }


    protected boolean isBannerWithBackgroundImage() {
        // A value of -1 from AdBannerCfg means no background image is configured.
        if (AdBannerCfg.getBackgroundImageResource() == -1) {
            return false;
        }
        return true;
    }

    @Override
    public final void preload() {
        preloadCacheAd();
    }

    @Override
    public final void preload(String token) {
        preloadCacheAd(token);
    }

    @Override
    public final void show() {
        // swap runs before showCurrentAd, so the ad shown is the one most recently cached by
        // preloadCacheAd.
        swap();
        showCurrentAd();
    }

    //子类要重载的
    protected abstract void showCurrentAd();

    //子类要重载的
    protected abstract void preloadCacheAd();

    //子类要重载的
    protected void preloadCacheAd(String token) {
    }

    //子类要重载的
    protected abstract void swap();


    @Override
    public void showBanner() {
        activity.runOnUiThread(() -> {
            super.showBanner();
            // Only makes the container visible; loading and showing the ad content is done through
            // preload and show.
            adLayout.setVisibility(View.VISIBLE);
        });
    }
    @Override
    public void hideBanner() {
        activity.runOnUiThread(() -> {
            super.hideBanner();
            adLayout.setVisibility(View.GONE);
        });
    }

}
