/*
 * Checks through the repository, inside launch, whether the album with the given mid is a
 * favourite, and reports the Boolean to the callback.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo

class IsMyFavAlbum(private val repo: AlbumRepo) :
    CoroutineSupportUseCase<IsMyFavAlbum.IsMyFavAlbumParam, IsMyFavAlbum.IsMyFavAlbumCallback>() {
    class IsMyFavAlbumParam(val mid: String) : UseCaseParam

    interface IsMyFavAlbumCallback : UseCaseCallback {
        fun onSuccess(isMyFavorite: Boolean)
    }

    override var callback: IsMyFavAlbumCallback? = null

    override fun invoke(param: IsMyFavAlbumParam) {
        launch {
            val isMyFavAlbum = repo.isMyFavorite(param.mid)
            // If isMyFavorite throws, this line is skipped and the callback hears nothing.
            callback?.onSuccess(isMyFavAlbum)
        }
    }
}
