/*
 * Models a Gson-parsed favor request reply: a message and a return code kept as strings, plus a
 * nested Result that describes one directory.
 */
package app.favor.dto

import com.google.gson.annotations.SerializedName

data class FavorReqDTO(
        @SerializedName("msg")
        val msg: String? = null,
        @SerializedName("result")
        val result: Result? = null,
        @SerializedName("retCode")
        val retCode: String? = null
) {
    /**
     * Every field has a default, zero for numbers and null for text, so a Result can be built with
     * no arguments.
     */
    data class Result(
            @SerializedName("dirDesc")
            val dirDesc: String? = null,
            @SerializedName("dirId")
            val dirId: Long = 0,
            @SerializedName("dirName")
            val dirName: String? = null,
            @SerializedName("dirPicUrl")
            val dirPicUrl: String? = null,
            @SerializedName("tid")
            val tid: Long = 0,
            @SerializedName("updateTime")
            val updateTime: Long = 0
    )
}
