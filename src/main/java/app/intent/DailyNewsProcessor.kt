/*
 * Handles daily-news deep links. One link form plays the fetched daily-news list, and another
 * dispatches action code 12 to the main activity. Query-driven requests either broadcast a JSON
 * summary of the list or play specific songs by mid or id. Results arrive through the callback
 * classes, which are set on the use-case objects from UseCaseProvider right before each
 * invocation. Handled requests send a DauReport, and unmatched requests return false so
 * IntentProcessor can fall back to opening the main activity.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import app.di.UseCaseProvider
import app.player.state.PathTracker
import com.google.gson.Gson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsPlayList
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo

object DailyNewsProcessor {
    fun getContext() = GlobalContext.context
    /**
     * Replaces the play list with the fetched news and starts at position 0; a failure produces no
     * playback and no message.
     */
    class PlayListCallback : GetDailyNewsPlayList.Callback {
        override fun onSuccess(newsList: List<SongInfo>) {
            PathTracker.setSpecialPath("42800051")
            MusicUtil.initPlayListAndPlayUsePos(10000, 0L, newsList, 0, 100)
        }
        override fun onError(error: Throwable) {}
    }
    /**
     * Plays songs looked up by mid or id, replacing the play list from its first entry; errors are
     * only logged.
     */
    class SongInfoCallback : GetSongInfo.SongInfoCallback {
        override fun onSuccess(songInfo: List<SongInfo>) {
            MLog.d("DailyNewsProcessor", "ACTION_PLAY_DAILY_NEWS_BY_ID onSuccess ${songInfo.size}")
            PathTracker.setSpecialPath("42800051")
            MusicUtil.initPlayListAndPlayUsePos(10000, 0L, songInfo, 0, 100)
        }
        override fun onError(error: Throwable) {
            MLog.d("DailyNewsProcessor", "ACTION_PLAY_DAILY_NEWS_BY_ID onError $error")
        }
    }
    /**
     * Answers a get_daily_news request by broadcast; success and error use the same action and
     * extra key and differ only in the extra's value.
     */
    class DailyNewsResponseCallback : GetDailyNewsPlayList.Callback {
        override fun onError(error: Throwable) {
            getContext().sendBroadcast(Intent("com.miui.player.response_get_daily_news")
                .putExtra("key_response_get_daily_news_data", "value_response_get_daily_news_data_error"))
        }
        override fun onSuccess(newsList: List<SongInfo>) {
            // At most three songs are summarized, so a list of two yields two entries, while mids
            // covers the whole list.
            val infos = newsList.take(3).map { songInfo ->
                val mid = songInfo.mid
                val albumUrl = songInfo.albumUrl
                val songName = songInfo.name
                val singerName = songInfo.singer
                ExternalSongInfo(mid, albumUrl, songName, singerName)
            }
            val mids = newsList.map { it.mid }
            val response = ResponseDailyNews(infos, mids)
            // Gson uses the property names of ResponseDailyNews and ExternalSongInfo as the JSON
            // keys.
            val json = Gson().toJson(response)
            MLog.d("DailyNewsProcessor", "ACTION_GET_DAILY_NEWS $json")
            getContext().sendBroadcast(Intent("com.miui.player.response_get_daily_news")
                .putExtra("key_response_get_daily_news_data", json))
            // Reported only on success.
            ClickExpoReport(6000031, 1).report()
        }
    }
    fun handleAction(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        MLog.d("DailyNewsProcessor", "[handleAction] $uri")
        val uriString = uri.toString()
        // Prefix match, so any path or query after service also lands here.
        if (uriString.startsWith("qqmusic-light://service")) {
            val interactor = UseCaseProvider.dailyNewsPlayList
            val callback = PlayListCallback()
            interactor.callback = callback
            interactor(GetDailyNewsPlayList.Param())
        } else if (uri.toString().startsWith("qqmusic-light://display/fm_headline")) {
            IntentProcessor.dispatchActionToMainActivity(12)
        } else {
            // handlePlayRequest sends its own report, so this branch returns before the one below.
            return handlePlayRequest(uri)
        }
        DauReport(if (IntentProcessor.isRunning()) 2 else 1, "dailynews").report()
        return true
    }
    fun handlePlayRequest(uri: Uri): Boolean {
        // A missing or unknown action returns false without reporting.
        val action = uri.getQueryParameter("action")
        when {
            action == "get_daily_news" -> {
                val interactor = UseCaseProvider.dailyNewsPlayList
                interactor.callback = DailyNewsResponseCallback()
                interactor(GetDailyNewsPlayList.Param())
            }
            action == "play_daily_news_by_id" -> {
                val ids = uri.getQueryParameter("songid")
                val mids = uri.getQueryParameter("songmid")
                val isToDailyNewsPage = uri.getBooleanQueryParameter("is_to_daily_news", true)
                // Blank entries are dropped and unparseable ones skipped: songid=12, ,abc,34 gives
                // [12, 34]. Mids are filtered but not trimmed.
                val songIds = ids?.split(",")?.filter { it.isNotBlank() }?.mapNotNull { it.trim().toLongOrNull() }
                val songMids = mids?.split(",")?.filter { it.isNotBlank() }
                val interactor = UseCaseProvider.songInfo
                // The callback is set on the use case before either invocation below.
                interactor.callback = SongInfoCallback()
                // Mids take precedence over numeric ids
                if (!songMids.isNullOrEmpty()) {
                    // types holds one 1 per requested song so its length matches the list.
                    interactor(GetSongInfo.SongInfoParam(
                        songMids = songMids,
                        types = songMids.map { 1 }
                    ))
                } else if (!songIds.isNullOrEmpty()) {
                    interactor(GetSongInfo.SongInfoParam(
                        songIds = songIds,
                        types = songIds.map { 1 }
                    ))
                }
                // Runs even when neither list had entries and nothing was fetched; the flag
                // defaults to true when the parameter is absent.
                if (isToDailyNewsPage) {
                    IntentProcessor.dispatchActionToMainActivity(12)
                }
            }
            else -> return false
        }
        DauReport(if (IntentProcessor.isRunning()) 2 else 1, "dailynews").report()
        return true
    }
}
