package com.adjust.sdk;

/**
 * Stand-in for Adjust's attribution: where the install came from.
 */
public class AdjustAttribution {
    public String network;
    public String campaign;
    public String clickLabel;
    public Double costAmount;
}
