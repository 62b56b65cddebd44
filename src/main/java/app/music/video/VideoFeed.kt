/*
 * A list of shelves paired with a flag telling whether more are available.
 */
package app.music.video

import h.o.r.p0.shelf.Shelf

data class VideoFeed (
    val data: MutableList<Shelf>,
    val hasMore: Boolean
) {

}
