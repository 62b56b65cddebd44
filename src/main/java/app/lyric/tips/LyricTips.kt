/*
 * Holds shared placeholder lyric messages built once from string resources, and detects
 * placeholder lyrics. A lyric counts as a placeholder only when it has exactly one line whose text
 * is at most 20 characters long and contains the marker text "纯音乐".
 */
package app.lyric.tips

import com.tencent.qqmusiclite.R
import app.theme.TextMessageFactory
import com.tencent.qqmusiccommon.appconfig.Resource
import lyric.engine.data.LyricData

class LyricTips {

    companion object {

        private val noLyricTips = TextMessageFactory.buildMessage(
            Resource.getString(R.string.player_no_lyric_tips_default)
        )

        private val musicLyricTips = TextMessageFactory.buildMessage(
            Resource.getString(R.string.player_music_lyric_tips_default)
        )

        fun getMusicLyricTips(): LyricData = musicLyricTips

        fun isPlaceholderLyric(lyric: LyricData?): Boolean {
            // 判断是不是占位歌词
            val count = lyric?.size()
            return if (count != null && 1 == count) {
                // A single 30-character line fails the length check and yields false. A missing
                // first line or text also yields false.
                val c = lyric?.lines?.get(0)?.text?.takeIf { 20 >= it.length }?.contains("纯音乐") ?: false
                c
            } else {
                false
            }
        }

    }

}
