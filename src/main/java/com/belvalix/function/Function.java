/*
 * Keeps the activity for static callers, passes it to VirtualKey.init, and forwards shortcut
 * requests to Shortcut with it.
 */
package com.belvalix.function;

import android.app.Activity;

public class Function {

	static public Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
		VirtualKey.init(activity);
	}

	public static void createShortCut(int id, int rarity) {
		Shortcut.createShortCut(mActivity, id, rarity);
	}
}
