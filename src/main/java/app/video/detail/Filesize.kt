/*
 * Holds per-format size lists that Gson fills from the JSON keys named in each annotation.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

/**
 * The two Int-typed lists can only take values within Int range, while the other three use Long.
 */
data class Filesize(
    @SerializedName("fs_fmp4_h265")
    val fsFmp4H265: List<Int>,
    @SerializedName("hls")
    val hls: List<Long>,
    @SerializedName("hls_h265")
    val hlsH265: List<Long>,
    @SerializedName("mp4")
    val mp4: List<Long>,
    @SerializedName("mp4_h265")
    val mp4H265: List<Int>
)
