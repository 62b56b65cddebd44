package com.tencent.qqmusiccommon.statistics.superset.manager

import android.content.Context

interface Sender {

    /**
     * The send result comes back through this callback.
     */
    interface SendCallback {
        fun onSucceed()
        fun onFailed()
    }

    /*
     * @param content Report content
     * @param callback Report result callback
     */
    fun send(context: Context, content: String, callback: SendCallback)

}
