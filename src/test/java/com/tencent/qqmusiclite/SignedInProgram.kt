package com.tencent.qqmusiclite

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.di.UseCaseProvider
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The program as a returning signed-in user starts it against the stand-in service: the login kept
 * from an earlier run (the catalogue's first user) is restored at start, then MainActivity opens
 * with [intent]. Frames come only as the clock moves (see [waitFor]), so a spinner's endless
 * animation on a page in the background does not hold the looper forever.
 */
fun startSignedIn(intent: Intent): ActivityController<MainActivity> {
    val app = MusicLiteApp.get()
    ShadowChoreographer.setPaused(true)
    File(app.getDir("atomic_file", 0), "music_key.json").writeText("""{"type": "QQ", "music_id": 20001, "music_key": "k", "encrypt_uin": "20001"}""")
    bindPlayerServiceInProcess()
    StandInService.connect()
    app.init()
    waitFor("logged in") { UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn() }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Compose nodes shown in the activity's window, laid out first (Compose lays out changed content as it draws; nothing draws here). */
fun shownNodes(activity: Activity): List<SemanticsNode> {
    val found = mutableListOf<SemanticsNode>()
    fun node(n: SemanticsNode) { found += n; n.children.forEach { node(it) } }
    fun view(v: View) {
        if (v is RootForTest && v.isShown) node(v.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(activity.window.decorView)
    return found
}

private val SemanticsNode.texts get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun shownTexts(activity: Activity): List<String> = shownNodes(activity).flatMap { it.texts }

/** Waits until [text] is shown, then taps it (its node or the nearest clickable parent). */
fun tapShown(activity: Activity, text: String) {
    waitFor("$text shown") { text in shownTexts(activity) }
    var n: SemanticsNode? = shownNodes(activity).first { text in it.texts }
    while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
    n.config[SemanticsActions.OnClick].action!!.invoke()
}
