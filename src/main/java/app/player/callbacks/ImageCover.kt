/*
 * Image URL plus corner radius in pixels, read by the image_cover binding adapter.
 */
package app.player.callbacks

data class ImageCover(
    val picUrl: String,
    val corner: Int,
)
