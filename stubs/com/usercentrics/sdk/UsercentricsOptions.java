/*
 * Stand-in for the Usercentrics SDK's UsercentricsOptions: the settings that the project sets.
 */
package com.usercentrics.sdk;

import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel;

/**
 * Consent mediation is stored here but never read, unlike the SDK, which passes consent on to
 * other SDKs.
 */
public class UsercentricsOptions {
    private String ruleSetId;
    private UsercentricsLoggerLevel loggerLevel;
    private boolean consentMediation;

    public String getRuleSetId() {
        return ruleSetId;
    }

    public void setRuleSetId(String ruleSetId) {
        this.ruleSetId = ruleSetId;
    }

    public UsercentricsLoggerLevel getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(UsercentricsLoggerLevel loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void setConsentMediation(boolean consentMediation) {
        this.consentMediation = consentMediation;
    }
}
