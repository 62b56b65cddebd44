/*
 * Describes one video stream entry that Gson reads from a JSON response, with each field bound to
 * its key by @SerializedName.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON keeps its default of 0, an empty string or an empty list.
 */
data class VideoUrlEntity(
    @SerializedName("cn")
    var cn: String = "",
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("comm_url")
    var commUrl: List<String> = mutableListOf(),
    @SerializedName("expire")
    var expire: Int = 0,
    @SerializedName("fileSize")
    var fileSize: Int = 0,
    @SerializedName("filetype")
    var filetype: Int = 0,
    @SerializedName("format")
    var format: Int = 0,
    @SerializedName("freeflow_url")
    var freeflowUrl: List<String> = mutableListOf(),
    @SerializedName("hlsFileFormat")
    var hlsFileFormat: String = "",
    @SerializedName("m3u8")
    var m3u8: String = "",
    @SerializedName("newFileType")
    var newFileType: Int = 0,
    @SerializedName("testCdn")
    var testCdn: Int = 0,
    @SerializedName("url")
    var url: List<String> = mutableListOf(),
    @SerializedName("urlPath")
    var urlPath: String = "",
    @SerializedName("videoType")
    var videoType: Int = 0,
    @SerializedName("vkey")
    var vkey: String = "",
)
