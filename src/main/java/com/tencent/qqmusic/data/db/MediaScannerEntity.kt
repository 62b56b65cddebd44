/*
 * Room row for table mediascanner, keyed by integer id, with a nullable path.
 */
package com.tencent.qqmusic.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mediascanner")
data class MediaScannerEntity(
    @PrimaryKey
    val id: Int,
    val path: String?,
)
