/*
 * Hands log file splitting straight to LogsFileUtil.split and logs when it starts.
 */
package com.tencent.qqmusic.logupload

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.upload.feedback.LogsFileUtil

object UploadFileDivider {
    val TAG: String = "UploadFileDivider"
    @JvmStatic
    public fun splitFile(srcPath: String, destPath: String, divideResult: LogsFileUtil.SplitFileResult) {
        MLog.i(TAG, "[splitFile]begin")
        // The source path, the constant 5, the destination and the result callback are passed
        // through unchanged.
        LogsFileUtil.split(srcPath, 5, destPath, divideResult)
    }
}
