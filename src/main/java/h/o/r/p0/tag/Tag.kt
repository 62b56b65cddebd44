/*
 * Numeric id plus display title for one tab, shared by the tab lists.
 */
package h.o.r.p0.tag

data class Tag(
    val id: Int,
    val title: String,
)
