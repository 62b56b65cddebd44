package com.tencent.qqmusiclite.usecase.songinfo

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.songinfo.SongInfoRepo

class GetSongInfo(
    private val repo: SongInfoRepo
) : CoroutineSupportUseCase<GetSongInfo.SongInfoParam, GetSongInfo.SongInfoCallback>() {

    interface SongInfoCallback : UseCaseCallback {
        fun onSuccess(songInfos: List<SongInfo>)
    }

    /**
     * Every field has a default, so a param built with no arguments passes nulls and needDetail
     * false to the repository.
     */
    class SongInfoParam(
        val songIds: List<Long>? = null,
        val songMids: List<String>? = null,
        val types: List<Int>? = null,
        val needDetail: Boolean = false
    ) : UseCaseParam

    override var callback: SongInfoCallback? = null

    override operator fun invoke(param: SongInfoParam) {
        launch {
            val songInfo = repo.loadSongInfos(
                param.songIds,
                param.songMids,
                param.types,
                param.needDetail
            )
            // The callback is read only after loadSongInfos returns; if it is null by then, the
            // loaded list is dropped without notice.
            callback?.onSuccess(songInfo)
        }
    }

}
