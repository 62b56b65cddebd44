package com.tencent.qqmusiclite.business.local

import app.media.scan.MediaScannerManager
import java.io.File

/**
 * Which folders the local music scan leaves out.
 */
object LocalAlbumScanner {

    /**
     * True when a folder on the path has one of the scanner's excluded names (cache, avatar, ...),
     * compared without case.
     */
    fun isExcludedPath(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val excluded = MediaScannerManager.excludedDirNames.map { it.lowercase() }
        return path.split(File.separatorChar).any { it.lowercase() in excluded }
    }
}
