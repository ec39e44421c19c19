/*
 * Stand-in for the Usercentrics SDK's UsercentricsError: why the SDK is not ready.
 */
package com.usercentrics.sdk.errors;

public class UsercentricsError extends Exception {
    public UsercentricsError(String message) {
        super(message);
    }
}
