/*
 * Calls the detail use cases from UseCaseProvider against StandInService, connected signed in
 * before each test, and checks what reaches their success callbacks. Each request goes through
 * answer: a lambda sets the use case's callback, invokes it with a param and passes the result on.
 * The error callback rethrows through fail. The expected titles, ids and counts are the values the
 * service answers with.
 */
package com.tencent.qqmusiclite.usecase

import app.data.entity.PlaylistData
import app.data.entity.TopListInfo
import app.di.UseCaseProvider
import com.tencent.qqmusic.data.singer.AboutResp
import com.tencent.qqmusic.data.singer.HomepageHeaderInfo
import com.tencent.qqmusic.data.singer.response.HomePageSingerSongResponse
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist
import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail
import com.tencent.qqmusiclite.usecase.singer.GetSingerAbout
import com.tencent.qqmusiclite.usecase.singer.GetSingerHeader
import com.tencent.qqmusiclite.usecase.singer.GetSingerSongs
import com.tencent.qqmusiclite.usecase.toplist.GetNewSongTopList
import com.tencent.qqmusiclite.usecase.toplist.GetTopList
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The detail pages' requests (playlist, a new playlist, singer, toplist) and their mapping, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DetailUseCasesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect(signedIn = true)

    /**
     * Rethrows a callback error as an AssertionError that carries it as the cause.
     */
    private val fail = { e: Throwable -> throw AssertionError(e) }

    /**
     * start gets the success continuation. answer blocks in StandInService.await until that
     * continuation has stored a non-null result, then returns it. A null success value leaves the
     * condition false.
     */
    private fun <T> answer(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        StandInService.await { result != null }
        return result!!
    }

    /**
     * The callback is set before the use case is invoked with param, so the answer has somewhere
     * to go.
     */
    private fun playlist(param: GetPlaylistDetail.Param) = answer<PlaylistData> { ok -> UseCaseProvider.playlistDetail.apply { callback = object : GetPlaylistDetail.Callback {
        override fun onDetail(playlistData: PlaylistData) = ok(playlistData); override fun onError(error: Throwable) = fail(error) } }(param) }

    @Test
    fun playlistPagesAndTheFavouriteSongsFolder() {
        val first = playlist(GetPlaylistDetail.Param(7001))
        // The first call passes only the playlist id and gets all four songs.
        assertEquals(Triple("Quiet Mornings", 4, "Curator"), Triple(first.title, first.songNum, first.creator!!.nick))
        assertEquals(listOf("Sunrise Avenue", "Paper Boats", "River Song", "Morning Rain"), first.songs.map { it.name })
        // page 2 of 2 songs a page: the list's second half
        val second = playlist(GetPlaylistDetail.Param(7001, 0, 2, 2))
        assertEquals(listOf("River Song", "Morning Rain"), second.songs.map { it.name })
        // folder 201 of no playlist id: the user's favourite songs
        val favourites = playlist(GetPlaylistDetail.Param(0, 201))
        // dirId comes back as 201, and the folder's songs differ from playlist 7001's.
        assertEquals(201 to listOf("Sunrise Avenue", "Valley Roads"), favourites.dirId to favourites.songs.map { it.name })
    }

    @Test
    fun newPlaylistWithSongsOpensAsTheMyTabOpensIt() {
        // The songs of playlist 7003 seed the new playlist.
        val songs = playlist(GetPlaylistDetail.Param(7003)).songs
        // onCreated's two Longs are kept as the pair (ret, id).
        val created = answer<Pair<Long, Long>> { ok -> UseCaseProvider.createPlaylist.apply { callback = object : CreatePlaylist.CreatePlaylistCallback {
            override fun onCreated(ret: Long, id: Long) = ok(ret to id); override fun onError(error: Throwable) = fail(error) } }(CreatePlaylist.CreatePlaylistParam("Evening", songs)) }
        // MyFragment opens it with (first, second) as (playlist id, local id)
        val opened = playlist(GetPlaylistDetail.Param(created.first, created.second.toInt()))
        // Sorted, since the test fixes which songs the new playlist holds but not their order.
        assertEquals("Evening" to listOf("Granite Waltz", "Moss and Rain"), opened.title to opened.songs.map { it.name }.sorted())
    }

    @Test
    fun singerHeaderSongPagesAndAbout() {
        val header = answer<HomepageHeaderInfo> { ok -> UseCaseProvider.singerHeader.apply { callback = object : GetSingerHeader.HeaderCallback {
            override fun onHeaderLoaded(headerInfo: HomepageHeaderInfo) = ok(headerInfo); override fun onError(error: Throwable) = fail(error) } }(GetSingerHeader.SingerHeaderParam(1003, "S003Cedar")) }
        // singerId is a Long, hence 1003L.
        assertEquals("Cedar Hill" to 1003L, header.name to header.singerId)

        // the singer page asks (sort, songs already held): a further page starts after them
        for ((held, names) in listOf(0 to listOf("Valley Roads", "River Song", "Morning Rain"), 1 to listOf("River Song", "Morning Rain"))) {
            // held 0 answers all three songs; held 1 skips the first, Valley Roads. total stays 3
            // in both answers.
            val songs = answer<HomePageSingerSongResponse> { ok -> UseCaseProvider.singerSongs.apply { callback = object : GetSingerSongs.SongsCallback {
                override fun onSongsLoaded(response: HomePageSingerSongResponse) = ok(response); override fun onError(error: Throwable) = fail(error) } }(GetSingerSongs.SongsParam(1003, "S003Cedar", 1, held)) }
            assertEquals(names to 3, songs.songInfoList.map { it.name } to songs.total)
        }
        // the about tab: intro and the singers of the same albums
        val about = answer<AboutResp> { ok -> UseCaseProvider.singerAbout.apply { callback = object : GetSingerAbout.AboutCallback {
            override fun onAboutLoaded(resp: AboutResp) = ok(resp); override fun onError(error: Throwable) = fail(error) } }(GetSingerAbout.AboutParam(1003, "S003Cedar")) }
        // The description counts 3 songs on 1 albums for Cedar Hill, the same three songs as the
        // pages above.
        assertEquals("Cedar Hill: 3 songs on 1 albums.", about.baseInfo!!.desc)
        assertEquals(listOf("Dune Walker"), about.similarSinger!!.singerList!!.map { it.name })
    }

    @Test
    fun toplistsHaveTheirSongsInOrder() {
        val top = answer<TopListInfo> { ok -> UseCaseProvider.topList.apply { callback = object : GetTopList.GetTopListCallback {
            override fun onTopListLoaded(detail: TopListInfo) = ok(detail); override fun onError(error: Throwable) = fail(error) } }(GetTopList.GetTopListParam(4)) }
        assertEquals(4 to "Popular", top.id to top.name)
        // All six songs must come in exactly this order.
        assertEquals(listOf("Sunrise Avenue", "Desert Night", "Valley Roads", "Paper Boats", "River Song", "Morning Rain"), top.songs.map { it.name })

        // the new-song page's two lists: 27 first, then 427
        val pair = answer<Pair<TopListInfo, TopListInfo>> { ok -> UseCaseProvider.wxDispatcher.getNewSongTopList().apply { callback = object : GetNewSongTopList.GetNewSongTopListCallback {
            override fun onLoaded(detail: TopListInfo, firstDetail: TopListInfo) = ok(detail to firstDetail); override fun onError(error: Throwable) = fail(error) } }(GetNewSongTopList.GetNewSongTopListParam()) }
        // So detail carries id 27 and firstDetail carries id 427; only detail's songs are checked.
        assertEquals(27 to 427, pair.first.id to pair.second.id)
        assertEquals(listOf("Echo Canyon", "Desert Night", "Morning Rain"), pair.first.songs.map { it.name })
    }
}
