/*
 * Stand-in for the Usercentrics SDK's UsercentricsUserInteraction: how the banner was answered.
 */
package com.usercentrics.sdk;

public enum UsercentricsUserInteraction {
    ACCEPT_ALL,
    DENY_ALL,
    NO_INTERACTION
}
