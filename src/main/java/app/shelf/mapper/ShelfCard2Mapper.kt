/*
 * Converts server shelf data into Shelf, Niche and Card objects, giving each card an action event
 * chosen by its numeric jumptype. mapDto is the entry point. It picks a strategy by the shelf id
 * and sends each niche through mapSection or mapSectionItems, which route every card through
 * mapItem or mapItemWithType to one of the to*Card builders. Every builder copies id, title and
 * cover with empty-string defaults and attaches the primitive fields of the card's extra JSON via
 * parseExtraInfo. Shelf 3 also hands each VolumeEvent card's tjreport to TjReportHelper, and shelf
 * 207 shares one growing song list across all its PlaylistEvent cards.
 */
package app.shelf.mapper

import android.text.TextUtils
import app.data.entity.SongEntry
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Niche
import h.o.r.p0.shelf.Shelf
import app.player.event.PlayEvent2.DurationEvent
import app.player.event.PlayEvent2.PlaySongEvent
import app.player.event.PlayEvent2.PlaylistEvent
import app.player.event.PlayEvent2.ProgressEvent
import app.player.event.PlayEvent2.SeekEvent
import app.player.event.PlayEvent2.SongMidEvent
import app.player.event.PlayEvent2.StopEvent
import app.player.event.PlayEvent2.VolumeEvent
import app.player.event.SongEvent.IdEvent
import app.shelf.model.ShelfCard.VShelf as ShelfDto
import app.shelf.model.ShelfCard.VShelf.VNiche as ShelfNiche
import app.shelf.model.ShelfCard.VShelf.VNiche.VCard as ShelfCard
import app.player.state.TjReportHelper
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.random.Random

object ShelfCard2Mapper {

/**
     * jumptype 为 20001 / 30001 / 2012 / 2018 / 10040 / 10016 / 3001 时生成 VolumeEvent 卡片，2013 时生成 StopEvent 卡片
     */
fun toTypedCard(card: ShelfCard): Card? {
        val type = card.jumptype
        // A null jumptype equals none of these constants, so it falls through to the warning and
        // the null result.
        val isVolumeCard = type == 20001 || type == 30001 || type == 2012 || type == 2018 || type == 10040 || type == 10016 || type == 3001
        if (isVolumeCard) {
            // type!! cannot throw here, because isVolumeCard is true only for a non-null jumptype.
            // The jumptype itself becomes the VolumeEvent's volume, which mapDto later uses as the
            // tjreport key.
            val result = Card(
                id = card.id ?: "",
                title = card.title ?: "",
                coverUrl = card.cover ?: "",
                action = VolumeEvent(type!!)
            )
            // extras is null when extra is missing or not a JSON object.
            result.extras = parseExtraInfo(card)
            return result
        } else if (type == 2013) {
            // 音乐电台入口：StopEvent 打开电台页
            val result = Card(id = card.id ?: "", title = card.title ?: "", coverUrl = card.cover ?: "", action = StopEvent())
            result.extras = parseExtraInfo(card)
            return result
        } else {
			MLog.w("ShelfCard2Mapper", "Unknown jumptype: " + card)
        }
        return null
    }


/**
     * 歌单：jumptype 10014
     */
fun toPlaylistCard(card: ShelfCard): Card? {
        val songId = card.id ?: ""
        // TextUtils.isEmpty covers both a missing id, which is defaulted to "" above, and an empty
        // one.
        if (TextUtils.isEmpty(songId)) {
				MLog.w("ShelfCard2Mapper", "No id for playlist " + card)
            return null
        }
        // cnt feeds the IdEvent target and defaults to 0 when missing, while the id drives the
        // SeekEvent action.
        val action = IdEvent(card.cnt ?: 0L)
        // A non-numeric id makes toLong throw NumberFormatException, which is not caught here and
        // propagates through mapItem and mapDto.
        val navigation = SeekEvent(songId.toLong())
        val result = Card(
            id = songId, title = card.title ?: "",
            coverUrl = card.cover ?: "",
            target = action, action = navigation
        )
        result.extras = parseExtraInfo(card)
        return result
    }


/**
     * 单曲：jumptype 10045
     */
fun toSongCard(card: ShelfCard): Card? {
        val songId = card.id ?: ""
        if (TextUtils.isEmpty(songId)) {
				MLog.w("ShelfCard2Mapper", "No id for song: " + card)
            return null
        }
        // The map is parsed once, and the same map object is placed on both the SongEntry and the
        // Card.
        val extras = parseExtraInfo(card)
        val title = card.title ?: ""
        val cover = card.cover ?: ""
        val songEntry = SongEntry(songId = songId.toLong(), extras = extras)
        val action = PlaySongEvent(songEntry)
        val result = Card(
			id = songId, title = title,
			coverUrl = cover, action = action
		)
        result.extras = extras
        return result
    }


/**
     * 专辑: jumptype 10002, id is album id
     */
fun toAlbumCard(card: ShelfCard): Card? {
        val id = card.id ?: ""
        if (TextUtils.isEmpty(id)) {
				MLog.w("ShelfCard2Mapper", "No id for album $card")
            return null
        }
        val navigation = DurationEvent(id.toLong())
        val result = Card(
            id = id,
            title = card.title ?: "",
            coverUrl = card.cover ?: "",
            action = navigation
        )
        result.extras = parseExtraInfo(card)
        return result
    }

