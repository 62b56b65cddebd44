/*
 * Exercises the MV player three ways: VideoPlayerActivity built by Robolectric from the intent
 * that Builder.start hands to a host activity, VideoPlayerViewModel driven directly, and single
 * views. playOnWifi records every stream ShadowMediaPlayer opens into a list; tests wait on
 * LiveData or that list with InProcessPlayer.waitFor or StandInService.await. Two tests point
 * selectEnvironment at a local HttpServer, one relaying to the service to hold one answer back,
 * one answering alone to record request bodies.
 */
package com.tencent.qqmusictv.player.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.media.task.ViewIds
import app.player.InProcessPlayer
import app.player.callbacks.SafeStringList
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.databinding.VideoPlayerRelativeSongItemBinding
import com.tencent.qqmusiclite.video.VideoPlayerActivity
import com.tencent.qqmusiclite.video.VideoPlayerViewModel
import com.tencent.qqmusictv.player.core.MvInfo
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// An MV opened as the screens open it (Builder.start from an activity): the player screen is
// inflated through its data binding, with the display and the controller views of this package,
// and plays the stream whose URL the stand-in service gives for the MV (on Wi-Fi, where no leave
// for mobile data is asked).
@RunWith(RobolectricTestRunner::class)
class VideoPlayerScreenTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun openingAnMvShowsThePlayerViewsAndPlaysItsStream() {
        val played = playOnWifi()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.Builder.setVidList(arrayListOf("V001Sunrise")).start(host)
        // Builder.start only hands an intent to the host; nextStartedActivity takes it from the
        // shadow so the real activity can be built from it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val vm = ViewModelProvider(player.get())[VideoPlayerViewModel::class.java]
        InProcessPlayer.waitFor("the MV plays") { vm.playingState.value == true }
        // StandInService.start() is read for its port, which the expected URL is built from; a
        // one-entry list shows the stream was opened exactly once.
        assertEquals(listOf(DataSource.toDataSource("http://127.0.0.1:${StandInService.start()}/audio/V001Sunrise.wav")), played)
        // isShown is true only when the view and all its ancestors are visible, so a view left in
        // a hidden parent fails here.
        val views = all(player.get().window.decorView)
        assertTrue(views.any { it is MediaPlayerDisplayView && it.isShown })
        assertTrue(views.any { it is MiLitePLayerControllerView && it.isShown })
        // its title, and the other MV of the catalogue as the related one
        assertTrue(views.filterIsInstance<TextView>().map { it.text.toString() }.containsAll(listOf("Sunrise Avenue (Live)", "Desert Night (Official Video)")))
        player.pause().stop().destroy()
    }

    // A list opened at its second MV, and the screen recreated (as on a rotation): the same MV
    // plays again.
    @Test
    fun anMvOpenedFromAListPlaysAgainWhenTheScreenIsRecreated() {
        val played = playOnWifi()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two vids with setSourceType(1) open at index 1, as the index test below asserts, which
        // is why V002Night is expected.
        VideoPlayerActivity.Builder.setVidList(arrayListOf("V001Sunrise", "V002Night")).setSourceType(1).start(host)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        InProcessPlayer.waitFor("the MV plays") { played.size == 1 }
        // recreate rebuilds the activity, so the second entry in played comes from the new
        // instance reopening the same index, not index 0.
        player.recreate()
        InProcessPlayer.waitFor("the MV plays again") { played.size == 2 }
        val url = "http://127.0.0.1:${StandInService.start()}/audio/V002Night.wav"
        assertEquals(listOf(url, url).map { DataSource.toDataSource(it) }, played)
        player.pause().stop().destroy()
    }

    // A list opened at its second MV, then one MV alone: the lone MV is opened at index 0.
    @Test
    fun anMvOpenedAloneAfterAListStartsAtItsFirstVid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.Builder.setVidList(arrayListOf("V001Sunrise", "V002Desert")).setSourceType(1).start(host)
        // getIntExtra defaults to -1, so a missing VIDEO_PLAY_INDEX fails as -1 instead of passing
        // as 0.
        assertEquals(1, shadowOf(host).nextStartedActivity.getIntExtra(VideoPlayerActivity.VIDEO_PLAY_INDEX, -1))
        // Without setSourceType, the index 1 of the previous call must not carry over into this
        // one-vid list.
        VideoPlayerActivity.Builder.setVidList(arrayListOf("V002Desert")).start(host)
        assertEquals(0, shadowOf(host).nextStartedActivity.getIntExtra(VideoPlayerActivity.VIDEO_PLAY_INDEX, -1))
    }

    // An MV opened from a list at its second vid fails to load; retry fetches that same MV.
    @Test
    fun retryFetchesTheMvThatWasOpened() {
        StandInService.connect()
        // SafeStringList.items is shared between tests, so it is cleared before the two vids are
        // put in.
        SafeStringList.items.clear()
        SafeStringList.items.addAll(listOf("V001Sunrise", "V002Night"))
        val vm = VideoPlayerViewModel()
        StandInService.cut()
        vm.fetchVideoInfo("V002Night", 0L)
        InProcessPlayer.waitFor("the load fails") { vm.loadFailed.value == true }
        StandInService.start()
        // Retry gets a null view and must refetch V002Night, not the list's first entry
        // V001Sunrise.
        vm.onRetryClickListener.onClick(null)
        InProcessPlayer.waitFor("the MV info again") { vm.loadFailed.value == false }
        assertEquals("V002Night", vm.mvInfo?.vid)
    }

    // V002Night opened while the details of V001Sunrise are still on their way: when they come at
    // last, the screen stays on V002Night and plays its stream alone.
    @Test
    fun anMvOpenedWhileTheLastOneIsStillLoadingIsTheOnlyOnePlayed() {
        val played = playOnWifi()
        val service = StandInService.start()
        // asked opens when the held request arrives, hold lets it go on, and answered opens once
        // its answer is written back.
        val asked = CountDownLatch(1)
        val hold = CountDownLatch(1)
        val answered = CountDownLatch(1)
        // passes every request on to the service, the details of V001Sunrise once let go
        val relay = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        relay.executor = Executors.newCachedThreadPool()
        relay.createContext("/") { ex ->
            val body = ex.requestBody.readAllBytes()
            // Only the get_video_info_batch body naming V001Sunrise is held; all other requests,
            // V002Night's included, pass straight through.
            val held = String(body).let { it.contains("get_video_info_batch") && it.contains("V001Sunrise") }
            if (held) { asked.countDown(); hold.await() }
            val c = URL("http://127.0.0.1:$service${ex.requestURI}").openConnection(Proxy.NO_PROXY) as HttpURLConnection
            c.requestMethod = ex.requestMethod
            ex.requestHeaders["Content-Type"]?.let { c.setRequestProperty("Content-Type", it[0]) }
            if (body.isNotEmpty()) { c.doOutput = true; c.outputStream.use { it.write(body) } }
            // HttpURLConnection gives the body of an answer of 400 or more only through
            // errorStream, so both kinds are relayed.
            val answer = (if (c.responseCode < 400) c.inputStream else c.errorStream).readAllBytes()
            c.headerFields.filterKeys { it == "Content-Type" || it == "Content-Encoding" }.forEach { (k, v) -> ex.responseHeaders[k] = v }
            ex.sendResponseHeaders(c.responseCode, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
            if (held) answered.countDown()
        }
        relay.start()
        StandInService.selectEnvironment(relay.address.port)
        val vm = VideoPlayerViewModel()
        vm.initPlayer(RuntimeEnvironment.getApplication())
        vm.fetchVideoInfo("V001Sunrise", 0L)
        // V002Night is asked for only once V001Sunrise's request is known to be held, so the older
        // answer is sure to come last.
        assertTrue(asked.await(20, TimeUnit.SECONDS))
        vm.fetchVideoInfo("V002Night", 0L)
        InProcessPlayer.waitFor("V002Night plays") { played.isNotEmpty() }
        hold.countDown()
        assertTrue(answered.await(20, TimeUnit.SECONDS))
        // Sixty rounds of idling and 50 ms sleeps, about three seconds, let main-looper work
        // posted for the late answer run before the checks.
        repeat(60) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        vm.destroyVideoPlayer()
        relay.stop(0)
        assertEquals("V002Night", vm.mvInfo?.vid)
        assertEquals(listOf(DataSource.toDataSource("http://127.0.0.1:$service/audio/V002Night.wav")), played)
    }

    // The network drops once and comes back: after the reload is asked, it counts as available again.
    @Test
    fun theNetworkCountsAsAvailableAgainAfterAReconnect() {
        UtilContext.init(RuntimeEnvironment.getApplication())
        val vm = VideoPlayerViewModel()
        // The first call sees the network down and the second sees it up; after the second,
        // refreshRequest must carry the vid as its first value.
        vm.networkConnected.value = false
        vm.refreshMvOnReconnect("V001Sunrise")
        ShadowLooper.idleMainLooper()
        vm.networkConnected.value = true
        vm.refreshMvOnReconnect("V001Sunrise")
        ShadowLooper.idleMainLooper()
        assertEquals("V001Sunrise", vm.refreshRequest.value?.first)
        assertFalse(vm.isNetworkUnavailable())
    }

    // Like, then like again: the second request takes the star back, on a server that grants both.
    @Test
    fun aSecondLikeTapTakesTheStarBack() {
        val stars = mutableListOf<String>()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = String(ex.requestBody.readAllBytes())
            // Records the digit after "status": in each set_user_star body; !! fails the handler
            // if that field is missing.
            if (body.contains("set_user_star")) stars += Regex("\"status\":(\\d)").find(body)!!.groupValues[1]
            // The same answer, code 0 at both levels and empty data, goes to every call, so the
            // new star state cannot come from the answer.
            val answer = "{\"code\":0,\"request\":{\"code\":0,\"data\":{}}}".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        http.start()
        StandInService.connect()
        StandInService.selectEnvironment(http.address.port)
        val vm = VideoPlayerViewModel()
        vm.mvInfo = MvInfo("V001Sunrise").apply { playCount = 1 }
        vm.changeMusicStar()
        StandInService.await { vm.goodState.value == true }
        vm.changeMusicStar()
        StandInService.await { vm.goodState.value == false }
        http.stop(0)
        // The first tap asks for status 1; the second, with goodState now true, asks for 0.
        assertEquals(listOf("1", "0"), stars)
    }

    @Test
    fun aSwipeThatReturnsNearItsStartStillEndsTheSeek() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = MiLitePLayerControllerView(host)
        val finished = mutableListOf<Float>()
        controller.setonSeekPercentListener(object : MiLitePLayerControllerView.SeekPercentListener {
            override fun onSeekPercentChanged(percent: Float?) {}
            override fun onSeekPercentFinished(percent: Float) { finished += percent }
        })
        // Down at x 100, move to 160, up at 105: the finger ends 5 px from its start, and this
        // must still finish exactly one seek.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 105f)) {
            controller.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, 100f, 0))
        }
        assertEquals(1, finished.size)
        // The view under ViewIds.bg_seek must not stay visible after the up event.
        assertTrue(controller.findViewById<View>(ViewIds.bg_seek).visibility != View.VISIBLE)
    }

    @Test
    fun aRelatedSongRowBindsBeforeItsSongIsSet() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = VideoPlayerRelativeSongItemBinding.inflate(host.layoutInflater, null, false)
        // Runs the binding before any song is set, which must not throw; the name colour is then
        // expected to be 0.
        row.executePendingBindings()
        assertEquals(0, row.nameText.currentTextColor)
    }

    // The in-process player and the stand-in service on Wi-Fi; the list fills with the streams played.
    private fun playOnWifi(): MutableList<DataSource> {
        val played = mutableListOf<DataSource>()
        // Each data source ShadowMediaPlayer opens is appended and given 200000 ms of media with
        // no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(200000, 0) }
        InProcessPlayer.start()
        StandInService.connect()
        val net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        return played
    }

    /**
     * Depth-first, each parent before its children; a plain View yields only itself.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
