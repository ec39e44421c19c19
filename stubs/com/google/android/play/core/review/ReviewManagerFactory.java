package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play In-App Review's factory of the review manager.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
