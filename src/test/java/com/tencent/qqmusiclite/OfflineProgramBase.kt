package com.tencent.qqmusiclite

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.locator.PlayerPreferences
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
