package com.tencent.qqmusicplayerprocess.conn

import android.os.Binder
import android.os.Parcel
import app.connection.CallbackListener
import app.connection.ConnectionService.ConnectionServiceStub
import app.connection.ConnectionServiceHolder
import app.connection.ConnectionTaskManager
import app.lyric.current.LyricLoadManager
import app.lyric.load.LyricFiles2
import app.lyric.load.listener.LyricListener
import app.player.InProcessPlayer
import app.res.InstanceManager
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import lyric.engine.data.LyricData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.zip.GZIPInputStream

// The player side binds its request service when the player service starts (Robolectric runs both
// in this process): with it bound and the network up, the lyric of the playing song is asked of the
// music service (an old-format lyric file is the fallback only without that service), and requests
// sent through it by index are answered.
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun playerSideRequestsGoThroughTheBoundService() {
        // the song plays on (200 s), and is playable (its switch, as the service gives it): a song
        // ending or refused while a new list starts takes the player's two locks in turn, which the
        // one-way callbacks of two processes keep apart but one process does not
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        val helper = InProcessPlayer.start()
        StandInService.connect()
        val song = SongInfo(3009, SongInfo.SONGTYPE_QQSONG).apply { setSwitch(1 or 2); setName("Morning Rain"); setSinger("Cedar Hill"); setAlbum("Valley Roads") }
        File(LyricFiles2.lrcFilePath(song.name, song.singer)).apply { parentFile!!.mkdirs(); writeText("[00:00.00]an old lyric file\n") }
        // as the lyric page follows the playing song
        var lines: List<String>? = null
        (InstanceManager.getInstance(17) as LyricLoadManager).apply {
            addCurrentListener(object : LyricListener {
                override fun onLoadSuccess(lyric: LyricData, trans: LyricData?, type: Int) { lines = lyric.sentences.map { it.text } }
                override fun onLoadOther(msg: String?, code: Int) {}
                override fun onSearchSuccess(list: ArrayList<LyricLoadManager.ListLyricLoader>?) {}
                override fun onLyricStart(started: Boolean) {}
                override fun onLyricSeek(position: Long) {}
            })
            registerEvents()
            register(1)
        }
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(listOf(song)) }, 0, 0)
        InProcessPlayer.waitFor("the lyric") { lines != null }
        assertEquals(listOf("Morning Rain", "rain on the morning window"), lines)

        // a lyric request sent by index through the bound service, as the player side sends its
        // requests, is answered by the music service
        var answer: ResponseMsg? = null
        val index = ConnectionServiceHolder.service.sendRequestWithId(
            RequestMsg(QQMusicCGIConfig.CGI_GET_LRC_URL.proxyUrl, "<root><gl>3009</gl></root>", true, 1), 1,
            object : CallbackListener.CallbackListenerStub() {
                override fun handleState(state: Int) {}
                override fun onResult(state: Int, code: Int, error: Int, msg: ResponseMsg?) { if (state == 0 && code == 200) answer = msg }
            })
        InProcessPlayer.waitFor("the answer of request $index") { answer != null }
        assertTrue(GZIPInputStream(answer!!.body.inputStream()).reader().readText().contains("<info1>"))
    }

    // an answer with an empty body crosses the process boundary with its code and message
    @Test
    fun answerWithAnEmptyBodyKeepsItsMessageWhenParcelled() {
        val parcel = Parcel.obtain()
        ResponseMsg().apply { setResultCode(200); setBody(ByteArray(0)); setMessage("no lyric") }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = ResponseMsg.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(200, read.resultCode)
        assertEquals("no lyric", read.message)
    }

    // a client in another process gets the service's binder as a remote one, and its calls reach the service
    @Test
    fun remoteBinderGetsAProxyThatReachesTheService() {
        val service = Robolectric.buildService(ConnectionService::class.java).create().get()
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = service.binder.transact(code, data, reply, flags)
        }
        ConnectionServiceStub.asInterface(remote).setNetworkPaused(true)
        assertTrue(ConnectionTaskManager.getInstance().isPaused)
        ConnectionTaskManager.getInstance().setPaused(false)
    }
}
