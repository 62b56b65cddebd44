/*
 * Zips a list of log files, checks free space, splits the zip into parts and uploads each part
 * through LogUploadProtocol with a "$"-separated description. Upload starts an UploadTask, whose
 * background step calls upload2Server with a result object that turns outcomes into Handler
 * message codes. The task sends at most one message. Success is reported only after every part has
 * succeeded, while any part's failure is forwarded at once. When the task finishes, it deletes
 * ZIP_NAME under DIR.
 */
package com.tencent.qqmusiccommon.upload.feedback

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.storage.StorageUtils
import com.tencent.qqmusic.innovation.common.util.ZipUtils
import com.tencent.qqmusic.logupload.UploadFileDivider
import android.os.AsyncTask
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.StorageHelper
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiclite.api.GlobalContext
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

object UploadLogs {
    /**
     * 上报成功
     */
    const val UPLOAD_LOG_SUCCESS = 0

    /**
     * 上报失败
     */
    const val UPLOAD_LOG_FAIL = 1

    /**
     * 没有相关日志
     */
    const val UPLOAD_LOG_NOFILE = 2

    /**
     * This is the Handler what code sent instead of UPLOAD_LOG_FAIL when the reason equals
     * FailReason.NET_WORK.
     */
    const val NET_WORK = 3

    /**
     * Both flags separate the fields of the description built in upload2Server.
     */
    const val CASE_FLAG = "$"

    const val CASE_ITEM_FLAG = "$"

    private const val BUFFER_SIZE = 4096

    const val TAG = "UploadLogs"

    const val ZIP_NAME = "diagnose.zip"

    /**
     * DIR is computed once, when the object is first used.
     */
    val DIR = StorageHelper.getFilePath(1)


    /**
     * Each access yields a new lambda, so the login state is read when it is invoked. The
     * logged-in uin wins, then the stored account's uin, and otherwise an empty string is used.
     */
    val uin: () -> String
        get() = {
            val loginUin = UseCaseProvider.wxDispatcher.combinedAccountManager.uin
            if (loginUin.isNullOrEmpty()) {
                UseCaseProvider.wxDispatcher.combinedAccountManager.getAccount()?.uin ?: ""
            } else {
                loginUin
            }
        }

    class UploadTask(private var mCallback: Handler?, private var mTitle: String?) : AsyncTask<ArrayList<File>, Unit, Boolean>() {
        override fun doInBackground(vararg params: ArrayList<File>): Boolean {
            // Only the first list given to execute is uploaded. The title sent is the caller's
            // text followed by the current uin.
            return upload2Server(params[0], mTitle + uin(), object : UploadLoadResult {
                override fun onSuccess(tips: String) {
                    mCallback?.let {
                        // The message is queued to the handler's looper, as sendEmptyMessage is.
                        it.sendMessage(Message.obtain().also { msg ->
                            msg.what = UPLOAD_LOG_SUCCESS
                            msg.obj = tips
                        })
                        // Clearing the handler lets only the first outcome reach it, even if later
                        // parts report again.
                        mCallback = null
                    }

                    MLog.i(TAG, "upload success")
                    // The stored crash message and crash flag are reset only after a confirmed
                    // upload.
                    MusicPreferences.getInstance().setKeyCrashMessage("")
                    MusicPreferences.getInstance().setIsCrash(false)
                }

                override fun uploading() {

                }

                override fun onFail(reason: Int) {
                    mCallback?.let {
                        // Reason 2 from LogUploadProtocol reaches the handler as NET_WORK (3); any
                        // other reason arrives as UPLOAD_LOG_FAIL (1).
                        if (reason == FailReason.NET_WORK) {
                            it.sendEmptyMessage(NET_WORK)
                        } else {
                            it.sendEmptyMessage(UPLOAD_LOG_FAIL)
                        }
                        mCallback = null
                    }
                }
            })
        }

        override fun onPostExecute(isSuccess: Boolean) {
            super.onPostExecute(isSuccess)
            // The zip built by upload2Server lives in the log directory and is deleted there by
            // the success callback.
            QFile(DIR, ZIP_NAME).apply {
                if (exists()) {
                    delete()
                }
            }
        }
    }

    interface UploadLoadResult {
        fun uploading()
        fun onSuccess(tips: String)
        fun onFail(reason: Int)
    }

    fun Upload(list: ArrayList<File>?, handler: Handler?, s: String?) {
        // A new task is created per call, because an AsyncTask instance can execute only once.
        UploadTask(handler, s).execute(list)
    }

    private fun cleanDiagnosisLog(logFile: File?) {
        if (logFile != null && logFile.exists()) {
            val childFiles = logFile.listFiles()
            if (childFiles != null && childFiles.isNotEmpty()) {
                for (childFile in childFiles) {
                    if (childFile.exists()) {
                        childFile.delete()
                    }
                }
            }
        }
    }

    private fun tranToExactTime(l: Long): String {
        // Formats epoch milliseconds with the default locale and time zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(l))
    }

