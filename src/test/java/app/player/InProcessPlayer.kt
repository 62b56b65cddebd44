package app.player

import android.view.View
import android.view.ViewGroup
import app.player.ipc.PlayerServiceHelper
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.bindPlayerServiceInProcess
import com.tencent.qqmusiclite.fragment.home.view.SingleCard
import com.tencent.qqmusiclite.onWifi
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * For tests of what drives the player: the app's Application and init with its player service bound
 * in this process (Robolectric runs one process), requests pointed at this machine where nothing
 * answers, and local song files that the platform player plays.
 */
object InProcessPlayer {
    private val app get() = RuntimeEnvironment.getApplication() as MusicLiteApp

    /** The app started as the program starts it, with its player service bound. */
    fun start(): MusicPlayerHelper {
        bindPlayerServiceInProcess()
        // the app's own host switch points its requests at this machine, where nothing answers
        StandInService.selectEnvironment(9)
        app.init()
        waitFor("service bound") { PlayerServiceHelper.isPlayerServiceOpen() }
        return MusicPlayerHelper.getInstance()
    }

    /** A local song file of [name] (by [singer]) that the platform player plays for 200 s. */
    fun localSong(id: Long, name: String, singer: String? = null): SongInfo {
        val file = File(app.filesDir, "$name.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(200000, 0))
        return SongInfo(id, 0).apply { setFilePath(file.absolutePath); setName(name); setSinger(singer) }
    }

    /** Plays local songs named by [names] (ids 1, 2, ...) from the first, once it plays. */
    fun play(helper: MusicPlayerHelper, vararg names: String) {
        val songs = names.mapIndexed { i, name -> localSong(i + 1L, name) }
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(songs) }, 0, 0)
        waitFor("playing") { helper.curSong?.name == names[0] && helper.playState == 4 }
    }

    /**
     * The main screen over the stand-in service, on Wi-Fi, once the second song card of its home
     * page (a free song) is tapped and plays.
     */
    fun playFromHome(helper: MusicPlayerHelper): MainActivity {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        StandInService.connect()
        onWifi()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun cards() = views(main.window.decorView).filterIsInstance<SingleCard>()
        waitFor("song cards") { cards().size >= 2 }
        cards()[1].performClick()
        waitFor("playing") { helper.playState == 4 }
        return main
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun waitFor(what: String, cond: () -> Boolean) = com.tencent.qqmusiclite.waitFor(what, cond)
}
