/*
 * Builds the XML request that matches one song or a list of songs. It adds one item element per
 * song, holding the song's duration, key, names and file location.
 */
package app.request.xml2;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;

import java.util.List;

public class MatchRequest extends XmlRequest {

    public MatchRequest(List<SongInfo> songList) {
        setCID(205361338);
        // A null list produces a request that has the CID set and no items.
        if (songList != null) {
            for (SongInfo song : songList) {
                addRequestXml("item", buildSongXml(song).getRequestXml(), false);
            }
        }
    }

    public final XmlRequest buildSongXml(SongInfo songInfo) {
        XmlRequest xml = new XmlRequest();
        if (songInfo != null) {
            // The resolved duration is divided by 1000 and truncated, so 215900 becomes 215.
            xml.addRequestXml("duration", resolveDuration(songInfo) / 1000L);
            xml.addRequestXml("keyid", songInfo.getKey());
            xml.addRequestXml("song", songInfo.getName(), true);
            xml.addRequestXml("singer", songInfo.getSinger(), true);
            xml.addRequestXml("album", songInfo.getAlbum(), true);
            xml.addRequestXml("filename", songInfo.getFileName(), true);
            xml.addRequestXml("filepath", songInfo.getParentPath(), true);
        }
        return xml;
    }

    public long resolveDuration(SongInfo song) {
        long duration = song.getDuration();
        // When the stored duration is zero or negative, the duration is read from the file
        // instead, but only for paths longer than five characters. A failed read leaves -1, which
        // the division above sends as 0.
        if (duration <= 0) {
           String path = song.getFilePath();
            if (path != null && path.length() > 5) {
                duration = MediaDurationHelper.getSongDuration(path);
            }
        }
        return duration;
    }

    public MatchRequest(SongInfo songInfo) {
        setCID(205361338);
        addRequestXml("item", buildSongXml(songInfo).getRequestXml(), false);
    }

}
