/*
 * Stand-in for the Facebook Android SDK's LoggingBehavior: the one value that the project adds.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
