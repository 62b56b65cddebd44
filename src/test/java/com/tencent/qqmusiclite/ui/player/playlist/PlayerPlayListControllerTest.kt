/*
 * Opens PlayerPlayListController over a player started with InProcessPlayer and compares the
 * popup's adapter, title and rows with the player's queue. Rows are read through the binding kept
 * in each row view's tag. Clicks reach the player, and waitFor polls it until each change shows.
 */
package com.tencent.qqmusiclite.ui.player.playlist

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.player.InProcessPlayer
import app.player.InProcessPlayer.waitFor
import app.ui.binding.PlaylistNormalItemBinding
import com.tencent.qqmusiclite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The player's playing-list popup over the player service bound in this process: it lists the
 * queue, a row tap plays that row, a row's delete removes that song, deleting the last one clears
 * the queue and closes the popup; the playing row is marked.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPlayListControllerTest {

    /**
     * Builds a fresh row for pos with no recycled view, so a row can be clicked and read without
     * laying out the list.
     */
    private fun PlayerPlayListController.row(pos: Int) =
        adapter.getView(pos, null, binding.playlist).tag as PlaylistNormalItemBinding

    @Test
    fun popupPlaysAndRemovesTheTappedRowsAndClearsOnTheLast() {
        val helper = InProcessPlayer.start()
        InProcessPlayer.play(helper, "a", "b", "c")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val popup = PlayerPlayListController(activity).apply { show() }
        val title = activity.getString(R.string.tips_playlist_title)
        assertEquals(listOf("a", "b", "c"), popup.adapter.songs.map { it.name })
        // The title is the resource text with the queue size in brackets: three songs give
        // title(3).
        assertEquals("$title(3)", popup.binding.playlistNormalTitle.text.toString())

        Thread.sleep(1100)
        popup.row(2).container.performClick()
        waitFor("the tapped row plays") { helper.curSong?.name == "c" && helper.playState == 4 }
        // Only row 2, now playing, shows its icon; the others are INVISIBLE, not GONE.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), (0..2).map { popup.row(it).isPlayingIcon.visibility })

        popup.row(1).playlistItemDelete.performClick()
        waitFor("the row's song leaves the queue") { helper.playSongList.map { it.name } == listOf("a", "c") }
        assertEquals(listOf("a", "c"), popup.adapter.songs.map { it.name })
        assertEquals("$title(2)", popup.binding.playlistNormalTitle.text.toString())
        // Row 0 is now a, so this delete leaves only c.
        popup.row(0).playlistItemDelete.performClick()
        waitFor("one left") { helper.playSongList.map { it.name } == listOf("c") }

        popup.row(0).playlistItemDelete.performClick()
        // Advances the main looper by 300 ms so delayed work from the last delete has run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        waitFor("the last delete clears the queue") { helper.playSongList.isEmpty() }
        // shownStates is keyed by the controller's simple class name and holds false once the
        // popup has closed.
        assertEquals(false, PlayerPlayListController.shownStates[PlayerPlayListController::class.java.simpleName])
    }
}
