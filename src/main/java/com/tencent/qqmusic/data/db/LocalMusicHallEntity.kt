package com.tencent.qqmusic.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地乐库表实体。
 * id: 主键。
 * typeid: 大类ID。
 * hallpostion: 大类位置。
 * contentid: 子项ID。
 * timetag: 版本标签。
 * isvip: VIP标志。
 * notdel: 禁止删除标志。
 * expired: 过期标志。
 * musichall: 数据项（byteArray）。
 */
@Entity(tableName = "localMySelfMusichall")
data class LocalMusicHallEntity(
    @PrimaryKey
    val id: Int?,
    val typeid: Int?,
    val hallpostion: Int?,
    val contentid: Int?,
    val timetag: Int?,
    val isvip: Int?,
    val notdel: Int?,
    val expired: Int?,
    val musichall:ByteArray?
)
