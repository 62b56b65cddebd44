package com.tencent.qqmusiclite

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.plugin.SettingsPlugin
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.storage.BaseStorageHelper
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiclite.api.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * For tests of one part without the whole start: the base contexts that QQMusicSDK.onCreate sets
 * first (the Application's settings context, resources, preferences, the chat-app API object), on a
 * device without network, so that reports are kept on disk and nothing calls an outside host.
 */
fun startOfflineProgramBase() {
    val app: Application = RuntimeEnvironment.getApplication()
    val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setActiveNetworkInfo(null)
    UtilContext.init(app)
    Resource.programStart(app)
    MusicPreferences.programStart(app)
    ApnManager.programStart(app)
    BaseStorageHelper.init(app, true)
    GlobalContext.context = app
    GlobalContext.musicContext = SettingsPlugin(app)
    GlobalContext.api = WXAPIFactory.createWXAPI(app, "", true)
}
