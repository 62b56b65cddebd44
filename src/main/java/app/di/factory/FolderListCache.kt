/*
 * Keeps an in-memory copy of the user's folder list and turns folder entries into FolderInfo
 * objects. setFolders replaces the stored list, and getFolderInfos builds a new FolderInfo list
 * from it on every call.
 */
package app.di.factory

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.data.singer.AboutResp

object FolderListCache {

    private val folders = mutableListOf<AboutResp.MyMusic.Info.Disslist>()

    fun getFolderInfos(): List<FolderInfo> {
        return toFolderInfos(folders)
    }

    fun setFolders(folders: List<AboutResp.MyMusic.Info.Disslist>) {
        this.folders.clear()
        this.folders.addAll(folders)
    }

    /**
     * Null entries are skipped and missing fields fall back to 0 or an empty string. For example,
     * an entry with dissid null and title "A" gives id 0 and name "A".
     */
    fun toFolderInfos(folders: List<AboutResp.MyMusic.Info.Disslist?>): List<FolderInfo> {
        val list = mutableListOf<FolderInfo>()
        for (folder in folders) {
            if (folder == null) {
                continue
            }
            val folderInfo = FolderInfo()
            folderInfo.id = folder.dissid ?: 0
            folderInfo.picUrl = folder.picurl ?: ""
            folderInfo.name = folder.title ?: ""
            folderInfo.description = folder.subtitle ?: ""
            list.add(folderInfo)
        }
        return list
    }
}
