/*
 * Room row for table musicScanRecord, keyed by integer id; path, songCount and filter may be null.
 */
package com.tencent.qqmusic.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "musicScanRecord")
data class MusicScanRecordEntity(

    @PrimaryKey
    val id: Int,
    val path: String?,
    val songCount: Int?,
    val filter: Int?
)
