package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event

/**
 * Records a played album in the recent-album list, moving a repeat to a fresh insert and trimming
 * by one when the earlier list held over 200 entries.
 */
class AddRecentPlayAlbum(private val repo: MyMusicRepository) : CoroutineSupportUseCase<AddRecentPlayAlbum.AlbumParam, AddRecentPlayAlbum.AlbumCallback>() {
    override var callback: AlbumCallback? = null

    override fun invoke(param: AlbumParam) {
        launch {
            io {
                val folderInfo = param.item
                var info: FolderInfo? = null
                try {
                    val recentAlbumList = repo.getRecentAlbumList()

                    if (recentAlbumList.contains(folderInfo)) {
                        repo.removeRecentPlayAlbum(listOf(folderInfo.id))
                    }
                    info = repo.insertRecentPlayAlbum(folderInfo)

                    // The list was read before the remove and insert, so its size counts old
                    // entries: with 201, index 200 (the 201st) is removed, or index 199 when the
                    // 201st is the album just reinserted.
                    if (recentAlbumList.size > 200) {
                        //如果当前数量大于 200，删除最后 播放的
                        val removeId = (if (recentAlbumList.get(200).id == folderInfo.id) recentAlbumList.get(199) else recentAlbumList.get(200)).id
                        repo.removeRecentPlayAlbum(listOf(removeId))
                    }

                    ChannelBus.instance.send(Event(ChannelBus.INSERT_RECENT_ALBUM))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs after both the success path and a caught exception, passing the inserted
                // album (null on failure) on the UI thread.
                ui {
                    callback?.onSuccess(info)
                }
            }
        }
    }

    class AlbumParam(val item: FolderInfo) : UseCaseParam

    interface AlbumCallback : UseCaseCallback {
        fun onSuccess(folderInfo: FolderInfo?)
    }
}
