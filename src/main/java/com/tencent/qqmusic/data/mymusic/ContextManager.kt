/*
 * Process-wide holder for one nullable Android Context, unset until assigned.
 */
package com.tencent.qqmusic.data.mymusic

import android.content.Context

object ContextManager {

    var context: Context? = null
}
