/*
 * Captures three candidate storage roots once at construction: shared storage plus parent, the
 * app's external files folder, and its internal files folder. Getters hand them out and refuse
 * empty values by throwing, while getExternalDir can substitute a caller fallback. createDir
 * builds a StorageDirectory over this object, and each path is resolved at that point, so an
 * unusable root fails there.
 */
package app.update.storage

import android.content.Context
import android.os.Environment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.business.update.platform.storage.exception.StoreNotInitException
import com.tencent.qqmusiclite.business.update.platform.storage.StoreMode
import java.io.File

/**
 * 用于存储路径作为策略 便于进行不同介质的区分存储
 * INNER : data/data/{$PackageName}/[YourFileDir]
 * EXTERNAL_OR_INNER : if external external/data/{$PackageName}/[YourFileDir] else data/data/{$PackageName}/[YourFileDir]
 * EXTERNAL : external/data/{$PackageName}/[YourFileDir]
 * SDCARD : sdcard/[YourFileDir]
 */
class StoragePaths {

    private val sdcardPath: String
    private val externalPath: String
    private val dataPath: String

    constructor(context: Context, parent: String) {
        MLog.i(logTag, "[init] $parent")
        sdcardPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + parent
        // getExternalFilesDir returns null when external storage is unavailable; an empty string
        // then marks it as missing for getExternalDir.
        externalPath = context.getExternalFilesDir(null)?.absolutePath ?: ""
        dataPath = context.filesDir.absolutePath
        MLog.i(
            logTag,
            "[init] finish sdcard=$sdcardPath\n,external=$externalPath\n,data=$dataPath\n"
        )
    }

    fun createDir(mode: StoreMode, name: String): StorageDirectory {
        return StorageDirectory(this, mode, name)
    }


    val dataDir: String
        get() {
            // An empty path signals the root was never set, so callers get StoreNotInitException
            // instead of a relative path.
            if (dataPath.isEmpty()) {
                throw StoreNotInitException("data not init")
            }
            return dataPath
        }

    /**
     * @param fallback 外部目录不可用时返回的路径
     * @return 外部目录或fallback
     */
    fun getExternalDir(fallback: String): String {
        // An empty externalPath means unavailable, so the fallback is used if non-empty, e.g. the
        // dataDir passed for EXTERNAL_OR_INNER.
        if (externalPath.isEmpty()) {
            if (fallback.isNotEmpty()) {
                MLog.i(logTag, "[external] using fallback: $fallback")
                return fallback
            }
            // Reached only when both the external path and the fallback are empty.
            throw IllegalArgumentException("fallback不能为空")
        }
        return externalPath
    }

    val sdcardDir: String
        get() {
            // This getter checks only for an empty string; it does not check that the folder
            // exists or can be written.
            if (sdcardPath.isEmpty()) {
                throw StoreNotInitException("sdcard not init")
            }
            return sdcardPath
        }

    companion object {

        private const val logTag = "ContentValues"
    }

}
