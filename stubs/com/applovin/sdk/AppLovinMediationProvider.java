/* Stand-in for the AppLovin SDK's AppLovinMediationProvider: the names of the mediation providers. */
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
