/*
 * Turns a file path into a SongInfo. createFromPath parses the file's tags, gets a new song object
 * from the provider registered under 53 using the next counter value, and stores the tags and path
 * with a zero duration. When the tags hold the unknown-artist or unknown-album values, or when
 * forced, guessArtistAlbum first fills them from dash-separated parts of the file name for a few
 * download folders. buildSongInfo then sets the real duration.
 */
package app.localmusic.scan;

import android.text.TextUtils;

import app.audio.id3.Id3Utils;
import app.radio.songurl.SongUrlProvider;
import app.res.InstanceManager;

import com.tencent.qqmusic.core.song.ID3;
import com.tencent.qqmusic.core.song.SongInfo;

public class SongInfoBuilder {

    /**
     * nextCounter increments this before returning it, so the first value handed out is 1.
     */
    public static long counter;

    /**
     * 构建歌曲信息
     */
    public static SongInfo buildSongInfo(String path, long duration, ID3 id3) {
        // The incoming id3 only decides forceFix; the tags stored on the song come from parsing
        // the path again.
        SongInfo songInfo = createFromPath(path, hasUnknownTags(id3));
        if (songInfo != null) {
            songInfo.setDuration(duration);
        }
        return songInfo;
    }

    public static SongInfo createFromPath(String path, boolean forceFix) {
        SongInfo songInfo = null;
        try {
            // An empty or dot-less path leaves songInfo null, so nothing is built.
            if (!TextUtils.isEmpty(path) && path.contains(".")) {
                ID3 id3 = Id3Utils.getID3ByPath(path);
                SongInfo created = ((SongUrlProvider) InstanceManager.getInstance(53)).createSongInfo(nextCounter(), 0);
                if (forceFix || hasUnknownTags(id3)) {
                    guessArtistAlbum(path, id3);
                }
                created.setID3(id3);
                created.setDuration(0);
                created.setFilePath(path);
                songInfo = created;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songInfo;
    }

    /**
     * 从文件名中按"-"分段补全未知的歌手/专辑
     */
    public static void guessArtistAlbum(String path, ID3 id3) {
        if (!TextUtils.isEmpty(path)) {
            int index1 = -1;
            int index2 = -1;
            // The name runs from after the last slash up to the last dot; for example,
            // "/sdcard/x/A-B.mp3" gives "A-B", which splits into ["A","B"].
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            String[] split = TextUtils.split(fileName, "-");
            if (split != null) {
                // Only names with two or four parts are used; for other folders both indexes stay
                // -1 and nothing changes. For example, ["A","B"] under the folder that sets index1
                // = 1 makes the artist "B".
                if (split.length == 2 || split.length == 4) {
                    if (path.contains("KuwoMusic/music")) {
                        index1 = 1;
                    } else if (path.contains("Baidu_music/download")) {
                        index1 = 0;
                        index2 = 1;
                    } else if (path.contains("kgmusic/download") || path.contains("ttpod/song") || path.contains("DUOMI/down")) {
                        index1 = 0;
                    }

                    // Only the unknown-artist placeholder is replaced; a real artist tag is kept.
                    if (index1 >= 0 && "未知歌手".equals(id3.getArtist())) {
                        if (index1 < split.length) {
                            id3.setArtist(split[index1]);
                        }
                    }

                    if (index2 >= 0 && index2 < split.length && "未知专辑".equals(id3.getAlbum())) {
                        id3.setAlbum(split[index2]);
                    }
                }
            }
        }
    }

    public static long nextCounter() {
        return ++counter;
    }

    public static boolean hasUnknownTags(ID3 id3) {
        // A null id3 counts as having no unknown tags.
        return id3 != null && ("未知歌手".equals(id3.getArtist()) || "未知专辑".equals(id3.getAlbum()));
    }
}
