package app.data.entity

import com.tencent.qqmusic.core.song.SongInfo

/**
 * 榜单数据类
 * */
data class TopList(
    val id: Int,
    val title: String,
    val titleDetail: String,
    val description: String,
    val coverUrl: String,
    val headerUrl: String,
    val listenNum: Long,
    val totalNum: Long,
    val period: String,
    val updateTime: String,
    val songs: List<SongInfo>
)
