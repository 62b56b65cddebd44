package com.tencent.qqmusiclite.block

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.MusicPreferences

/**
 * Checks the network before playing (forPlay true) or downloading (false): no network blocks,
 * Wi-Fi passes, and mobile data passes only where the user's settings allow it.
 */
object NetworkBlock {

    fun checkNetworkType(context: Context?, forPlay: Boolean): Boolean {
        val ctx = context ?: UtilContext.getApp() ?: return false
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return true
        }
        val prefs = MusicPreferences.getInstance()
        return if (forPlay) prefs.canUseMobileNetworkPlay() else prefs.canUseMobileNetworkDownload()
    }
}
