/*
 * Holds process-wide banner settings in static fields that other code reads and writes through
 * static getters and setters: the AdMob and Facebook banner sizes, bottom margin, scale, height,
 * and two background image resource ids. getAdmobBannerAdSize picks between an adaptive size
 * computed from the screen and a fixed size. Because setAdmobBannerAdaptive can only switch
 * adaptive mode on, the fixed size is returned only until that setter is first called.
 */
package com.facebook.appevents.a.cfg;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.facebook.ads.AdSize;

public class AdBannerCfg {
    /**
     * Null means no fixed AdMob size was stored, and the getter then falls back to BANNER.
     */
    static private com.google.android.gms.ads.AdSize admobBannerAdSize = null;
    static private AdSize facebookBannerSize = AdSize.BANNER_HEIGHT_50;
    static public com.google.android.gms.ads.AdSize getAdmobBannerAdSize(Activity activity, View bannerView) {
        // In adaptive mode the stored fixed size is ignored entirely.
        if(isAdmobBannerAdaptive){
            return getAdmobBannerAdaptiveAdSize(activity,bannerView);
        }
        else{
            if(admobBannerAdSize==null)
            {
                return com.google.android.gms.ads.AdSize.BANNER;
            }
            else {
                return admobBannerAdSize;
            }
        }
    }
    // The argument is ignored: adaptive banners are always switched on.
    static public void setAdmobBannerAdaptive(boolean isAdaptive) {
        isAdmobBannerAdaptive = true;
    }
    static private void setAdmobBannerAdSize(com.google.android.gms.ads.AdSize bannerAdSize) {
        admobBannerAdSize = bannerAdSize;
    }

    static private int bannerBottomMargin = 0;
    static public int getBannerBottomMargin() {
        return bannerBottomMargin;
    }
    static public void setBannerBottomMargin(int bottomMargin) {
        bannerBottomMargin = bottomMargin;
    }

    static private float bannerScale = 1.0f;
    static public float getBannerScale() {
        return bannerScale;
    }
    static public void setBannerScale(float bannerScaleVal) {
        bannerScale = bannerScaleVal;
    }
    static public AdSize getFacebookBannerSize() {
        return facebookBannerSize;
    }
    static private void setFacebookBannerSize(AdSize bannerSize) {
        facebookBannerSize = bannerSize;
    }
    /**
     * Starts false; the only code that changes it is setAdmobBannerAdaptive, which always sets it
     * to true.
     */
    static private boolean isAdmobBannerAdaptive = false;
    static public float getBannerPixHeight(Context context) {
        // Always measures the standard BANNER size, whatever size getAdmobBannerAdSize would
        // return in adaptive mode.
        return com.google.android.gms.ads.AdSize.BANNER.getHeightInPixels(context);
    }
    /**
     * Stores BANNER explicitly; the getter already returns BANNER while the field is null, so the
     * fixed-size result is the same before and after this call.
     */
    static public void Billiards_SetAdmobBannerAdSize() {
        setAdmobBannerAdSize(com.google.android.gms.ads.AdSize.BANNER);
    }
    static public void Billiards_SetFacebookBannerSize() {
        setFacebookBannerSize(AdSize.BANNER_HEIGHT_50);
    }

    /**
     * Stays 0 until setBannerHeight is called.
     */
    static private float bannerHeight = 0;
    static public float getBannerHeight() {
        return bannerHeight;
    }
    static public void setBannerHeight(float height) {
        bannerHeight = height;
    }

    /**
     * Both background resource fields hold -1 until their setters are called.
     */
    static private int backgroundImageResource = -1;
    static public int getBackgroundImageResource() {
        return backgroundImageResource;
    }
    static public void setBackgroundImageResource(int imageResource) {
        backgroundImageResource = imageResource;
    }

    static private int backgroundImageResource2 = -1;
    static public int getBackgroundImageResource2() {
        return backgroundImageResource2;
    }
    static public void setBackgroundImageResource2(int imageResource2) {
        backgroundImageResource2 = imageResource2;
    }

    private static com.google.android.gms.ads.AdSize getAdmobBannerAdaptiveAdSize(Activity activity,View bannerView) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        // A view that has not been laid out yet reports width 0, so the full display width is used
        // instead.
        float adWidthPixels = bannerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, truncating; for example 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
