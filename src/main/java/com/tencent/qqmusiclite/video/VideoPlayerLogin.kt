/*
 * Runs LoginBlock.loginIfNot for the video player, with a loading banner shown first when needed.
 * It then clears the banner and reports the result: a negative count is a failure and also shows
 * the login-failed banner.
 */
package com.tencent.qqmusiclite.video

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.block.LoginBlock
import com.tencent.qqmusiclite.manager.FavorManager
import app.ui.thread.BannerTips

internal suspend fun loginVideoPlayer(activity: VideoPlayerActivity) {
    // The loading banner is shown only when the followed singer list is not yet loaded.
    if (FavorManager.relationResp == null) {
        BannerTips.showMessage(
            activity,
            UtilContext.getApp().getString(R.string.mv_splash_loading),
        )
    }

    // 尝试登陆
    val retryOffsetCount = LoginBlock.loginIfNot()

    // Runs whatever loginIfNot returned, so this hide happens even when no banner was shown.
    BannerTips.hideBannerOnMain(activity)

    if (retryOffsetCount >= 0) {
        MLog.d("VideoPlayerViewModel", "login succeed")
    } else {
        MLog.d("VideoPlayerViewModel", "login failed")
        BannerTips.showResourceBanner(R.string.favor_dialog_title_login_failed)
    }
}
