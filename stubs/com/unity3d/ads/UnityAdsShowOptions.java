/* Stand-in for the Unity Ads SDK's UnityAdsShowOptions: the options of a show (none are set). */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
