package com.tencent.qqmusic.data.db

import androidx.room.Entity

/**
 * MV详情表
 */
@Entity(tableName = "mv_detail", primaryKeys = ["uin", "vid"])
// data class 是可以自动生成 equals、hashCode、toString 和 copy() 方法
data class MVDetailEntity(
    val uin: String,
    val mid: String = "",
    val mvName: String = "",
    val mvPicurl: String = "",
    val publishDate: Long = -1L,
    val singerId: Long = -1L,
    val singerMid: String = "",
    val singerName: String = "",
    val status: Int = -1,
    val time: Int = -1,
    val type: Int = -1,
    val uploaderNick: String = "",
    val vid: String,
    val updateTime: Long = System.currentTimeMillis(),
    val icon_type: Int = 0,
)
