package com.tencent.qqmusiclite.usecase

import app.di.UseCaseProvider
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayAlbum
import com.tencent.qqmusiclite.usecase.singer.FollowSinger
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The My tab's and favourites' requests (own and favoured playlists, favourite songs, albums and MVs, followed singers: against the stand-in service; recent albums) */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyMusicUseCasesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    private object NoParam : UseCaseParam

    @Test
    fun ownAndFavouredPlaylistsAreListedApart() {
        var own: List<FolderInfo>? = null
        UseCaseProvider.myselfCreateSongList.apply {
            callback = object : GetMyselfCreateSongList.Callback {
                override fun onSuccess(folders: List<FolderInfo>) { own = folders }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(NoParam)
        StandInService.await { own != null }
        // the favourite-songs folder (201) comes first; the My tab leaves it out by that id
        assertEquals(listOf(201L to "Favourites", 3L to "My Mix"), own!!.map { it.id to it.name })

        var favoured: List<FolderInfo>? = null
        UseCaseProvider.myCollectFolderList.apply {
            callback = object : GetMyCollectFolderList.Callback {
                override fun onSuccess(folders: List<FolderInfo>) { favoured = folders }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(NoParam)
        StandInService.await { favoured != null }
        assertEquals(listOf(7002L to "Road Trip"), favoured!!.map { it.disstId to it.name })
    }

    @Test
    fun favouriteSongsAreReadToTheEnd() {
        var songs: List<SongInfo>? = null
        UseCaseProvider.myFavorSongList.apply {
            callback = object : GetMyFavorSongList.Callback {
                override fun onSuccess(songs_: List<SongInfo>) { songs = songs_ }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(GetMyFavorSongList.Param())
        StandInService.await { songs != null }
        assertEquals(listOf("Sunrise Avenue", "Valley Roads"), songs!!.map { it.name })
    }

    @Test
    fun favouriteAlbumsWithTheirSingers() {
        var albums: List<Album>? = null
        UseCaseProvider.myFavAlbum.apply {
            callback = object : GetMyFavAlbum.MyFavAlbumCallback {
                override fun onSuccess(albums_: List<Album>) { albums = albums_ }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(GetMyFavAlbum.MyFavAlbumParam())
        StandInService.await { albums != null }
        assertEquals(listOf("A002Stone" to "Stone Garden"), albums!!.map { it.mid to it.name })
        assertEquals(listOf("Basalt Quartet"), albums!![0].singers!!.map { it.name })
    }

    @Test
    fun videoPageFavouriteTogglesTheFavouriteMvs() {
        fun favourites(): List<String> {
            FavorManager.favorMvInfo = null
            FavorManager.loadFavorMv()
            StandInService.await { FavorManager.favorMvInfo != null }
            return FavorManager.favorMvInfo!!.mvInfoList.map { it.vid }
        }
        fun toggle(favoured: Boolean) {
            var done = false
            FavorManager.changeFavMv(favoured, "V001Sunrise", object : ChangeFavMV.ChangeFavMVCallback {
                override fun onSuccess(result: Boolean) { done = true }
                override fun onError(error: Throwable) = throw AssertionError(error)
            })
            StandInService.await { done }
        }
        assertEquals(listOf("V002Night"), favourites())
        toggle(false) // not yet a favourite: added
        assertEquals(listOf("V001Sunrise", "V002Night"), favourites())
        toggle(true) // a favourite: taken out
        assertEquals(listOf("V002Night"), favourites())
    }

    @Test
    fun followingASingerChangesTheFollowedList() {
        fun followed(): List<String?> {
            var answer: RelationResp? = null
            UseCaseProvider.followSingerList.apply {
                callback = object : GetFollowSingerList.GetFollowSingerListCallback {
                    override fun onRelationLoaded(relation: RelationResp) { answer = relation }
                    override fun onError(error: Throwable) = throw AssertionError(error)
                }
            }(GetFollowSingerList.GetFollowSingerListParam("", 0))
            StandInService.await { answer != null }
            return answer!!.userGsonList!!.map { it.nameNew }
        }
        fun follow(on: Boolean) {
            var done: Boolean? = null
            UseCaseProvider.followSinger.apply {
                callback = object : FollowSinger.FollowSingerCallback {
                    override fun onSuccess(isFollow: Boolean) { done = isFollow }
                    override fun onError(error: Throwable) = throw AssertionError(error)
                }
            }(FollowSinger.FollowSingerParam(1002, on))
            StandInService.await { done != null }
        }
        assertEquals(listOf("Cedar Hill"), followed())
        follow(true)
        assertEquals(listOf("Basalt Quartet", "Cedar Hill"), followed())
        follow(false)
        assertEquals(listOf("Cedar Hill"), followed())
    }

    @Test
    fun albumPlayedAgainMovesToTheTopOfRecent() {
        DBManager.InitDB(RuntimeEnvironment.getApplication())
        for (id in listOf(2001L, 2002L, 2001L)) {
            var done = false
            UseCaseProvider.addRecentPlayAlbum.apply {
                callback = object : AddRecentPlayAlbum.AlbumCallback {
                    override fun onSuccess(folderInfo: FolderInfo?) { if (folderInfo == null) done = true }
                    override fun onError(error: Throwable) = throw AssertionError(error)
                }
            }(AddRecentPlayAlbum.AlbumParam(FolderInfo().apply { this.id = id; name = "album$id" }))
            StandInService.await { done }
        }
        var recent: List<FolderInfo>? = null
        UseCaseProvider.recentPlayAlbums.apply {
            callback = object : GetRecentPlayAlbums.Callback {
                override fun onSuccess(folders: List<FolderInfo>, albums: List<Album>) { recent = folders }
                override fun onError(error: Throwable) = throw AssertionError(error)
            }
        }(NoParam)
        StandInService.await { recent != null }
        assertEquals(listOf(2001L, 2002L), recent!!.map { it.id })
    }
}
