/*
 * Holds the state of a folder-editing screen. The folder-list callback fills folders, markModified
 * records edits, and saveFolder sends the folder's id, name and description through the
 * UpdatePlaylist use case. The save callback reports the result in a banner and raises
 * isSaveSuccess on success.
 */
package h.o.r.j0.folderedit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.playlist.UpdatePlaylist

class FolderEditViewModel : ViewModel() {
  private val TAG = "FolderEditViewModel"
  
  /** 是否已修改歌单 */
  var isModified = false
    /**
     * Only markModified sets this, and nothing here clears it.
     */
    private set
  
  /** 选中歌单 */
  var currentFolder: FolderInfo? = null
  
  var isSaving by mutableStateOf(false)
    private set
  
  /** 是否保存歌单成功 */
  var isSaveSuccess by mutableStateOf(false)
    private set
  
  /** 我创建的歌单列表 */
  var folders by mutableStateOf(listOf<FolderInfo>())
    private set
  
  private val folderListCallback = object : GetMyselfCreateSongList.Callback {
    override fun onSuccess(folderList: List<FolderInfo>) {
      MLog.i(TAG, "onSuccess")
      // The folder with id 201 is left out of the list.
      folders = folderList.filter { it.id != 201L }
    }
    
    override fun onError(error: Throwable) {
      MLog.i(TAG, "onError")
    }
  }
  
  private val saveCallback = object : UpdatePlaylist.Callback {
    override fun onError(error: Throwable) {
      // On failure isSaveSuccess is left as it was, so an earlier success still reads true.
      BannerTips.showBannerTyped(GlobalContext.getContext(), 1, "保存失败")
      MLog.i(TAG, "", error)
    }
    
    override fun onSuccess() {
      BannerTips.showBannerTyped(GlobalContext.getContext(), 0, "保存成功")
      // Nothing in this class resets this flag, so it stays true after the first successful save.
      isSaveSuccess = true
    }
  }
  
  /**
   * Public way to change isSaving, whose setter is private.
   */
  fun setSavingState(value: Boolean) {
    isSaving = value
  }
  
  /** 已修改标志 */
  fun markModified() {
    isModified = true
  }
  
  /** 保存歌单修改 */
  fun saveFolder(folder: FolderInfo) {
    isSaving = false
    val useCase = UseCaseProvider.updatePlaylist
    useCase.callback = saveCallback
    // toInt keeps only the low 32 bits, so an id above Int.MAX_VALUE is sent changed.
    useCase.invoke(UpdatePlaylist.Param(folder.id.toInt(), folder.name, folder.description))
  }
}
