/*
 * Loads the favourite album list from the album repository inside launch and passes it to the
 * callback; the param carries no data.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.CombinedAccountManager

class GetMyFavAlbum(
    private val repo: AlbumRepo,
    private val accountManager: CombinedAccountManager
) : CoroutineSupportUseCase<GetMyFavAlbum.MyFavAlbumParam, GetMyFavAlbum.MyFavAlbumCallback>() {
    /**
     * Has no fields and only fills the use case's param type, so callers pass an empty instance.
     */
    class MyFavAlbumParam : UseCaseParam

    interface MyFavAlbumCallback : UseCaseCallback {
        fun onSuccess(albums: List<Album>)
    }

    override var callback: MyFavAlbumCallback? = null

    override fun invoke(param: MyFavAlbumParam) {
        launch {
            val result = repo.getMyFavAlbum()
            // There is no error path here: if getMyFavAlbum throws, this line is skipped and
            // onSuccess is never called.
            callback?.onSuccess(result)
        }
    }
}
