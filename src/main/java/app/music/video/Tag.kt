/*
 * Immutable value for one tag: numeric id, numeric type and title.
 */
package app.music.video

data class Tag (
    val id: Int,
    val type: Int,
    val title: String,
)
