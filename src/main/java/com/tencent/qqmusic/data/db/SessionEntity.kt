package com.tencent.qqmusic.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is generated, and uid, sid and openudid2 may all be null.
 */
@Entity(tableName = "session")
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val uid: String?,
    val sid: String?,
    val openudid2: String?
)
