/*
 * Names the three ad formats plus Unknown, each with two independent integer codes, type and
 * gbType, and a short display name. Two lookup maps built once in the static block decode either
 * code, and both getters return Unknown when the code is absent. For example, getByGbType(3) gives
 * VIDEO, while getByInteger(3) gives Unknown.
 */
package com.facebook.appevents.a.cfg;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AdShowType {
    BANNER(0, 4, "Banner"),
    INTERSTITIAL(1, 1, "Inter"),
    VIDEO(2, 3, "Video"),
    Unknown(999, 999, "Unknown");
    
    private final int type;
    private final int gbType;
    private final String name;
    private static final Map<Integer, AdShowType> lookup = new HashMap<>();
    private static final Map<Integer, AdShowType> lookupGbType = new HashMap<>();

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
    
    static {
        for (AdShowType s : EnumSet.allOf(AdShowType.class)) {
            lookup.put(s.getType(), s);
            // Unknown is registered under 999 in both maps, so a lookup of 999 also yields
            // Unknown.
            lookupGbType.put(s.getGbType(), s);
        }
    }
    
    AdShowType(int type, int gbType, String name) {
        this.type = type;
        this.gbType = gbType;
        this.name = name;
    }

    public int getGbType() {
        return gbType;
    }
    
    public static AdShowType getByInteger(int type) {
        if (!lookup.containsKey(type)) {
            return Unknown;
        } else {
            return lookup.get(type);
        }
    }
    
    public static AdShowType getByGbType(int gbType) {
        if (!lookupGbType.containsKey(gbType)) {
            return Unknown;
        } else {
            return lookupGbType.get(gbType);
        }
    }
}
