/*
 * While Robolectric runs with this shadow, each static method here takes the place of the
 * same-named method of AdJniHelper. It only records the call and its arguments in NativeGame, with
 * the float and boolean values boxed, so nothing reaches the game.
 */
package nativegame;

import com.facebook.appevents.a.AdJniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native game's side of AdJniHelper: hands each call to NativeGame. */
@Implements(AdJniHelper.class)
public class ShadowAdJniHelper {
    @Implementation
    protected static void nativeOnAdStartLoading(String adId) {
        NativeGame.receive("nativeOnAdStartLoading", adId);
    }

    @Implementation
    protected static void nativeOnAdLoaded(String adId) {
        NativeGame.receive("nativeOnAdLoaded", adId);
    }

    @Implementation
    protected static void nativeOnAdLoadError(String adId, boolean isLoading, String error) {
        NativeGame.receive("nativeOnAdLoadError", adId, isLoading, error);
    }

    @Implementation
    protected static void nativeOnAdShow(String adId, String network) {
        NativeGame.receive("nativeOnAdShow", adId, network);
    }

    @Implementation
    protected static void nativeOnAdClicked(String adId, String network) {
        NativeGame.receive("nativeOnAdClicked", adId, network);
    }

    @Implementation
    protected static void nativeOnAdClosed(String adId, String network) {
        NativeGame.receive("nativeOnAdClosed", adId, network);
    }

    @Implementation
    protected static void nativeCallbackOnPriceReady(String adId, float price) {
        NativeGame.receive("nativeCallbackOnPriceReady", adId, price);
    }

    @Implementation
    protected static void nativeCallbackOnPriceError(String adId, String error) {
        NativeGame.receive("nativeCallbackOnPriceError", adId, error);
    }

    @Implementation
    protected static void nativeCallbackOnGotEncryptCPM(String adId, String encryptedCPM) {
        NativeGame.receive("nativeCallbackOnGotEncryptCPM", adId, encryptedCPM);
    }

    @Implementation
    protected static void onSdkAdContinue(String adId) {
        NativeGame.receive("onSdkAdContinue", adId);
    }

    @Implementation
    protected static void nativeOnVideoAdRewardGot(String adId, String network) {
        NativeGame.receive("nativeOnVideoAdRewardGot", adId, network);
    }

    @Implementation
    protected static void nativeOnPauseGameByAd(String adId, String network) {
        NativeGame.receive("nativeOnPauseGameByAd", adId, network);
    }

    @Implementation
    protected static void nativeUpdateGDPRConsent() {
        NativeGame.receive("nativeUpdateGDPRConsent");
    }

    @Implementation
    protected static void nativeOnGotQueryInfo(String adId, String queryInfo) {
        NativeGame.receive("nativeOnGotQueryInfo", adId, queryInfo);
    }

    @Implementation
    protected static void nativeOnGotQueryInfoFailed(String adId) {
        NativeGame.receive("nativeOnGotQueryInfoFailed", adId);
    }

    @Implementation
    protected static void nativeOnChangeLoadedState2Failed(String adId, String network) {
        NativeGame.receive("nativeOnChangeLoadedState2Failed", adId, network);
    }

    @Implementation
    protected static void nativeOnAdmobPaidEvent(String adId, String adValueJson, float adValueCpm) {
        NativeGame.receive("nativeOnAdmobPaidEvent", adId, adValueJson, adValueCpm);
    }
}
