/*
 * Holds one row's uin, id, folder id and a nullable position as immutable values.
 */
package com.tencent.qqmusic.data.db

data class FolderTableEntity(
    val tableUin: Long,
    val tableId: Long,
    val tableFolderId: Long,
    val tablePosition: Long?,
)
