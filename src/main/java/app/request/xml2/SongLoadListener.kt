package app.request.xml2

import com.tencent.qqmusic.core.song.SongInfo

/**
 * 加载单首歌曲回调
 */
interface SongLoadListener {
    /**
     * song is non-null, so a SongInfo must be passed whatever code reports.
     */
    fun onSongLoaded(code: Int, song: SongInfo)
}