    /**
     * 歌手: jumptype 10013, id is mid
     */
    fun toSingerCard(card: ShelfCard): Card? {
        // Singers are keyed by mid, not id. The card is kept even when id is empty, and mid goes
        // to SongMidEvent as a string, so no toLong conversion happens here.
        val id = card.mid ?: ""
        if (TextUtils.isEmpty(id)) {
				MLog.w("ShelfCard2Mapper", "No mid for singer: " + card)
            return null
        }
        val navigation = SongMidEvent(id)
        val result = Card(
            id = card.id ?: "",
            title = card.title ?: "",
            coverUrl = card.cover ?: "",
            action = navigation
        )
        result.extras = parseExtraInfo(card)
        return result
    }

    /**
     * 排行榜: jumptype 10005, id is toplist id
     */
    fun toToplistCard(card: ShelfCard): Card? {
        val topId = card.id ?: ""
        if (TextUtils.isEmpty(topId)) {
				MLog.w("ShelfCard2Mapper", "No id for toplist: " + card)
            return null
        }
        val eventNavigation = ProgressEvent(topId.toLong())
        val result = Card(
            id = topId,
            title = card.title ?: "",
            coverUrl = card.cover ?: "",
            action = eventNavigation
        )
        result.extras = parseExtraInfo(card)
        return result
    }

    /**
     * jumptype 3001 (VolumeEvent)
     */
fun toRecommendCard(card: ShelfCard): Card? {
        val id = card.id ?: ""
        // There is no emptiness check, so a card without an id still yields a Card with id "".
        // needLogin fills order and defaults to 0.
        val result = Card(
            id = id,
            title = card.title ?: "",
            coverUrl = card.cover ?: "",
            action = VolumeEvent(3001),
            order = card.needLogin ?: 0
        )
        result.extras = parseExtraInfo(card)
        return result
    }

	/**
     * jumptype 21112 (VolumeEvent)
     */
fun toRankCard(card: ShelfCard): Card? {
        val id = card.id ?: ""
        // Identical to toRecommendCard apart from the fixed VolumeEvent value.
        val result = Card(
            id = id,
            title = card.title ?: "",
            coverUrl = card.cover ?: "",
            action = VolumeEvent(21112),
            order = card.needLogin ?: 0
        )
        result.extras = parseExtraInfo(card)
        return result
    }

