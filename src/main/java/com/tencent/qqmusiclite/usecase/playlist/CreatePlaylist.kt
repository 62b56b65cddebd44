/*
 * Creates a named playlist, optionally fills it with songs, and reports both the repository's
 * return code and the new id to the callback. Both repository calls run in order inside one
 * launched coroutine.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class CreatePlaylist(private val repo: PlaylistRepo) : CoroutineSupportUseCase<CreatePlaylist.CreatePlaylistParam, CreatePlaylist.CreatePlaylistCallback>() {
    override var callback: CreatePlaylistCallback? = null

    override operator fun invoke(param: CreatePlaylistParam) {
        launch {
            // The second component is the new playlist's id, which the songs are then added to.
            val (ret, id) = repo.create(param.name)
            val songs = param.songs
            // A null or empty song list skips the add step, so a param built with only a name
            // creates an empty playlist.
            if (songs != null && songs.isNotEmpty()) {
                repo.favorSongs(id, songs)
            }
            // ret is passed on exactly as create returned it, whether or not songs were added
            // afterwards.
            callback?.onCreated(ret, id)
        }
    }
    interface CreatePlaylistCallback : UseCaseCallback {
        fun onCreated(ret: Long, id: Long)
    }

    class CreatePlaylistParam(val name: String, val songs: List<SongInfo>? = null) : UseCaseParam
}
