/*
 * Stand-in for the Facebook Android SDK's AppLinkData: the deferred app link of this install.
 * No server to match the install to an ad: the link is the one the device holds in the SDK's
 * preferences (FacebookSdk.PREFS_NAME, key "deferred_app_link", a target URL), which a fresh
 * install does not have, so the answer is then null. The fetch runs on the SDK's executor and
 * answers there, as the SDK does.
 */
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Bundle argumentBundle;

    private AppLinkData(Bundle argumentBundle) {
        this.argumentBundle = argumentBundle;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        final Context appContext = context.getApplicationContext();
        FacebookSdk.getExecutor().execute(() -> {
            String targetUrl = appContext.getSharedPreferences(FacebookSdk.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString("deferred_app_link", null);
            AppLinkData appLinkData = null;
            if (targetUrl != null) {
                Bundle bundle = new Bundle();
                bundle.putString("target_url", targetUrl);
                appLinkData = new AppLinkData(bundle);
            }
            completionHandler.onDeferredAppLinkDataFetched(appLinkData);
        });
    }
}
