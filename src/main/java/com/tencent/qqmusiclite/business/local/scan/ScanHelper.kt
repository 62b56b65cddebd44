package com.tencent.qqmusiclite.business.local.scan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.media.scan.MediaScanController
import app.media.scan.MediaScannerManager
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Starts the automatic scan of local music at program start. Nothing is scanned while automatic
 * scanning is switched off or the app may not read the device's audio files.
 */
object ScanHelper {
    private const val TAG = "ScanHelper"

    fun startScan(context: Context) {
        MediaScannerManager.getInstance()
        val manager = MediaScannerManager.instance
        if (!manager.autoScanEnabled) {
            MLog.i(TAG, "auto scan disabled")
            return
        }
        val permission = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            MLog.i(TAG, "no permission to read audio files")
            return
        }
        val controller = manager.controller ?: MediaScanController(context).also {
            manager.controller = it
        }
        controller.startScan(null, true)
    }
}
