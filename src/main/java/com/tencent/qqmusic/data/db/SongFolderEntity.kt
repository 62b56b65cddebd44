/*
 * Room join row linking a folder to a song in song_folders, keyed by the folderId and songId pair,
 * with extra per-entry state fields.
 */
package com.tencent.qqmusic.data.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A row whose folderId or songId has no matching parent row fails the foreign key check. No
 * onDelete action is set, so deleting a parent that still has rows here also fails. The two
 * indexes serve lookups from either side.
 */
@Entity(
    tableName = "song_folders",
    foreignKeys = [
        ForeignKey(
            entity = PlayListFolderEntity::class,
            parentColumns = ["folderId"],
            childColumns = ["folderId"]
        ),
        ForeignKey(
            entity = SongEntity::class,
            parentColumns = ["id"],
            childColumns = ["songId"]
        )
    ],
    primaryKeys = [
        "folderId",
        "songId"
    ],
    indices = [
        Index("folderId"),
        Index("songId")
    ]
)
@Keep
data class SongFolderEntity (
    val uin: Long,
    val folderId: Long,
    val songId: Long,
    val songType: Long,
    val folderPosition: Long?,
    val folderState: Long,
    val offlineNum: Long?)
