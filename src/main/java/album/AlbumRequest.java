package album;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * Asks for the album information of the song an album task loads the cover for: the song and its
 * album, by id and mid. Without a song the request holds no fields.
 */
public class AlbumRequest extends XmlRequest {

    public AlbumRequest(AlbumTask task) {
        SongInfo song = task.albumKey.song;
        if (song != null) {
            addRequestXml("songid", song.getId());
            addRequestXml("songmid", song.getMid(), false);
            addRequestXml("albumid", song.getAlbumId());
            addRequestXml("albummid", song.getAlbumMid(), false);
        }
    }
}
