package com.cyvebex.all;

import android.app.Activity;

import com.belvalix.facebook.Facebook;
import com.belvalix.google.RedFirebaseAnalytics;
import com.belvalix.iap.IAPJniHelper;
import com.belvalix.returned.Return;
import com.cyvebex.gdpr.UsercentricsAdapter;
import com.cyvebex.tool.Tool;
import com.facebook.FacebookSdk;
import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.b.AdSourceUtils;

/**
 * The hub that the start hands the activity to, first of all modules.
 */
public class CyveBex {
    public static Activity mActivity;

    /** Once the Facebook SDK is up, the Java half of the deferred app-link fetch is due. */
    public static FacebookSdk.InitializeCallback fbInitCb = AdSourceUtils::callFacebookApi_java;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void setLogMode(boolean isLogMode) {
        Tool.isLog = isLogMode;
        IAPJniHelper.setLogMode(isLogMode);
        Facebook.setLogMode(isLogMode);
        Return.setLogMode(isLogMode);
    }

    /** The game reports that loading is done; nothing else here waits for it, so it is only logged. */
    public static void setLoadingFinished() {
        Tool.log_v("CyveBex", "loading finished");
    }

    /** An empty ruleset id leaves the choice to the adapter's A/B configs. */
    public static void initGDPR(String ruleSetId) {
        if (ruleSetId == null || ruleSetId.isEmpty()) {
            UsercentricsAdapter.getInstance().init(mActivity);
        } else {
            UsercentricsAdapter.getInstance().init(mActivity, ruleSetId);
        }
    }

    public static void autoShowGDPRBanner() {
        UsercentricsAdapter.getInstance().autoShowBanner(CyveBex::onGDPREnd);
    }

    public static void manualShowGDPRBanner() {
        UsercentricsAdapter.getInstance().manualShowBanner(CyveBex::onGDPREnd);
    }

    /** The consent is settled: Firebase follows it and the game is told. */
    private static void onGDPREnd() {
        RedFirebaseAnalytics.updateConsentMode();
        AdJniHelper.nativeUpdateGDPRConsent();
    }
}
