/*
 * Initializes the Amazon ad SDK for one app id and sends each bid price request to the matching
 * banner or interstitial bid adapter. init must run first, because generateRequestTiming returns
 * early while the SDK reports itself uninitialized. The adapter is looked up by key in the
 * inherited mapAdapter, and the request type number is mapped to an AdShowType. The chosen adapter
 * gets this platform adapter as an argument and reports its price back through it.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdShowType;
import com.cyvebex.tool.Tool;

public class AdAdapterAmazonBid extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String app_id) {
        super.init(activity, adPlatform, app_id);

        // Any exception from registration is logged and swallowed, so init still returns normally
        // and later requests are stopped by the isInitialized check instead.
        try{
            AdRegistration.getInstance(app_id, activity);
            AdRegistration.useGeoLocation(true);
            AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            Tool.log_v("Amazon", "SDK initial succeed.");
        }
        catch (Exception e){
            Tool.log_e("Amazon", "SDK initial fail. Please check appId");
        }
    }

    @Override
    public void generateRequestTiming(String adapterKey, int adReqType) {
        //check SDK initialized
        if(!AdRegistration.isInitialized()){
            Tool.log_e("Amazon", "Amazon SDK init fail");
            return;
        }

        AdAdapter curAdapter;
        //query price
        curAdapter = mapAdapter.get(adapterKey);
        // An unknown key or an Unknown show type ends the request silently, with no failure
        // callback to anyone.
        if (curAdapter == null) {
            return;
        }

        AdShowType showType = AdShowType.getByInteger(adReqType);
        if (showType == AdShowType.Unknown) {
            return;
        }

       // A type other than BANNER or INTERSTITIAL passes both checks and does nothing; a matching
       // type with an adapter of the wrong class is only logged.
       if(showType == AdShowType.BANNER){
            if(curAdapter instanceof AdAdapterBannerAmazonBid){
                AdAdapterBannerAmazonBid adapter = (AdAdapterBannerAmazonBid) curAdapter;
                adapter.bidQueryPriceWithPlatformAdapter(this);
            }
            else{
                Tool.log_e("Amazon", "Adapter not instanceof Amazon " + showType.getName());
            }
        }
        if(showType == AdShowType.INTERSTITIAL){
            if(curAdapter instanceof AdAdapterInterstitialAmazonBid){
                AdAdapterInterstitialAmazonBid adapter = (AdAdapterInterstitialAmazonBid) curAdapter;
                adapter.bidQueryPriceWithPlatformAdapter(this);
            }
            else{
                Tool.log_e("Amazon", "Adapter not instanceof Amazon " + showType.getName());
            }
        }
    }
}
