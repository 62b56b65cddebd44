/*
 * Drives three album use cases from UseCaseProvider through their callbacks and blocks on
 * StandInService.await until a callback has filled a local variable, so each asynchronous request
 * is checked in order. Before each test the service is connected as a signed-in user. The
 * favourite test reads, sets, rereads, clears and rereads one album's state, so it relies on the
 * service keeping each change between calls.
 */
package com.tencent.qqmusiclite.usecase.album

import app.di.UseCaseProvider
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.entity.Album
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The album page's requests (details with songs, favourite on and off) against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlbumUseCasesTest {
    companion object {
        /**
         * Runs once after all tests of the class, so the service is stopped only at the end.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect(signedIn = true)

    @Test
    fun albumDetailHasItsSingersAndSongs() {
        var album: Album? = null
        // The callback is set inside apply before the use case is invoked with its Param, because
        // results come back only through that callback; onError turns a failed request into an
        // AssertionError.
        UseCaseProvider.album.apply {
            callback = object : GetAlbum.Callback {
                override fun onAlbumLoaded(album_: Album) { album = album_ }
                override fun onError(err: Throwable) = throw AssertionError(err)
            }
        }(GetAlbum.Param(2003))
        // album is written from the callback, so it is read only after await sees it set.
        StandInService.await { album != null }
        assertEquals("Valley Roads", album!!.name)
        assertEquals(listOf("Cedar Hill", "Dune Walker"), album!!.singers!!.map { it.name })
        assertEquals(listOf("Valley Roads", "River Song", "Morning Rain"), album!!.songs.map { it.name })
    }

    @Test
    fun favouriteChangeIsKeptByTheService() {
        // The album must start unfavourited for this first check to pass; the last change back to
        // false leaves it in that state again.
        assertEquals(false, isFavourite("A004Desert"))
        change("A004Desert", true)
        assertEquals(true, isFavourite("A004Desert"))
        change("A004Desert", false)
        assertEquals(false, isFavourite("A004Desert"))
    }

    private fun change(mid: String, fav: Boolean) {
        var done = false
        UseCaseProvider.changeAlbumFav.apply {
            callback = object : ChangeAlbumFav.Callback {
                override fun onSuccess() { done = true }
                override fun onError(err: Throwable) = throw AssertionError(err)
            }
        }(ChangeAlbumFav.Param(listOf(mid), fav))
        StandInService.await { done }
    }

    private fun isFavourite(mid: String): Boolean? {
        var answer: Boolean? = null
        UseCaseProvider.checkMyFavAlbum.apply {
            callback = object : IsMyFavAlbum.IsMyFavAlbumCallback {
                override fun onSuccess(isMyFavorite: Boolean) { answer = isMyFavorite }
                override fun onError(err: Throwable) = throw AssertionError(err)
            }
        }(IsMyFavAlbum.IsMyFavAlbumParam(mid))
        StandInService.await { answer != null }
        return answer
    }
}
