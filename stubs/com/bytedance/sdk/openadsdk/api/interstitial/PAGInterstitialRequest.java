package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * Stand-in for the Pangle SDK's interstitial request; it carries nothing here.
 */
public class PAGInterstitialRequest {
}
