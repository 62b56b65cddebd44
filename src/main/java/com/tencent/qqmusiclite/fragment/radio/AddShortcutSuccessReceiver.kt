/*
 * Listens for a broadcast and shows a short banner tip only when the intent's action equals
 * ACTION; a null intent or any other action is ignored.
 */
package com.tencent.qqmusiclite.fragment.radio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.thread.BannerTips

class AddShortcutSuccessReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "com.tencent.qqmusiclite.action.ADD_SHORTCUT_RESULT"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ACTION) {
            BannerTips.showShortText("添加成功")
        }
    }
}
