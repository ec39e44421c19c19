package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for the Pangle SDK's reward item, handed over when a rewarded ad grants its reward.
 */
public class PAGRewardItem {
}
