/*
 * Lets the game show the Play Games save picker and load or save byte data under a snapshot name.
 * loadSnapshot and save each open the named snapshot, fill a new result object, close the snapshot
 * and hand the result to the callback. A save compares the stored last-modified time with the
 * caller's lastModifiedTimestamp and, unless forced, returns the stored copy as a conflict instead
 * of writing. discardAndClose closes the snapshot where nothing is written, commitAndClose after a
 * write.
 */
package com.cyvebex.gmsServices;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.IOException;

/**
 * Play Games saved games (snapshots). Each call answers its callback once, on the main thread.
 */
public class SaveGameManager {
    private static final String TAG = "SaveGameManager";
    /**
     * Request code for the picker; the activity's onActivityResult has to match it to tell the
     * picker's answer from other results.
     */
    private static final int RC_SAVED_GAMES = 9009;
    private static final int MAX_SNAPSHOTS_SHOWN = 5;

    /**
     * Built by loadSnapshot; snapshotName is set even when the open fails, while success, data and
     * the metadata fields keep their defaults unless the read finishes.
     */
    public static class LoadResult {
        public boolean success;
        public String message = "";
        public String snapshotName = "";
        public String snapshotDescription = "";
        public long progress;
        public long lastModifiedTime;
        public byte[] data = new byte[0];
    }

    public interface LoadCallback {
        void onResult(LoadResult result);
    }

    /**
     * On a conflict the save did not happen (success is false) and the onConflict* fields carry
     * the stored snapshot.
     */
    public static class SaveResult {
        public boolean success;
        public String message = "";
        /**
         * Taken from the commit's metadata; passed back as the next save's lastModifiedTimestamp,
         * it gets that save through the conflict check as long as the stored snapshot has not
         * changed since.
         */
        public long saveModifiedTime;
        public boolean onConflict;
        public byte[] onConflictData = new byte[0];
        public String onConflictDescription = "";
        public long onConflictProgress;
        public long onConflictLastModified;
        public long onConflictPlayedTime;
    }

    public interface SaveCallback {
        void onResult(SaveResult result);
    }

    public static void showSavedGameUI(Activity activity) {
        // Picker titled "Saved games" with no add button, deleting allowed and at most
        // MAX_SNAPSHOTS_SHOWN entries; the choice comes back through the activity's result, not
        // through a callback here.
        PlayGames.getSnapshotsClient(activity)
                .getSelectSnapshotIntent("Saved games", false, true, MAX_SNAPSHOTS_SHOWN)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        activity.startActivityForResult(task.getResult(), RC_SAVED_GAMES);
                    } else {
                        Log.w(TAG, "Saved games UI failed", task.getException());
                    }
                });
    }

    public static void loadSnapshot(Activity activity, String name, LoadCallback callback) {
        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        // false: a missing snapshot is not created, so an unknown name ends in the failure branch
        // with success false.
        client.open(name, false, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(task -> {
            LoadResult result = new LoadResult();
            result.snapshotName = name;
            if (!task.isSuccessful()) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                result.message = String.valueOf(task.getException().getMessage());
                callback.onResult(result);
                return;
            }
            Snapshot snapshot = task.getResult().getData();
            SnapshotMetadata metadata = snapshot.getMetadata();
            try {
                // Contents are read before the metadata, so an IOException leaves success false
                // and each metadata field at its default, with the error text in message.
                result.data = snapshot.getSnapshotContents().readFully();
                result.snapshotDescription = metadata.getDescription();
                result.progress = metadata.getProgressValue();
                result.lastModifiedTime = metadata.getLastModifiedTimestamp();
                result.success = true;
                result.message = "OK";
            } catch (IOException e) {
                result.message = String.valueOf(e.getMessage());
            }
            // Discarded, not committed, so loading does not change the stored snapshot; this runs
            // after both the success and the IOException branch.
            client.discardAndClose(snapshot);
            callback.onResult(result);
        });
    }

    public static void saveSnapshot(Activity activity, String name, String desc, long progress, byte[] data,
            long playedMillis, long lastModifiedTimestamp, SaveCallback callback) {
        save(activity, name, desc, progress, data, playedMillis, lastModifiedTimestamp, false, callback);
    }

    public static void forceSaveSnapshot(Activity activity, String name, String desc, long progress, byte[] data,
            long playedMillis, long lastModifiedTimestamp, SaveCallback callback) {
        save(activity, name, desc, progress, data, playedMillis, lastModifiedTimestamp, true, callback);
    }

    /**
     * Unless forced, a stored snapshot newer than lastModifiedTimestamp is kept and reported as the
     * conflict.
     */
    private static void save(Activity activity, String name, String desc, long progress, byte[] data,
            long playedMillis, long lastModifiedTimestamp, boolean force, SaveCallback callback) {
        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        // true: a name seen for the first time gets a new snapshot, so a first save needs no
        // earlier load.
        client.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(task -> {
            SaveResult result = new SaveResult();
            if (!task.isSuccessful()) {
                result.message = String.valueOf(task.getException().getMessage());
                callback.onResult(result);
                return;
            }
            Snapshot snapshot = task.getResult().getData();
            SnapshotMetadata stored = snapshot.getMetadata();
            // Only a strictly newer stored copy is a conflict: stored 2000 against caller 1500 is
            // one, while equal times go on to write.
            if (!force && stored.getLastModifiedTimestamp() > lastModifiedTimestamp) {
                try {
                    // Read first, so an IOException leaves onConflict false and the conflict
                    // fields at their defaults, with the error text in message.
                    result.onConflictData = snapshot.getSnapshotContents().readFully();
                    result.onConflict = true;
                    result.onConflictDescription = stored.getDescription();
                    result.onConflictProgress = stored.getProgressValue();
                    result.onConflictLastModified = stored.getLastModifiedTimestamp();
                    result.onConflictPlayedTime = stored.getPlayedTime();
                    result.message = "conflict";
                } catch (IOException e) {
                    result.message = String.valueOf(e.getMessage());
                }
                client.discardAndClose(snapshot);
                callback.onResult(result);
                return;
            }
            snapshot.getSnapshotContents().writeBytes(data);
            // Only description, progress and played time go into the metadata;
            // lastModifiedTimestamp serves the conflict check alone and is not written.
            SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
                    .setDescription(desc)
                    .setProgressValue(progress)
                    .setPlayedTimeMillis(playedMillis)
                    .build();
            // The callback waits for the commit, so success and saveModifiedTime describe what the
            // service stored, not only the local write.
            client.commitAndClose(snapshot, change).addOnCompleteListener(commit -> {
                if (commit.isSuccessful()) {
                    result.success = true;
                    result.message = "OK";
                    result.saveModifiedTime = commit.getResult().getLastModifiedTimestamp();
                } else {
                    result.message = String.valueOf(commit.getException().getMessage());
                }
                callback.onResult(result);
            });
        });
    }
}
