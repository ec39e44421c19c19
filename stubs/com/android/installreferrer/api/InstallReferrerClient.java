/*
 * Stand-in for the Play Install Referrer library's InstallReferrerClient. No Play Store service
 * to bind: a connection is set up at once (OK, told on the main looper), and the referrer it
 * gives is the one the device holds, the referrer stored from the INSTALL_REFERRER broadcast
 * (DJDBroadcastReceiver keeps it in Cocos2dxPrefsFiles as um_ReferrerChannel), or "" when none
 * came.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    private final Context context;
    private volatile boolean ready;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!ready) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        String referrer = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE)
                .getString("um_ReferrerChannel", "");
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
        ready = false;
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
