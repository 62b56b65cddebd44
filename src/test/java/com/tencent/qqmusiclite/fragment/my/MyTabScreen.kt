package com.tencent.qqmusiclite.fragment.my

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.util.AtomicFile
import app.player.InProcessPlayer
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * The main screen as a returning user of the stand-in service (uin 20001, the sign-in key the app
 * keeps from an earlier run) sees it on Wi-Fi, and the Compose nodes of its pages by their texts.
 */
class MyTabScreen {
    val player: MusicPlayerHelper
    val main: MainActivity

    init {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        AtomicFile(File(app.getDir("atomic_file", 0), "music_key.json")).run {
            startWrite().also { it.write("""{"type":"QQ","music_id":20001,"music_key":"k"}""".toByteArray()); finishWrite(it) }
        }
        player = InProcessPlayer.start()
        StandInService.connect()
        val net = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Taps My in the bottom navigation. */
    fun openMyTab() = main.findViewById<View>(R.id.my_fragment).performClick()

    private fun nodes(v: View): List<SemanticsNode> = when (v) {
        // Robolectric draws no frames, and a lazy list places its items while the view is drawn
        is RootForTest -> v.measureAndLayoutForTest().let { all(v.semanticsOwner.unmergedRootSemanticsNode) }
        is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    /** The texts of the Compose nodes shown. */
    fun texts() = nodes(main.window.decorView).flatMap { it.text() }

    /** Taps the node that shows [text] (the clickable one holding it), once it is shown. */
    fun tap(text: String) {
        waitFor("$text shown") { text in texts() }
        nodes(main.window.decorView).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).any { text in it.text() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
