package app.home.banner

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.res.ScreenDimens
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.di.Components
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import h.o.r.p0.shelf.Card
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home page's list over the feed of the stand-in service: the row kind each shelf gets, and a card's tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeAdapterTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun shelvesGetTheirRowsAndASongCardTapHandsOnThatCard() {
        val shelves = runBlocking { Components.provider().recommendRepo2().load() }.data
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(com.tencent.qqmusiclite.R.style.AppTheme)
        val tapped = mutableListOf<Card>()
        val adapter = HomeAdapter(
            ScreenDimens(activity.resources.configuration), false, false, false,
            { tapped += it }, { _, _ -> }, PlayerStateViewModel()
        )
        adapter.submitShelves(shelves.toMutableList())
        // banner 1, entry row 3, then a title row and a card row for song shelf 207 and playlist shelf 205
        assertEquals(listOf(1, 3, 207, 205), shelves.map { it.id })
        assertEquals(listOf(0, 7, 5, 6, 3, 4), (0 until adapter.itemCount).map(adapter::getItemViewType))

        // the song shelf's card row: the fifth card's tap hands on the fifth card
        val parent = FrameLayout(activity)
        val row = adapter.onCreateViewHolder(parent, 6).also { adapter.onBindViewHolder(it, 3) }
        val cards = (row.itemView as RecyclerView).adapter as SingleCardAdapter
        val card = cards.onCreateViewHolder(parent, 0).also { cards.onBindViewHolder(it, 4) }
        card.itemView.performClick()
        assertSame(shelves[2].flattenItems()[4], tapped.single())
    }
}
