package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Play Games Services' snapshot metadata.
 */
public final class SnapshotMetadata {
    private final String uniqueName;
    private final String description;
    private final long progressValue;
    private final long playedTime;
    private final long lastModifiedTimestamp;

    /**
     * Built directly here; in Play Games Services SnapshotMetadata is an interface filled by the
     * SDK.
     */
    public SnapshotMetadata(String uniqueName, String description, long progressValue, long playedTime,
            long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.progressValue = progressValue;
        this.playedTime = playedTime;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
