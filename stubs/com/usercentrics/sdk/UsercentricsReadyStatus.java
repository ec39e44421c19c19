/*
 * Stand-in for the Usercentrics SDK's UsercentricsReadyStatus: whether a banner should collect
 * consent.
 */
package com.usercentrics.sdk;

public class UsercentricsReadyStatus {
    private final boolean shouldCollectConsent;

    UsercentricsReadyStatus(boolean shouldCollectConsent) {
        this.shouldCollectConsent = shouldCollectConsent;
    }

    public boolean getShouldCollectConsent() {
        return shouldCollectConsent;
    }
}
