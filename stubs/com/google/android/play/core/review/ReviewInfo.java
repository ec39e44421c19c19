package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review's token of a granted review request.
 */
public final class ReviewInfo {
    ReviewInfo() {}
}
