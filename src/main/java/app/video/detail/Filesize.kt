package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * fsFmp4H265 and mp4H265 hold Int values, while hls, hlsH265 and mp4 hold Long.
 */
data class Filesize(
    @c_2("fs_fmp4_h265")
    val fsFmp4H265: List<Int>,
    @c_2("hls")
    val hls: List<Long>,
    @c_2("hls_h265")
    val hlsH265: List<Long>,
    @c_2("mp4")
    val mp4: List<Long>,
    @c_2("mp4_h265")
    val mp4H265: List<Int>
)
