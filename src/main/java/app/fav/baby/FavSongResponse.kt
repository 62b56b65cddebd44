/*
 * Gson fills this reply with song and folder counts, a return code and song entries; absent keys
 * keep their defaults.
 */
package app.fav.baby

import com.tencent.qqmusic.core.find.gson.SongInfoGson
import com.google.gson.annotations.SerializedName

/**
 * songs is null, not empty, when "v_songinfo" is missing, so readers must check it before
 * iterating.
 */
data class FavSongResponse(@SerializedName("fav_song_cnt") var favSongCnt: Int = 0,
                           @SerializedName("fav_playlist_cnt") var favPlaylistCnt: Int = 0,
                           @SerializedName("retcode") var retCode: Int = 0,
                           @SerializedName("v_songinfo") var songs: ArrayList<SongInfoGson>? = null) {
    override fun toString(): String {
        return "GetBabyFavSongResponse(favSongCnt=$favSongCnt, favPlayListCnt=$favPlaylistCnt, retCode=$retCode, vSongInfo=$songs)"
    }
}
