/*
 * Titled shelf of card groups, as built by ShelfCardMapper.mapShelf.
 */
package h.o.r.p0.shelf

data class Shelf(
    val id: Int,
    val title: String,
    val niches: List<Niche>,
) {
    /**
     * Returns null when there are no niches or the first one is empty; it never looks past the
     * first niche.
     */
    fun getFirstCard(): Card? {
        return if (niches.isNotEmpty() && niches[0].cards.isNotEmpty()) {
            niches[0].cards[0]
        } else {
            null
        }
    }
}
