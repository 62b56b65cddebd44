package com.tencent.qqmusic.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "online_tables")
data class OnlineTableEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val key: String?,
    val time: Long?,
    val xmlContent: ByteArray?
)
