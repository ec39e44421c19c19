/*
 * Stand-in for the Usercentrics SDK's UsercentricsConsentUserResponse: how the banner was
 * answered (component1), the vendors with the consent now stored (component2; the SDK gives its
 * services here, and the stand-in's services are its TCF vendors) and the controller id
 * (component3).
 */
package com.usercentrics.sdk;

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import java.util.List;

public class UsercentricsConsentUserResponse {
    private final UsercentricsUserInteraction userInteraction;
    private final List<TCFVendor> consents;
    private final String controllerId;

    UsercentricsConsentUserResponse(UsercentricsUserInteraction userInteraction, List<TCFVendor> consents,
            String controllerId) {
        this.userInteraction = userInteraction;
        this.consents = consents;
        this.controllerId = controllerId;
    }

    public UsercentricsUserInteraction getUserInteraction() {
        return userInteraction;
    }

    public UsercentricsUserInteraction component1() {
        return userInteraction;
    }

    public List<TCFVendor> component2() {
        return consents;
    }

    public String component3() {
        return controllerId;
    }
}
