/*
 * Writes a possibly null value as UTF-8 JSON into the private "atomic_file" directory through
 * AtomicFile on the IO dispatcher. The member save takes non-null Any and wins whenever it
 * applies, so this extension serves nullable arguments.
 */
package com.tencent.qqmusiclite.util.persistence

import android.content.Context
import android.util.AtomicFile
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AtomicStorage.save(fileName: String, value: Any?) {
    withContext(Dispatchers.IO) {
        val json: String
        val file = File(GlobalContext.context.getDir("atomic_file", Context.MODE_PRIVATE), fileName)
        val atomicFile = AtomicFile(file)
        var fileOutputStream: FileOutputStream? = null
        try {
            json = gson.toJson(value)
            fileOutputStream = atomicFile.startWrite()
            fileOutputStream.write(json.toByteArray(AtomicStorage.CHARSET))
            atomicFile.finishWrite(fileOutputStream)
        } catch (exception: IOException) {
            // The stream is still null if startWrite threw, so failWrite runs only on a write that
            // was opened; failures other than IOException propagate to the caller.
            fileOutputStream?.let { atomicFile.failWrite(it) }
            MLog.e("AtomicStorage", "load error", exception)
        }
    }
}
