/*
 * Plain value type for a playlist's header text, images and tags.
 */
package app.detail.vm

data class PlaylistInfo(
    val title: String,
    val description: String,
    val coverUrl: String,
    val nickname: String,
    val avatarUrl: String,
    val tag: List<String>
)
