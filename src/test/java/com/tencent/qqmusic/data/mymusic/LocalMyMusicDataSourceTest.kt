/*
 * Checks LocalMyMusicDataSource against the app database: a fresh source object is made in each
 * step, yet all of them read the same rows. The recent state therefore lives in the database, not
 * in the object. That is why openDb clears all three recent lists before every test, and why each
 * assertion reads ids back through the source's getters.
 */
package com.tencent.qqmusic.data.mymusic

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Recently played (job 46) in the app database: the newest comes first, removal takes only the
// chosen items, and songs, playlists and albums keep to their own lists.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalMyMusicDataSourceTest {

    @Before
    fun openDb() {
        // Must run before any source call, so the database the clearing calls use is set up first.
        startOfflineProgramBase()
        // The database may be shared with earlier tests of the same run.
        LocalMyMusicDataSource().apply {
            removeAllRecentPlaySong()
            removeRecentPlayFolders()
            removeRecentPlayAlbums()
        }
    }

    /**
     * Each call builds a new SongInfo with the same id and type, so a later song(2) is enough to
     * remove the stored row for id 2.
     */
    private fun song(id: Long) = SongInfo(id, 2).apply { setName("song$id") }
    /**
     * id and disstId get the same value; the reads below compare only id.
     */
    private fun folder(id: Long) = FolderInfo().apply { this.id = id; disstId = id; name = "f$id" }

    @Test
    fun recentSongsNewestFirstAndRemoveById() {
        val source = LocalMyMusicDataSource()
        listOf(1L, 2L, 3L).forEach { source.insertRecentPlaySong(song(it)) }
        // The limit of 1000 is far above the three rows, so nothing is cut off. The order 3, 2, 1
        // shows that the last insert comes first.
        assertEquals(listOf(3L, 2L, 1L), source.getRecentSongList(1000).map { it.id })

        source.removeRecentPlaySong(listOf(song(2)))
        assertEquals(listOf(3L, 1L), source.getRecentSongList(1000).map { it.id })
    }

    @Test
    fun recentFoldersAndAlbumsAreKeptApart() {
        val source = LocalMyMusicDataSource()
        source.insertRecentPlayFolder(folder(10))
        // Albums are also passed in as FolderInfo, so only the method called keeps them out of the
        // folder list.
        source.insertRecentPlayAlbum(folder(20))
        source.insertRecentPlayAlbum(folder(21))
        assertEquals(listOf(10L), source.getRecentFolderList().map { it.id })
        assertEquals(listOf(21L, 20L), source.getRecentAlbumList().map { it.id })

        // Album removal takes ids, while song removal takes SongInfo objects.
        source.removeRecentPlayAlbum(listOf(21L))
        assertEquals(listOf(20L), source.getRecentAlbumList().map { it.id })
        // Removing an album leaves folder 10 in place.
        assertEquals(listOf(10L), source.getRecentFolderList().map { it.id })
    }
}
