/*
 * Allow and deny checks that decide which shelf and card DTOs become display models;
 * ShelfCardMapper.mapShelf applies both.
 */
package h.o.r.p0.shelf

import app.news.shelf.CardDTO
import app.news.shelf.ShelfDTO

object CardFilter {

    // Cards with these jump types are not shown
    fun isSupportedCard(card: CardDTO): Boolean {
        // Unknown jump types pass, so only the listed codes are dropped.
        return when (card.jumptype) {
            2015, 10016, 10037, 10041, 21111,
            3001, 3002, 3003 -> {
                false
            }
            else -> {
                true
            }
        }
    }

    // Only shelves with these ids are shown
    fun isSupportedShelf(shelf: ShelfDTO): Boolean {
        // Any id not listed, including new ones, is rejected, so a shelf id must be added here
        // before it can appear.
        return when (shelf.id) {
            // In ShelfCardMapper.mapCard, 114 gets a song list target, and 115 and 207 get
            // playlist actions.
            1,
            3,
            16,
            205,
            207,
            271,
            301,
            5008,
            5009,
            114, 115, 116,
            5000, 5001, 5002,
            5004, 5005, 5006,
            -> true
            else -> {
                false
            }
        }
    }
}
