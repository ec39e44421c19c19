/*
 * Stand-in for the Facebook Android SDK's CallbackManager. The stand-in's login and share flows
 * open no SDK activity of their own (the login is a local sign-in, the share uses the system
 * share sheet), so they answer their callbacks directly and no activity result is ever pending:
 * onActivityResult answers false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
