package app.songinfo

import app.di.UseCaseProvider
import com.tencent.config.QQMusicConfig

object UrlBuilder {
    fun buildKey(songId: Long): String {
        // songId 42 gives "s42.ct<ct>.u<uin>.t<millis>"; the millisecond timestamp makes the key
        // differ between calls.
        return "s$songId.ct${QQMusicConfig.getCt()}.u${UseCaseProvider.wxDispatcher.combinedAccountManager.uin}.t${System.currentTimeMillis()}"
    }
}
