/*
 * One page of recommended shelves; hasMore flags whether more follow.
 */
package h.o.r.p0.feed

import h.o.r.p0.shelf.Shelf

data class RecommendFeed(
    val data: List<Shelf>,
    val hasMore: Boolean,
)
