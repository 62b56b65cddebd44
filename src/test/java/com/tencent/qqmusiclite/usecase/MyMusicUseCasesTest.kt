/*
 * Runs the My tab use cases from UseCaseProvider, some answered by StandInService and some by the
 * app database, and checks what their success callbacks return. Each call goes through answer,
 * which sets the callback, invokes the use case and waits until a result is stored. The
 * recent-song and recent-album tests write their own rows first and clear them again, since the
 * database is kept from test to test.
 */
package com.tencent.qqmusiclite.usecase

import app.di.UseCaseProvider
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayAlbum
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayAlbums
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The My tab's lists: own and favoured playlists and favourite songs (stand-in service), recent albums (app database). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyMusicUseCasesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect(signedIn = true)

    /**
     * A param with no fields, for use cases that take only a UseCaseParam.
     */
    private object NoParam : UseCaseParam
    private val fail = { e: Throwable -> throw AssertionError(e) }

    private fun <T> answer(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        StandInService.await { result != null }
        return result!!
    }

    @Test
    fun ownAndFavouredPlaylistsAreListedApart() {
        val own = answer<List<FolderInfo>> { ok -> UseCaseProvider.myselfCreateSongList.apply { callback = object : GetMyselfCreateSongList.Callback {
            override fun onSuccess(folders: List<FolderInfo>) = ok(folders); override fun onError(error: Throwable) = fail(error) } }(NoParam) }
        // the favourite-songs folder (201) comes first; the My tab leaves it out by that id
        assertEquals(listOf(201L to "Favourites", 3L to "My Mix"), own.map { it.id to it.name })

        val favoured = answer<List<FolderInfo>> { ok -> UseCaseProvider.myCollectFolderList.apply { callback = object : GetMyCollectFolderList.Callback {
            override fun onSuccess(folders: List<FolderInfo>) = ok(folders); override fun onError(error: Throwable) = fail(error) } }(NoParam) }
        // Favoured playlists are compared by disstId, own ones by id.
        assertEquals(listOf(7002L to "Road Trip"), favoured.map { it.disstId to it.name })
    }

    @Test
    fun favouriteSongsAreReadToTheEnd() {
        val songs = answer<List<SongInfo>> { ok -> UseCaseProvider.myFavorSongList.apply { callback = object : GetMyFavorSongList.Callback {
            override fun onSuccess(songs: List<SongInfo>) = ok(songs); override fun onError(error: Throwable) = fail(error) } }(GetMyFavorSongList.Param()) }
        // Both favourite songs arrive in the single onSuccess call.
        assertEquals(listOf("Sunrise Avenue", "Valley Roads"), songs.map { it.name })
    }

    @Test
    fun recentLocalSongStaysWhenTheRefreshAnswersFewerSongs() {
        // a local-only song and an online song the service does not know (the refresh answers none)
        val source = LocalMyMusicDataSource().apply { removeAllRecentPlaySong() }
        // Each song is named from its id, s4001 and s4999, before it is inserted; 4999 goes in
        // last.
        listOf(SongInfo(4001L, 0), SongInfo(4999L, 2)).forEach { source.insertRecentPlaySong(it.apply { setName("s${it.id}") }) }
        val songs = answer<List<SongInfo>> { ok -> UseCaseProvider.recentPlaySongList.apply { callback = object : GetRecentPlaySongList.Callback {
            override fun onSuccess(songs: List<SongInfo>) = ok(songs); override fun onError(err: Throwable) = fail(err) } }(GetRecentPlaySongList.GetRecentPlaySongListParam()) }
        source.removeAllRecentPlaySong() // the database outlives the test
        // The later-inserted 4999 comes first, and 4001 is still listed although the refresh
        // answers for neither.
        assertEquals(listOf(4999L, 4001L), songs.map { it.id })
    }

    @Test
    fun albumPlayedAgainMovesToTheTopOfRecent() {
        // Initialises the database before any album is written.
        DBManager.InitDB(RuntimeEnvironment.getApplication())
        // 2001 is added twice. The second add moves it ahead of 2002 instead of storing a second
        // row, giving [2001, 2002].
        for (id in listOf(2001L, 2002L, 2001L)) {
            // the use case answers once, when it is done, with the stored album
            answer<Unit> { ok -> UseCaseProvider.addRecentPlayAlbum.apply { callback = object : AddRecentPlayAlbum.AlbumCallback {
                // The stored FolderInfo, possibly null, is ignored; only completion matters here.
                override fun onSuccess(folderInfo: FolderInfo?) = ok(Unit)
                override fun onError(error: Throwable) = fail(error) } }(AddRecentPlayAlbum.AlbumParam(FolderInfo().apply { this.id = id; name = "album$id" })) }
        }
        val recent = answer<List<FolderInfo>> { ok -> UseCaseProvider.recentPlayAlbums.apply { callback = object : GetRecentPlayAlbums.Callback {
            // onSuccess also passes Album objects; only the FolderInfo list is kept.
            override fun onSuccess(folders: List<FolderInfo>, albums: List<Album>) = ok(folders); override fun onError(error: Throwable) = fail(error) } }(NoParam) }
        assertEquals(listOf(2001L, 2002L), recent.map { it.id })
    }

    @Test
    fun oldestAlbumPlayedAgainInAFullRecentListStays() {
        DBManager.InitDB(RuntimeEnvironment.getApplication())
        // Replaces the recent albums with albums; the empty list at the end clears them.
        fun store(albums: List<FolderInfo>) = answer<Unit> { ok -> UseCaseProvider.clearAndAddRecentPlayAlbums.apply { callback = object : ClearAndAddRecentPlayAlbums.RecentPlayAlbumsCallback {
            override fun onSuccess() = ok(Unit); override fun onError(error: Throwable) = fail(error) } }(ClearAndAddRecentPlayAlbums.RecentPlayAlbumsParam(albums)) }
        // 3001..3201 is inclusive, so 201 albums are stored and all are read back.
        store((3001L..3201L).map { id -> FolderInfo().apply { this.id = id; name = "album$id" } })
        fun recent() = answer<List<FolderInfo>> { ok -> UseCaseProvider.recentPlayAlbums.apply { callback = object : GetRecentPlayAlbums.Callback {
            override fun onSuccess(folders: List<FolderInfo>, albums: List<Album>) = ok(folders); override fun onError(error: Throwable) = fail(error) } }(NoParam) }
        val full = recent()
        assertEquals(201, full.size)
        // the 201st (oldest) is played again: it moves to the top and the next-oldest is trimmed
        val oldest = full.last()
        // Replays the oldest album through the same use case the previous test uses.
        answer<Unit> { ok -> UseCaseProvider.addRecentPlayAlbum.apply { callback = object : AddRecentPlayAlbum.AlbumCallback {
            override fun onSuccess(folderInfo: FolderInfo?) = ok(Unit)
            // A new FolderInfo with the same id and name, not the stored object.
            override fun onError(error: Throwable) = fail(error) } }(AddRecentPlayAlbum.AlbumParam(FolderInfo().apply { id = oldest.id; name = oldest.name })) }
        val after = recent()
        store(emptyList()) // the database outlives the test
        // The replayed album is now first.
        assertEquals(listOf(oldest.id), after.take(1).map { it.id })
        assertEquals(full.dropLast(2).map { it.id }, after.drop(1).map { it.id })
    }
}
