// Stand-in for the binding to the full edition's inter-app service (QPlay), not the real SDK.
// That app's service cannot be bound here: bind always reports false and there is no API handle.
package com.tencent.qqmusiclite.util.openid

import android.content.Context

class QPlayBindHelper(private val context: Context) {

    fun bind(onBound: (isBound: Boolean) -> Unit) {
        onBound(false)
    }

    fun getQQMusicApi(): Any? = null

    fun unbind() {
    }
}