    /**
     * 单曲卡片：歌曲追加到共享的 list 中，PlaylistEvent 持有整个 list
     */
fun toSingleSongCard(
        index: Int,
        card: ShelfCard,
        list: MutableList<SongEntry>
    ): Card? {
			val songId = card.id ?: ""
			if (TextUtils.isEmpty(songId)) {
					MLog.w("ShelfCard2Mapper", "No id for single " + card)
				return null
			}
			// list.apply appends this card's song and then passes the same list object. Every
			// PlaylistEvent built from one list therefore sees all songs appended so far and
			// afterwards. For example, with three songs, the events at indexes 0, 1 and 2 all end
			// up holding a list of size 3.
			val eventNavigation = PlaylistEvent(
				id = index,
				songs = list.apply {
					this.add(
						SongEntry(
							songId = card.id?.toLong() ?: 0L,
							extras = parseExtraInfo(card)
						)
					)
				}
			)
			val result = Card(
				id = songId,
				title = card.title ?: "",
				subtitle = card.subtitle ?: "",
				coverUrl = card.cover ?: "",
				action = eventNavigation
			)
			// parseExtraInfo runs again here, so the SongEntry and the Card get separate but equal
			// maps.
			result.extras = parseExtraInfo(card)
			return result
    }

    /**
     * 提取卡片 extra 中的基本类型字段（字符串、布尔值、数字）。
     *
     * @param card 卡片数据
     * @return 包含这些字段的 Map，extra 不是 JsonObject 或解析失败时返回 null
     */
fun parseExtraInfo(card: ShelfCard): Map<String, Any>? {
        val tag = "ShelfCard2Mapper"
        try {
            val extraElement = card.extra
            // Anything that is not a JsonObject, including a null extra, ends in the null return
            // below. An empty object gives an empty map.
            if (extraElement is JsonObject) {
                val extras = mutableMapOf<String, Any>()
                extraElement.keySet().forEach { key ->
                    if (key != null) {
                        val value = extraElement.get(key)
                        // Nested objects, arrays and JSON nulls are skipped.
                        if (value.isJsonPrimitive) {
                            val primitive = value.asJsonPrimitive
                            // A Gson primitive is exactly one of string, boolean or number, so
                            // each key gets at most one entry. For example,
                            // {"a":"x","b":true,"c":3,"d":{}} yields a="x", b=true and c=3.
                            // Numbers stay as Number, so readers must convert them.
                            if (primitive.isString) {
                                extras[key] = primitive.asString
                            }
                            if (primitive.isBoolean) {
                                extras[key] = primitive.asBoolean
                            }
                            if (primitive.isNumber) {
                                extras[key] = primitive.asNumber
                            }
                        }
                    }
                }
                return extras
            }
        } catch (e: Exception) {
            MLog.e(tag, "Failed to parse extra info", e)
        }
        return null
}

    /**
     * Handles five jumptypes. Types 3001 and 21112, which mapItemWithType accepts, go to the else
     * branch here and give null.
     */
    fun mapItem(card: ShelfCard, index: Int): Card? {
        val type = card.jumptype
        if (type == null) {
				MLog.w("ShelfCard2Mapper", "No jumptype: $card")
            return null
        }
        val item = when (type) {
            10002 -> toAlbumCard(card) // 专辑
            10005 -> toToplistCard(card) // 排行榜
            10045 -> toSongCard(card) // 单曲
            10013 -> toSingerCard(card) // 歌手
            10014 -> toPlaylistCard(card) // 歌单
            else -> {
					MLog.w("ShelfCard2Mapper", "Unsupported card: %dto")
                null
            }
        }
        return item
    }

    /**
     * Handles the same five types as mapItem plus 3001 and 21112. The remaining volume types
     * handled by toTypedCard give null here.
     */
    fun mapItemWithType(card: ShelfCard, index: Int): Card? {
        val type = card.jumptype
        if (type == null) {
				MLog.w("ShelfCard2Mapper", "No jumptype: $card")
            return null
        }
        val item = when (type) {
            3001 -> toRecommendCard(card)
            10002 -> toAlbumCard(card) // 专辑
            10005 -> toToplistCard(card) // 排行榜
            10045 -> toSongCard(card) // 单曲
            21112 -> toRankCard(card)
            10013 -> toSingerCard(card) // 歌手
            10014 -> toPlaylistCard(card) // 歌单
            else -> {
					MLog.w("ShelfCard2Mapper", "Unsupported card: %dto")
                null
            }
        }
        return item
    }

