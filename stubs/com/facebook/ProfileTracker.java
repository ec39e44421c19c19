/*
 * Stand-in for the Facebook Android SDK's ProfileTracker: tracks from construction until
 * stopTracking, and hears every change of the current profile.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
