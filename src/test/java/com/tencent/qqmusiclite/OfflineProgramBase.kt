package com.tencent.qqmusiclite

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.locator.PlayerPreferences
import app.player.ipc.PlayerServiceHelper
import app.plugin.SettingsPlugin
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.storage.BaseStorageHelper
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiclite.api.GlobalContext
import music.folder.manager.SpecialFolderManager
import music.folder.manager.UserDataManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/**
 * For tests of one part without the whole start: the base contexts that QQMusicSDK.onCreate sets
 * in the main process (the Application's settings context, resources, preferences, storage, the
 * database and folder managers, the chat-app API object). Without [network] (the default) the
 * device has no network, so that reports are kept on disk and nothing calls an outside host; with
 * it the network stays as it is (for the stand-in service on this machine). An app already started
 * keeps its own settings context.
 */
fun startOfflineProgramBase(network: Boolean = false) {
    val app: Application = RuntimeEnvironment.getApplication()
    if (!network) {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }
    UtilContext.init(app)
    Global.setContext(app) // PlayerPreferences (behind CgiUtil and the quality setting) opens its file with it
    Resource.programStart(app)
    MusicPreferences.programStart(app)
    PlayerPreferences.reset(app)
    BaseStorageHelper.init(app, true)
    QQMusicUIConfig.programStart(app)
    ApnManager.programStart(app)
    DBManager.InitDB(app)
    SpecialFolderManager.programStart(app)
    UserDataManager.programStart(app)
    GlobalContext.context = app
    GlobalContext.musicContext = (app as? MusicLiteApp)?.clientContext ?: SettingsPlugin(app)
    GlobalContext.api = WXAPIFactory.createWXAPI(app, "", true)
}

/**
 * Robolectric runs one process, so the player service declared for its own process runs in this
 * one: a bind to it (as PlayerServiceHelper binds) is answered with a binder that creates the
 * service on first use, after the app's init, hands it to [created] and passes on its own binder.
 * The main process reaches the player service as from another process: through the interface's
 * proxy, each call parcelled (its start sets the player process's own PlayerServiceHelper.service,
 * a static that the main process shares here, so the main side's is kept).
 * The request service that the player service binds in its process is answered the same way.
 */
fun bindPlayerServiceInProcess(created: (Service) -> Unit = {}) {
    val app: Application = RuntimeEnvironment.getApplication()
    mapOf("com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew" to created,
        "com.tencent.qqmusicplayerprocess.conn.ConnectionService" to { _: Service -> }).forEach { (name, made) ->
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(name) as Class<Service>
        val intent = Intent().setClassName(app, name)
        val binder = object : Binder() {
            val crossProcess = made === created // the player service, which the main process binds
            val real: IBinder by lazy {
                val mainSide = PlayerServiceHelper.service
                Robolectric.buildService(serviceClass, intent).create().get().also(made).onBind(intent)!!
                    .also { if (crossProcess) PlayerServiceHelper.service = mainSide }
            }
            override fun queryLocalInterface(descriptor: String): IInterface? = real.queryLocalInterface(descriptor).takeUnless { crossProcess }
            override fun getInterfaceDescriptor(): String? = real.interfaceDescriptor
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
                real.transact(code, data, reply, flags)
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, name), binder)
    }
}

/** The device on Wi-Fi (Robolectric's default network is a mobile one, where playing online and downloads ask first). */
fun onWifi() {
    val net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(net).setNetworkCapabilities(net.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
}

/** Runs the main looper until [cond] holds (at most 10 s); [what] names it when it does not. */
fun waitFor(what: String, cond: () -> Boolean) {
    repeat(400) {
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        if (cond()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out: $what")
}

/** The texts of the Compose nodes under [root] (only of shown views with [shownOnly]). */
fun composeTexts(root: View, shownOnly: Boolean = false): List<String> =
    composeNodes(root, shownOnly).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Clicks the Compose node that shows [text] under [root], as a tap does: its nearest clickable one. */
fun clickComposeText(root: View, text: String, shownOnly: Boolean = false) =
    tapNode(composeNodes(root, shownOnly).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true })

/** Clicks [node] as a tap does: its nearest clickable one. */
fun tapNode(node: SemanticsNode) {
    var n = node
    while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
    n.config[SemanticsActions.OnClick].action!!()
}

/**
 * The Compose nodes under [root]; with [shownOnly], those of shown views only, each laid out first
 * (Compose lays out changed content as it draws; nothing draws here).
 */
fun composeNodes(root: View, shownOnly: Boolean = false): List<SemanticsNode> {
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    return views(root).filter { !shownOnly || it.isShown }.filterIsInstance<RootForTest>()
        .flatMap { nodes(it.also { r -> if (shownOnly) r.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode) }
}