    private fun upload2Server(postFiles: ArrayList<File>?, title: String, result: UploadLoadResult?): Boolean {
        // A null list fails at once with the DEFAULT reason.
        val list = postFiles ?: run {
            result?.onFail(FailReason.DEFAULT)
            return false
        }
        var ret = true
        // For example, uin 42 and a start time of 1000 give the name 42_1000.zip, made unique
        // within rootPath by Util4File.
        val sourceFileName = uin().let { if (TextUtils.isEmpty(it)) "null" else it }
        val startTime = System.currentTimeMillis()
        val fileName = "${sourceFileName}_${startTime}"
        // The total raw size is used only to judge whether a failed zip ran out of space.
        var fileSize = 0.toLong()
        for (`object` in list) {
            fileSize += `object`.length()
        }

        //将zip文件直接生成到log目录中
        val rootPath = GlobalContext.getContext().getDir("log", Context.MODE_PRIVATE).toString() + File.separator
        val tmp_file = Util4File.getUnRepeatingNameInFile(rootPath, "$fileName.zip")
        val zipFile = File(rootPath + tmp_file)
        MLog.e(TAG, "zip dest is " + zipFile.absolutePath)
        if (!zipFile.exists()) {
            zipFile.parentFile.mkdirs()
            try {
                zipFile.createNewFile()
            } catch (e: IOException) {
                MLog.e(TAG, e)
            }
        }
        try {
            ret = ZipUtils.zipFiles(list, zipFile)
        } catch (e: IOException) {
            MLog.e(TAG, e)
            ret = false
        }
        val availableSpace = StorageUtils.getDirAvailableSpace(rootPath)
        MLog.i(TAG, "[upload2Server] upload fileName[${zipFile}], availableSpace[${availableSpace}], fileSize[${fileSize}]")
        // A zip failure counts as full storage only when the raw files outweigh the free space.
        // Otherwise the code goes on to the size check below.
        if (!ret && result != null && fileSize > availableSpace) {
            result.onFail(FailReason.FULL_STORAGE)
            MLog.i(TAG, "[upload2Server]generate zip fail, availableSpace[${availableSpace}], fileSize[${fileSize}]")
            return false
        }
        //可用空间须大于zip文件的2倍
        if (zipFile.length() * 2 >= availableSpace) {
            result?.onFail(FailReason.FULL_STORAGE)
            MLog.i(TAG, "[upload2Server] upload fail, no availableSpace! availableSpace[${availableSpace}], fileSize[${fileSize}]")
            return false
        }
        val fileAbsolutePath = zipFile.absolutePath

        //切割文件
        UploadFileDivider.splitFile(fileAbsolutePath, rootPath) { splicedFileList ->
            val leftUploadCount = AtomicInteger(splicedFileList.size)
            for (i in splicedFileList.indices) {
                MLog.i(TAG, "[upload2Server]rootPath[${rootPath}] is exists[${File(rootPath).exists()}],zipRet[${ret}], uploadTimes[${splicedFileList.size}]")
                val file = splicedFileList[i] as QFile
                val logUploadProtocol = LogUploadProtocol(Util4File.file2Bytes(file))
                // With title T, a single part gets "$T$only$time$". With three parts, part 0 gets
                // "$T$0$part$time$" and part 2 gets "$T$2$end$time$". All parts share startTime,
                // and the client version string and another flag are appended.
                val fileSegTag = if (splicedFileList.size == 1) {
                    "$CASE_FLAG" + title + "$CASE_ITEM_FLAG" + "only" + "$CASE_ITEM_FLAG" + tranToExactTime(startTime) + "$CASE_ITEM_FLAG"
                } else if (i == splicedFileList.size - 1) {
                    "$CASE_FLAG" + title + "$CASE_ITEM_FLAG" + i + "$CASE_ITEM_FLAG" + "end" + "$CASE_ITEM_FLAG" + tranToExactTime(startTime) + "$CASE_ITEM_FLAG"
                } else {
                    "$CASE_FLAG" + title + "$CASE_ITEM_FLAG" + i + "$CASE_ITEM_FLAG" + "part" + "$CASE_ITEM_FLAG" + tranToExactTime(startTime) + "$CASE_ITEM_FLAG"
                }
                val clientVersion = "1.3.6" + CASE_ITEM_FLAG
                val description = fileSegTag + clientVersion
                MLog.i(TAG, "description = $description")
                logUploadProtocol.setDescription(description)
                logUploadProtocol.upload(object : UploadLoadResult {
                    override fun uploading() {
                        result?.uploading()
                    }

                    override fun onSuccess(tips: String) {
                        if (file.exists()) {
                            MLog.i(TAG, "[onSuccess]delete file[" + file.absolutePath + "]")
                            file.delete()
                        }
                        if (zipFile.exists()) {
                            MLog.i(TAG, "[onSuccess]delete file[" + zipFile.absolutePath + "]")
                            // The whole zip is removed once any one part succeeds; the parts are
                            // separate files.
                            zipFile.delete()
                        }

                        val uploadCount = leftUploadCount.getAndDecrement()
                        MLog.i(TAG, "[onSuccess]leftUploadCount[${uploadCount}]")
                        if (uploadCount == 1) {
                            MLog.i(TAG, "[onSuccess]notify success")
                            result?.onSuccess(tips)
                        }
                    }

                    override fun onFail(reason: Int) {
                        // Each failing part forwards its reason, and UploadTask passes only the
                        // first one to the handler.
                        result?.onFail(reason)
                        MLog.e(TAG, "[onFail]upload file[" + file.absolutePath + "] failed")
                    }

                })
                MLog.i(TAG, "[upload2Server]logUploadProtocol upload begin,case[" + description + "]")
            }
            cleanDiagnosisLog(zipFile)
        }
        // A true result says nothing about the upload outcome, which is reported only through
        // result.
        return true
    }

    object FailReason {
        const val DEFAULT = 0
        const val FULL_STORAGE = 1
        const val NET_WORK = 2
    }

}
