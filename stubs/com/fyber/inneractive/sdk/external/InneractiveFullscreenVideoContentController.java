package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's video content controller, which lets a full-screen unit play video.
 */
public class InneractiveFullscreenVideoContentController {
}
