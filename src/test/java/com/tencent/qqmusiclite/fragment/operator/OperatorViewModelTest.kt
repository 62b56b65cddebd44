package com.tencent.qqmusiclite.fragment.operator

import android.os.Bundle
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Batch operations on a handed-over song list: ticking rows, the select-all state that follows
// them, select-all and its undo, and mode 11 opening with every row ticked; the recent-play
// mode turns the repository's (empty) list into the empty state.
@RunWith(RobolectricTestRunner::class)
class OperatorViewModelTest {

    private val list = arrayListOf(SongInfo(1L, 0), SongInfo(2L, 0), SongInfo(3L, 0))

    private fun open(mode: Int) = OperatorViewModel().apply {
        MusicLiteApp.get().init()
        open(mode, Bundle().apply { putParcelableArrayList("SONG_LIST", list) })
    }

    private fun awaitSelected(vm: OperatorViewModel, expected: Set<Int>) {
        val end = System.currentTimeMillis() + 5000
        while (vm.selectedIndexes.value != expected && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(expected, vm.selectedIndexes.value)
    }

    @Test
    fun tickingRowsFollowsSelectAllState() {
        val vm = open(4)
        assertEquals(3, vm.songs.size)
        for (i in 0..2) vm.onSongItemSelected(i).also { awaitSelected(vm, (0..i).toSet()) }
        assertTrue(vm.allSelected)

        vm.onSongItemSelected(1)
        awaitSelected(vm, setOf(0, 2))
        assertFalse(vm.allSelected)
        assertEquals(listOf(1L, 3L), vm.getSelectedSongs().map { it.id })

        vm.invertSelectAll()
        awaitSelected(vm, setOf(0, 1, 2))
        vm.invertSelectAll()
        awaitSelected(vm, emptySet())
        assertFalse(vm.allSelected)
    }

    @Test
    fun mode11OpensAllSelected() {
        val vm = open(11)
        awaitSelected(vm, setOf(0, 1, 2))
        assertTrue(vm.allSelected)
    }

    // A row ticked, a song played while the app is away: the reload on resume brings another
    // list, and no row of it counts as ticked.
    @Test
    fun recentListChangedWhileAwayDropsTheSelection() {
        val source = LocalMyMusicDataSource().apply { removeAllRecentPlaySong() }
        val play = { id: Long -> source.insertRecentPlaySong(SongInfo(id, 0).apply { setName("s$id") }) }
        listOf(4001L, 4002L, 4003L).forEach { play(it) }
        val vm = open(0)
        waitFor("3 songs") { vm.songs.size == 3 }
        vm.onSongItemSelected(1)
        awaitSelected(vm, setOf(1))
        play(4004L)
        vm.open(0, null) // as onResume does
        waitFor("4 songs") { vm.songs.size == 4 }
        source.removeAllRecentPlaySong() // the database outlives the test
        assertEquals(emptySet<Int>(), vm.selectedIndexes.value)
    }

    @Test
    fun recentModeWithNoPlaysShowsEmpty() {
        val vm = open(0)
        val end = System.currentTimeMillis() + 5000
        while (!vm.empty && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(vm.empty)
        assertEquals(0, vm.songs.size)
    }
}
