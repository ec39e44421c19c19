/*
 * Stand-in for the Usercentrics SDK's UsercentricsLoggerLevel: the level that the project sets;
 * with it the stand-in logs what it stores.
 */
package com.usercentrics.sdk.models.common;

public enum UsercentricsLoggerLevel {
    DEBUG
}
