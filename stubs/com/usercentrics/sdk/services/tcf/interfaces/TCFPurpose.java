/*
 * Stand-in for the Usercentrics SDK's TCFPurpose: one TCF purpose with the stored choice; null
 * where no choice is stored, and a null legitimate interest for purposes that cannot rest on it.
 */
package com.usercentrics.sdk.services.tcf.interfaces;

public class TCFPurpose {
    private final int id;
    private final Boolean consent;
    private final Boolean legitimateInterestConsent;

    public TCFPurpose(int id, Boolean consent, Boolean legitimateInterestConsent) {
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
