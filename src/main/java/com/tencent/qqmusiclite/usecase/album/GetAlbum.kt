/*
 * Loads an album's info and then one page of its songs inside a coroutine. The songs are attached
 * to the album, which is passed to onAlbumLoaded.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo
import com.tencent.qqmusiclite.entity.Album

class GetAlbum(private val repo: AlbumRepo) : CoroutineSupportUseCase<GetAlbum.Param, GetAlbum.Callback>() {
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            val album = repo.loadAlbumInfo(param.albumId)
            // This runs only after loadAlbumInfo returns, so the two requests are sequential. Page
            // defaults to 0.
            val songPage = repo.loadSongs(param.albumId,param.page)
            album.songs = songPage
            // The callback has no failure method, and nothing here catches repo errors.
            callback?.onAlbumLoaded(album)
        }
    }

    class Param(val albumId:Long,val page:Int = 0) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onAlbumLoaded(album: Album)
    }
}
