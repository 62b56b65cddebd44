/*
 * Sends local songs to a matching service and reports the match through a listener. Both methods
 * build the request XML with MatchRequest and common params, post it on Dispatchers.IO in
 * GlobalScope, and parse the reply with Gson. The listener gets code 0 for empty input, on the
 * caller's thread. It gets 1 for a failure or no match and 2 with the result, both on an IO
 * thread.
 */
package com.tencent.qqmusiclite.business.userdata.localmatch

import app.request.xml2.MatchRequest
import app.request.xml2.MatchResponse
import app.request.xml2.SongLoadListener
import app.request.xml2.SongsLoadListener
import app.request.xml2.addCommonParams
import com.google.gson.Gson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Match(private val fetcher: CGIFetcher) {
    companion object {}

    /**
     * Finds the match by looking up song.key in the reply's songMap, so a reply with code 0 still
     * reports 1 when that key is absent.
     */
    fun matchSong(song: SongInfo?, listener: SongLoadListener?) {
        if (song == null) {
            listener?.onSongLoaded(0, null)
            return
        }
        val xml = MatchRequest(song).addCommonParams().getRequestXml()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                fetcher.xml("https://api.music.example/lyric/fcgi-bin/fcg_local_match_new", "<root>${xml}</root>", "本地单曲匹配").also {
                    MLog.d("MatchManager.Match", "response: $it")
                }.let {
                    Gson().fromJson(it, MatchResponse::class.java)
                }?.takeIf {
                    // Only a reply code of exactly 0 counts as success. Any other code ends the
                    // chain with null and reports 1.
                    it.code == 0L
                }?.songMap?.let {
                    it[song.key]
                }?.also {
                    MLog.i("MatchManager.Match", "[single onResult] suc:${it.id} ${it.name}")
                }?.let {
                    listener?.onSongLoaded(2, it)
                } ?: listener?.onSongLoaded(1, null)
            } catch (e: Exception) {
                listener?.onSongLoaded(1, null)
            }
        }
    }

    /**
     * Unlike matchSong, this hands the listener the whole songMap, and the listener must find each
     * song in it. A null or empty list reports 0 without sending a request.
     */
    fun matchSongs(songs: List<SongInfo>?, listener: SongsLoadListener?) {
        if (songs.isNullOrEmpty()) {
            listener?.onSongsLoaded(0, null)
            return
        }
        val xml = MatchRequest(songs).addCommonParams().getRequestXml()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                fetcher.xml("https://api.music.example/lyric/fcgi-bin/fcg_local_match_new", "<root>${xml}</root>", "本地批量匹配").also {
                    MLog.d("MatchManager.Match", "response: $it")
                }.let {
                    Gson().fromJson(it, MatchResponse::class.java)
                }?.takeIf {
                    it.code == 0L
                }?.songMap?.also {
                    listener?.onSongsLoaded(2, it)
                } ?: listener?.onSongsLoaded(1, null)
            } catch (e: Exception) {
                listener?.onSongsLoaded(1, null)
            }
        }
    }
}
