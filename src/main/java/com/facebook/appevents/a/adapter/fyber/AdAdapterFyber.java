/*
 * Initializes the Fyber SDK when the platform adapter is initialized, passing the activity and the
 * idList string. The completion callback only logs the outcome. The format adapters check
 * InneractiveAdManager.wasInitialized before each load.
 */
package com.facebook.appevents.a.adapter.fyber;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class AdAdapterFyber extends AdPlatformAdapter {
    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        super.init(activity, adPlatform, idList);
        // FyberInit reads activity and idList, so it runs after super.init.
        FyberInit();
    }

    private void FyberInit() {
        InneractiveAdManager.initialize(activity, idList, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                if(fyberInitStatus == FyberInitStatus.SUCCESSFULLY){
                    Log.d("Fyber", "init successfully");
                } else {
                    Log.e("Fyber", "init failed");
                }
            }
        });
    }
}
