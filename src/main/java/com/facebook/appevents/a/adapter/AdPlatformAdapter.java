/*
 * Represents one ad network as a whole, as opposed to a single placement. create maps a platform
 * integer through AdPlatform to a network subclass and falls back to this base class; init stores
 * the activity, platform and id list. Placement adapters are registered by id in mapAdapter.
 * getAdPlatformForAdType derives a platform number from the prefix of an AdType name. Bidding
 * query-info results are forwarded to AdJniHelper, and the lifecycle hooks do nothing by default.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterMax;
import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterFyber;
import com.facebook.appevents.a.adapter.pangle.AdAdapterPangle;
import com.facebook.appevents.a.adapter.unity.AdAdapterUnity;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;
import com.cyvebex.tool.Tool;

import java.util.HashMap;
import java.util.Map;

public class AdPlatformAdapter {
    protected Activity activity;
    protected int adPlatform;
    protected String idList;

    //缓存Adapter,每个Key用一个实例
    protected Map<String,AdAdapter> mapAdapter =new HashMap<String,AdAdapter>();


    public static AdPlatformAdapter create(int plat) {

        Log.i("bidding","initing ad platform : "+ plat);

        AdPlatform type = AdPlatform.getByInteger(plat);
        AdPlatformAdapter platformAdapter = null;
        switch (type) {
            case Admob:
                platformAdapter = new AdAdapterAdmob();
                break;
            case Facebook:
                // The Facebook and Amazon platforms are served by their bidding adapter classes.
                platformAdapter = new AdAdapterFacebookBid();
                break;
            case Unity:
                platformAdapter = new AdAdapterUnity();
                break;
            case Pangle:
                platformAdapter = new AdAdapterPangle();
                break;
            case Applovin:
                platformAdapter = new AdAdapterMax();
                break;
            case Fyber:
                platformAdapter = new AdAdapterFyber();
                break;
            case Amazon:
                platformAdapter = new AdAdapterAmazonBid();
                break;

            default:
                platformAdapter = new AdPlatformAdapter();
                break;
        }

        return platformAdapter;
    }

    public void init(Activity activity, int adPlatform,String idList ) {
        this.activity = activity;
        this.adPlatform = adPlatform;
        this.idList=idList;
    }
    //额外参数
    public void init(Activity activity, int adPlatform,String idList ,String param) {
        // The base version ignores param and behaves exactly like the three-argument init.
        this.init(activity,adPlatform,idList);
    }

    public void  addAdAdapter(String id,  AdAdapter adapter){
        // The first adapter registered for an id is kept; a later one with the same id is dropped.
        if(!mapAdapter.containsKey(id)){
            mapAdapter.put(id,adapter);
        }
    }

    //广告类型,返回需要的广告平台
    public static int getAdPlatformForAdType(int typeID) {

        // 999 is what the method returns when the type cannot be mapped to a platform.
        int ret = 999;
        try {
            AdType adtype = AdType.getByInteger(typeID);

            String szAdType = adtype.name();
            // Example: Applovin_MAX_Video is cut at its first underscore to "Applovin", which
            // AdPlatform.valueOf resolves. A name with no underscore makes indexOf return -1,
            // substring then throws, and the catch leaves 999 as the result.
            int idx = szAdType.indexOf("_");
            String szPlatform = szAdType.substring(0, idx);
            ret = AdPlatform.valueOf(szPlatform).getPlatform();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    //设置静音状态
    public void setMuteAd(boolean bMute){

    }

    //初始化广告,处理平台相关设置
    public void generateRequestTiming(String adapterKey,int adReqType ) {
        // The base class has no network behind it, so it only logs an error naming the platform; a
        // network subclass overrides this to make the request.
        Tool.log_e("","generateRequestTiming ERROR! No Platform [" + AdPlatform.getByInteger(adPlatform).name() + "]");
        return;
    }

    //获取ID 列表,尤其是竞价
    public String getIdList() {
        return this.idList;
    }

    //返回广告竞价的信息
    public void onGotQueryInfo(String adapterKey, String queryInfo) {
        // adapterKey tells native code which placement the bidding query info belongs to.
        AdJniHelper.nativeOnGotQueryInfo(adapterKey, queryInfo);
    }

    public void onGotQueryInfoFailed(String adapterKey) {
        AdJniHelper.nativeOnGotQueryInfoFailed(adapterKey);
    }



    //GLSurfaceView.生命周期
    public void onResume() {
    }

    //GLSurfaceView.生命周期
    public void onPause() {
    }

    //GLSurfaceView.生命周期
    public void onStop() {
    }

    //GLSurfaceView.生命周期
    public void onDestroy() {
    }

    //GLSurfaceView.Back键
    public boolean onBackPressed(){
        // false means the back press was not consumed.
        return false;
    }

}
