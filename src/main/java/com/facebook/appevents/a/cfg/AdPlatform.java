/*
 * Lists ad networks with fixed integer codes and maps a code back to its constant through a table
 * filled once in the static block. getByInteger returns Unknown for any code not listed, such as
 * 1, 4 or 8.
 */
package com.facebook.appevents.a.cfg;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AdPlatform {

    Admob(0),

    Chartboost(2),
    Applovin(3),

    Unity(5),
    Bulldog(6),
    IronSource(7),
    Facebook(9),

    Smaato(11),
    Pangle(12),
    Amazon(13),
    Inmobi(15),
    Fyber(16),
    Verve(17),
    Bigo(18),
    MAX(20),

    
    Unknown(999);
    private final int platform;
    private static final Map<Integer, AdPlatform> lookup = new HashMap<>();

    static {
        // Every code is distinct, so no constant overwrites another in the table.
        for (AdPlatform s : EnumSet.allOf(AdPlatform.class)) {
            lookup.put(s.getPlatform(), s);
        }
    }

    public static AdPlatform getByInteger(int platform) {
        if (!lookup.containsKey(platform)) {
            return Unknown;
        } else {
            return lookup.get(platform);
        }
    }

    AdPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }
}
