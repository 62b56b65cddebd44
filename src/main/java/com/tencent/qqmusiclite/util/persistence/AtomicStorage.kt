package com.tencent.qqmusiclite.util.persistence

import android.content.Context
import android.util.AtomicFile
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

    /**
     * Reads back what save stored under fileName. A missing file, a read failure or JSON that does
     * not parse gives null; failures are logged.
     */
    suspend inline fun <reified T> load(fileName: String): T? {
        return try {
            withContext(Dispatchers.IO) {
                val file = File(GlobalContext.context.getDir("atomic_file", Context.MODE_PRIVATE), fileName)
                if (file.exists()) {
                    gson.fromJson(String(AtomicFile(file).readFully(), Charsets.UTF_8), T::class.java)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            MLog.e("AtomicStorage", "load error", e)
            null
        }
    }

    /**
     * Writes data as JSON through AtomicFile, so a reader sees either the old or the new file.
     * Failures are logged, not rethrown, like remove.
     */
    suspend fun save(fileName: String, data: Any) {
        try {
            withContext(Dispatchers.IO) {
                val file = File(GlobalContext.context.getDir("atomic_file", Context.MODE_PRIVATE), fileName)
                val atomicFile = AtomicFile(file)
                val out = atomicFile.startWrite()
                try {
                    out.write(gson.toJson(data).toByteArray(CHARSET))
                    atomicFile.finishWrite(out)
                } catch (e: Exception) {
                    atomicFile.failWrite(out)
                    throw e
                }
            }
        } catch (e: Exception) {
            MLog.e("AtomicStorage", "", e)
        }
    }
}
