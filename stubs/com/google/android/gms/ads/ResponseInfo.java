/* Stand-in for the Google Mobile Ads SDK's ResponseInfo: every ad of the stand-in is filled by the
 * AdMob network itself, with no mediation extras. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    private final Bundle responseExtras = new Bundle();

    public ResponseInfo(String adUnitId) {
        loadedAdapterResponseInfo = new AdapterResponseInfo("AdMob Network", "", "AdMob (default)", adUnitId);
    }

    public Bundle getResponseExtras() {
        return responseExtras;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
