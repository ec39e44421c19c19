/*
 * Stand-in for the Usercentrics SDK's UsercentricsBanner: the first layer is a plain
 * android.app.AlertDialog on the given context (an activity) whose buttons accept all or deny
 * all. The choice is stored (UsercentricsSDK) and answered as the response; leaving the dialog
 * with the back button, where the settings do not disable it, stores nothing and answers
 * NO_INTERACTION.
 */
package com.usercentrics.sdk;

import android.app.AlertDialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UsercentricsBanner {
    private final Context context;
    private final BannerSettings settings;

    public UsercentricsBanner(Context context, BannerSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void showFirstLayer(Function1<UsercentricsConsentUserResponse, Unit> callback) {
        boolean backDisabled = settings != null && settings.getGeneralStyleSettings() != null
                && Boolean.TRUE.equals(settings.getGeneralStyleSettings().getDisableSystemBackButton());
        new AlertDialog.Builder(context)
                .setTitle("Privacy settings")
                .setMessage("We and our partner Google Advertising Products store and access information on "
                        + "your device and use it for ads, measurement and analytics (TCF purposes 1 to 11). "
                        + "You can change your choice at any time in the privacy settings.")
                .setPositiveButton("Accept all",
                        (dialog, which) -> answer(callback, UsercentricsUserInteraction.ACCEPT_ALL))
                .setNegativeButton("Deny all",
                        (dialog, which) -> answer(callback, UsercentricsUserInteraction.DENY_ALL))
                .setCancelable(!backDisabled)
                .setOnCancelListener(dialog -> answer(callback, UsercentricsUserInteraction.NO_INTERACTION))
                .show();
    }

    private void answer(Function1<UsercentricsConsentUserResponse, Unit> callback,
            UsercentricsUserInteraction interaction) {
        UsercentricsSDK sdk = Usercentrics.getInstance();
        if (interaction != UsercentricsUserInteraction.NO_INTERACTION) {
            sdk.storeChoice(interaction == UsercentricsUserInteraction.ACCEPT_ALL);
        }
        callback.invoke(new UsercentricsConsentUserResponse(interaction, sdk.readTCFData().getVendors(),
                sdk.getControllerId()));
    }
}
