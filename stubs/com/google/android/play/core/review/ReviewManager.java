package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play In-App Review's manager. A request succeeds where the device has the store
 * app (com.android.vending) and fails with PLAY_STORE_NOT_FOUND where it has not; the flow
 * finishes at once, with nothing shown.
 */
public final class ReviewManager {
    private static final int PLAY_STORE_NOT_FOUND = -1;
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new ReviewException(PLAY_STORE_NOT_FOUND));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow finished for " + activity.getPackageName());
        return Tasks.forResult(null);
    }
}
