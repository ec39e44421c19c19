package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for the Pangle SDK's rewarded-ad request; it carries nothing here.
 */
public class PAGRewardedRequest {
}
