package app.fav.baby

import com.google.gson.annotations.SerializedName as c_2

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor; playlists defaults to
 * null, not empty.
 */
data class FavFolderResponse(@c_2("fav_playlist_cnt") var favPlaylistCnt: Int = 0,
                             @c_2("retcode") var retCode: Int = 0,
                             @c_2("v_playlist") var playlists: ArrayList<SimpleFolderGson>? = null) {
    override fun toString(): String {
        return "GetBabyFavFolderResponse(favPlayListCnt=$favPlaylistCnt, retCode=$retCode, vPlayList=$playlists)"
    }
}
