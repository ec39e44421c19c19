/*
 * Stand-in for the Usercentrics consent SDK (Usercentrics): the members that the project calls.
 * No server: initialize takes the ruleset id as its settings, and the ruleset of this stand-in
 * always says that consent is to be collected (GDPR applies) for the eleven TCF purposes and its
 * one vendor, Google Advertising Products (755), until a choice is stored (see UsercentricsSDK).
 * isReady answers on the main looper; it fails before initialize or for a blank ruleset id.
 */
package com.usercentrics.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.usercentrics.sdk.errors.UsercentricsError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Usercentrics {
    private static volatile UsercentricsSDK instance;

    private Usercentrics() {}

    public static void initialize(Context context, UsercentricsOptions options) {
        instance = new UsercentricsSDK(context.getApplicationContext(), options);
    }

    public static void isReady(Function1<UsercentricsReadyStatus, Unit> onSuccess,
            Function1<UsercentricsError, Unit> onFailure) {
        UsercentricsSDK sdk = instance;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sdk == null) {
                onFailure.invoke(new UsercentricsError("Usercentrics was not initialized"));
            } else if (sdk.getRuleSetId() == null || sdk.getRuleSetId().trim().isEmpty()) {
                onFailure.invoke(new UsercentricsError("Invalid ruleset id: \"" + sdk.getRuleSetId() + "\""));
            } else {
                onSuccess.invoke(new UsercentricsReadyStatus(!sdk.hasStoredChoice()));
            }
        });
    }

    public static UsercentricsSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Usercentrics was not initialized");
        }
        return instance;
    }
}
