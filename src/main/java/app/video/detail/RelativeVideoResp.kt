/*
 * Top-level related-video reply: Gson fills list with RelativeMVInfo entries beside two string
 * lists, abt and trace.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

data class RelativeVideoResp(
    @SerializedName("abt")
    val abt: List<String>,
    @SerializedName("list")
    val list: List<RelativeMVInfo>,
    @SerializedName("trace")
    val trace: List<String>
)
