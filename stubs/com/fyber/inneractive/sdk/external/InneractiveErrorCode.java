package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's request error codes.
 */
public enum InneractiveErrorCode {
    INVALID_INPUT
}
