/* Stand-in for the Google Mobile Ads SDK's QueryInfo: the signal that a bidding request carries. With
 * no server, generation answers on the main looper with a query string made on the device: the ad
 * format and a random UUID. */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;
import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest adRequest, QueryInfoGenerationCallback callback) {
        String query = format.name().toLowerCase(Locale.ROOT) + "_" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new QueryInfo(query)));
    }
}
