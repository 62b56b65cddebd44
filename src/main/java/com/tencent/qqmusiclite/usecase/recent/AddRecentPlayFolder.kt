package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event

/**
 * Records a played folder in the recent-folder list, moving a repeat to a fresh insert and
 * trimming by one when the earlier list held over 200 entries.
 */
class AddRecentPlayFolder(private val repo: MyMusicRepository) : CoroutineSupportUseCase<AddRecentPlayFolder.FolderParam, AddRecentPlayFolder.FolderCallback>() {
    override var callback: FolderCallback? = null

    override fun invoke(param: FolderParam) {
        launch() {
            io {
                val folderInfo = param.item
                var info: FolderInfo? = null
                try {
                    val recentFolderList = repo.getRecentFolderList()

                    if (recentFolderList.contains(folderInfo)) {
                        repo.removeRecentPlayFolder(listOf(folderInfo.id))
                    }
                    info = repo.insertRecentPlayFolder(folderInfo)

                    // The size comes from the list read before this call's remove and insert: 201
                    // old entries means the one at index 200 is removed, or index 199 when the
                    // 201st is the folder just reinserted.
                    if (recentFolderList.size > 200) {
                        //如果当前数量大于 200，删除最后 播放的
                        val removeId = (if (recentFolderList.get(200).id == folderInfo.id) recentFolderList.get(199) else recentFolderList.get(200)).id
                        repo.removeRecentPlayFolder(listOf(removeId))
                    }

                    ChannelBus.instance.send(Event(ChannelBus.INSERT_RECENT_FOLDER))

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reached whether or not the try block threw, delivering the inserted folder (null
                // on failure) on the UI thread.
                ui {
                    callback?.onSuccess(info)
                }
            }
        }
    }

    class FolderParam(val item: FolderInfo) : UseCaseParam

    interface FolderCallback : UseCaseCallback {
        fun onSuccess(folderInfo: FolderInfo?)
    }
}
