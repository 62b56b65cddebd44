/*
 * Each broadcast Intent received here goes unchanged to XiaoAiIntentProcessor.handleAction; the
 * Context is never used.
 */
package com.tencent.qqmusiclite.external.xiaoai

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class XiaoAiBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        XiaoAiIntentProcessor.handleAction(intent)
    }
}
