package app.media.resolution;

import android.net.Uri;

/**
 * One video to play: its id and name, where it is played from (uri, MV id, resolution) and the
 * position to resume at.
 */
public class MediaItem {

    public String mediaId = "";

    public String name = "";

    public MediaSource mediaSource;

    /** Null when playback starts from the beginning. */
    public ResumeInfo resumeInfo;

    @Override
    public String toString() {
        return "MediaItem(mediaId=" + mediaId + ", name=" + name + ", mediaSource=" + mediaSource
                + ", resumeInfo=" + resumeInfo + ")";
    }

    public static class MediaSource {

        public Uri uri = Uri.EMPTY;

        public String mvId = "";

        /** One of sd, hd, shd, fhd. */
        public String resolution = "";

        @Override
        public String toString() {
            return "MediaSource(uri=" + uri + ", mvId=" + mvId + ", resolution=" + resolution + ")";
        }
    }

    public static class ResumeInfo {

        public long position;

        public ResumeInfo(long position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "ResumeInfo(position=" + position + ")";
        }
    }

    /**
     * Builds an item from a play URL and a start position (0 or less: from the beginning).
     */
    public static class Builder {

        private String uri = "";
        private long startPositionMs;

        public Builder setUri(String uri) {
            this.uri = uri == null ? "" : uri;
            return this;
        }

        public Builder setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        public MediaItem build() {
            MediaItem item = new MediaItem();
            item.mediaId = uri;
            item.mediaSource = new MediaSource();
            item.mediaSource.uri = Uri.parse(uri);
            if (startPositionMs > 0) {
                item.resumeInfo = new ResumeInfo(startPositionMs);
            }
            return item;
        }
    }
}
