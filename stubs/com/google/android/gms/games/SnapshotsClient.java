package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Play Games Services v2's saved-games client. Each snapshot is one file in the
 * app's files ("play_games_snapshots/<name>": description, progress, played time, last-modified
 * time, then the data). One device never holds two versions of a snapshot, so there is no
 * conflict to resolve and the policy is not used.
 */
public final class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private final File dir;

    SnapshotsClient(Activity activity) {
        dir = new File(activity.getFilesDir(), "play_games_snapshots");
    }

    /** The opened snapshot; there is never a conflict here. */
    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            if (!createIfNotFound) {
                return Tasks.forException(new FileNotFoundException("Snapshot not found: " + fileName));
            }
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName, "", 0, 0, 0), new byte[0])));
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            SnapshotMetadata metadata = new SnapshotMetadata(fileName, in.readUTF(), in.readLong(), in.readLong(), in.readLong());
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, in.readAllBytes())));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Writes the snapshot's contents with the change applied; the last-modified time is now. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata old = snapshot.getMetadata();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(),
                change.getDescription() != null ? change.getDescription() : old.getDescription(),
                change.getProgressValue() != null ? change.getProgressValue() : old.getProgressValue(),
                change.getPlayedTimeMillis() != null ? change.getPlayedTimeMillis() : old.getPlayedTime(),
                System.currentTimeMillis());
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, metadata.getUniqueName())))) {
            out.writeUTF(metadata.getDescription());
            out.writeLong(metadata.getProgressValue());
            out.writeLong(metadata.getPlayedTime());
            out.writeLong(metadata.getLastModifiedTimestamp());
            out.write(snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(metadata);
    }

    /** Closes the snapshot without writing it. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    /** The intent of the saved-games screen. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots);
        return Tasks.forResult(intent);
    }
}
