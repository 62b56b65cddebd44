package com.tencent.qqmusiclite.ui.player.playlist

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import app.player.ipc.PlayerServiceHelper
import app.ui.binding.PlaylistNormalItemBinding
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The player's playing-list popup over the player service bound in this process: it lists the
 * queue, a row tap plays that row, a row's delete removes that song, deleting the last one clears
 * the queue and closes the popup.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPlayListControllerTest {

    private val app get() = RuntimeEnvironment.getApplication() as MusicLiteApp

    private fun startPlayer(): MusicPlayerHelper {
        val name = "com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew"
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(name) as Class<Service>
        val intent = Intent().setClassName(app, name)
        val binder = object : Binder() {
            val real: IBinder by lazy { Robolectric.buildService(serviceClass, intent).create().get().onBind(intent)!! }
            override fun queryLocalInterface(descriptor: String): IInterface? = real.queryLocalInterface(descriptor)
            override fun getInterfaceDescriptor(): String? = real.interfaceDescriptor
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
                real.transact(code, data, reply, flags)
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, name), binder)
        com.tencent.qqmusic.module.common.Global.setContext(app)
        com.tencent.qqmusiccommon.appconfig.MusicPreferences.programStart(app)
        com.tencent.qqmusiccommon.appconfig.MusicPreferences.getInstance().setCgiEnv(4)
        CgiUtil.setHostType(CgiUtil.HOST_TYPE_SELFDEFINE)
        CgiUtil.setSelfDefineHost("127.0.0.1:9/")
        app.init()
        waitFor("service bound") { PlayerServiceHelper.isPlayerServiceOpen() }
        return MusicPlayerHelper.getInstance()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }

    private fun localSong(id: Long, name: String): SongInfo {
        val file = File(app.filesDir, "$name.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(200000, 0))
        return SongInfo(id, 0).apply { setFilePath(file.absolutePath); setName(name) }
    }

    private fun PlayerPlayListController.row(pos: Int) =
        adapter.getView(pos, null, binding.playlist).tag as PlaylistNormalItemBinding

    @Test
    fun popupPlaysAndRemovesTheTappedRowsAndClearsOnTheLast() {
        val helper = startPlayer()
        val songs = listOf(localSong(1, "a"), localSong(2, "b"), localSong(3, "c"))
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(songs) }, 0, 0)
        waitFor("playing") { helper.curSong?.name == "a" && helper.playState == 4 }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val popup = PlayerPlayListController(activity).apply { show() }
        assertEquals(listOf("a", "b", "c"), popup.adapter.songs.map { it.name })
        assertEquals(activity.getString(R.string.tips_playlist_title) + "(3)", popup.binding.playlistNormalTitle.text.toString())

        Thread.sleep(1100)
        popup.row(2).container.performClick()
        waitFor("the tapped row plays") { helper.curSong?.name == "c" && helper.playState == 4 }

        popup.row(1).playlistItemDelete.performClick()
        waitFor("the row's song leaves the queue") { helper.playSongList.map { it.name } == listOf("a", "c") }
        assertEquals(listOf("a", "c"), popup.adapter.songs.map { it.name })
        assertEquals(activity.getString(R.string.tips_playlist_title) + "(2)", popup.binding.playlistNormalTitle.text.toString())
        popup.row(0).playlistItemDelete.performClick()
        waitFor("one left") { helper.playSongList.map { it.name } == listOf("c") }

        popup.row(0).playlistItemDelete.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        waitFor("the last delete clears the queue") { helper.playSongList.isEmpty() }
        assertEquals(false, PlayerPlayListController.shownStates[PlayerPlayListController::class.java.simpleName])
    }
}
