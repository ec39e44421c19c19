package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity that hands itself to
 * Cocos2dxHelper, as the engine's does. No GL surface and no native engine.
 */
public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
