/*
 * Turns shelf and card DTOs into Shelf, Niche and Card display models. mapShelf is the entry
 * point: it rejects unsupported shelves and filters each niche's cards through CardFilter. It then
 * maps each remaining card with mapCard and drops empty niches, returning null if none remain.
 * mapCard takes a target from the shelf id and an action from mappers tried in a fixed order:
 * singer details, then a playlist for shelves 115 and 207, then the jump type.
 */
package h.o.r.p0.shelf

import android.text.TextUtils
import app.news.shelf.CardDTO
import app.news.shelf.ShelfDTO
import app.data.entity.SongEntry
import app.player.event.PlayEvent2
import app.player.event.PlayEvent2.DurationEvent
import app.player.event.PlayEvent2.PauseEvent
import app.player.event.PlayEvent2.PlaylistEvent
import app.player.event.PlayEvent2.ProgressEvent
import app.player.event.PlayEvent2.SeekEvent
import app.player.event.PlayEvent2.SongDetailsEvent
import app.player.event.PlayEvent2.StopEvent
import app.player.event.SongEvent.SongListEvent
import com.google.gson.JsonParser
import com.tencent.qqmusic.innovation.common.logging.MLog

internal object ShelfCardMapper {

    private const val TAG = "ShelfCardMapper"

    /**
     * Jump types other than the five listed give null, leaving the card without this action. For
     * 10002, 10005 and 10014, card.id must parse as a Long or toLong throws NumberFormatException.
     */
    fun mapCardType(card: CardDTO): PlayEvent2? {
        return when (card.jumptype) {
            2012 -> PauseEvent()
            2013 -> StopEvent()
            10002 -> DurationEvent(card.id.toLong())
            10005 -> ProgressEvent(card.id.toLong())
            10014 -> {
                MLog.i(TAG, "Playlist: ${card.title} ${card.id}")
                SeekEvent(card.id.toLong())
            }
            else -> null
        }
    }

    fun mapSinger(card: CardDTO): PlayEvent2? {
        // Only type 300 cards map. miscellany must be a JSON object, and a missing singer key
        // gives an empty singer name.
        if (card.type == 300) {
            val vid = card.subid
            val title = card.title
            val singer = card.miscellany.asJsonObject.get("singer")?.asString ?: ""
            return SongDetailsEvent(vid, title, singer)
        }
        return null
    }

    fun getShelfTitle(shelf: ShelfDTO): String {
        // Every "{String}" in the template is replaced by titleContent, so "Hot {String}" with
        // "Pop" gives "Hot Pop". An empty template falls back to titleContent alone.
        return if (!TextUtils.isEmpty(shelf.titleTemplate)) {
            shelf.titleTemplate.replace("{String}", shelf.titleContent, false)
        } else {
            shelf.titleContent
        }
    }

    fun mapCard(shelf: ShelfDTO, card: CardDTO): Card {
        // Only shelf 114 gets a target. Each item in its array needs title and singerName, and a
        // missing key or malformed JSON throws out of mapCard.
        val target = when (shelf.id) {
            114 -> {
                // "data" holds a JSON array of songs as a string
                val songList = JsonParser
                    .parseString(card.miscellany.asJsonObject.get("data").asString)
                    .asJsonArray
                SongListEvent(
                    card.cnt,
                    songList.map {
                        val jsonObject = it.asJsonObject
                        SongListEvent.SongItem(
                            jsonObject.get("title").asString,
                            jsonObject.get("singerName").asString
                        )
                    }
                )
            }
            else -> null
        }
        // The chain keeps the first non-null action. mapSongList never returns null, so cards on
        // shelves 115 and 207 that are not type 300 never reach mapCardType.
        val action = mapSinger(card)
            ?: if (shelf.id == 115 || shelf.id == 207) mapSongList(shelf, card) else null
            ?: mapCardType(card)
        // spanX receives the DTO subtype and spanY its jump type.
        return Card(
            id = card.id,
            kind = card.type,
            spanX = card.subtype,
            spanY = card.jumptype,
            title = card.title,
            subtitle = card.subtitle,
            coverUrl = card.cover,
            target = target,
            action = action
        )
    }

    fun mapShelf(shelf: ShelfDTO): Shelf? {
        if (!CardFilter.isSupportedShelf(shelf)) {
            MLog.i(TAG, "Unsupported shelf $shelf")
            return null
        }
        val niches = arrayListOf<Niche>()
        shelf.vNiche.forEach { it ->
            val cards = it.vCard.filter {
                CardFilter.isSupportedCard(it)
            }.map {
                mapCard(shelf, it)
            }
            // Niches emptied by the filter are skipped, so a supported shelf whose cards are all
            // filtered out maps to null.
            if (cards.isNotEmpty()) {
                niches.add(Niche(cards))
            }
        }
        return if (niches.isNotEmpty()) {
            Shelf(shelf.id, getShelfTitle(shelf), niches)
        } else {
            null
        }
    }

    // Plays all cards of the shelf as songs, starting at the given card
    fun mapSongList(shelf: ShelfDTO, card: CardDTO): PlaylistEvent {
        // Walks every card of every niche, including ones CardFilter would drop, so positions
        // count unfiltered cards. pos is the index of the last card equal to card, or 0 if none
        // matches. With niches [A, B] and [C] and card C, songs are A, B, C and pos is 2. Every
        // card id must parse as a Long.
        val songs = mutableListOf<SongEntry>()
        var pos = 0
        shelf.vNiche.forEach {
            it.vCard.forEach { current ->
                val isTarget = current == card
                if (isTarget) {
                    pos = songs.size
                }
                songs.add(SongEntry(songId = current.id.toLong()))
            }
        }
        return PlaylistEvent(id = pos, songs = songs)
    }
}
