/*
 * Buffers statistics records in memory, appends them to a file with one record per line in the
 * app's private storage, and uploads that file in batches through the configured sender. enqueue
 * either sends a record at once or appends it to a StringBuffer, which a background HandlerThread
 * later writes to disk. A repeating timer on the main looper and sendNow both post upload requests
 * to that same background thread, so the upload path's file reads, line deletion and writer
 * replacement run there in order. The number of lines in the current batch is held in mSendLogLine
 * and persisted in SharedPreferences. Sent lines are cut from the head of the file only after the
 * sender reports success.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ApnManager
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

class SuperSetManager(private val mContext: Context, private val mConfig: ISuperSetManagerConfig) {

    private var mIoThread: HandlerThread? = null
    private var mIoHandler: Handler? = null
    private var mIoWriter: BufferedWriter? = null
    /**
     * Number of file lines read for the batch in flight, counted from the head of the file, or -1
     * when no batch is pending.
     */
    private var mSendLogLine: Int = -1
    private var mStoragePath: String? = null

    /**
     * Set when an upload starts and cleared in onSendResult, so a timer tick that arrives during
     * an upload does nothing.
     */
    private var sending: Boolean
    /**
     * Records waiting to be written to disk, each followed by a newline; callers append to it and
     * the IO thread drains it from the front.
     */
    private val mSbIoCache = StringBuffer()

    private val mPreferences: SharedPreferences

    /**
     * Repeating upload timer: each tick posts a non-forced upload to the IO thread and schedules
     * the next tick uploadTimeGap ms later.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SEND_LOG -> {
                    sendDirectly(false)
                    if (mConfig.uploadTimeGap > 0) {
                        sendEmptyMessageDelayed(MSG_SEND_LOG, mConfig.uploadTimeGap.toLong())
                    }
                }
            }
        }
    }

    /**
     * Results are posted back to the IO handler so that file trimming and writer reset stay on the
     * IO thread, whatever thread the sender calls back on.
     */
    private val scheduledSendCallback = object : Sender.SendCallback {
        override fun onSucceed() {
            mIoHandler!!.post { onSendResult(true) }
        }

        override fun onFailed() {
            mIoHandler!!.post { onSendResult(false) }
        }
    }

    /**
     * Each of the five config values must be positive, or construction throws
     * IllegalArgumentException before any thread or timer starts.
     */
    init {
        if (mConfig.uploadTimeGap <= 0) {
            throw IllegalArgumentException("uploadTimeGap must > 0")
        }
        if (mConfig.uploadLineCountThreshold <= 0) {
            throw IllegalArgumentException("uploadLineCountThreshold must > 0")
        }
        if (mConfig.memoryLineLength <= 0) {
            throw IllegalArgumentException("memoryLineLength must > 0")
        }
        if (mConfig.linesPerUpload <= 0) {
            throw IllegalArgumentException("linesPerUpload must > 0")
        }
        if (mConfig.spanForWriteDisk <= 0) {
            throw IllegalArgumentException("spanForWriteDisk must > 0")
        }
        sending = false
        mStoragePath = mContext.getDir("playlog", Context.MODE_PRIVATE).absolutePath
        mPreferences = mContext.getSharedPreferences(STATICS_PREFERENCES_NAME, Context.MODE_PRIVATE)
        /* 获取已发送的行数 */
        mSendLogLine = mPreferences.getInt(KEY_SENT_LOG_LINE_NUMBER, -1)
        // The IO thread must exist before the first timer tick, because sendDirectly uses
        // mIoHandler without a null check.
        initIoThread()

        run {
            /* 第一次运行定时器 */
            this.mHandler.sendEmptyMessageDelayed(MSG_SEND_LOG, mConfig.uploadTimeGap.toLong())
            /* uncaughtExceptionHandler */
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Chains onto the previous default handler: flush writes buffered records to disk
            // before the crash proceeds, and any failure in flush is swallowed so the previous
            // handler still runs.
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                try {
                    flush()
                } catch (e1: Exception) {
                    //ignore
                }

                defaultUncaughtExceptionHandler.uncaughtException(t, e)
            }
        }
    }

    /**
     * Reads up to linesPerUpload lines from the head of the file and returns those starting with
     * "{", with "}{" turned into "},{". mSendLogLine counts every line read, kept or not, so
     * trimming later removes skipped lines too. Returns null if the file can't be opened or a read
     * fails.
     */
    private val content: List<String>?
        get() {
            var consumeLogs: MutableList<String>? = null
            val supplier = reader as? BufferedReader

            if (supplier != null) {
                supplier.use { reader ->
                    try {
                        consumeLogs = ArrayList()
                        var data: String? = null
                        mSendLogLine = 0
                        while (mSendLogLine < mConfig.linesPerUpload && (reader.readLine().also { data = it }) != null) {
                            // Lines not starting with "{" are still counted, so they are dropped
                            // along with the batch.
                            if (data!!.startsWith("{")) {
                                val content = data!!.replace("}{", "},{")
                                consumeLogs!!.add(content)
                            }
                            mSendLogLine++
                        }
                    } catch (e: Exception) {
                        MLog.e(TAG, "failed to serialize item", e)
                        consumeLogs = null
                        mSendLogLine = 0
                    } catch (e: Throwable) {
                        // If lines were read but none was usable, they are removed from the file
                        // right away, so the same unusable head isn't read again on the next tick.
                        if (consumeLogs != null && consumeLogs!!.isEmpty() && mSendLogLine > 0) {
                            mergerAndResetFile()
                        }
                        throw e
                    }

                    // Example: with linesPerUpload 100 and a file whose first 100 lines are all
                    // blank, the list is empty, mSendLogLine is 100, and those 100 lines are cut
                    // from the file.
                    if (consumeLogs != null && consumeLogs!!.isEmpty() && mSendLogLine > 0) {
                        mergerAndResetFile()
                    }
                }
            }
            return consumeLogs
        }

    /**
     * Creates the directory and an empty file if they are missing, then opens a new reader each
     * time; returns null on failure, and the caller must close it.
     */
    private val reader: Reader?
        get() {
            val f = File(mStoragePath, FILE_NAME)
            var r: Reader? = null
            val path = f.absolutePath
            try {
                // The directory is everything up to and including the last '/'.
                val separator = path.lastIndexOf('/')
                val dirPath = path.substring(0, separator + 1)
                val dir = File(dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(path)
                if (file.exists() || file.createNewFile()) {
                    r = BufferedReader(FileReader(file))
                }
            } catch (e: Exception) {
                MLog.e(TAG, "[getReader] failed", e)
            }

            return r
        }

    /**
     * Reuses the cached append-mode writer, opening one only when none is cached and the file
     * exists. If the file was missing, it is created and the cached writer is dropped, so that
     * writer is never used for the new file.
     */
    private val writer: Writer?
        get() {
            val f = File(mStoragePath, FILE_NAME)
            val path = f.absolutePath
            val separator = path.lastIndexOf('/')
            val dirPath = path.substring(0, separator + 1)
            val dir = File(dirPath)
            val file = File(path)

            var curFileExists = false
            try {
                curFileExists = file.exists()
                if (!curFileExists) {
                    val isCreateDirSuccess = dir.exists() || dir.mkdirs()
                    if (isCreateDirSuccess) {
                        curFileExists = file.createNewFile()
                    }
                    mIoWriter = null
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "[getWriter] failed to create file: $path", e)
            }

            if (curFileExists && mIoWriter == null) {
                try {
                    mIoWriter = BufferedWriter(FileWriter(file, true))
                } catch (e: Exception) {
                    MLog.e(TAG, "[getWriter] failed to create writer.", e)
                }

            }

            return mIoWriter
        }

    private fun initIoThread() {
        if (mIoThread != null) return

        mIoThread = HandlerThread(IO_THREAD_NAME)
        mIoThread!!.start()
        // The IO thread handles two kinds of message: draining the record buffer to disk, and
        // building and sending an upload batch.
        mIoHandler = object : Handler(mIoThread!!.looper) {

            private fun onLogWritten(data: String) {
                // Only the written snapshot's length is cut from the front, so records appended
                // while the write ran stay buffered for the next write.
                mSbIoCache.delete(0, data.length)
                mSbIoCache.trimToSize()
            }

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_IO_WRITE -> try {
                        val writer = writer
                        if (writer != null) {
                            val data = mSbIoCache.toString()
                            writer.write(data)
                            writer.flush()
                            onLogWritten(data)
                        }
                    } catch (e: Exception) {
                        MLog.e(TAG, "[MSG_UI_WRITE] oom!", e)
                    } catch (e: OutOfMemoryError) {
                        MLog.e(TAG, "[MSG_UI_WRITE] oom!", e)
                    }

                    MSG_UPLOAD_TO_SERVER -> {
                        val ignoreLogLines = msg.arg1
                        var isIgnore = false
                        // arg1 equal to ARG_DEBUG (set by sendNow) makes the upload ignore the
                        // line-count threshold.
                        if (ignoreLogLines == ARG_DEBUG) {
                            isIgnore = true
                        }
                        scheduleSending(isIgnore)
                    }
                }
            }
        }
    }

    //从文件中删除已发送的行，并重置写入器
    private fun mergerAndResetFile() {
        // The writer must be reset after trimming, because the file it appended to has been
        // replaced by the renamed temporary file.
        mergerPlayLogFile()
        resetIo()
    }

    private fun mergerPlayLogFile() {
        val file = File(mStoragePath, FILE_NAME)
        if (mSendLogLine > 0 && file.exists()) {
            try {
                val filePackage = file.absolutePath
                delete(filePackage, 0, mSendLogLine)
                mSendLogLine = -1
                persistSendLogFlag()
            } catch (e: IOException) {
                MLog.e(TAG, "failed to clear file!", e)
            }

        }
    }

    /**
     * On failure the lines stay in the file and are read again on the next upload; only the writer
     * and the pending count are reset.
     */
    private fun onSendResult(isSuccess: Boolean) {
        if (isSuccess) {
            mergerAndResetFile()
        } else {
            resetIo()
        }
        sending = false
    }

    /**
     * 保存当前读取的位置
     */
    private fun persistSendLogFlag() {
        val editor = mPreferences.edit()
        editor.putInt(KEY_SENT_LOG_LINE_NUMBER, mSendLogLine)
        editor.apply()
    }

    private fun resetIo() {
        if (mIoWriter != null) {
            try {
                mIoWriter!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            mIoWriter = null
        }
        mSendLogLine = -1
        persistSendLogFlag()
    }

    /**
     * 上传日志
     */
    private fun scheduleSending(ignoreLogLines: Boolean) {
        // Returns early while an upload is in flight, while the network is down, or when no usable
        // lines were read.
        if (sending) {
            return
        }

        if (!ApnManager.isNetworkAvailable()) {
            return
        }

        val list = this.content
        if (list == null || list.isEmpty()) {
            return
        }

        // Strictly greater: with a threshold of 50, a batch of exactly 50 lines waits, while 51
        // lines or a forced upload is sent.
        val needSend = mSendLogLine > mConfig.uploadLineCountThreshold || ignoreLogLines

        MLog.i(TAG, "[sendStaticsScheduled] length=$mSendLogLine,ignoreLogLines=$ignoreLogLines,needSend=$needSend")

        if (needSend) {
            sending = true
            // Joins the lines into one JSON-style array, e.g. two lines {"a":1} and {"b":2} become
            // [{"a":1},{"b":2}].
            val data = "[" + TextUtils.join(",", list) + "]"
            mConfig.sender.send(mContext, data, scheduledSendCallback)
        }

        // Persists the in-flight line count only when an upload actually started.
        if (sending) {
            persistSendLogFlag()
        }
    }

    fun enqueue(content: String, immediatelySend: Boolean) {
        // Sends at once only when the network is available and offline mode is off; a failed
        // direct send falls back to the disk buffer.
        if (immediatelySend && ApnManager.isNetworkAvailable() && !UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            sendDirectly(content)
        } else {
            scheduleWriteToDisk(content)
        }
    }

    /**
     * 写入缓存
     */
    private fun scheduleWriteToDisk(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // The disk write is scheduled only once the buffer reaches memoryLineLength characters.
        // Each later append cancels and reschedules it, so the write happens spanForWriteDisk ms
        // after the last append.
        mSbIoCache.append(content).append(LINE_SPLIT)
        // 超过缓存缓冲空间
        if (mSbIoCache.length >= mConfig.memoryLineLength) {
            mIoHandler!!.removeMessages(MSG_IO_WRITE)
            mIoHandler!!.sendEmptyMessageDelayed(MSG_IO_WRITE, mConfig.spanForWriteDisk.toLong())
        }
    }

    /**
     * Writes the whole buffer synchronously on the calling thread, then closes and drops the
     * cached writer so the next write reopens it. The uncaught-exception handler calls this.
     */
    @Throws(IOException::class)
    fun flush() {
        val w: Writer? = this.writer
        if (w != null) {
            w.use { writer ->
                writer.write(mSbIoCache.toString())
                writer.flush()
                mSbIoCache.delete(0, mSbIoCache.length)
                mSbIoCache.trimToSize()
                writer.close()
                mIoWriter = null
            }
        }

        // 确保日志文件存在
        val supplier: Reader? = this.reader
        // Opening the reader creates the log file if it is missing; the reader is closed at once.
        if (supplier != null) {
            supplier.use { }
        }
    }

    /**
     * Forces an upload on the IO thread, bypassing the line-count threshold.
     */
    fun sendNow() {
        sendDirectly(true)
    }

    private fun sendDirectly(ignoreLogLinesNum: Boolean) {
        val msg = mIoHandler!!.obtainMessage()
        msg.what = MSG_UPLOAD_TO_SERVER
        // 1 equals ARG_DEBUG, which the IO handler reads as the forced case.
        msg.arg1 = if (ignoreLogLinesNum) 1 else 0
        mIoHandler!!.sendMessage(msg)
    }

    /**
     * Sends one record wrapped as a one-element array; if the send fails, the record goes to the
     * disk buffer so a later batch uploads it.
     */
    private fun sendDirectly(content: String) {
        if (content.isEmpty()) {
            return
        }

        mConfig.sender.send(mContext, "[$content]", object : Sender.SendCallback {
            override fun onSucceed() {
            }

            override fun onFailed() {
                scheduleWriteToDisk(content)
            }
        })
    }

    companion object {
        private const val TAG = "SuperSetManager"
        private val FILE_NAME = "statistics_data"
        private val STATICS_PREFERENCES_NAME = "staticsPreference"
        private val KEY_SENT_LOG_LINE_NUMBER = "logLineNumber"
        /**
         * MSG_SEND_LOG and MSG_IO_WRITE share a value but go to different handlers, the main one
         * and the IO one.
         */
        private val MSG_SEND_LOG = 1
        private val MSG_IO_WRITE = 1
        private val MSG_UPLOAD_TO_SERVER = 2
        private val IO_THREAD_NAME = "StatIo"
        private val ARG_DEBUG = 1
        private val LINE_SPLIT = "\n"

        @Throws(IOException::class)
        private fun delete(filePackage: String, skipLineCount: Int, consumeLineCount: Int) {
            // 外存文件
            val originFile = File(filePackage)
            // 临时文件
            val tempFilePackage = "$filePackage.tmp"
            val tempFile = File(tempFilePackage)
            var data: String? = null
            var line = 0
            val reader = BufferedReader(FileReader(originFile))
            val writer = BufferedWriter(FileWriter(tempFile))

            try {
                while ((reader.readLine().also { data = it }) != null) {
                    // 跳过已发送的内容
                    if (line < skipLineCount || line >= skipLineCount + consumeLineCount) {
                        writer.write(data + LINE_SPLIT)
                    }
                    line++
                }
            } catch (e: IOException) {
                throw e
            }

            // A range reaching past the end of the file only logs a warning; every line that was
            // present is still handled.
            if (skipLineCount + consumeLineCount > line) {
                MLog.w(TAG, "End of file reached.")
            }

            reader.close()
            writer.close()

            // A failed rename throws, so the caller keeps mSendLogLine and skips persisting the
            // reset.
            if (!tempFile.renameTo(originFile)) {
                throw IOException("failed to move tmp file to: $originFile")
            }
        }
    }

}
