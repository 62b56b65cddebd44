package com.tencent.qqmusic.data.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @typeid 大类id
 * @hallpostion 大类的位置
 * @contentid 子项id
 * @timetag 版本标识
 * @isvip  是否是vip标识
 * @notdel 是否禁止删除标识
 * @expired 是否是过期了
 * @musichall 子项数据
 *
 */
@Entity(tableName = "mymusichall")
@Keep
data class MusicHallEntity(

    @PrimaryKey
    val id: Int,
    val typeid: Int?,
    val hallpostion: Int?,
    val contentid: Int?,
    val timetag: Int?,
    val isvip: Int?,
    val notdel: Int?,
    val expired: Int?,
    val musichall:ByteArray?
)
