package app.video.detail

import h.e.c.s.c_2

/**
 * list is typed List<Any>, so each element needs a cast before use.
 */
data class PayInfo(
    @c_2("list")
    val list: List<Any>,
    @c_2("type")
    val type: Int
)
