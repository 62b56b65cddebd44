package album;

import com.tencent.qqmusic.core.song.SongInfo;

/**
 * Names the HD cover of a song's album: one cover per album and singer.
 */
public class AlbumKey {

    public final SongInfo song;

    public final String key;

    public AlbumKey(SongInfo song) {
        this.song = song;
        this.key = song.getAlbum() + "|" + song.getSinger();
    }
}
