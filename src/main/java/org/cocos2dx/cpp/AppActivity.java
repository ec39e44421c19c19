/*
 * Entry activity of the Cocos2d-x game. It hands itself to each Java module in a fixed order in
 * onCreate, then forwards its lifecycle callbacks, back presses and activity results to the
 * modules that need them. Adjust is configured last, with a listener that passes each attribution
 * change to AdSourceUtils.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.belvalix.facebook.Facebook;
import com.belvalix.facebook.GameFacebookListener;
import com.belvalix.function.Function;
import com.belvalix.google.RedFirebaseAnalytics;
import com.belvalix.google.RedFirebaseRemoteConfig;
import com.belvalix.iap.IAPUtils;
import com.belvalix.libbulldog.R;
import com.belvalix.returned.Return;
import com.cyvebex.all.CyveBex;
import com.cyvebex.tool.Tool;
import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.b.AdSourceUtils;
import com.google.firebase.FirebaseApp;

import common.platform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The main activity: hands itself to every module and forwards its lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2d-x base activity is created first, so every module below receives an activity
        // that is already set up.
        super.onCreate(savedInstanceState);
        Tool.init(this);
        CyveBex.init(this);
        platform.init(this);
        AdUtils.setActivity(this);
        Function.init(this);
        Return.init(this);
        IAPUtils.getInstance().init(this);
        Facebook.setFacebookListener(new GameFacebookListener());
        Facebook.init(this);
        // The default Firebase app is created before the two Firebase helpers that follow it, so
        // it already exists if they ask Firebase for their instances.
        FirebaseApp.initializeApp(this);
        RedFirebaseAnalytics.init(this);
        RedFirebaseRemoteConfig.init();
        AdSourceUtils.init(this);
        AdjustConfig adjustConfig = new AdjustConfig(this, getString(R.string.adjust_app_token),
                AdjustConfig.ENVIRONMENT_PRODUCTION);
        // costAmount is an object that may be null; null is passed on as 0, which is why an
        // organic attribution reaches the game with a cost of 0.0.
        adjustConfig.setOnAttributionChangedListener(attribution -> AdSourceUtils.receiveAdjustAdSource(
                attribution.network, attribution.campaign, attribution.clickLabel,
                attribution.costAmount == null ? 0 : attribution.costAmount));
        // The attribution listener is set on the config before initSdk, so the first attribution
        // Adjust reports already reaches AdSourceUtils.
        Adjust.initSdk(adjustConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdUtils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.onResume();
        IAPUtils.getInstance().onResume();
        Facebook.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdUtils.onPause();
        Facebook.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdUtils.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdUtils.onDestroy();
        IAPUtils.getInstance().onDestroy();
        Facebook.onDestroy();
        Return.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // AdUtils.onBackPressed returns true when it has handled the press itself; only when it
        // returns false does the default handling of the activity run.
        if (!AdUtils.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login and share screens return their results through here, after the base
        // class has seen them.
        Facebook.onActivityResult(requestCode, resultCode, data);
    }
}
