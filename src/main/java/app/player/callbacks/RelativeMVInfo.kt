/*
 * One related-video row for RelativeVideoAdapter; picUrl carries the cover image and its corner
 * radius.
 */
package app.player.callbacks

data class RelativeMVInfo(
    val index: Int,
    val mvName: String,
    val publishName: String,
    val playCntText: String,
    val durationText: String,
    val picUrl: ImageCover,
    val vid: String,
    val isMV: Boolean,
)
