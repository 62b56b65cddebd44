/*
 * Gson stores the reply's "result" string in starResult, which stays empty if the key is missing.
 */
package app.star

import com.google.gson.annotations.SerializedName

/**
 * 乐库星标请求返回的数据结构
 */
data class MusicStarDTO(@SerializedName("result")
                val starResult: String = "") {
    override fun toString(): String {
        return "MusicStarDTO(result=$starResult)"
    }
}
