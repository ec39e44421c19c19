/*
 * Stand-in for the Usercentrics SDK's BannerSettings. The project passes only the general style
 * settings; the layer styles and variant it leaves null are taken as Object.
 */
package com.usercentrics.sdk;

public class BannerSettings {
    private final GeneralStyleSettings generalStyleSettings;

    public BannerSettings(GeneralStyleSettings generalStyleSettings, Object firstLayerStyleSettings,
            Object secondLayerStyleSettings, Object variantName) {
        this.generalStyleSettings = generalStyleSettings;
    }

    public GeneralStyleSettings getGeneralStyleSettings() {
        return generalStyleSettings;
    }
}
