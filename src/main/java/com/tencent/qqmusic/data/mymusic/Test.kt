/*
 * Stores the Context globally, then opens the app database for writing.
 */
package com.tencent.qqmusic.data.mymusic

import android.content.Context
import com.tencent.qqmusic.data.db.QMDatabase

class Test {
    fun injectContext(context: Context) {
        ContextManager.context = context
        QMDatabase.getDatabase(context).openHelper.writableDatabase
    }
}
