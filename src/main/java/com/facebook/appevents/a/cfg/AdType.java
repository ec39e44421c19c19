/*
 * Enumerates each supported pairing of network and format with an integer code, and decodes codes
 * through a map built once in the static block, returning Unknown for codes not listed. In the
 * listed codes the hundreds digit matches the format in the name: 1 for interstitial, 2 for
 * native, 3 for video, 4 for banner, 5 for app open. The last two digits usually equal the
 * AdPlatform code; for example, Unity_Video is 305 and Unity is 5. The rule is not strict:
 * Pangle_Video is 310 while Pangle is 12, and Facebook_Bid_Banner is 403 while Facebook is 9.
 */
package com.facebook.appevents.a.cfg;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AdType {
    Admob_Interstitial(100),
    Chartboost_Bid_Interstitial(102),

    Unity_Interstitial(105),
    IronSource_Interstitial(107),
    Facebook_Bid_Interstitial(109),

    Pangle_Interstitial(111),
    Pangle_Bid_Interstitial(112),
    Amazon_Bid_Interstitial(113),
    Admob_Bid_Interstitial(114),
    Inmobi_Bid_Interstitial(115),
    Fyber_Interstitial(116),
    Verve_Interstitial(117),
    Bigo_Bid_Interstitial(118),
    Admob_Interstitial_Bidding_bind(119),
    Applovin_MAX_Interstitial(120),

    Bulldog_Native(206),

    Admob_Video(300),
    Chartboost_Bid_Video(302),

    Unity_Video(305),
    IronSource_Video(307),
    Facebook_Bid_Video(309),

    Pangle_Video(310),
    Pangle_Bid_Video(311),
    Admob_Bid_Video(314),
    Inmobi_Bid_Video(315),
    Fyber_Video(316),
    Verve_Video(317),
    Bigo_Bid_Video(318),
    Admob_Video_bidding_bind(319),
    Applovin_MAX_Video(320),

    Admob_Banner(400),
    Chartboost_Bid_Banner(402),
    Facebook_Bid_Banner(403),

    Smaato_Banner(405),
    Pangle_Banner(407),
    Pangle_Bid_Banner(408),
    Amazon_Bid_Banner(413),
    Admob_Bid_Banner(414),
    Inmobi_Bid_Banner(415),
    Fyber_Banner(416),
    Verve_Banner(417),
    Bigo_Bid_Banner(418),
    Admob_Banner_bidding_bind(419),
    Applovin_MAX_Banner(420),

    Admob_AppOpenAds(500),

    Unknown(999);

    private final int type;
    private static final Map<Integer, AdType> lookup = new HashMap<>();

    static {
        // All listed codes are distinct, so each one maps to exactly one constant.
        for (AdType s : EnumSet.allOf(AdType.class)) {
            lookup.put(s.getType(), s);
        }
    }

    public int getType() {
        return type;
    }

    AdType(int type) {
        this.type = type;
    }

    public static AdType getByInteger(int type) {
        if (!lookup.containsKey(type)) {
            return Unknown;
        } else {
            return lookup.get(type);
        }
    }



}
