/*
 * Gson fills this reply with a folder count, a return code and a list of folder ids. Absent keys
 * keep their defaults, which leaves playlists null.
 */
package app.fav.baby

import com.google.gson.annotations.SerializedName

data class FavFolderResponse(@SerializedName("fav_playlist_cnt") var favPlaylistCnt: Int = 0,
                             @SerializedName("retcode") var retCode: Int = 0,
                             @SerializedName("v_playlist") var playlists: ArrayList<SimpleFolderGson>? = null) {
    override fun toString(): String {
        return "GetBabyFavFolderResponse(favPlayListCnt=$favPlaylistCnt, retCode=$retCode, vPlayList=$playlists)"
    }
}
