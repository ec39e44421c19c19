package com.belvalix.facebook;

import common.platform;

/**
 * Tells the game each Facebook event through platform.SendMessage2Cpp, one message per event:
 * "facebookLoginSuccess", "facebookProfileChange", "facebookShareSuccess",
 * "facebookUserFriendNum" (param "totalCount,dataSize", e.g. "12,5") and "facebookUserIconChange"
 * (the game then reads Facebook.getUserIconPath() and getUserIconName()). The others carry "".
 */
public class GameFacebookListener implements FacebookListener {
    @Override
    public void loginSuccess() {
        platform.SendMessage2Cpp("facebookLoginSuccess", "");
    }

    @Override
    public void profileChange() {
        platform.SendMessage2Cpp("facebookProfileChange", "");
    }

    @Override
    public void shareSuccess() {
        platform.SendMessage2Cpp("facebookShareSuccess", "");
    }

    @Override
    public void userFriendNumCallback(int totalCount, int dataSize) {
        platform.SendMessage2Cpp("facebookUserFriendNum", totalCount + "," + dataSize);
    }

    @Override
    public void userIconChange() {
        platform.SendMessage2Cpp("facebookUserIconChange", "");
    }
}
