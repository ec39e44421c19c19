package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Play Games Services' snapshot metadata change: the fields a commit sets (null for
 * those it leaves).
 */
public final class SnapshotMetadataChange {
    private final String description;
    private final Long progressValue;
    private final Long playedTimeMillis;

    private SnapshotMetadataChange(String description, Long progressValue, Long playedTimeMillis) {
        this.description = description;
        this.progressValue = progressValue;
        this.playedTimeMillis = playedTimeMillis;
    }

    public String getDescription() {
        return description;
    }

    public Long getProgressValue() {
        return progressValue;
    }

    public Long getPlayedTimeMillis() {
        return playedTimeMillis;
    }

    /**
     * This builder lacks setCoverImage, unlike Play Games Services', so a commit here can never
     * change a snapshot's cover image.
     */
    public static final class Builder {
        private String description;
        private Long progressValue;
        private Long playedTimeMillis;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, progressValue, playedTimeMillis);
        }
    }
}
