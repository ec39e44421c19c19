/*
 * Stand-in for the Facebook Android SDK's HttpMethod: the one method that the project uses.
 */
package com.facebook;

public enum HttpMethod {
    GET
}
