/*
 * Implements SuperSoundConfigure.Downloader by streaming a URL to a local file through
 * QZDownloader. The target file is created first, and the download starts only when that succeeds.
 * Whether the listener ends in onFinish or onUnFinish, it reports the response and error codes
 * through the same onDownloadFinished callback. When the file cannot be created, the callback gets
 * -100 for both codes and no request is made.
 */
package com.tencent.qqmusic.supersound.extra

import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.supersound.SuperSoundConfigure

import java.io.File
import java.io.IOException

class DownloaderImpl(private val mContext: Context) : SuperSoundConfigure.Downloader {
    companion object {
        private const val TAG = "DownloaderImpl"
    }

    override fun download(
        url: String,
        path: String,
        callback: SuperSoundConfigure.DownloaderCallback
    ) {
        // A new QZDownloader is built on each call, bound to the context given at construction.
        val downloader = QZDownloader(mContext)
        val requestMsg = RequestMsg(url)
        requestMsg.isStreamMode = true
        // createNewFile returns false when a file already exists at path, and an IOException is
        // logged and mapped to false; in both cases no download runs and -100 is reported.
        val mkFileSuc = try {
            File(path).createNewFile()
        } catch (e: IOException) {
            SuperSoundConfigure.getLogProxy().e(TAG, "createNewFile", e)
            false
        }
        if (mkFileSuc) {
            downloader.download(
                requestMsg,
                2,
                path,
                object : DownloadServiceListener() {

                    override fun onFinish(
                        pResultState: Int,
                        pRespCode: Int,
                        pErrorCode: Int,
                        pBundle: Bundle
                    ) {
                        SuperSoundConfigure.getLogProxy().i(
                            TAG,
                            "onFinish resultState:$pResultState respCode:$pRespCode errorCode:$pErrorCode url:$url file:${File(path).exists()} path:$path"
                        )
                        callback.onDownloadFinished(pRespCode, pErrorCode)
                    }

                    override fun onUnFinish(
                        pResultState: Int,
                        pRespCode: Int,
                        pErrorCode: Int,
                        pBundle: Bundle
                    ) {
                        SuperSoundConfigure.getLogProxy().e(
                            TAG,
                            "onUnFinish resultState:$pResultState respCode:$pRespCode errorCode:$pErrorCode url:$url"
                        )
                        // Both end paths pass the codes on unchanged, so the callback must tell
                        // success from failure by the codes alone.
                        callback.onDownloadFinished(pRespCode, pErrorCode)
                    }

                    override fun onDownloading(
                        pBundle: Bundle,
                        pCurrentSize: Long,
                        pTotalSize: Long
                    ): Boolean {
                        // Progress updates are ignored and the sizes are never read.
                        return false
                    }
                })
        } else {
            callback.onDownloadFinished(-100, -100)
        }
    }
}
