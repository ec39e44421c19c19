package com.belvalix.function;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

/** Pins a home-screen shortcut that opens the game. */
public class Shortcut {
    /**
     * The shortcut's id is made from id, and the launch intent carries id and rarity for the game.
     * Nothing happens where the launcher cannot pin shortcuts.
     */
    public static void createShortCut(Activity activity, int id, int rarity) {
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("shortcut_id", id);
        intent.putExtra("shortcut_rarity", rarity);
        int icon = activity.getResources().getIdentifier("shortcut_icon", "drawable", activity.getPackageName());
        ShortcutInfo info = new ShortcutInfo.Builder(activity, "shortcut_" + id)
                .setShortLabel(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setIcon(Icon.createWithResource(activity, icon))
                .setIntent(intent)
                .build();
        manager.requestPinShortcut(info, null);
    }
}
