/*
 * Resolves a root path from StoragePaths by StoreMode, appends the name, and makes sure a
 * directory exists there at construction. For example, root "/x/files" with name "upd" gives path
 * "/x/files/upd/". A plain file at that path is deleted first. A failed mkdirs is only logged, so
 * path may name a missing directory.
 */
package app.update.storage

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.business.update.platform.storage.StoreMode
import java.io.File

/**
 * @param context    root provider
 * @param mode       data mode
 * @param name       create path suffix
 */
class StorageDirectory(
    private val context: StoragePaths, private val mode: StoreMode,
    private val name: String
) {

    private val logTag = "Storage"
    val path: String

    init {
        val createRoot = when (mode) {
            StoreMode.INNER -> context.dataDir
            // An empty fallback makes getExternalDir throw IllegalArgumentException when external
            // storage is unavailable.
            StoreMode.EXTERNAL -> context.getExternalDir("")
            StoreMode.SDCARD -> context.sdcardDir
            // Falls back to internal storage, and the dataDir getter throws StoreNotInitException
            // if that is empty too.
            StoreMode.EXTERNAL_OR_INNER -> context.getExternalDir(context.dataDir)
        }
        //create Dir
        path = createRoot.withTrailingSeparator() + name.withTrailingSeparator()
        val dir = File(path)
        //处理已存在文件，如果是文件直接删掉
        if (dir.isFile) {
            //直接删掉
            dir.delete()
            MLog.i(logTag, "[init] surprise that is a file and delete")
        }
        if (!dir.exists()) {
            val res = dir.mkdirs()
            MLog.i(logTag, "[init] create dir={$path} and result={$res}")
            if (!res) {
                MLog.i(logTag, "[init] canWrite = ${dir.canWrite()} + canRead = ${dir.canRead()}")

            }
        }
    }

}
