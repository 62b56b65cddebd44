/*
 * Holds the playlist screen's folder list and creating flag as Compose state, and starts playlist
 * creation. The folder list is seeded once, at construction, from a FolderListHolder registered in
 * ServiceRegistry, or left empty if none is registered. createPlaylistFrom runs the CreatePlaylist
 * use case with the folder's name. The result comes back through createCallback, which shows a
 * banner and forwards success to the callback supplied through updateState.
 */
package app.ui

import android.app.Activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.business.update.platform.UpdateManager
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist

import h.o.r.j0.model.FolderListHolder
import app.di.UseCaseProvider
import app.registry.ServiceRegistry
import app.ui.thread.BannerTips

import kotlin.concurrent.read

class PlaylistViewModel : ViewModel() {
    // 在读锁下从 DataHub 取出已注册的歌单数据，没有则为 null
    private val dataHub: FolderListHolder? = ServiceRegistry.lock.read {
        MLog.i("DataHub", "get " + FolderListHolder::class.java.canonicalName)
        if (ServiceRegistry.services.containsKey(FolderListHolder::class.java)) {
            MLog.i("DataHub", "return one")
            ServiceRegistry.services[FolderListHolder::class.java] as FolderListHolder?
        } else {
            MLog.i("DataHub", "return null")
            null
        }
    }
    /**
     * Backed by Compose state, so composables that read getFolders or getCreating recompose when
     * the setters change the value.
     */
    private val folders: MutableState<List<FolderInfo>> = mutableStateOf(dataHub?.folders ?: emptyList())
    private val creating: MutableState<Boolean> = mutableStateOf(false)

    val updateManager: UpdateManager = UseCaseProvider.wxDispatcher.updateManager

    fun getFolders(): List<FolderInfo> = folders.value
    private fun setFolders(list: List<FolderInfo>) {
        folders.value = list
    }

    fun getCreating(): Boolean = creating.value
    private fun setCreating(value: Boolean) {
        creating.value = value
    }
    private var callback: CreatePlaylist.CreatePlaylistCallback? = null
    fun checkUpdate(context: Activity) = updateManager.autoCheck(context)
    fun updateState(
            creating: Boolean,
            folders: List<FolderInfo>? = null,
            callback: CreatePlaylist.CreatePlaylistCallback? = null
    ) {
        // Null arguments keep the previous callback and folder list; creating is always
        // overwritten.
        callback?.let { this.callback = it }
        folders?.let { setFolders(it) }
        setCreating(creating)
    }

    fun createPlaylistFrom(folder: FolderInfo) {
        val updated = false
        updateState(updated)
        UseCaseProvider.createPlaylist.apply {
            // The use case reports back through createCallback, not directly to the stored
            // callback.
            this.callback = createCallback
        }.invoke(CreatePlaylist.CreatePlaylistParam(folder.name))
    }

    private val createCallback = object : CreatePlaylist.CreatePlaylistCallback {
        override fun onCreated(parentId: Long, id: Long) {
            BannerTips.showBannerTyped(GlobalContext.context, 0, "新建歌单成功")
            callback?.onCreated(parentId, id)
        }

        // Failures show the error banner and are logged, but they are not passed on to the stored
        // callback.
        override fun onError(e: Throwable) {
            BannerTips.showBannerTyped(GlobalContext.context, 1, "新建歌单失败")
            MLog.i("MyVM", "", e)
        }
    }
}
