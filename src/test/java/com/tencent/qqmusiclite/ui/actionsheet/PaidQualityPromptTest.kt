package com.tencent.qqmusiclite.ui.actionsheet

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

// Quality from the player (job 32): a paid song that nobody has bought asks for the purchase, then
// plays as a trial, whose tip under the controls opens the pay page (job 34); its High quality row
// in the player's quality sheet asks for the purchase too. The trial ends at 30 s.
@RunWith(RobolectricTestRunner::class)
class PaidQualityPromptTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun paidSongsHighQualityAsksForThePurchase() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        // the decoder reports the length of the file it is given, the served WAV (16,000 bytes a second)
        DataSource.setFileDescriptorTransform { fd, _ ->
            val size = FileInputStream(fd).channel.size()
            "$size bytes".also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(((size - 44) / 16).toInt(), 0)) }
        }
        StandInService.selectEnvironment(StandInService.start())
        val app = MusicLiteApp.get()
        onWifi()
        val start = StartProgram()
        val main = start.startMain()
        start.search(main, "golden")
        waitFor("found") { start.texts(main.window.decorView).contains("compose: Golden Hour") }
        val prompt = "text: " + main.getString(R.string.pay_song_block_default, "Golden Hour")
        fun prompted() = ShadowDialog.getLatestDialog()?.let { start.texts(it.window!!.decorView).contains(prompt) } == true
        start.clickNode(main.window.decorView, "Golden Hour")
        waitFor("the purchase prompt on play") { prompted() }
        start.clickText(main.getString(R.string.permission_failed_i_know))
        waitFor("the trial plays") { MusicPlayerHelper.getInstance().curSong?.name == "Golden Hour" }

        main.findViewById<View>(R.id.main_minibar).performClick()
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val hq = player.getString(R.string.action_sheet_item_quality_hq)
        fun hqRow() = start.findViews(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { it is TextView && it.text.startsWith(hq) }
        waitFor("the playing song in the player") { player.findViewById<TextView>(R.id.song_name).text == "Golden Hour" }
        val tip = player.findViewById<View>(R.id.bottomTips)
        waitFor("the trial tip") { start.texts(tip).contains("text: " + player.getString(R.string.free_listen_tips_right)) }
        tip.performClick()
        assertEquals(7, shadowOf(app).nextStartedActivity.getIntExtra("action", 0)) // the pay page
        player.findViewById<View>(R.id.panel_group).performClick()
        waitFor("the sheet's High quality row") { hqRow() != null }
        val sheet = ShadowDialog.getLatestDialog()
        var row: View = hqRow()!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        waitFor("the purchase prompt on High quality") { ShadowDialog.getLatestDialog() != sheet && prompted() }
        // the trial's file holds its 30 s only, so it ends there (and the one-song list plays it again)
        val helper = MusicPlayerHelper.getInstance()
        assertTrue(helper.playState == 4 && helper.currTime < 30000)
        var last = helper.currTime
        var ended = false
        fun check() = helper.currTime.let { if (helper.playState != 4 || it < last) ended = true; last = it }
        repeat(310) { check(); if (!ended) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS).also { Thread.sleep(5) } }
        // on a busy machine the player's threads may still be on the end: real time, and at most 2 s more play
        repeat(200) { check(); if (!ended) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS).also { Thread.sleep(25) } }
        assertTrue("the trial plays on past 30 s", ended)
    }
}
