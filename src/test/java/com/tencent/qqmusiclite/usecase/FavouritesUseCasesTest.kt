/*
 * Runs the favourites use cases and FavorManager against StandInService, connected signed in, and
 * checks both reads and changes. answer waits on StandInService.await for each success callback.
 * The MV and singer tests read the list, change it, read it, undo the change and read again, so
 * each test ends with the list it started with.
 */
package com.tencent.qqmusiclite.usecase

import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.singer.FollowSinger
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The favourites page's album, MV and followed-singer tabs against the stand-in service, and their changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavouritesUseCasesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect(signedIn = true)

    private val fail = { e: Throwable -> throw AssertionError(e) }

    /**
     * result is captured by the continuation that start receives; the wait ends once it holds a
     * non-null value.
     */
    private fun <T> answer(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        StandInService.await { result != null }
        return result!!
    }

    @Test
    fun favouriteAlbumsWithTheirSingers() {
        val albums = answer<List<Album>> { ok -> UseCaseProvider.myFavAlbum.apply { callback = object : GetMyFavAlbum.MyFavAlbumCallback {
            override fun onSuccess(albums: List<Album>) = ok(albums); override fun onError(error: Throwable) = fail(error) } }(GetMyFavAlbum.MyFavAlbumParam()) }
        // A single favourite album, compared by mid and name.
        assertEquals(listOf("A002Stone" to "Stone Garden"), albums.map { it.mid to it.name })
        assertEquals(listOf("Basalt Quartet"), albums[0].singers!!.map { it.name })
    }

    @Test
    fun videoPageFavouriteTogglesTheFavouriteMvs() {
        // Clears favorMvInfo before loading, so the await waits for a fresh load instead of
        // passing on the cached value.
        fun favourites(): List<String> {
            FavorManager.favorMvInfo = null
            FavorManager.loadFavorMv()
            StandInService.await { FavorManager.favorMvInfo != null }
            return FavorManager.favorMvInfo!!.mvInfoList.map { it.vid }
        }
        // as the video page asks: with the MV's favourite state before the change
        fun toggle(favoured: Boolean) = answer<Boolean> { ok -> FavorManager.changeFavMv(favoured, "V001Sunrise", object : ChangeFavMV.ChangeFavMVCallback {
            override fun onSuccess(result: Boolean) = ok(result); override fun onError(error: Throwable) = fail(error) }) }
        assertEquals(listOf("V002Night"), favourites())
        toggle(false)
        // The added MV lists before V002Night.
        assertEquals(listOf("V001Sunrise", "V002Night"), favourites())
        toggle(true)
        assertEquals(listOf("V002Night"), favourites())
    }

    @Test
    fun followingASingerChangesTheFollowedList() {
        // Only nameNew of each followed entry is compared.
        fun followed() = answer<RelationResp> { ok -> UseCaseProvider.followSingerList.apply { callback = object : GetFollowSingerList.GetFollowSingerListCallback {
            override fun onRelationLoaded(relation: RelationResp) = ok(relation); override fun onError(error: Throwable) = fail(error) } }(GetFollowSingerList.GetFollowSingerListParam("", 0)) }
            .userGsonList!!.map { it.nameNew }
        // true follows singer 1002 and false unfollows it; the list after following shows that
        // 1002 is Basalt Quartet.
        fun follow(on: Boolean) = answer<Boolean> { ok -> UseCaseProvider.followSinger.apply { callback = object : FollowSinger.FollowSingerCallback {
            override fun onSuccess(isFollow: Boolean) = ok(isFollow); override fun onError(error: Throwable) = fail(error) } }(FollowSinger.FollowSingerParam(1002, on)) }
        assertEquals(listOf("Cedar Hill"), followed())
        follow(true)
        // The newly followed singer lists before Cedar Hill.
        assertEquals(listOf("Basalt Quartet", "Cedar Hill"), followed())
        follow(false)
        assertEquals(listOf("Cedar Hill"), followed())
    }

    @Test
    fun aLocalSongWithoutAPathIsNoFavourite() {
        // The check waits until combinedAccountManager reports it is initialised, so the answer
        // comes from a started account.
        StandInService.await { UseCaseProvider.wxDispatcher.combinedAccountManager.isInitialized() }
        // a local song not yet matched online, before its file path is known
        assertFalse(FavorManager.isFavor(SongInfo(7, SongInfo.SONGTYPE_MEDIASTORE)))
    }
}
