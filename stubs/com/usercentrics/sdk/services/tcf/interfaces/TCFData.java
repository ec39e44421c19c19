/*
 * Stand-in for the Usercentrics SDK's TCFData: the TC string and the purposes and vendors with
 * the stored choice.
 */
package com.usercentrics.sdk.services.tcf.interfaces;

import java.util.List;

public class TCFData {
    private final String tcString;
    private final List<TCFPurpose> purposes;
    private final List<TCFVendor> vendors;

    public TCFData(String tcString, List<TCFPurpose> purposes, List<TCFVendor> vendors) {
        this.tcString = tcString;
        this.purposes = purposes;
        this.vendors = vendors;
    }

    public String getTcString() {
        return tcString;
    }

    public List<TCFPurpose> getPurposes() {
        return purposes;
    }

    public List<TCFVendor> getVendors() {
        return vendors;
    }
}
