/*
 * Runs mini bar playback actions in coroutines, each on a new main scope, and returns the Job.
 * play first asks BlockManager about the current song and playlist type, and starts playback only
 * if allowed. resume skips that check. Player exceptions are logged, not rethrown.
 */
package com.tencent.qqmusiclite.ui.minibar

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.managers.BlockManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MiniBarBlockChecker {

    // 检查是否可播放后播放
    fun play(): Job {
        return MainScope().launch {
            val helper = MusicPlayerHelper.getInstance()
            val canPlay = BlockManager.checkBeforePlay(helper.curSong, helper.playlistType)
            MLog.d("MiniBarBlockChecker","canPlay: $canPlay")
            // Only the results 0 and -2 let playback start at 0; any other value is logged and
            // nothing plays.
            if (canPlay == 0 || canPlay == -2) {
                try {
                    MusicPlayerHelper.getInstance().play(0)
                } catch (e: Exception) {
                    MLog.e("MiniBarBlockChecker","play failed: $e")
                }
            } else {
                MLog.e("MiniBarBlockChecker","cannot play")
            }

        }
    }

    // 直接恢复播放
    fun resume(): Job {
        return MainScope().launch {
            MLog.d("MiniBarBlockChecker","resume")
            try {
                MusicPlayerHelper.getInstance().resume()
            } catch (e: Exception) {
                MLog.e("MiniBarBlockChecker","resume failed: $e")
            }
        }
    }
}
