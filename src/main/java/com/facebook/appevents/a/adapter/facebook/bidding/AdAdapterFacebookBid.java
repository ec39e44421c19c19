/*
 * Answers the Facebook bidding platform's request-timing queries by returning a Facebook bidder
 * token for the given session.
 */
package com.facebook.appevents.a.adapter.facebook.bidding;

import android.app.Activity;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.cfg.AdShowType;
import com.cyvebex.tool.Tool;

import java.util.Locale;

public class AdAdapterFacebookBid extends AdPlatformAdapter {

    @Override
    public void init(Activity activity, int adPlatform, String idList) {
        super.init(activity, adPlatform, idList);
        Tool.log_v("", "AdAdapterFacebook SDK Init : " + idList);
    }

    @Override
    public void generateRequestTiming(final String mSession, int timing) {
        AdShowType showType = AdShowType.getByInteger(timing);
        // Timings that map to Unknown are dropped, so no token is returned for them.
        if(showType == AdShowType.Unknown) return;
        Tool.log_v("", String.format(Locale.ENGLISH, "Facebook 收到Request Timing: %s, 返回Token...", showType.getName()));
        // The token is fetched on a new thread, so onGotQueryInfo runs off the caller's thread.
        // The session string is passed through unchanged.
        new Thread(() -> AdAdapterFacebookBid.this.onGotQueryInfo(mSession, BidderTokenProvider.getBidderToken(AdAdapterFacebookBid.this.activity.getBaseContext()))).start();
    }

}
