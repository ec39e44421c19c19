/*
 * Declares the static JNI entry points that pass ad lifecycle, pricing, query-info, reward and
 * consent events to native code. Their bodies live in a native library, so each must be registered
 * there before it is first called, or the JVM throws UnsatisfiedLinkError. Three plain Java
 * methods forward to natives with the same arguments, so AdUtils can call them.
 */
package com.facebook.appevents.a;

public class AdJniHelper {
    public static native void nativeOnAdStartLoading(String adId);

    public static native void nativeOnAdLoaded(String adId);

    public static native void nativeOnAdLoadError(String adId, boolean isLoading, String error);

    public static native void nativeOnAdShow(String adId, String network);

    public static native void nativeOnAdClicked(String adId, String network);

    public static native void nativeOnAdClosed(String adId, String network);

    public static native void nativeCallbackOnPriceReady(String adId, float price);

    public static native void nativeCallbackOnPriceError(String adId, String error);

    public static native void nativeCallbackOnGotEncryptCPM(String adId, String encryptedCPM);

    public static native void onSdkAdContinue(String adId);

    public static native void nativeOnVideoAdRewardGot(String adId, String network);

    public static native void nativeOnPauseGameByAd(String adId, String network);

    public static native void nativeUpdateGDPRConsent();

    public static native void nativeOnGotQueryInfo(String adId, String queryInfo);

    public static native void nativeOnGotQueryInfoFailed(String adId);

    public static native void nativeOnChangeLoadedState2Failed(String adId, String network);


    /**
     * Forwards unchanged to nativeOnAdLoadError. AdUtils passes false for isLoading along with a
     * short reason such as low memory or an uninitialized platform.
     */
    public static void onAdLoadErrorSafe(String adId, boolean isLoading, String error) {
        nativeOnAdLoadError(adId, isLoading, error);
    }

    public static void onAdClosedSafe(String adId, String network) {
        nativeOnAdClosed(adId, network);
    }

    public static void nativeOnGotQueryInfoFailedSafe(String adId) {
        nativeOnGotQueryInfoFailed(adId);
    }

    public static native void nativeOnAdmobPaidEvent(String adId, String adValueJson, float adValueCpm);
}
