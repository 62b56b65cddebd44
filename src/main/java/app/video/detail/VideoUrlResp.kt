/*
 * Groups a response's stream entries into HLS and MP4 lists, each left empty when its key is
 * absent.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

data class VideoUrlResp(
    @SerializedName("hls")
    var hls: List<VideoUrlEntity> = mutableListOf(),
    @SerializedName("mp4")
    var mp4: List<VideoUrlEntity> = mutableListOf(),
    @SerializedName("svp_flag")
    var svpFlag: Int = 0,
)
