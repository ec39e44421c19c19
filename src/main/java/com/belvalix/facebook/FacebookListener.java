package com.belvalix.facebook;

/**
 * What Facebook reports to whoever the start hands to Facebook.setFacebookListener.
 */
public interface FacebookListener {
    void loginSuccess();

    void profileChange();

    void shareSuccess();

    void userFriendNumCallback(int totalCount, int dataSize);

    void userIconChange();
}
