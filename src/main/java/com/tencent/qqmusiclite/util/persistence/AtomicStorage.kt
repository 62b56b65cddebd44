package com.tencent.qqmusiclite.util.persistence

import android.content.Context
import com.google.gson.Gson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Files live in the app-private "atomic_file" directory; remove and save must use the same
 * directory for names to match.
 */
class AtomicStorage(val gson: Gson) {
    internal companion object {
        val CHARSET = Charset.forName("UTF-8")
    }

    suspend fun remove(fileName: String) {
        try {
            // A missing file is a no-op, and any failure is logged, not rethrown.
            withContext(Dispatchers.IO) {
                val file = File(GlobalContext.context.getDir("atomic_file", Context.MODE_PRIVATE), fileName)
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            MLog.e("AtomicStorage", "", e)
        }
    }
}
