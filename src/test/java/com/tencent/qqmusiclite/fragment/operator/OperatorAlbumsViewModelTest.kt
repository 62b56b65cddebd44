package com.tencent.qqmusiclite.fragment.operator

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusiclite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OperatorAlbumsViewModelTest {

    // A row ticked, an album played while the app is away: the reload on resume brings another
    // list, and no row of it counts as ticked.
    @Test
    fun recentListChangedWhileAwayDropsTheSelection() {
        DBManager.InitDB(RuntimeEnvironment.getApplication())
        val source = LocalMyMusicDataSource().apply { removeRecentPlayAlbums() }
        val play = { id: Long -> source.insertRecentPlayAlbum(FolderInfo().apply { this.id = id; name = "album$id" }) }
        listOf(2001L, 2002L, 2003L).forEach { play(it) }
        val vm = OperatorAlbumsViewModel()
        vm.switchSource(0)
        waitFor("3 rows") { vm.albumList.size == 3 }
        vm.onItemSelected(1)
        waitFor("row 1 ticked") { vm.selectedIds.value == setOf(1) }
        play(2004L)
        vm.switchSource(0) // as onResume does
        waitFor("4 rows") { vm.albumList.size == 4 }
        source.removeRecentPlayAlbums() // the database outlives the test
        assertEquals(emptySet<Int>(), vm.selectedIds.value)
    }
}
