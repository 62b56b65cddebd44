/*
 * Collects every entry of the app's private log directory, plus the system ANR trace file if it
 * exists, into the caller's list on a background job. It then hands the list to UploadLogs.Upload,
 * or sends code 2 (UploadLogs.UPLOAD_LOG_NOFILE) to the handler when nothing was found.
 */
package com.tencent.qqmusiccommon.upload

import android.annotation.SuppressLint
import android.os.Handler
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.upload.feedback.UploadLogs
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.io.File

@SuppressLint("StaticFieldLeak")
object MainUtil4File {
    private const val TAG = "Util4File"

    @JvmOverloads
    fun uploadLog(fileList: ArrayList<File>, handler: Handler?, s: String? = "") {
        JobDispatcher.doOnBackground {
            // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is absent.
            var logDir = UtilContext.getApp().getDir("log", 0)
            if (logDir.exists() && logDir.isDirectory) {
                logDir.listFiles()?.let {
                    if (it.isNotEmpty()) {
                        for (file in it) {
                            MLog.d("zhangsg", "upload log ${file.absolutePath}")
                            // Entries are appended, so files the caller already put in the list
                            // are uploaded as well.
                            fileList.add(file)
                        }
                    }
                }
            }

            /**
             * 添加anr日志
             */
            File("/data/anr/traces.txt").apply {
                if (exists()) {
                    fileList.add(this)
                }
            }

            if (fileList.size > 0) {
                UploadLogs.Upload(fileList, handler, s)
            } else {
                handler?.sendEmptyMessage(2)
            }
        }
    }
}
