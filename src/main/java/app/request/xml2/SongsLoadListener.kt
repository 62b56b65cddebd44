package app.request.xml2

import com.tencent.qqmusic.core.song.SongInfo

/**
 * 加载多首歌曲回调
 */
interface SongsLoadListener {
    /**
     * All loaded songs arrive in one call, keyed by Long, together with a result code; map is
     * null unless code reports a match.
     */
    fun onSongsLoaded(code :Int, map: Map<Long, SongInfo>?)
}
