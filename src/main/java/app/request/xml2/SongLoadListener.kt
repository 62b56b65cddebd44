package app.request.xml2

import com.tencent.qqmusic.core.song.SongInfo

/**
 * 加载单首歌曲回调
 */
interface SongLoadListener {
    /**
     * song is null unless code reports a match.
     */
    fun onSongLoaded(code: Int, song: SongInfo?)
}
