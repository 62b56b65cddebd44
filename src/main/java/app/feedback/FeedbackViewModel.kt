/*
 * Tracks the state of a log upload so Compose can show it: logText and isUploading are backed by
 * mutableStateOf, so reading them recomposes the UI. uploadLog switches the label to the uploading
 * text and passes an empty file list and a main-looper Handler to MainUtil4File.uploadLog. The
 * result comes back as a Message whose what code picks a banner and restores the label.
 */
package app.feedback

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import app.res.StringRes
import app.ui.thread.BannerTips

import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.upload.MainUtil4File
import com.tencent.qqmusiclite.api.GlobalContext

import java.io.File

/**
 * 上传日志状态管理
 */
class FeedbackViewModel : ViewModel() {
    /**
     * Starts as the upload prompt; uploadLog also compares it against the uploading text to tell
     * whether an upload is in progress.
     */
    private val logTextState = mutableStateOf(Resource.getString(StringRes.about_fragment_log_upload))

    var logText: String
        get() = logTextState.value
        set(value) {
            logTextState.value = value
        }

    private val uploadingState = mutableStateOf(false)
    var isUploading: Boolean
        get() = uploadingState.value
        set(value) {
            uploadingState.value = value
        }

    /**
     * Empty until a successful upload stores the path taken from the message object.
     */
    var logPath = ""

    /**
     * Bound to the main looper, so state writes and banners triggered by upload results run on the
     * main thread.
     */
    private var uploadHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val logUploadStr = Resource.getString(StringRes.about_fragment_log_upload)
                // Each handled code restores the prompt label, which lets uploadLog accept a new
                // request; any other code leaves the label showing the uploading text.
                when (msg.what) {
                    // 上传成功
                    0 -> {
                        // Expects msg.obj to be a String on success; any other type throws
                        // ClassCastException.
                        logPath = msg.obj as String
                        logText = logUploadStr
                        // Cleared once the upload has completed.
                        isUploading = false
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            0,
                            Resource.getString(StringRes.about_fragment_log_upload_suc),
                        )
                    }
                    // 上传失败
                    1 -> {
                        logText = logUploadStr
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            Resource.getString(StringRes.about_fragment_log_upload_fail),
                        )
                    }
                    // 没有日志文件
                    2 -> {
                        logText = logUploadStr
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            Resource.getString(StringRes.about_fragment_log_upload_nofile),
                        )
                    }
                    // 网络不可用
                    3 -> {
                        logText = logUploadStr
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            Resource.getString(StringRes.about_fragment_log_upload_net_fail),
                        )
                    }
                }
            }
        }

    fun uploadLog() {
        val uploadingStr = Resource.getString(StringRes.about_fragment_log_uploading)
        // Because the label serves as a guard, repeated taps while the uploading text is showing
        // return early until the handler resets it.
        if (logText == uploadingStr) {
            return
        }
        logText = uploadingStr
        MainUtil4File.uploadLog(
            ArrayList<File>(),
            uploadHandler,
            "用户主动反馈"
        )
    }
}
