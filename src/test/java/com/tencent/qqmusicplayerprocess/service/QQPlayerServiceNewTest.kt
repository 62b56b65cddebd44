package com.tencent.qqmusicplayerprocess.service

import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import app.player.ipc.PlayerServiceHelper
import com.tencent.config.BroadcastAction
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.bindPlayerServiceInProcess
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import player.notification.PendingIntentFactory

// The player service as the app reaches it: bound through PlayerServiceHelper (Robolectric runs it
// in the app's process), driven by the notification's buttons and tap, a headset key and the exit broadcast.
@RunWith(RobolectricTestRunner::class)
class QQPlayerServiceNewTest {
    private val app get() = RuntimeEnvironment.getApplication() as MusicLiteApp
    private fun bindAsTheAppDoes(): QQPlayerServiceNew {
        var service: QQPlayerServiceNew? = null
        PlayerServiceHelper.service = null
        PlayerServiceHelper.isBinding = false
        PlayerServiceHelper.isUnBinding = false
        // the helper's bind thread starts once per class load; Robolectric quits it after each test
        PlayerServiceHelper.bindThread = PlayerServiceHelper.BindThread("asyncthread_bindservice").apply { start() }
        PlayerServiceHelper.bindHandler = Handler(PlayerServiceHelper.bindThread.looper, PlayerServiceHelper.bindThread)
        bindPlayerServiceInProcess { service = it as QQPlayerServiceNew }
        app.init()
        // as every caller does: asking whether the service is open binds it when it is not
        PlayerServiceHelper.isPlayerServiceOpen()
        for (i in 0 until 30) {
            idle()
            if (PlayerServiceHelper.service != null) break
            Thread.sleep(100)
        }
        assertNotNull("player service not bound", PlayerServiceHelper.service)
        return service!!
    }

    private fun idle() {
        ShadowLooper.idleMainLooper()
        shadowOf(PlayerServiceHelper.bindThread.looper).idle()
    }

    private fun press(button: Int) {
        PendingIntentFactory.createAction(button)!!.send()
        idle()
    }

    private fun opened() =
        shadowOf(PendingIntentFactory.createContentIntent()).savedIntent.component!!.className.substringAfterLast('.')

    private fun key(action: Int, code: Int) {
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, code)))
    }

    @Test
    fun notificationButtonsDriveTheQueueAndExitStopsTheService() {
        val service = bindAsTheAppDoes()
        val songs = (1L..3L).map { id -> SongInfomation(id).apply { setType(0); setFilePath("/sdcard/none/$id.mp3") } }
        val list = PlayListInfo().apply { setPlayList(songs) }
        val player = PlayerServiceHelper.service!!
        // tapping the notification opens the main screen while the queue is empty, else the player
        assertEquals("MainActivity", opened())
        assertEquals(0, player.initPlayListAndPlaySong(list, songs[0], 0))
        idle()
        assertEquals("MusicPlayerActivity", opened())
        // next and previous are refused for a second after each change of song
        Thread.sleep(1100)
        press(5)
        assertEquals(2L, player.currentSong.id)
        Thread.sleep(1100)
        press(2)
        assertEquals(1L, player.currentSong.id)
        // a headset's next key reaches the same queue through the media-button receiver
        Thread.sleep(1100)
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)
        idle()
        assertEquals(2L, player.currentSong.id)

        app.sendBroadcast(Intent(BroadcastAction.getServiceCloseTaskBarAction()))
        idle()
        assertTrue(QQPlayerServiceNew.isNotificationHidden(service))
        app.sendBroadcast(Intent(BroadcastAction.getServiceExitAction()))
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
