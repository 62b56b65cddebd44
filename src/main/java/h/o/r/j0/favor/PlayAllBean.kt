package h.o.r.j0.favor

import com.tencent.qqmusic.core.song.SongInfo

/** 播放全部的歌曲列表和选中的位置 */
data class PlayAllBean(val songs: List<SongInfo>,
                       val pos: Int,
                       val isFavor: Boolean = false)
