/*
 * Loads a baby profile's assets from MamaBabyRepo in a coroutine, with Param.updateSong choosing
 * between two repo calls. When it is false, each playlist's tid is collected into a list. When it
 * is true, the returned songs are parsed into SongInfo objects. Both paths report through the
 * single onSuccess and fill exactly one of its two arguments.
 */
package com.tencent.qqmusiclite.usecase.mamababy

import com.tencent.qqmusic.business.song.parser.SongInfoParser
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.repo.mamababy.MamaBabyRepo

class GetBabyAsset(private val repo: MamaBabyRepo, private val logger: Logger) :
    CoroutineSupportUseCase<GetBabyAsset.Param, GetBabyAsset.GetBabyAssetCallback>() {
    override var callback: GetBabyAssetCallback? = null

    override fun invoke(param: Param) {
        launch {
            logger.info("MamaBaby", "get result")
            // Without updateSong only the playlist ids are reported, otherwise the parsed songs
            if (!param.updateSong) {
                val folders = repo.getBabyPlayFolders(param.babyId, param.caller)
                val list = mutableListOf<Long>()
                // If playlists is null the loop is skipped, and an empty list is still reported.
                folders.playlists?.forEach {
                    list.add(it.tid)
                }
                // songs is null here; callers tell the two branches apart by which argument is
                // non-null.
                callback?.onSuccess(null, list)
            } else {
                val songs = repo.getBabyPlayList(param.babyId, param.caller)
                // The raw song data goes through SongInfoParser.parse before delivery, and the id
                // list is null.
                callback?.onSuccess(SongInfoParser.parse(songs.songs), null)
            }
        }
    }

    data class Param(val updateSong: Boolean, val babyId: String, val caller: String) :
        UseCaseParam

    interface GetBabyAssetCallback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>?, list: List<Long>?)
    }

    companion object GetBabyAssetCompanion {
        const val MAX_BABY_ASSETS = 8
    }
}
