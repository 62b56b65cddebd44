package com.tencent.qqmusiclite.managers

import app.res.StringRes
import app.di.UseCaseProvider
import app.songinfo.BlockItem
import app.songinfo.SongInfoRefresher
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.EntityUtils
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.block.BlockAlert
import com.tencent.qqmusiclite.block.LoginBlock
import com.tencent.qqmusiclite.block.NetworkBlock
import com.tencent.qqmusiclite.manager.NativeManager
import app.locator.PlayerPreferences

object BlockManager {
    private const val TAG = "BlockManager"
    /**
     * Cleared at the start of every checkBeforePlay.
     */
    private var songQualityMap: MutableMap<SongInfo, Int> = LinkedHashMap()
    private var pendingRequests: HashMap<String, BlockItem> = HashMap()

    enum class PLAY_BLOCK_ALERT_ID {
        LOCAL_UPLOAD_SONG_CANNOT_PLAY,
        LOCAL_FILE_NOT_EXIST,
        LOCAL_PLAY_NEED_LOGIN_TOAST,
        GO_LOGIN,
        LOCAL_ENCRYPT_FILE_AND_NOT_MATCH,
        LOCAL_SONG_NEED_VIP_DIALOG,
    }

    /**
     * Qualities are handled in pairs: 1/4, 3/5 and 6/10 each share a rule, and 11 stands alone.
     * Any other value uses the generic check. A null songInfo always gives false because of the ==
     * true comparison.
     */
    suspend fun canDownload(
        songInfo: SongInfo?,
        quality: Int,
    ): Boolean {
        val canDownload =
            when (quality) {
                1, 4 -> {
                    songInfo?.canDownloadNormal() == true ||
                        songInfo?.canVipDownloadNormal() == true
                }

                3, 5 -> {
                    songInfo?.canDownloadOrVipDownloadHQ() == true
                }

                6, 10 -> {
                    songInfo?.canDownloadOrVipDownloadSQ() == true
                }

                11 -> {
                    songInfo?.canDownloadOrVipDownloadHiRes() == true
                }

                else -> {
                    // Default fallback
                    songInfo?.canDownloadOrVipDownload() == true
                }
            }
        MLog.d(TAG, "canDownload: $canDownload")
        return canDownload
    }

    /**
     * A higher requested quality accepts a lower-tier right only for non-local music. For example,
     * quality 6 with only canPlayNormal gives true when localMusic is false and false when it is
     * true. Unknown qualities give false, unlike canDownload's fallback.
     */
    suspend fun canPlay(
        songInfo: SongInfo?,
        quality: Int,
        localMusic: Boolean,
    ): Boolean {
        val canPlayNormal = songInfo?.canPlayNormal() == true
        val canPlayHQ = songInfo?.canPlayHQ() == true
        val canPlaySQ = songInfo?.canPlaySQ() == true
        val canPlayHiRes = songInfo?.canPlayHiRes() == true
        val canPlay =
            when (quality) {
                1, 4 -> {
                    canPlayNormal
                }

                3, 5 -> {
                    (!localMusic && canPlayNormal) || canPlayHQ
                }

                6, 10 -> {
                    (!localMusic && canPlayNormal) || (!localMusic && canPlayHQ) || canPlaySQ
                }

                11 -> {
                    (!localMusic && canPlayNormal) ||
                        (!localMusic && canPlayHQ) ||
                        (!localMusic && canPlaySQ) ||
                        canPlayHiRes
                }

                else -> {
                    false
                }
            }
        MLog.d(TAG, "canPlay: $canPlay")
        return canPlay
    }

