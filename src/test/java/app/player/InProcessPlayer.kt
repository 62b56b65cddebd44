package app.player

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.player.ipc.PlayerServiceHelper
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * For tests of what drives the player: the app's Application and init with its player service bound
 * in this process (Robolectric runs one process), requests pointed at this machine where nothing
 * answers, and local song files that the platform player plays.
 */
object InProcessPlayer {
    private val app get() = RuntimeEnvironment.getApplication() as MusicLiteApp

    fun start(): MusicPlayerHelper {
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

    /** Plays local songs named by [names] (ids 1, 2, ...) from the first, once it plays. */
    fun play(helper: MusicPlayerHelper, vararg names: String) {
        val songs = names.mapIndexed { i, name ->
            val file = File(app.filesDir, "$name.mp3").apply { writeBytes(ByteArray(64)) }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(200000, 0))
            SongInfo(i + 1L, 0).apply { setFilePath(file.absolutePath); setName(name) }
        }
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(songs) }, 0, 0)
        waitFor("playing") { helper.curSong?.name == names[0] && helper.playState == 4 }
    }

    fun waitFor(what: String, cond: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }
}
