package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * abt and trace are plain string lists; list holds the RelativeMVInfo entries.
 */
data class RelativeVideoResp(
    @c_2("abt")
    val abt: List<String>,
    @c_2("list")
    val list: List<RelativeMVInfo>,
    @c_2("trace")
    val trace: List<String>
)
