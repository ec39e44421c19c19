/*
 * Starts the Mobile Ads SDK, turns timing requests for banner, interstitial and video slots into
 * AdMob query info strings for the base adapter, and reports paid-ad revenue from the per-format
 * adapters. The shared static request, with its network extras, is built once when the class loads
 * and reused by every query info generation. Query info is produced asynchronously: each result or
 * failure goes back through onGotQueryInfo or onGotQueryInfoFailed with the adapterKey it was
 * asked for. The static onPaidEvent is the common revenue path: it logs a Firebase event first and
 * then passes a scaled value to native code.
 */
package com.facebook.appevents.a.adapter.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdShowType;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.belvalix.google.RedFirebaseAnalytics;
import com.cyvebex.tool.Tool;

/**
 * Admob广告平台
 */
public class AdAdapterAdmob extends AdPlatformAdapter {
    /**
     * Becomes true only inside the SDK initialization listener, which can run after init has
     * returned.
     */
    private boolean isInitialized = false;

    /**
     * Built once in the static block, so every QueryInfo.generate call sends the same request
     * agent and extras.
     */
    public static AdRequest adRequest;
    public static Bundle extras;

    static{
        // The bundle is attached to the AdMobAdapter network extras before build, and the static
        // field keeps a reference to it.
        extras = new Bundle();
        extras.putString("query_info_type", "requester_type_2");
        adRequest = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }
    public AdAdapterAdmob() {

    }

    @Override
    public void init(final Activity activity, final int platformType, final String idList) {
        // Base init runs before the SDK initialization starts.
        super.init(activity, platformType, idList);

        //初始化
        MobileAds.initialize(activity, initialized -> {
            // Completion callback, which may arrive after the log line below.
            Tool.log_v("", "AdMob Initialization : Complete");
            //sdk初始化完成
            isInitialized = true;
        });
        Tool.log_v("", "init_adPlatform:" + platformType + ",idList:" + idList);
    }

    /**
     * The publisherId argument is ignored, and this overload does the same work as the
     * three-argument init.
     */
    @Override
    public void init(final Activity activity, final int platformType, final String idList, String publisherId){
        init(activity, platformType, idList);
    }

    @Override
    public void generateRequestTiming(String adapterKey, int adReqType) {
        AdShowType adType = AdShowType.getByInteger(adReqType);
        // An Unknown type returns without calling either query info callback, so no reply comes
        // back for that adapterKey.
        if(adType == AdShowType.Unknown) return;
        Tool.log_v("", "AdMob 收到Request Timing: " + adType.getName() + ", 开始生成QueryInfo...");
        generateQueryInfo(adapterKey, adType);
    }

    /**
     * VIDEO maps to the REWARDED format. Any type outside the three handled here logs an error and
     * returns without notifying the base adapter.
     */
    private void generateQueryInfo(String adapterKey, AdShowType adType){
        AdFormat adFormat;
        if(adType == AdShowType.BANNER){
            adFormat = AdFormat.BANNER;
        }else if(adType == AdShowType.INTERSTITIAL){
            adFormat = AdFormat.INTERSTITIAL;
        }else if(adType == AdShowType.VIDEO){
            adFormat = AdFormat.REWARDED;
        }else{
            Tool.log_e("", "AdMob GenerateQueryInfo : Unknown AdShowType!!!!");
            return;
        }

        // Uses AdUtils.activity, not the activity given to init. The callback captures adapterKey
        // so that each async result returns to the slot that asked for it.
        QueryInfo.generate(AdUtils.activity, adFormat, adRequest, new QueryInfoGenerationCallback() {
            @Override
            public void onSuccess(QueryInfo queryInfo) {
                AdAdapterAdmob.this.onGotQueryInfo(adapterKey, queryInfo.getQuery());
            }

            @Override
            public void onFailure(String error) {
                Tool.log_e("", "AdMob Query Info failed : " + error);
                AdAdapterAdmob.this.onGotQueryInfoFailed(adapterKey);
            }
        });
    }


    /**
     * 发送广告收益信息
     * @param adValue
     * @param adUnitId
     * @param adapterKey
     * @param responseInfo
     */
    protected static void onPaidEvent(AdValue adValue, String adUnitId, String adapterKey, ResponseInfo responseInfo){
        //发送cpm信息到Firebase
        _sendOnPaidFirebaseEvent(adValue, adUnitId, responseInfo);
        //发送价值信息到Jni
        float value = (float)(adValue.getValueMicros() / 1000.0);
        // The value is valueMicros divided by 1000, so 1,500,000 micros (1.5 units of currency)
        // reaches native code as 1500.0.
        AdJniHelper.nativeOnAdmobPaidEvent(adapterKey, adUnitId, value);
    }

    //发送价值信息到Firebase
    private static void _sendOnPaidFirebaseEvent(AdValue adValue, String adUnitId, ResponseInfo responseInfo){
        Bundle params = new Bundle(); //普通字段
        // These four fields are always set, even when responseInfo is null.
        params.putLong("valueMicros", adValue.getValueMicros());
        params.putString("currencyCode", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adUnitId", adUnitId);
        //精确的mediation Info
        if (responseInfo != null) {
            // A key missing from the response extras is stored as a null string, because
            // Bundle.getString returns null for it.
            Bundle responseExtras = responseInfo.getResponseExtras();
            params.putString("mediationGroupName",
                    responseExtras.getString("mediation_group_name"));
            params.putString("mediationABTestName",
                    responseExtras.getString("mediation_ab_test_name"));
            params.putString("mediationABTestVariant",
                    responseExtras.getString("mediation_ab_test_variant"));
            // Ad source fields are added only when the response reports a loaded adapter.
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null) {
                params.putString("adSourceName", adapterResponseInfo.getAdSourceName());
                params.putString("adSourceId", adapterResponseInfo.getAdSourceId());
                params.putString("adSourceInstanceName",
                        adapterResponseInfo.getAdSourceInstanceName());
                params.putString("adSourceInstanceId",
                        adapterResponseInfo.getAdSourceInstanceId());
                // Joins the source name, ad unit id and currency code with underscores, for
                // example "SrcA_unit1_USD", and holds no revenue value.
                params.putString("fb_encrypted_cpm", String.format("%s_%s_%s",
                        adapterResponseInfo.getAdSourceName(), adUnitId, adValue.getCurrencyCode()));
            }
        }

        Log.w("Admob Mediation", "onPaidEvent: "+params.toString());

        // The whole bundle is sent under one event name after the warn-level log.
        RedFirebaseAnalytics.sendEventInJava("ANA_kAdShowWithPrice", params);
    }

    @Override
    public void setMuteAd(boolean isMute){
        // Mute is applied app-wide through MobileAds, not to a single adapter's ad.
        MobileAds.setAppMuted(isMute);
    }

}
