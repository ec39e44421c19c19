/* Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: what initialisation hands its listener. */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
