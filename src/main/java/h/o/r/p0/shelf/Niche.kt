/*
 * One group of cards within a shelf; mapShelf only builds niches holding at least one card.
 */
package h.o.r.p0.shelf

data class Niche(
    val cards: List<Card>,
)
