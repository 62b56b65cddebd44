/*
 * Hosts a sort sheet and a view-by sheet as the list pages do: built inside Compose content that
 * provides the activity and a page view model, then shown, with their ticked rows read back. A tap
 * is checked against both the stored preference and the view model. Sorting favourites by name
 * stores 1001 and reorders b, a into a, b. Viewing by singer stores 1 in both the preference and
 * the model.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.favor.MyFavSongsViewModel
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalSongViewModel
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel
import com.tencent.qqmusiclite.ui.widget.LocalViewByViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Sort and view-by sheets of the song lists: the current choice is ticked, a new choice is stored
// and applied (favourites re-sorted by name; local songs grouped by singer).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SortAndViewBySheetsTest {

    private val activity by lazy { startSheetHost() }

    // The sheet as a list page makes it: in a composition that provides the page's view model.
    private fun sheetOf(model: ProvidedValue<*>, make: @Composable () -> BottomActionSheet): BottomActionSheet {
        var sheet: BottomActionSheet? = null
        // The sheet is created during composition, so it is captured in a variable and read only
        // after the looper has run the composition.
        activity.setContent { CompositionLocalProvider(LocalActivity provides activity as FragmentActivity, model) { sheet = make() } }
        ShadowLooper.idleMainLooper()
        // sheet!! throws if the composition never called make.
        return sheet!!.also { it.show(); ShadowLooper.idleMainLooper() }
    }

    private fun BottomActionSheet.ticked(): List<Boolean> {
        val list = findViewById<RecyclerView>(R.id.action_sheet_list)!!
        // Ticks are read from the adapter's items, not from laid-out views, so every row counts
        // even if it was never bound.
        return (0 until list.adapter!!.itemCount).map { (list.adapter as BottomActionSheet.MenuAdapter).items[it].selected }
    }

    private fun BottomActionSheet.tap(title: Int) =
        tapRow(findViewById(R.id.action_sheet_list)!!, R.id.tv_item_title, context.getString(title))

    @Test
    fun sortByNameIsStoredAndReSortsFavourites() {
        // Touching activity starts the host and the offline base before FavorManager and the view
        // models are used.
        activity
        // The names go in out of order, b then a, so sorting by name has something to change.
        FavorManager.songs.addAll(listOf(SongInfo(1L, 2).apply { name = "b" }, SongInfo(2L, 2).apply { name = "a" }))
        val model = MyFavSongsViewModel()
        val sheet = sheetOf(LocalSortableViewModel provides model) { SortBottomActionSheet.createSortSheet() }
        // Before any tap, only the first of the four rows is ticked.
        assertEquals(listOf(true, false, false, false), sheet.ticked())

        sheet.tap(R.string.sort_by_name_title)
        assertEquals(1001, MusicPreferences.getInstance().favSongsSort)
        assertEquals(listOf("a", "b"), model.getSongs().map { it.name })
    }

    @Test
    fun viewBySingerIsStoredInTheLocalSongsModel() {
        activity
        val model = LocalSongViewModel()
        val sheet = sheetOf(LocalViewByViewModel provides model) { ViewByBottomActionSheet.createActionSheet() }
        assertEquals(listOf(true, false, false, false), sheet.ticked())

        sheet.tap(R.string.view_by_singer)
        assertEquals(1, model.viewByType)
        assertEquals(1, MusicPreferences.getInstance().localMusicViewBy)
    }
}
