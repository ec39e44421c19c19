/*
 * Stand-in for the Usercentrics SDK's GeneralStyleSettings. The project passes only
 * disableSystemBackButton (the eleventh argument); the looks it leaves null are taken as Object,
 * and the stand-in's plain dialog uses none of them.
 */
package com.usercentrics.sdk;

public class GeneralStyleSettings {
    private final Boolean disableSystemBackButton;

    public GeneralStyleSettings(Integer textColor, Integer layerBackgroundColor,
            Integer layerBackgroundSecondaryColor, Integer linkColor, Integer tabColor, Integer bordersColor,
            Object toggleStyleSettings, Object font, Object logo, Object links, Boolean disableSystemBackButton,
            Integer statusBarColor) {
        this.disableSystemBackButton = disableSystemBackButton;
    }

    public Boolean getDisableSystemBackButton() {
        return disableSystemBackButton;
    }
}
