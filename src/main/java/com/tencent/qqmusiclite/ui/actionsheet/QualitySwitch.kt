/*
 * Switches the current song's playback quality. setSongQuality stops early, without a check, when
 * the song already has the requested quality. It also stops early, showing a banner, for a Hi-Res
 * song in playlist type 116. Otherwise a main-scope coroutine rechecks playback through
 * BlockManager in check-only mode. If the check passes, the coroutine stores the quality, restarts
 * playback, flags local or downloaded songs and reports through the callback and a banner.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import app.locator.PlayerPreferences
import app.res.StringRes
import app.ui.thread.BannerTips
import app.ui.checkbox.util.getPlayQuality
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource.getString
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.managers.BlockManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object QualitySwitch {
    /**
     * Maps a quality code to its display name from string resources; an unlisted code yields an
     * empty string, so the success banner then shows only its prefix.
     */
    private fun getQualityName(quality: Int): String = when (quality) {
        4 -> getString(StringRes.action_sheet_item_quality_normal)
        5 -> getString(StringRes.action_sheet_item_quality_hq)
        6 -> getString(StringRes.action_sheet_item_quality_sq)
        11 -> getString(StringRes.action_sheet_item_quality_hr)
        else -> ""
    }

    /**
     * 切换播放音质
     */
    fun setSongQuality(activity: BaseActivity, quality: Int, callback: ((Boolean) -> Unit)?) {
        // 检查音质
        val playerHelper = MusicPlayerHelper.getInstance()
        // With no current song this early return is skipped, and the later permission check falls
        // back to -1, which ends in callback(false).
        if (playerHelper.curSong != null && quality == playerHelper.curSong.getPlayQuality()) {
            MLog.i("QualitySwitch", "setSongQuality directly return")
            return
        }
        // 该歌单类型下的 Hi-Res 歌曲不允许切换音质
        val mPlaylistType = playerHelper.playlistType
        if (mPlaylistType == 116 && playerHelper.curSong?.hasHiRes() == true) {
            MLog.i("QualitySwitch", "Hi-Res song directly return")
            BannerTips.showBannerTyped(activity, 1, StringRes.tips_can_not_change_hires)
            return
        }

        // 再次确认切换音质的鉴权
        MainScope().launch {
            val curSong = playerHelper.curSong
            val needPay = mPlaylistType == 10000
            val canPlay = curSong?.run {
                BlockManager.checkBeforePlay(
                    this,
                    mPlaylistType,
                    quality,
                    onlyCheck = true,
                    localMusic = needPay,
                )
            } ?: -1
            MLog.i("QualitySwitch", "block result, can play: $canPlay")
            // Both 0 and -2 count as playable; any other result, including the -1 used when there
            // is no current song, reports false.
            if (canPlay == 0 || canPlay == -2) {
                MLog.d("QualitySwitch", "can play")
                // 设置用户选择的音质
                // Written only after a passing check, so a refused switch keeps the stored quality,
                // and before the restart, whose bitrate reads it.
                PlayerPreferences.getInstance().setWifiQuality(quality)
                playerHelper.stop()
                playerHelper.play(1005)
                playerHelper.curSong?.run {
                    if (isLocalMusic() || isDownloaded()) {
                        // 修改歌曲本地音质切换标记位
                        setLocalQualityChangeFlag(quality)
                    }
                }
                callback?.invoke(true)
                BannerTips.showBannerTyped(activity, 0, "已切换至${QualitySwitch.getQualityName(quality)}")
            } else {
                MLog.e("QualitySwitch", "cannot play")
                callback?.invoke(false)
            }
        }
    }
}
