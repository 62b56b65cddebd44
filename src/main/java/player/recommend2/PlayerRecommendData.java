/*
 * Collects every section of the player's recommendation view for one song. create makes an empty
 * instance and passes it to fillFromSong, which sets the song and builds its detail section from
 * the SongInfo, while every other section stays null here. fillFromSong can also be run again on
 * an existing instance: it reuses that instance's songDetail, always replaces the album list, and
 * replaces the singer list only when the song has singers.
 */
package player.recommend2;

import com.tencent.qqmusic.core.song.Singer;
import com.tencent.qqmusic.core.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendData {

    public SongInfo song;
    public List<PlayerRecommendOrder> viewOrder;
    public PlayerRecommendSongDetail songDetail;
    public PlayerRecommendReserved reserved;
    public PlayerRecommendOtherVersionPackage otherVersionPackage;
    public PlayerRecommendArticles relatedArticles;
    public PlayerRecommendRelatedMv.PlayerRecommendRelatedMvPackage relatedMvs;
    public PlayerRecommendEmpty friendsLikes;
    public PlayerRecommendRelatedList.PlayerRecommendRelatedListPackage relatedListPackage;
    public PlayerRecommendSimilarSongPackage similarSongPackage;

    /**
     * With a null song, this returns an instance whose fields are all null.
     */
    public static PlayerRecommendData create(SongInfo song) {
        PlayerRecommendData data = new PlayerRecommendData();
        data = fillFromSong(data, song);
        return data;
    }

    /**
     * Returns the same object it was given and leaves it untouched when song is null;
     * recommendData must be non-null whenever song is not.
     */
    public static PlayerRecommendData fillFromSong(PlayerRecommendData recommendData, SongInfo song) {
        if (song == null) {
            return recommendData;
        }

        recommendData.song = song;
        // An existing songDetail is kept, so its desc, detailUrl and updateTime survive a refill.
        if (recommendData.songDetail == null) {
            recommendData.songDetail = new PlayerRecommendSongDetail();
        }
        recommendData.songDetail.song = song;

        List<Singer> singers = song.singers;
        // A null or empty singer list leaves any earlier singers in place; otherwise the list is
        // rebuilt from copies and null entries are skipped, so [A, null, B] yields two singers.
        if (singers != null && singers.size() > 0) {
            recommendData.songDetail.singers = new ArrayList<PlayerRecommendSongDetail.SongDetailSinger>();
            for (Singer singer : singers) {
                if (singer != null) {
                    PlayerRecommendSongDetail.SongDetailSinger singer2 = new PlayerRecommendSongDetail.SongDetailSinger();
                    singer2.id = singer.getId();
                    singer2.name = singer.getName();
                    singer2.mid = singer.getMid();
                    recommendData.songDetail.singers.add(singer2);
                }
            }
        }

        // The album list is always rebuilt with exactly one entry taken from the song's album id,
        // mid and name; publishTime stays null.
        recommendData.songDetail.albums = new ArrayList<PlayerRecommendSongDetail.SongDetailAlbum>();
        PlayerRecommendSongDetail.SongDetailAlbum album = new PlayerRecommendSongDetail.SongDetailAlbum();
        album.id = song.getAlbumId();
        album.mid = song.getAlbumMid();
        album.name = song.getAlbum();
        recommendData.songDetail.albums.add(album);

        return recommendData;
    }

    /**
     * Leaves out the reserved field.
     */
    @Override
    public String toString() {
        return "PlayerRecommendData{" +
                "song=" + song +
                ", viewOrder=" + viewOrder +
                ", songDetail=" + songDetail +
                ", otherVersionPackage=" + otherVersionPackage +
                ", relatedArticles=" + relatedArticles +
                ", relatedMvs=" + relatedMvs +
                ", friendsLikes=" + friendsLikes +
                ", relatedListPackage=" + relatedListPackage +
                ", similarSongPackage=" + similarSongPackage +
                '}';
    }
}
