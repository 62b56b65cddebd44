package com.tencent.qqmusiclite

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.di.UseCaseProvider
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The program as a returning signed-in user starts it against the stand-in service: the login kept
 * from an earlier run (the catalogue's first user) is restored at start, then MainActivity opens
 * with [intent]. Frames come only as the clock moves (see [waitFor]), so a spinner's endless
 * animation on a page in the background does not hold the looper forever.
 */
/** The login kept from an earlier run (the catalogue's first user, 20001), which the app restores at start. */
fun keepLogin() {
    File(RuntimeEnvironment.getApplication().getDir("atomic_file", 0), "music_key.json").writeText("""{"type": "QQ", "music_id": 20001, "music_key": "k", "encrypt_uin": "20001"}""")
}

fun startSignedIn(intent: Intent): ActivityController<MainActivity> {
    val app = MusicLiteApp.get()
    ShadowChoreographer.setPaused(true)
    keepLogin()
    bindPlayerServiceInProcess()
    StandInService.connect()
    app.init()
    waitFor("logged in") { UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn() }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Compose nodes shown in the activity's window. */
fun shownNodes(activity: Activity): List<SemanticsNode> = composeNodes(activity.window.decorView, shownOnly = true)

fun shownTexts(activity: Activity): List<String> = composeTexts(activity.window.decorView, shownOnly = true)

/** Waits until [text] is shown, then taps it (its node or the nearest clickable parent). */
fun tapShown(activity: Activity, text: String) {
    waitFor("$text shown") { text in shownTexts(activity) }
    clickComposeText(activity.window.decorView, text, shownOnly = true)
}

/** Waits until a node described as [description] is shown, then taps the first (its nearest clickable one). */
fun tapDescribed(activity: Activity, description: String) {
    fun described() = shownNodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) }
    waitFor("$description shown") { described() != null }
    tapNode(described()!!)
}

/** Types [text] into the first shown field that takes text, replacing what it held. */
fun typeShown(activity: Activity, text: String) =
    shownNodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
