package app.player

import app.di.UseCaseProvider
import app.player.shuffle.PlayListManager
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusic.usecase.find.SearchByType
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiclite.onWifi
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * A catalogue song (a search result of the stand-in service) plays: its URL is queried from the
 * service and handed to the player, which streams it; of a paid one, only its trial plays.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineSongPlayTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun aSearchedSongPlaysFromItsQueriedUrl() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        val helper = InProcessPlayer.start()
        StandInService.connect()
        // on Wi-Fi (Robolectric's default network is a mobile one, where online play asks first)
        onWifi()
        val songs = search("rain")

        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(songs) }, 0, 0)
        InProcessPlayer.waitFor("the searched song plays") { helper.curSong?.id == songs[0].id && helper.playState == 4 }

        // a paid song: no user has paid, so its trial file is queried and played
        val paid = search("golden")
        InProcessPlayer.waitFor("the player takes a new list") { PlayListManager.getInstance(RuntimeEnvironment.getApplication()).safeAnchor }
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(paid) }, 0, 0)
        InProcessPlayer.waitFor("the paid song's trial plays") {
            helper.curSong?.id == paid[0].id && TryPlayStrategy.shouldUseTryPlay(helper.curSong) && helper.playState == 4
        }
    }

    private fun search(word: String): List<SongInfo> {
        var result: SearchResultRespGson? = null
        UseCaseProvider.searchByType.apply {
            callback = object : SearchByType.Callback {
                override fun onLoading() {}
                override fun onSuccess(response: SearchResultRespGson) { result = response }
                override fun onError(err: Throwable) = throw AssertionError(err)
            }
        }(SearchByType.Param(word, 0, 1, false, "1"))
        StandInService.await { result != null }
        return result!!.body.itemSong.map { it.toSongInfo() }
    }
}
