/*
 * Loads a Lottie animation from a named asset into a view, optionally sets its image folder and
 * looping. A null view is ignored, and any exception is logged with the current call stack rather
 * than thrown.
 */
package com.tencent.qqmusic.ui

import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import java.util.concurrent.atomic.AtomicBoolean

object LottieUtils {

    private const val TAG = "LottieUtils"
    private val hasReportInLifeTime = AtomicBoolean(false)

    @JvmStatic
    @JvmOverloads
    fun setLottieAnim(view: LottieAnimationView?, assetName: String?, loop: Boolean = false, imageAssetsFolder: String? = null) {
        if (view == null) {
            return
        }
        try {
            view.setAnimation(assetName)
            // The folder is set only when one is given, so null leaves the view's current folder
            // unchanged.
            if (imageAssetsFolder != null) view.setImageAssetsFolder(imageAssetsFolder)
            view.loop(loop)
        } catch (e: Exception) {
            MLog.e(TAG, "Lottie set from Assets Ex: " + QQMusicUEConfig.callStack())
        }
    }
}