    fun mapSectionItems(niche: ShelfNiche): Niche {
        val cards = mutableListOf<Card>()
        // Cards that map to null are skipped, so the Niche can be shorter than vCard. A null vCard
        // gives an empty Niche.
        niche.vCard?.forEachIndexed { idx, item ->
            val card = mapItemWithType(item, idx)
            card?.let { cards.add(it) }
        }
        return Niche(cards)
    }

    fun mapSection(niche: ShelfNiche): Niche {
        val cards = mutableListOf<Card>()
        niche.vCard?.forEachIndexed { idx, item ->
            val card = mapItem(item, idx)
            card?.let { cards.add(it) }
        }
        return Niche(cards)
    }

    // 每满 size 个生成一个 Niche，不足 size 的剩余项被丢弃
    fun chunkSections(list: List<Card>, size: Int): List<Niche> {
        val cards = mutableListOf<Niche>()
        var batch = mutableListOf<Card>()
        list.forEach {
            batch.add(it)
            // Example: 7 cards with size 3 give two niches of 3, and the seventh card is not
            // returned. A size of 0 or less never matches after an add, so the result is empty.
            if (batch.size == size) {
                cards.add(Niche(batch))
                batch = mutableListOf<Card>() // 新建列表而不是 clear，已加入的 Niche 仍引用旧列表
            }
        }
        return cards
    }

fun mapDto(dto: ShelfDto): Shelf? {
    // A missing shelf id, or any id not listed below, yields null.
    val type = dto.id ?: return null
    return when(type) {
        // Every niche is kept, even one left empty because none of its cards mapped.
        1, 302 -> {
			Shelf(
				type, dto.title ?: "",
				dto.vNiche?.map { m1 ->
					mapSectionItems(m1)
				} ?: emptyList()
			)
		}

        // Same shape as above, but routed through mapSection with its narrower set of jumptypes.
        271, 205 -> {
			Shelf(
                id = type,
                title = dto.title ?: "",
                niches = dto.vNiche?.map { section ->
                    mapSection(section)
                } ?: emptyList()
			)
		}

        3 -> {
			// All niches are flattened into one Niche of toTypedCard results.
			val cards = mutableListOf<Card>()
			dto.vNiche?.forEach { section ->
				section.vCard?.forEach { item ->
					val card = toTypedCard(item)
					if (card != null) {
						cards.add(card)
					}
					// Only VolumeEvent cards register a tjreport, keyed by their jumptype. A
					// missing tjreport is registered as "". StopEvent cards skip this step.
					if (card != null && card.action is VolumeEvent) {
						val uid = (card.action as VolumeEvent).volume
						val tj = (card.extras?.get("tjreport") ?: "") as String
						TjReportHelper.setTjReport(uid, tj)
					}
				}
			}
			// The shelf is dropped entirely when no card mapped.
			if (cards.isNotEmpty()) {
				Shelf(type, dto.title ?: "", listOf(Niche(cards)))
			} else {
				null
			}
		}

        207 -> {
			// This is dto.title, passed in the same position as the title in the other branches.
			val shelfId = dto.title ?: ""
			val cards = mutableListOf<Card>()
			// A single list shared by every PlaylistEvent created in this branch.
			val datas = mutableListOf<SongEntry>()
			// One random key, at least 1,000,000 and below Long.MAX_VALUE, is drawn per mapDto
			// call and written into the position of every PlaylistEvent in this shelf, so all of
			// its cards share it.
			val tKey = Random.nextLong(1_000_000, Long.MAX_VALUE)
			var idx = 0
			// Only the first niche is read.
			dto.vNiche?.get(0)?.vCard?.forEach { item ->
				val card = toSingleSongCard(idx, item, datas)
				if (card != null) {
					val data = card.action
					if (data is PlaylistEvent) {
						data.position = tKey
					}
					cards.add(card)
					// idx counts mapped cards only, so it is the card's place in the song list.
					idx++
				}
			}
			// Cards are grouped three per Niche. With 8 songs, two niches are returned and the
			// last two cards are dropped, but their songs remain in datas and therefore in every
			// PlaylistEvent's list.
			Shelf(type, shelfId, chunkSections(cards, 3))
		}
        else -> null
    }
}

}
