/*
 * Placeholder placement that answers each request with an immediate failure or close, so a caller
 * waiting on a callback still gets one. preload reports a load error, show and nativeAdShow report
 * the ad as closed, and bidQueryPrice reports a price error. The win, loss, banner, alpha and
 * destruct calls do nothing.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class EmptyAdapter extends AdAdapter implements IAdBidding {
    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("", "Ad " + adId + "is Empty");
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void preload() {
        // retry is false, so native code receives the error as final rather than as one to retry.
        onSdkAdLoadError(false,"Android SDK Version is not supported.");
    }

    @Override
    public void show() {
        onSdkAdClosed();
    }

    @Override
    public void showWithAlpha(float fAlpha) {
    }

    @Override
    public void nativeAdShow() {
        onSdkAdClosed();
    }


    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void bidQueryPrice() {
        OnSdkPriceError("Android SDK Version is not supported.");
    }

    @Override
    public void notifyWin(float winPrice) {
    }

    @Override
    public void notifyLoss(float winPrice) {
    }

    @Override
    public void destructCallback() {
    }


    @Override
    public void showBanner() {
    }

    @Override
    public void hideBanner() {
    }

}
