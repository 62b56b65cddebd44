/*
 * Runs a URI through a BridgeSession on the calling thread; the bridge is released only if it
 * reports the URL handled and the activity is not finishing.
 */
package com.tencent.qqmusiclite.activity

import app.hybrid.BridgeSession
import com.tencent.qqmusic.innovation.common.logging.MLog

class UriHandlerRunnable(private val uriString: String, private val bridge: BridgeSession, private val activity: MainActivity) : Runnable {
    override fun run() {
        MLog.d("MainActivity", "[handleIntentFromThird]uriString:$uriString")
        if(bridge.handleUrl(uriString, false) && !activity.isFinishing) {
            MLog.i(MainActivity.TAG, "activity ${this.javaClass.simpleName}is finsihing")
            bridge.release()
        }
    }
}
