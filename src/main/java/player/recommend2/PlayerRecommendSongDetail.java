/*
 * Song-detail section of the recommendations: a description, singers, albums, a detail link, the
 * song itself and an updateTime. It has nested singer and album records and an empty song-list
 * type. It carries no Gson annotations, and PlayerRecommendData.fillFromSong fills its song,
 * singers and albums from a SongInfo.
 */
package player.recommend2;

import com.tencent.qqmusic.core.song.SongInfo;

import java.util.List;

/**
 * 推荐 - 歌曲详情
 */
public class PlayerRecommendSongDetail {

    /**
     * desc starts as an empty string, while the other reference fields start null.
     */
    public String desc = "";
    public SongDetailSongList songList;
    public List<SongDetailSinger> singers;
    public List<SongDetailAlbum> albums;
    public String detailUrl;
    public SongInfo song;
    public long updateTime;

    @Override
    public String toString() {
        return "PlayerRecommendSongDetail{" +
                "desc='" + desc + '\'' +
                ", songList=" + songList +
                ", singers=" + singers +
                ", albums=" + albums +
                ", detailUrl='" + detailUrl + '\'' +
                ", song=" + song +
                ", updateTime=" + updateTime +
                '}';
    }

    public static final class SongDetailSinger {
        public long id;
        public String name;
        public String mid;

        @Override
        public String toString() {
            // The numeric id is printed inside quotes like the text fields.
            return "Singer{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", mid='" + mid + '\'' +
                    '}';
        }
    }

    public static final class SongDetailAlbum {
        public long id;
        public String name;
        public String mid;
        /**
         * publishTime is kept as a string, and fillFromSong never sets it.
         */
        public String publishTime;

        @Override
        public String toString() {
            return "Album{" +
                    "publishTime='" + publishTime + '\'' +
                    ", name='" + name + '\'' +
                    ", mid='" + mid + '\'' +
                    ", id=" + id +
                    '}';
        }
    }

    /**
     * An empty type with no fields, used by the songList field.
     */
    public static final class SongDetailSongList {
    }
}
