package app.image.animation;

import com.tencent.qqmusic.core.song.SongInfo;

/**
 * A string key paired with a {@link SongInfo}.
 */
public class AlbumRequest {

    /**
     * Public, mutable and unvalidated; SongStatsUtil.songCache stores these by string.
     */
    public String key;

    public SongInfo song;

}
