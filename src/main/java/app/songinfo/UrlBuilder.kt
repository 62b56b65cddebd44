package app.songinfo

import app.di.UseCaseProvider
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.UtilForFromTag

object UrlBuilder {
    fun buildKey(songId: Long): String {
        // songId 42 gives "s42.ct<ct>.u<uin>.t<millis>"; the millisecond timestamp makes the key
        // differ between calls.
        return "s$songId.ct${QQMusicConfig.getCt()}.u${UseCaseProvider.wxDispatcher.combinedAccountManager.uin}.t${System.currentTimeMillis()}"
    }

    /**
     * Turns a song's stream url at the given bitrate into the url to play: the play from-tag (wifi
     * or mobile) is set on it. An empty url (no stream at that quality) comes back as it is.
     */
    @JvmStatic
    fun buildSongUrl(song: SongInfo?, url: String?, bitRate: Int): String? {
        return if (url.isNullOrEmpty()) url else UtilForFromTag.addPlayFromTag(url)
    }
}
