/*
 * Loads recently played songs in the requested order and, when the network is available, swaps
 * each song with a positive online id for a freshly fetched copy before giving the list to the
 * callback. If an exception is thrown, the callback still receives whatever list was last
 * assigned, which may be the unrefreshed repository list or an empty one.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiccommon.util.ApnManager
import app.songinfo.SongInfoRefresher

class GetRecentPlaySongList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<GetRecentPlaySongList.GetRecentPlaySongListParam, GetRecentPlaySongList.Callback>() {
    override var callback: Callback? = null

    override fun invoke(param: GetRecentPlaySongListParam) {
        launch {
            io {
                var ref = listOf<SongInfo>()
                try {
                    ref = repo.getRecentSongList(param.orderType)

                    if (ApnManager.isNetworkAvailable() && ref.isNotEmpty()) {
                        // Refresh the songs that have an online id and put them back at their original positions
                        val indexs = ref.mapIndexedNotNull { index, songInfo ->
                            if (songInfo.qqSongId > 0L) index else null
                        }
                        // Built in the same order as indexs, so songIds[i] belongs to position
                        // indexs[i] in ref; for example, ids [0, 7, 9] give indexs [1, 2] and
                        // songIds [7, 9].
                        val songIds = ref.mapNotNull {
                            if (it.qqSongId > 0L) {
                                it.qqSongId
                            } else {
                                null
                            }
                        }
                        val refreshedSong = SongInfoRefresher.fetchSongInfos(songIds)
                        // When every song has an online id and each one came back, the refreshed
                        // list replaces the whole list.
                        if (indexs.size == ref.size && refreshedSong.size == ref.size) {
                            ref = refreshedSong
                        } else if (indexs.size == refreshedSong.size) {
                            // Reached when the fetch returned one song per requested id;
                            // refreshedSong[i] is written back at indexs[i], assuming the reply
                            // keeps the order of songIds.
                            ref = ref.toMutableList().also { songInfos ->
                                refreshedSong.forEachIndexed { index, songInfo ->
                                    songInfos[indexs[index]] = songInfo
                                }
                            }
                        }
                        // Otherwise the repository list is kept unchanged.
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui {
                    callback?.onSuccess(ref)
                }
            }
        }
    }

    /**
     * orderType defaults to 1000 and is passed to the repository unchanged.
     */
    class GetRecentPlaySongListParam(val orderType: Int = 1000) : UseCaseParam
    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }
}
