package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review's error, with its error code.
 */
public class ReviewException extends Exception {
    private final int errorCode;

    ReviewException(int errorCode) {
        super("Review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
