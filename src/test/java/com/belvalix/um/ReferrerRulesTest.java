/*
 * Robolectric tests of the rules that DJDBroadcastReceiver and UM read from the install referrer
 * stored under um_ReferrerChannel in Cocos2dxPrefsFiles. Each case overwrites that one value and
 * then calls the static readers again against the same activity.
 */
package com.belvalix.um;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules read from the stored install referrer: its tracking source and the channel. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerRulesTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = StartedGame.launch().get();
    }

    /**
     * commit writes at once, so the next static read already sees the new referrer.
     */
    private void store(String referrer) {
        activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit()
                .putString("um_ReferrerChannel", referrer).commit();
    }

    @Test
    public void pidOfTrackAndReferrerKinds() {
        // Traced cases: "fb-ads_7" is cut at the underscore to "fb-ads", a full URL still yields
        // its pid, utm_source is used when there is no pid or it is empty, and "mat_click_id=9"
        // yields only the key.
        String[] referrers = {"pid=fb-ads_7&c=spring", "https://x.example/?pid=tapjoy_3", "utm_source=google-play&utm_medium=organic",
                "mat_click_id=9", "gclid=1&adsplayload=CAEx", "campaigntype=a&network=g",
                "pcampaignid=inline|youtubeads", "", "https://x.example/?c=spring&pid=vungle_1&d=2",
                "pid=&utm_source=fb-ads&x=1"};
        List<String> found = new ArrayList<>();
        for (String referrer : referrers) {
            store(referrer);
            found.add(DJDBroadcastReceiver.pidOfTrack(activity) + "|" + DJDBroadcastReceiver.isOfferWallRef(activity)
                    + "|" + DJDBroadcastReceiver.isAdwordsFbRef(activity));
        }
        // Only tapjoy counts as an offer wall here, while fb-ads and campaigntype=a count as
        // AdWords or Facebook referrers.
        assertEquals(List.of("fb-ads|false|true", "tapjoy|true|false", "google-play|false|false",
                "mat_click_id|false|false", "adsplayload|false|false", "campaigntype=a|false|true",
                "youtubeads|false|false", "|false|false", "vungle|false|false", "fb-ads|false|true"), found);
    }

    @Test
    public void channelIsFirstListedPrefixOfPidElseFirstEntry() {
        // An empty referrer gives organic; adwords_x gives adwords, fbads_1 gives fb and
        // sponsorpay_2 gives sponsorpay; google-play gives organic.
        String[] referrers = {"", "utm_source=adwords_x&utm_medium=cpc", "pid=fbads_1", "pid=sponsorpay_2",
                "utm_source=google-play&utm_medium=organic"};
        List<String> channels = new ArrayList<>();
        for (String referrer : referrers) {
            store(referrer);
            UM.updateUmChannel();
            channels.add(UM.getUmChannel());
        }
        assertEquals(List.of("organic", "adwords", "fb", "sponsorpay", "organic"), channels);
    }
}
