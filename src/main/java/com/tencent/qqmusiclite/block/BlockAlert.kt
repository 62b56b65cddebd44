/*
 * Turns a song's block state into user feedback: a dialog, a text banner or a web page.
 * showBlockAlert looks up a BlockItem by the song's alert value and the block type. A found item
 * is shown by its own type. Otherwise a fixed message is picked per block type, or a generic
 * failure text when there is no alert value or no network. The suspending dialog helpers return
 * only after the dialog is dismissed, so callers can wait for the user before going on.
 */
package com.tencent.qqmusiclite.block

import android.net.Uri
import android.os.Bundle
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.R
import app.ui.thread.BannerTips
import app.dialog.ButtonParam
import app.songinfo.BlockItem
import app.music.core.songinfo.SupportedTypes
import app.songinfo.UrlBuilder
import app.di.UseCaseProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object BlockAlert {
    /**
     * Suspends until the shown dialog is dismissed when the path ends in a dialog. Banner and
     * web-page paths return without waiting.
     */
    suspend fun showBlockAlert(
        songInfo: SongInfo?,
        activity: BaseActivity,
        blockType: Int
    ) {
        if (isOversea()) {
            showAlertByResId(activity, R.string.oversea_default_text)
            return
        }
        // A null songInfo yields a null alert, so the lookup key starts with "null".
        val blockItem: BlockItem? = getAlertBlockItem(songInfo?.alert, blockType)
        if (blockItem != null) {
            MLog.d(
                "BlockAlert",
                "blockType:" + songInfo?.alert + "_" + blockType + ", blockItem is: " + blockItem
            )
            showBlockItemAlert(songInfo, blockItem, activity)
        } else {
            showBlockAlertOrFailure(songInfo, activity, blockType)
        }
    }

    private suspend fun showBlockItemAlert(
        songInfo: SongInfo?,
        blockItem: BlockItem,
        activity: BaseActivity
    ) {
        // Type 2 opens a web page built from the item's template. When btnUrl is null nothing is
        // shown at all.
        if (blockItem.type == 2) {
            MLog.i("BlockAlert", "[showBlockDialog] JumpWebToActivity")
            var urlTemplate: String? = blockItem.btnUrl
            if (urlTemplate != null) {
                // Example: cdIndex "3" gives 2, a null cdIndex gives 0, and a non-numeric cdIndex
                // keeps 0 after the parse error is logged.
                var songidx = 0
                try {
                    // CD index is 1-based, a missing index counts as the first track
                    songidx = (songInfo?.cdIndex?.let { Integer.parseInt(it) } ?: 1) - 1
                } catch (e: Exception) {
                    MLog.e("BlockAlert", "[songIdxError]" + songInfo?.cdIndex)
                }
                // Clamps a cdIndex of "0" or a negative value, which would otherwise give -1 or
                // less.
                if (songidx < 0) {
                    songidx = 0
                }
                // Fill the song and block placeholders of the page template
                urlTemplate = urlTemplate.replace("{\$songid}", songInfo?.id.toString())
                    .replace("{\$songtype}", songInfo?.webType.toString())
                    .replace("{\$songmid}", songInfo?.mid?:"")
                    .replace("{\$desc}", Uri.encode(blockItem.desc))
                    .replace("{\$aid}", blockItem.aid.toString())
                    .replace("{\$showid}", blockItem.showId.toString())
                    .replace("{\$clickid}", blockItem.btnId.toString())
                    .replace("{\$albumid}", songInfo?.albumId.toString())
                    .replace("{\$sourceid}", UrlBuilder.buildKey(songInfo?.qqSongId?:0L))
                    .replace("{\$singername}", songInfo?.singer?:"")
                    .replace("{\$songname}", songInfo?.name?:"")
                    .replace("{\$albummid}", songInfo?.albumMid.toString())
                    .replace("{\$singermid}", songInfo?.singerMid?:"")
                    .replace("{\$albumname}", Uri.encode(songInfo?.album))
                    .replace("{\$songprice}", songInfo?.payTrackPrice.toString())
                    .replace("{\$albumprice}", songInfo?.payAlbumPrice.toString())
                    .replace("{\$songidx}", Integer.toString(songidx))
                // Album image size argument 1 is passed through unchanged. A null URL becomes an
                // empty placeholder value rather than the text "null" that the toString calls
                // above produce.
                urlTemplate = urlTemplate.replace(
                    "{\$albumImgUrl}",
                    AlbumConfig.getAlbumUrlByMid(songInfo, 1)?:""
                )
                MLog.i("BlockAlert", "url is $urlTemplate")
                HippyManager.getInstance().runHippyActivity(
                    activity, HybridViewEntry().webHomePage(urlTemplate),
                    Bundle().apply {
                        putBoolean(BaseThemeFragment.KEY_HIDE_TOPBAR, true)
                        putBoolean(BaseThemeFragment.KEY_HAS_STATUS_BAR, false)
                        putBoolean(BaseThemeFragment.KEY_TRANS_BG, true)
                    }
                )
            }
            return
        }
        // Types 1, 6 and 7 are checked with separate ifs, not else branches. A type outside 1, 2,
        // 6 and 7 shows nothing.
        if (blockItem.type == 1) {
            val content: CharSequence? = blockItem.desc
            if (content.isNullOrEmpty()) {
                showAlertByResId(activity, R.string.get_block_item_failed)
            } else {
                // Only this branch suspends until the dialog is closed. The banner branches below
                // return right away.
                showIKnowAlert(activity, blockItem.desc!!)
            }
        }
        if (blockItem.type == 6) {
            val content: CharSequence? = blockItem.desc
            if (content.isNullOrEmpty()) {
                showAlertByResId(activity, R.string.get_block_item_failed)
            } else {
                BannerTips.showTextBanner(blockItem.desc)
            }
        }
        if (blockItem.type == 7) {
            val content: CharSequence = blockItem.desc ?: ""
            if (content.isEmpty()) {
                showAlertByResId(activity, R.string.get_block_item_failed)
            } else {
                BannerTips.showTextBanner(blockItem.desc)
            }
        }
    }

    /**
     * Falls back to a generic failure text when the song has no alert value or the device is
     * offline. Per-type messages need both.
     */
    suspend fun showBlockAlertOrFailure(
        songInfo: SongInfo?,
        activity: BaseActivity,
        blockType: Int
    ) {
        if (songInfo?.alert != null && NetworkUtils.isConnected()) {
            showAlertByBlockType(songInfo, activity, blockType)
        } else {
            showAlertByResId(activity, R.string.get_block_item_failed)
        }
    }

    suspend fun showAlertByBlockType(
        songInfo: SongInfo?,
        activity: BaseActivity?,
        blockType: Int
    ) {
        // Example: blockType 5 shows the download tip, and 3, which has no case, shows the
        // pay-song text like 1, 8 and 9.
        when (blockType) {
            1, 8, 9 -> {
                // The song name fills the format argument. Without an activity the message is
                // empty and no dialog is shown.
                showIKnowAlert(activity, activity?.getString(R.string.pay_song_block_default, songInfo?.name)?:"")
            }
            2, 5, 6, 7 ->
                showAlertByResId(activity, R.string.action_default_tip_download)
            4 ->
                showAlertByResId(activity, R.string.action_default_tip_comment)
            10 ->
                showAlertByResId(activity, R.string.action_default_tip_collect)
            11 ->
                showAlertByResId(activity, R.string.action_default_tip_share)
            else ->
                showIKnowAlert(activity, activity?.getString(R.string.pay_song_block_default, songInfo?.name)?:"")
        }
    }

    suspend fun showAlertByResId(
        activity: BaseActivity?,
        stringResId: Int
    ): Boolean {
        // Resolves the text through Resource rather than the activity, so the string is loaded
        // even when activity is null.
        return showIKnowAlert(activity, Resource.getString(stringResId))
    }

    /**
     * Completes with true once the dialog is dismissed. The single button only dismisses the
     * dialog, and that dismissal triggers the resume.
     */
    suspend fun showIKnowAlert(
        activity: BaseActivity?,
        message: String
    ): Boolean = suspendCancellableCoroutine{ cont ->
        if (activity != null) {
            // The isActive check keeps the resume to one call if the dismiss listener fires after
            // cancellation.
            NormalDialogFragment(
                message,
                null,
                null,
                ButtonParam(R.string.dialog_button_unicom_connect_fail, null) { dialog ->
                    dialog.dismiss()
                },
                onDismissListener = {
                    if(cont.isActive)cont.resume(true)
                }
            ).showSafely(activity.getSupportFragmentManager())
        }
    }

    /**
     * Example: alert 3 and blockType 2 give the key "3_2".
     */
    fun getAlertBlockItem(
        alert: Int?,
        blockType: Int
    ): BlockItem? {
        val key = "${alert}_$blockType"
        return SupportedTypes.getBlockItems().get(key)?.also {
            // Block types 2, 5, 6 and 7 are the download actions, the same group that gets the
            // download tip in showAlertByBlockType.
            if (blockType == 2
                || blockType == 5
                || blockType == 7
                || blockType == 6
            ) {
                // Download actions reuse the play text, so reword it for downloading
                if (it.desc?.contains("应版权方要求，该歌曲暂不能播放") == true) {
                    // Writes the new text into the returned item's desc.
                    it.desc = "应版权方要求，该歌曲暂不能下载"
                    MLog.i("BlockAlert", "getAlertBlockItem change for download")
                }
            }
        }
    }

    /**
     * Completes with true when the user picks online playback. It completes with false on the VIP
     * button or any other dismissal.
     */
    suspend fun showLocalFileExpiredCanPlayOnlineAlert(): Boolean = suspendCancellableCoroutine {cont ->
        BaseActivity.getLastRef().get()?.also {activity ->
            NormalDialogFragment(
                content = "应版权方要求，此歌曲仅会员期间可以本地播放。你也可以免费在线播放",
                positiveParam = ButtonParam(text = "恢复会员", click = { dialog ->
                    cont.resume(false)
                    dialog.dismiss()
                    UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY]?.let { url ->
                        HippyManager.getInstance().runHippyActivity(
                            activity,
                            HybridViewEntry().webHomePage(url), Bundle()
                        )
                    }
                }),
                negativeParam = ButtonParam(text = "在线播放") {
                    // The resume runs before dismissing. The later dismiss listener then finds the
                    // continuation inactive and does not resume a second time.
                    cont.resume(true)
                    it.dismiss()
                },
                onDismissListener = {
                    if(cont.isActive)cont.resume(false)
                }
            ).showSafely(activity.supportFragmentManager)
        }
    }

    /**
     * Does not suspend. The caller goes on at once while the dialog stays up. The pay page opens
     * only when the URL map has a VIP_PAY entry.
     */
    fun showLocalSongNeedVipAlert() {
        BaseActivity.getLastRef().get()?.also {activity ->
            NormalDialogFragment(
                content = "应版权方要求，本地播放需付费，开通会员畅享千万歌曲",
                negativeParam = ButtonParam(text = "我知道了") { dialog -> dialog.dismiss() },
                positiveParam = ButtonParam(text = "开通会员") { dialog ->
                    dialog.dismiss()
                    UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY]?.let { url ->
                        HippyManager.getInstance().runHippyActivity(
                            activity,
                            HybridViewEntry().webHomePage(url), Bundle()
                        )
                    }
                }
            ).showSafely(activity.supportFragmentManager)
        }
    }

    /**
     * Shows nothing when there is no current activity.
     */
    suspend fun showLocalUploadSongCannotPlayAlert() {
        BaseActivity.getLastRef().get()?.also {activity ->
            showIKnowAlert(activity, activity.getString(R.string.action_tip_hot_linking_song))
        }
    }

    /**
     * Returns false, so the overseas branch in showBlockAlert is not taken.
     */
    fun isOversea(): Boolean = false
}
