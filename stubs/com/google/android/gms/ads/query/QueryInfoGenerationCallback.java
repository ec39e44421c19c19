/* Stand-in for the Google Mobile Ads SDK's QueryInfoGenerationCallback: the answer to a QueryInfo
 * generation. */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
