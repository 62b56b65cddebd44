/*
 * Gson reads a reply with a message, a return code and one nested PlaylistDir under "result".
 * Every field has a default, so absent keys leave empty strings, zeros or a blank PlaylistDir.
 */
package app.playlist

import com.google.gson.annotations.SerializedName

data class PlayListBaseRspDTO(@SerializedName("msg") var msg: String? = "",
                              @SerializedName("result") var result: PlaylistDir = PlaylistDir(),
                              @SerializedName("retCode") var retCode: Int = 0) {

    /**
     * Holds one playlist directory's text, picture link and ids, with dirId and tid kept as
     * separate Long values.
     */
    data class PlaylistDir(@SerializedName("dirDesc") var dirDesc: String? = "",
                           @SerializedName("dirId") var dirId: Long = 0,
                           @SerializedName("dirName") var dirName: String? = "",
                           @SerializedName("dirPicUrl") var dirPicUrl: String? = "",
                           @SerializedName("tid") var tid: Long = 0,
                           @SerializedName("updateTime") var updateTime: Int? = 0) {

        override fun toString(): String {
            return "Result(dirDesc=$dirDesc, dirId=$dirId, dirName=$dirName, dirPicUrl=$dirPicUrl, tid=$tid, updateTime=$updateTime)"
        }
    }

    override fun toString(): String {
        return "PlayListBaseRspDTO(msg=$msg, result=$result, retCode=$retCode)"
    }
}
