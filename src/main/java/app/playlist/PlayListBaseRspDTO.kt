package app.playlist

import com.google.gson.annotations.SerializedName as c_2

/**
 * result is non-null and defaults to an empty PlaylistDir, so reads need no null check.
 */
data class PlayListBaseRspDTO(@c_2("msg") var msg: String? = "",
                              @c_2("result") var result: PlaylistDir = PlaylistDir(),
                              @c_2("retCode") var retCode: Int = 0) {

    /**
     * Ids default to 0; string fields default to empty yet still accept null.
     */
    data class PlaylistDir(@c_2("dirDesc") var dirDesc: String? = "",
                           @c_2("dirId") var dirId: Long = 0,
                           @c_2("dirName") var dirName: String? = "",
                           @c_2("dirPicUrl") var dirPicUrl: String? = "",
                           @c_2("tid") var tid: Long = 0,
                           @c_2("updateTime") var updateTime: Int? = 0) {

        override fun toString(): String {
            return "Result(dirDesc=$dirDesc, dirId=$dirId, dirName=$dirName, dirPicUrl=$dirPicUrl, tid=$tid, updateTime=$updateTime)"
        }
    }

    override fun toString(): String {
        return "PlayListBaseRspDTO(msg=$msg, result=$result, retCode=$retCode)"
    }
}
