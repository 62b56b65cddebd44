package zz

import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrialDriverTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun drive() {
        ShadowMediaPlayer.setMediaInfoProvider { println("DS: " + org.robolectric.shadows.util.DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(it)); ShadowMediaPlayer.MediaInfo(200000, 0) }
        org.robolectric.shadows.util.DataSource.setFileDescriptorTransform { fd, _ ->
            val size = java.io.FileInputStream(fd).channel.size()
            ("fd of $size bytes").also { ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(((size - 44) / 16).toInt(), 0)) }
        }
        StandInService.selectEnvironment(StandInService.start())
        onWifi()
        val start = StartProgram()
        val main = start.startMain()
        start.search(main, "golden")
        waitFor("found") { start.texts(main.window.decorView).contains("compose: Golden Hour") }
        start.clickNode(main.window.decorView, "Golden Hour")
        val prompt = "text: " + main.getString(R.string.pay_song_block_default, "Golden Hour")
        waitFor("prompt") { ShadowDialog.getLatestDialog()?.let { start.texts(it.window!!.decorView).contains(prompt) } == true }
        start.clickText(main.getString(R.string.permission_failed_i_know))
        val h = MusicPlayerHelper.getInstance()
        waitFor("the trial plays") { h.curSong?.name == "Golden Hour" && h.playState == 4 }
        repeat(40) {
            println("T ${it} pos=${h.currTime} dur=${h.duration} state=${h.playState} cur=${h.curSong?.name}")
            repeat(40) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); Thread.sleep(2) }
        }
    }
}
