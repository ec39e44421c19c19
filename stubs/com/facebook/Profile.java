/*
 * Stand-in for the Facebook Android SDK's Profile: the local account's profile (see
 * LoginManager). The current one is kept in the SDK's preferences as the SDK's profile cache
 * does, and every change is told to the running ProfileTrackers. No server: the profile picture
 * is drawn on the device, one colour per user, at the size asked for, and given as a file Uri.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Profile {
    private static final String KEY = "profile";
    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        File file = new File(FacebookSdk.getApplicationContext().getCacheDir(),
                "com.facebook.profile_" + id + "_" + width + "x" + height + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | id.hashCode());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new FacebookException(e.toString());
            }
        }
        return Uri.fromFile(file);
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile;
        synchronized (Profile.class) {
            oldProfile = currentProfile;
            currentProfile = profile;
        }
        if (profile == null) {
            FacebookSdk.getPreferences().edit().remove(KEY).apply();
        } else {
            try {
                JSONObject json = new JSONObject().put("id", profile.id).put("name", profile.name);
                FacebookSdk.getPreferences().edit().putString(KEY, json.toString()).apply();
            } catch (Exception e) {
                throw new FacebookException(e.toString());
            }
        }
        ProfileTracker.notifyChanged(oldProfile, profile);
    }

    static synchronized void loadCurrentProfile() {
        String stored = FacebookSdk.getPreferences().getString(KEY, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            currentProfile = new Profile(json.getString("id"), json.getString("name"));
        } catch (Exception e) {
            currentProfile = null;
        }
    }
}
