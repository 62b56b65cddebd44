/*
 * Reads the Hippy entry name from a local JS bundle file, and opens a local bundle chosen by the
 * user as a Hippy page. postOpenLocalBundle turns the Uri into a path through handleDocumentUri,
 * checks that the file exists, builds a HybridViewEntry from that path and starts the Hippy
 * activity only when the entry has a page entry. Otherwise it shows a banner.
 */
package com.tencent.qqmusiccommon.hippy.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.ui.thread.BannerTips
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.util.Util
import java.io.File

object HippyLocalBundleUtils {
    const val REQUEST_CODE_FILE_CHOOSER = 4157
    private const val ENTRY_START = "Hippy({appName:\""
    /**
     * Returns null if reading fails, if the marker is missing, or if the name is empty. For
     * example, `Hippy({ appName: "demo" })` becomes `Hippy({appName:"demo"})`, the text after the
     * marker is `demo"})`, and the closing quote at index 4 gives "demo".
     */
    fun getDefaultEntry(filePath: String): String? {
        return try {
            val content = File(filePath).readText()
            // Spaces are removed so the marker still matches when the bundle is spaced out. A
            // space inside the name is removed as well.
            val cleanedContent = content.replace(" ", "")
            val startIndex = cleanedContent.indexOf(ENTRY_START)
            if (startIndex < 0) return null
            val entryStart = startIndex + ENTRY_START.length
            val remaining = cleanedContent.substring(entryStart)
            val endIndex = remaining.indexOf('"')
            // An index of 0 means `appName:""`, which is treated as no entry.
            if (endIndex <= 0) return null
            remaining.substring(0, endIndex)
        } catch (e: Throwable) {
            null
        }
    }

    fun openLocalFileBundle(activity: Activity) {
    }

    fun postOpenLocalBundle(context: Context, fileUri: Uri?) {
        if (fileUri == null) return
        val path = handleDocumentUri(fileUri, context)
        if (path.isNullOrEmpty() || !Util.fileExists(path)) {
            BannerTips.showMainText("无法打开文件，请使用其他方法打开")
            return
        }
        val hybridEntry = HybridViewEntry().hippyLocalBundlePath(path)
        if (hybridEntry.hippyPageEntry.isEmpty()) {
            BannerTips.showMainText("未找到入口，请使用其他方法打开")
        } else {
            HippyManager.getInstance().runHippyActivity(context, hybridEntry, null)
        }
    }

    private fun handleDocumentUri(fileUri: Uri, context: Context): String? {
        val filePath: String? = null
        return filePath
    }
}
