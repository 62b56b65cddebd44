/*
 * Exposes the main thread and a Handler bound to the main looper.
 */
package com.tencent.qqmusiccommon.util

import android.os.Handler
import android.os.Looper

object ContextHelper {
    val mainThread: Thread = Looper.getMainLooper().thread

    val handler: Handler = Handler(Looper.getMainLooper())
}