    /**
     * Checks a song that has a local file before the online check.
     *
     * @return 0: playable, -1: non playable, null: check online
     */
    private suspend fun checkLocalSongCanPlay(
        songInfo: SongInfo,
        localMusic: Boolean,
        checkHistoryAlert: suspend (PLAY_BLOCK_ALERT_ID) -> Unit,
    ): Int? {
        // check if file exist
        if (!EntityUtils.isExists(songInfo.filePath)) {
            when (songInfo.type) {
                0 -> {
                    // local file is deleted, show toast and return -1
                    checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_FILE_NOT_EXIST)
                    return -1
                }
                21 -> {
                    // uploaded song file is missing
                    checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_UPLOAD_SONG_CANNOT_PLAY)
                    return -1
                }
                else -> {
                    // drop the stale path and fall back to the online check
                    songInfo.filePath = ""
                    return null
                }
            }
        } else {
            // non-encrypted file doesn't need more check
            if (!songInfo.isEncryptFile()) {
                MLog.d(TAG, "Local not encrypted song, return true")
                return 0
            }

            // not logged in while the online service is off
            if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground() &&
                UseCaseProvider.wxDispatcher.appModeManager.isOffline()
            ) {
                BannerTips.showTextBanner("此歌曲需要打开在线服务才可以播放。")
                return -1
            }

            // not logged in and no network
            if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground() &&
                !NetworkUtils.isConnected()
            ) {
                checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_PLAY_NEED_LOGIN_TOAST)
                return -1
            }

            // check if is logged in
            if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()
            ) {
                checkHistoryAlert(PLAY_BLOCK_ALERT_ID.GO_LOGIN)
                return -1
            }

            // Check if the uploaded song
            if (songInfo.type == 21) {
                // uploaded song can not be played locally
                checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_UPLOAD_SONG_CANNOT_PLAY)
                return -1
            }

            // checking scan needed and checking md5 does not match scan result
            if (songInfo.isEncryptFileScanAndNotMatch()) {
                checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_ENCRYPT_FILE_AND_NOT_MATCH)
                return -1
            }

            // logged in, refresh the user rights and then check if the local file is expired
            val songInfoList = SongInfoRefresher.fetchSongInfos(listOf(songInfo.getQQSongId()), localMusic)
            if (!songInfoList.isNullOrEmpty()) {
                // synchronize user rights from the song info
                songInfo.synchronizeUserRights(songInfoList[0] ?: songInfo)
            }

            if (songInfo.isFileExpired()) {
                val isWxLoggedIn = UseCaseProvider.wxDispatcher.combinedAccountManager.isWxLoggedIn()
                // An expired file still plays when the user is logged in and has no network.
                if (isWxLoggedIn && !NetworkUtils.isConnected()) {
                    // song file expired and no network, return true
                    MLog.d(TAG, "song file expired and no network, return true")
                    return 0
                }
                // With no network the VIP dialog blocks play. With a network, null hands the song
                // to the online check.
                if (!songInfo.canPlay(false, isWxLoggedIn)) {
                    if (!NetworkUtils.isConnected()) {
                        checkHistoryAlert(PLAY_BLOCK_ALERT_ID.LOCAL_SONG_NEED_VIP_DIALOG)
                        return -1
                    } else {
                        // online song can not be played, fall back to online playing process
                        return null
                    }
                } else {
                    // online song can be played, show alert dialog
                    val result = BlockAlert.showLocalFileExpiredCanPlayOnlineAlert()
                    return if (result) 0 else -1
                }
            } else {
                // file not expired, return true
                return 0
            }
        }
    }

    /**
     * This maps each alert id to its UI. GO_LOGIN starts a login instead of showing a message. It
     * is called only when needShowAlert is set.
     */
    private suspend fun showPlayAlert(alertId: PLAY_BLOCK_ALERT_ID) {
        when (alertId) {
            PLAY_BLOCK_ALERT_ID.LOCAL_UPLOAD_SONG_CANNOT_PLAY -> {
                BlockAlert.showLocalUploadSongCannotPlayAlert()
            }

            PLAY_BLOCK_ALERT_ID.LOCAL_FILE_NOT_EXIST -> {
                BannerTips.showResourceBanner(StringRes.toast_local_song_file_deleted)
            }

            PLAY_BLOCK_ALERT_ID.LOCAL_PLAY_NEED_LOGIN_TOAST -> {
                BannerTips.showTextBanner("应版权方要求，此歌曲仅会员期间可以本地播放，请联网并登录账号后重试。")
            }

            PLAY_BLOCK_ALERT_ID.GO_LOGIN -> {
                UseCaseProvider.wxDispatcher.combinedAccountManager.login()
            }

            PLAY_BLOCK_ALERT_ID.LOCAL_ENCRYPT_FILE_AND_NOT_MATCH -> {
                BannerTips.showMainResource(StringRes.vip_song_not_match)
            }

            PLAY_BLOCK_ALERT_ID.LOCAL_SONG_NEED_VIP_DIALOG -> {
                BlockAlert.showLocalSongNeedVipAlert()
            }
        }
    }

    /**
     * Check before play and return playable or not
     * This will also show related alert dialog if needed
     *
     * @param songInfo the songInfo to be checked
     * @param quality the quality to be checked if not specified, use the user setting quality
     * @param networkOnly true if only the network is checked
     * @return -1 if can not play, -2 if can not play and try play is the block action,
     *         0 if can play
     */
    @Suppress("ReturnCount")
    suspend fun checkBeforePlay(
        songInfo: SongInfo?,
        curPlayFrom: Int,
        quality: Int = PlayerPreferences.getInstance().wifiQuality,
        localMusic: Boolean = false,
        networkOnly: Boolean = false,
        onlyCheck: Boolean = true,
        useQQSongId: Boolean = true,
        needShowAlert: Boolean = true
    ): Int {
        // This returns before the null check, so networkOnly works with a null songInfo.
        if (networkOnly) {
            val activity = BaseActivity.getLastRef().get()
            return if (NetworkBlock.checkNetworkType(activity, true)) {
                0
            } else {
                -1
            }
        }
        if (songInfo == null) {
            return -1
        }
        // clear the map
        songQualityMap.clear()

        // isLocalFile describes where the song comes from. hasLocalFile only tells whether a file
        // path is present.
        val isLocalFile = (curPlayFrom == 2 || songInfo.isLocalMusic() || songInfo.isDownloaded())
        // a non-empty file path means the song is already cached
        var hasLocalFile = !songInfo.filePath.isNullOrEmpty()
        MLog.d(
            TAG,
            "block, check before play" + ", name: " + songInfo.name + " songId: " + songInfo.getId() + ", quality = " + quality,
        )
        // re-test if the local file exist if not cached
        if (!hasLocalFile) {
            // get local music valid state
            NativeManager.isSongLocallyAvailable(songInfo) { available, validFilePath ->
                if (available) {
                    hasLocalFile = available
                    songInfo.setFakeFilePath(validFilePath)
                }
            }
        }

        // preprocess: check the local file first
        if ((hasLocalFile && !localMusic) || songInfo.type == 21) {
            val result =
                checkLocalSongCanPlay(songInfo, isLocalFile) {
                    if (needShowAlert) {
                        showPlayAlert(it)
                    }
                }

            // a non-null result is final
            if (result != null) {
                // Only 0 or -1 ends the check here. Null continues to the online path.
                return result
            }
            // no usable local file remains, so the online path needs the network check
            hasLocalFile = false
        }

        // Because && binds tighter than ||, this reads (paid play and no trial) or curPlayFrom
        // 116. A successful login falls through to the online check.
        if (songInfo.canPayPlay() && !songInfo.canPlayTry() || curPlayFrom == 116) {
            // check if is logged in
            if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()
            ) {
                if (needShowAlert) {
                    // ask for login
                    if (LoginBlock.login()) {
                        // login succeed
                    } else {
                        // login failed
                        return -1
                    }
                } else {
                    // no alert allowed, can not ask for login
                    return -1
                }
            }
        }

        // pre-process: fetch the songInfo, and related setting
        val songInfoList =
            if (!useQQSongId) {
                // Without the QQ song id, the passed song is used as is and rights are not
                // refreshed.
                listOf(songInfo)
            } else {
                SongInfoRefresher.fetchSongInfos(listOf(songInfo.getQQSongId()), isLocalFile)
            }

        // A null or empty fetch always returns -1 after showing the network dialog, whatever that
        // dialog reports.
        if (songInfoList.isNullOrEmpty()) {
            val activity = BaseActivity.getLastRef().get()
            // fetch songInfo failed, show network error dialog
            NetworkBlock.checkNetworkType(activity, true)
            return -1
        }

        val localSongInfo = songInfoList[0]
        songInfo.synchronizeUserRights(localSongInfo)

        // playable result
        val canPlay = canPlay(localSongInfo, quality, localMusic)

        var finalResult = canPlay
        // For curPlayFrom 116 the rights result is replaced by checkWxLogin.
        if (curPlayFrom == 116) {
            finalResult = UseCaseProvider.wxDispatcher.combinedAccountManager.checkWxLogin()
        }
        if (finalResult) {
            // When a local file exists, no network check is needed.
            if (hasLocalFile) {
                return 0
            }

            val activity = BaseActivity.getLastRef().get()
            // can play online, check if has network
            return if (NetworkBlock.checkNetworkType(activity, true)) {
                0
            } else {
                -1
            }
        }

        // check reason and show alert; block action codes depend on the quality
        var blockAction =
            when (quality) {
                3, 5 -> 8
                6, 10 -> 9
                else -> 1
            }
        if (curPlayFrom == 116) {
            blockAction = 14
        } else if (TryPlayStrategy.shouldUseTryPlay(songInfo)) {
            // try play
            blockAction = 0
        }
        val isLogin = UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()
        MLog.d(
            TAG,
            "canPlay: false" +
                ", isLogin=" + isLogin +
                ", songInfo.switch=" + localSongInfo?.switch +
                ", songInfo.alertId=" + localSongInfo?.alert +
                ", blockAction=" + blockAction,
        )
        val activity = BaseActivity.getLastRef().get()
        // Without an activity no alert is shown, but the same code is returned.
        if (activity == null) {
            return if (blockAction == 0) {
                -2
            } else {
                -1
            }
        }
        // The alert is skipped only for try play (0) when onlyCheck is false. -2 tells the caller
        // to use try play.
        if (blockAction != 0 || onlyCheck) {
            if (needShowAlert) {
                BlockAlert.showBlockAlert(localSongInfo, activity, blockAction)
            }
        }
        return if (blockAction == 0) {
            -2
        } else {
            -1
        }
    }

    /**
     * Check before download and return downloadable or not
     * This will also show related alert dialog if needed
     *
     * @param songInfo the songInfo to be checked
     * @param quality the quality to be checked
     * @return true if can download, false if can not download
     */
    @Suppress("ReturnCount")
    suspend fun checkBeforeDownload(
        songInfo: SongInfo?,
        quality: Int,
    ): Boolean {
        MLog.d(
            TAG,
            "block, check before download" +
                ", songId: " + songInfo?.getId() +
                ", quality: " + quality,
        )

        // 1. check if logged in for pay download song
        if (songInfo?.canPayDownload() == true) {
            // A paid download needs a login. If the login fails, the download is refused at once.
            if (!LoginBlock.login()) {
                return false
            }
        }

        // 2. fetch latest song info
        val songInfoList = songInfo?.let { SongInfoRefresher.fetchSongInfos(listOf(it.getId())) }
        // A failed or empty fetch returns false without any alert.
        if (songInfoList == null || songInfoList.size <= 0) {
            return false
        }

        val localSongInfo = songInfoList[0]
        val canDownload = canDownload(localSongInfo, quality)

        // 2-1 check if can download
        if (canDownload) {
            val activity = BaseActivity.getLastRef().get()
            if (activity != null) {
                // Downloading also needs a suitable network. Without an activity the result is
                // false.
                return NetworkBlock.checkNetworkType(activity, false)
            }
            return false
        }

        // 3. can not download, find the reason and show alert; block action codes depend on the quality
        val blockAction =
            when (quality) {
                3, 5 -> 5
                6, 10 -> 6
                else -> 2
            }
        val isLogin = UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()
        MLog.d(
            TAG,
            "canDownload: false" +
                ", isLogin=" + isLogin +
                ", songInfo.switch=" + localSongInfo?.switch +
                ", songInfo.alertId=" + localSongInfo?.alert +
                ", blockAction=" + blockAction,
        )
        val activity = BaseActivity.getLastRef().get()
        // Without an activity no alert is shown, but the result is still false.
        if (activity != null) {
            BlockAlert.showBlockAlert(localSongInfo, activity, blockAction)
        }

        return false
    }
}
