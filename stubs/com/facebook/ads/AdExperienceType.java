package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's ad experience types.
 */
public enum AdExperienceType {
    AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL
}
