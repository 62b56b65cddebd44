/*
 * Keeps the app in one of two modes, online or offline, and applies each change to the music
 * context's online switch and the WNS client. The starting mode is read from the stored online
 * switch. `init()` reads that switch again and hands it to `setMode`. On a real change, `setMode`
 * updates the switch and the connection first, then notifies listeners, and finally, when going
 * offline, may stop playback.
 */
package com.tencent.qqmusiclite.manager

import app.core.lite.util.ListenerSet
import com.tencent.qqmusic.innovation.network.wns.WnsManager
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext

/**
 * 应用模式 Manager
 *
 * 应用主要分两种模式：
 * 1. 在线模式：Normal
 * 2. 离线模式：Offline
 */
class AppModeManager(private val logger: Logger) {

    /**
     * 应用模式
     */
    enum class Mode(val value: Int) {
        /**
         * Each mode carries an int value, 0 and 10, that is separate from its ordinal.
         */
        Normal(0), Offline(10)//离线
    }

    /**
     * 应用模式变化监听
     *
     */
    fun interface ModeChangeListener {
        fun onModeChanged(oldMode: Mode, newMode: Mode)
    }

    /**
     * Starts from the stored online switch when the manager is built. The offline and online switching in
     * setMode is not run for this starting value.
     */
    private var mode: Mode

    init {
        // Any exception while reading the switch is printed, and the app starts in Normal mode.
        mode = try {
            if (GlobalContext.getMusicContext().isOnlineEnabled(GlobalContext.getContext()).not()) {
                Mode.Offline
            } else {
                Mode.Normal
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Mode.Normal
        }
    }

    private val listeners: ListenerSet<ModeChangeListener> = ListenerSet()

    /**
     * 当前应用模式变化监听
     */
    fun addModeListener(l: ModeChangeListener) {
        listeners.add(l)
    }

    /**
     * 获取当前应用模式
     */
    fun getMode() = mode

    fun isOffline() = mode == Mode.Offline

    /**
     * 应用模式初始化
     */
    fun init() {
        //根据当前网络状态，初始化
        logger.info(TAG, "init")
        val currentMode = if (GlobalContext.getMusicContext().isOnlineEnabled(GlobalContext.getContext())) {
            Mode.Normal
        } else {
            Mode.Offline
        }
        //始终调用 setMode 方法，这样如果前后模式相同，不会进行模式变更
        setMode(currentMode)
        logger.info(TAG, "currentMode: $currentMode")
    }

    /**
     * 应用模式设置
     *
     * @param newMode
     */
    fun setMode(newMode: Mode) {
        // Passing the current mode does nothing: no switching, no listener calls and no playback
        // check.
        if (newMode != mode) {
            logger.info(TAG, "setMode: $newMode")
            val preMode = mode
            mode = newMode
            if (newMode == Mode.Offline) {
                GlobalContext.getMusicContext().disableOnline(GlobalContext.getContext())
                WnsManager.getInstance()?.client?.close()
            } else {
                GlobalContext.getMusicContext().enableOnline(GlobalContext.getContext())
                WnsManager.getInstance()?.client?.connect()
            }
            // Listeners run after mode, switch and client are all updated, so `getMode()` inside a
            // callback already returns `newMode`.
            listeners.dispatch { it.onModeChanged(preMode, newMode) }

            // 如果切换到离线模式，播放网络歌曲的情况下，停止播放
            if (isOffline()) {
                stopOnlinePlayback()
            }
        }
    }

    /**
     * Stops the whole player when at least one playlist song is neither local nor downloaded. For
     * example, one local song plus one streamed song is stopped, while only local and downloaded
     * songs keep playing. A null or empty playlist returns at once, and any exception is only
     * logged.
     */
    fun stopOnlinePlayback() {
        try {
            val musicPlayerHelper = MusicPlayerHelper.getInstance()

            val playList = musicPlayerHelper.getPlaylist()
            if (playList==null||playList.size() == 0) {
                return
            }

            //播放列表全部是本地 or 下载过的歌
            var hasNetSong = false
            playList.playList.forEach {
                if (!it.isLocalMusic && !it.isDownloaded) {
                    hasNetSong = true
                }
            }
            if (!hasNetSong) {
                return
            }

            logger.info(TAG, "stopOnlineMusicPlaying")
            musicPlayerHelper.stop()

        } catch (e: Exception) {
            logger.error(TAG, "", e)
        }
    }

    companion object {
        private const val TAG = "AppModeManager"
    }
}
