package app.shelf.mapper

import app.player.event.PlayEvent2.PlaylistEvent
import app.player.event.PlayEvent2.SeekEvent
import app.player.event.PlayEvent2.VolumeEvent
import app.shelf.model.ShelfCard
import com.google.gson.Gson
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules by which a home shelf of the service's answer becomes cards (the home feed's mapper). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShelfCard2MapperTest {

    private fun shelf(id: Int, vararg cards: String) = Gson().fromJson(
        """{"id":$id,"title":"t","v_niche":[{"v_card":[${cards.joinToString(",")}]}]}""",
        ShelfCard.VShelf::class.java
    )

    @Test
    fun aSongCardPlaysItsOwnSongWhenACardBeforeItIsLeftOut() {
        val songs = ShelfCard2Mapper.mapDto(
            shelf(207, """{"id":"11","jumptype":10045}""", """{"jumptype":10045}""",
                """{"id":"12","jumptype":10045}""", """{"id":"13","jumptype":10045}""")
        )!!.flattenItems()
        assertEquals(listOf("11", "12", "13"), songs.map { it.id })
        songs.forEach {
            val play = it.action as PlaylistEvent
            assertEquals(it.id.toLong(), play.songs[play.id].songId)
        }
    }

    @Test
    fun shelvesAndCardsThatTheHomePageCannotShowAreLeftOut() {
        assertNull(ShelfCard2Mapper.mapDto(shelf(999, """{"id":"1","jumptype":10014}""")))
        // the entry row takes only portal cards, and is dropped when none is left
        assertNull(ShelfCard2Mapper.mapDto(shelf(3, """{"id":"1","jumptype":10014}""")))
        // a playlist row: a web portal card and a card without id are left out
        val lists = ShelfCard2Mapper.mapDto(
            shelf(205, """{"id":"7001","jumptype":10014}""", """{"id":"u","jumptype":3001}""", """{"jumptype":10014}""")
        )!!.flattenItems()
        assertEquals(listOf(7001L), lists.map { (it.action as SeekEvent).position })
        // the banner keeps a web portal, with its need-login flag as the card's order
        val banner = ShelfCard2Mapper.mapDto(
            shelf(1, """{"id":"https://h/p","jumptype":3001,"need_login":1}""")
        )!!.flattenItems().single()
        assertEquals(3001, (banner.action as VolumeEvent).volume)
        assertEquals(1, banner.order)
    }
}
