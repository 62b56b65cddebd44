/*
 * Builds, classifies and sizes the lyric data used by the player's lyric display. Lyrics are
 * judged by their type code, their line count and the text of their only line.
 */
package player.lyric

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiclite.api.GlobalContext
import lyric.engine.data.LyricData
import lyric.engine.data.LyricLine
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Built once, from a string resource, when this file's top-level properties are first initialized.
 */
private val pureMusicTipLine = GlobalContext.context.getString(R.string.player_lyric_pure_music_tip_single_line).buildSingleSentence()

fun LyricData.isSpecialSentence(): Boolean {
    return this.type == 10 || this.type == 20
}

fun String?.buildSingleSentence(): LyricData {
    // Wraps a possibly null string in type-30 lyric data that holds one line, starting at time 0
    // and lasting 9999.
    val lyricData = LyricData(30, 0, null)
    LyricLine().apply {
        startTime = 0
        duration = 9999
        text = this@buildSingleSentence
        if (lyricData.lines == null) lyricData.lines = CopyOnWriteArrayList()
        lyricData.lines.add(this)
    }
    return lyricData
}

fun getWidthScale(): Float {
    val width = QQMusicUIConfig.getWidth().toFloat()
    return if (width > 0) {
        // Scales 0.91 against a 375 dp design width. For example, a screen 1080 px wide at density
        // 3 gives 0.91 × 1080 / 1125 ≈ 0.874.
        0.91f * width / Util4Common.dipToPixel(GlobalContext.context, 375f)
    } else {
        0.91f
    }
}

fun getPureMusicTipLine(): LyricData {
    return pureMusicTipLine
}

fun LyricData.isNoLyric(): Boolean {
    return this.size() == 1 && this.lines[0].text == GlobalContext.context.getString(R.string.player_lyric_none)
}

fun LyricData.isPureMusicLyric(): Boolean {
    return this.size() == 1 && this.lines[0].text.length <= 20 && this.lines[0].text.contains(GlobalContext.context.getString(R.string.player_lyric_pure_music_tip))
}
