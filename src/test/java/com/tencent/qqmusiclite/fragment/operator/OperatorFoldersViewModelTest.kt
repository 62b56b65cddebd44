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
class OperatorFoldersViewModelTest {

    // A row ticked, a playlist played while the app is away: the reload on resume brings another
    // list, and no row of it counts as ticked.
    @Test
    fun recentListChangedWhileAwayDropsTheSelection() {
        DBManager.InitDB(RuntimeEnvironment.getApplication())
        val source = LocalMyMusicDataSource().apply { removeRecentPlayFolders() }
        val play = { id: Long -> source.insertRecentPlayFolder(FolderInfo().apply { this.id = id; disstId = id; name = "list$id" }) }
        listOf(5001L, 5002L, 5003L).forEach { play(it) }
        val vm = OperatorFoldersViewModel()
        vm.loadBySource(0)
        waitFor("3 rows") { vm.folders.size == 3 }
        vm.onItemSelected(1)
        waitFor("row 1 ticked") { vm.selectedIds.value == setOf(1) }
        play(5004L)
        vm.loadBySource(0) // as onResume does
        waitFor("4 rows") { vm.folders.size == 4 }
        source.removeRecentPlayFolders() // the database outlives the test
        assertEquals(emptySet<Int>(), vm.selectedIds.value)
    }
}
