package com.belvalix.um;

import android.content.Context;

import com.belvalix.libbulldog.R;
import com.belvalix.returned.Return;

/**
 * The install channel, derived from the stored install referrer.
 */
public class UM {
    private static String mUmChannel = "";

    /**
     * The channel is the first entry of um_channel_list that the referrer's tracking source
     * (pid or utm_source) starts with; with none, it is the list's first entry, the default.
     */
    public static void updateUmChannel() {
        Context context = Return.mActivity;
        if (context == null) {
            return;
        }
        String[] channels = context.getString(R.string.um_channel_list).split(",");
        String pid = DJDBroadcastReceiver.pidOfTrack(context);
        String channel = channels[0];
        for (String known : channels) {
            if (!pid.isEmpty() && pid.startsWith(known)) {
                channel = known;
                break;
            }
        }
        mUmChannel = channel;
    }

    /** Never null. */
    public static String getUmChannel() {
        if (mUmChannel.equals("")) {
            updateUmChannel();
        }
        return mUmChannel;
    }
}
