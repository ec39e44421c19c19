/* Stand-in for the Google Mobile Ads SDK's LoadAdError: why a load failed. The stand-in's loads fail
 * only for an empty ad unit id, with the SDK's invalid-request code 1. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
