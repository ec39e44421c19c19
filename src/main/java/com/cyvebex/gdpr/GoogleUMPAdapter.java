/*
 * Runs Google's UMP consent flow for one activity. Both methods first refresh the consent
 * information with the same parameters and then show a form. The automatic path shows the consent
 * form only when UMP says it is required, while the manual path opens the privacy options form.
 * The isShowing flag lets one flow run at a time. On every completion path the caller's callback
 * runs, then the flag is cleared. A successful form result also refreshes the consent mode in
 * RedFirebaseAnalytics.
 */
package com.cyvebex.gdpr;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.belvalix.google.RedFirebaseAnalytics;

public class GoogleUMPAdapter {
    private final Activity mActivity;
    private final ConsentInformation consentInformation;
    /**
     * Built once with the under-age tag set to false and reused for every update request.
     */
    private final ConsentRequestParameters params;
    private boolean isShowing = false;

    public GoogleUMPAdapter(Activity activity) {
        mActivity = activity;
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        params = new ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();
    }

    public void autoShowBanner(Runnable callback) {
        // A call made while a flow is still open returns at once and never runs its callback.
        if (isShowing) return;
        isShowing = true;
        consentInformation.requestConsentInfoUpdate(
            mActivity,
            params,
            () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                mActivity,
                formError -> {
                    // A null error means the form was dismissed or was not needed; either way the
                    // consent state may have changed, so analytics is updated.
                    if (formError != null) {
                        Log.w("GDPR", String.format(
                            "Consent gathering failed %s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()
                        ));
                    } else {
                        RedFirebaseAnalytics.updateConsentMode();
                    }
                    // The callback runs before isShowing is reset, so a callback that calls
                    // autoShowBanner again is dropped by the guard.
                    if (callback != null) callback.run();
                    isShowing = false;
                }
            ),
            e -> {
                // When the consent update fails, no form is shown and analytics is not updated,
                // but the caller still continues.
                if (callback != null) callback.run();
                isShowing = false;
            }
        );
    }

    public void manualShowBanner(Runnable callback) {
        if (isShowing) return;
        isShowing = true;
        consentInformation.requestConsentInfoUpdate(
            mActivity,
            params,
            () -> UserMessagingPlatform.showPrivacyOptionsForm(
                mActivity,
                formError -> {
                    if (formError != null) {
                        Log.w("GDPR", String.format(
                            "Request Consent Error %s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()
                        ));
                    } else {
                        Log.i("GDPR", "Consent gathering success.");
                        RedFirebaseAnalytics.updateConsentMode();
                    }
                    if (callback != null) callback.run();
                    isShowing = false;
                }
            ),
            e -> {
                // Logs with the same tag and format as a form failure, so both failures read alike
                // in the log.
                Log.w("GDPR", String.format(
                    "Request Consent Error %s: %s",
                    e.getErrorCode(),
                    e.getMessage()
                ));
                if (callback != null) callback.run();
                isShowing = false;
            }
        );
    }
}
