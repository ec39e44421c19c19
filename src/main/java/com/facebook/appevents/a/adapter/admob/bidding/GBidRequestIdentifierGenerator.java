/*
 * Builds request identifiers by joining a random UUID, the current time in milliseconds, the usage
 * type name and four random characters. Identifiers made for pool use are also kept, one slot each
 * for banner, interstitial and video, until getPoolIdentifier takes them.
 */
package com.facebook.appevents.a.adapter.admob.bidding;

import com.facebook.appevents.a.cfg.AdShowType;
import com.cyvebex.all.RedData;
import com.cyvebex.tool.Tool;

public class GBidRequestIdentifierGenerator {
    /**
     * One slot per type. A newer pool identifier overwrites one that has not been read yet.
     */
    private static String bannerIdentifier = "";
    private static String interIdentifier = "";
    private static String videoIdentifier = "";


    public static String generateIdentifier(AdShowType usageType, boolean forPoolUse) {
        String uuid = RedData.getRandomUUID();
        String time = String.valueOf(System.currentTimeMillis());
        String type = usageType.getName();
        String randomStr = Tool.getRandomString(4);
        String result = uuid + time + type + randomStr;
        // Only the three listed types are stored. Any other type is returned but not kept, even
        // for pool use.
        if (forPoolUse) {
            if (usageType == AdShowType.BANNER) {
                bannerIdentifier = result;
            } else if (usageType == AdShowType.INTERSTITIAL) {
                interIdentifier = result;
            } else if (usageType == AdShowType.VIDEO) {
                videoIdentifier = result;
            }
        }
        return result;
    }


    public static String getPoolIdentifier(AdShowType type) {
        // Take-and-clear: the stored identifier is returned and its slot reset, so each pool
        // identifier is handed out once. Other types return the empty default.
        String res = "";
        if (type == AdShowType.BANNER) {
            res = bannerIdentifier;
            bannerIdentifier = "";
        } else if (type == AdShowType.INTERSTITIAL) {
            res = interIdentifier;
            interIdentifier = "";
        } else if (type == AdShowType.VIDEO) {
            res = videoIdentifier;
            videoIdentifier = "";
        }
        return res;
    }
}
