/*
 * Stand-in for the Usercentrics SDK's TCFVendor: one TCF vendor with the stored choice; null
 * where no choice is stored.
 */
package com.usercentrics.sdk.services.tcf.interfaces;

public class TCFVendor {
    private final int id;
    private final Boolean consent;
    private final Boolean legitimateInterestConsent;

    public TCFVendor(int id, Boolean consent, Boolean legitimateInterestConsent) {
        this.id = id;
        this.consent = consent;
        this.legitimateInterestConsent = legitimateInterestConsent;
    }

    public int getId() {
        return id;
    }

    public Boolean getConsent() {
        return consent;
    }

    public Boolean getLegitimateInterestConsent() {
        return legitimateInterestConsent;
    }
}
