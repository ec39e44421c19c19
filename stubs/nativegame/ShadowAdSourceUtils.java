/*
 * Under Robolectric each method here replaces the same-named static method of AdSourceUtils and
 * only records the call in NativeGame; nothing reaches the game.
 */
package nativegame;

import com.facebook.appevents.b.AdSourceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native game's side of AdSourceUtils: hands each call to NativeGame. */
@Implements(AdSourceUtils.class)
public class ShadowAdSourceUtils {
    @Implementation
    protected static void nativeCallS2S() {
        NativeGame.receive("nativeCallS2S");
    }

    @Implementation
    protected static void nativeSendLog() {
        NativeGame.receive("nativeSendLog");
    }

    @Implementation
    protected static void receiveFacebookApi(String url) {
        NativeGame.receive("receiveFacebookApi", url);
    }

    @Implementation
    protected static void receiveFacebookContentProvider(String campaignId, String campaignGroupName) {
        NativeGame.receive("receiveFacebookContentProvider", campaignId, campaignGroupName);
    }

    @Implementation
    protected static void receiveGoogleReferrerBroadcast(String referringParams) {
        NativeGame.receive("receiveGoogleReferrerBroadcast", referringParams);
    }

    @Implementation
    protected static void receiveGoogleReferrerApi(String referringParams) {
        NativeGame.receive("receiveGoogleReferrerApi", referringParams);
    }

    @Implementation
    protected static void receiveAdjustAdSource(String network, String campaign, String customString, double value) {
        NativeGame.receive("receiveAdjustAdSource", network, campaign, customString, value);
    }
}
