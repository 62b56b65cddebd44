package com.tencent.qqmusiccommon.util.music

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.di.UseCaseProvider
import app.player.ipc.PlayerServiceHelper
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.onWifi
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

// The personal radio (99, "guess you like") of a user whose login the app restores at start: the
// external action 11 (to_personal_radio) plays it, with no song yet, so only the network is checked;
// the playing list fills with the radio's songs from the stand-in service (those not among the
// user's favourites) and they go to the player.
@RunWith(RobolectricTestRunner::class)
class PersonalRadioTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    private val app get() = MusicLiteApp.get()

    private fun bindPlayerServiceInProcess() {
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
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun externalActionPlaysTheLoggedInUsersRadio() {
        // a login kept from an earlier run (the catalogue's first user), restored at start
        java.io.File(app.getDir("atomic_file", 0), "music_key.json")
            .writeText("""{"type": "QQ", "music_id": 20001, "music_key": "k"}""")
        // each song plays on (200 s), so the radio is not run through to its end and refilled
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        bindPlayerServiceInProcess()
        StandInService.connect()
        app.init()
        // the device on Wi-Fi (Robolectric's default network is a mobile one, where playing asks first)
        onWifi()
        waitFor("bound") { PlayerServiceHelper.isPlayerServiceOpen() }
        waitFor("logged in") { UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn() }
        val helper = MusicPlayerHelper.getInstance()

        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 11)).setup()
        waitFor("the radio's songs in the playing list") { helper.playSongList.isNotEmpty() }
        assertTrue(helper.isPlayRadio)
        val radio = listOf("Paper Boats", "Golden Hour", "Granite Waltz", "Moss and Rain", "River Song",
            "Desert Night", "Morning Rain", "Echo Canyon", "Granite Waltz")
        assertEquals(radio, helper.playSongList.map { it.name })
        // handed to the player
        waitFor("a radio song handed to the player") { helper.curSong?.name in radio }
    }
}
