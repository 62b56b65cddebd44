/*
 * Records a played song in the recent play history. It bumps the song's play count, removes any
 * existing entry for the song and reinserts it, trims the list once it passes 500 entries, and
 * sends INSERT_RECENT_SONG. The inserted info goes to the callback, and any caught failure is
 * reported as null.
 */
package com.tencent.qqmusiclite.usecase.audioplay

import android.os.Parcel
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.data.repo.playhistory.PlayHistoryRepo

class AddRecentPlayList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<AddRecentPlayList.AddRecentPlayListParam, AddRecentPlayList.AddRecentPlayListCallback>() {
    interface AddRecentPlayListCallback : UseCaseCallback {
        fun onSuccess(songInfo: SongInfo?)
    }

    class AddRecentPlayListParam(var item: SongInfo) : UseCaseParam

    override var callback: AddRecentPlayListCallback? = null

    override fun invoke(param: AddRecentPlayListParam) {
        launch {
            io {
                var song = param.item
                var result: SongInfo? = null
                try {
                    // Runs before the id swap below, so the play count is recorded under the
                    // song's original id.
                    PlayHistoryRepo.addSongPlayHistoryCount(song)
                    // The id is swapped before the list lookup and insert, so both see the same
                    // id. It is swapped on a copy: the caller's song (the local page's) keeps its own.
                    if (song.qqSongId > 0) {
                        song = Parcel.obtain().run {
                            param.item.writeToParcel(this, 0)
                            // Writing leaves the read position at the end; rewinding lets the
                            // SongInfo constructor read the fields just written.
                            setDataPosition(0)
                            SongInfo(this).also { recycle() }
                        }
                        song.id = song.qqSongId
                    }
                    val recentList = repo.getRecentSongList()
                    //如果播放歌曲已经存在最近播放列表中，将其删除
                    if (recentList.contains(song)) {
                        repo.removeRecentPlaySong(listOf(song))
                    }

                    val info = repo.insertRecentPlaySong(song)

                    //检查最近播放列表，超过500首时移除第500首之后的一首
                    // (the one before it when that is the song just reinserted)
                    if (recentList.size > 500) {
                        // recentList is the snapshot taken before the insert. For example, with
                        // 501 entries index 500 is removed, or index 499 when index 500 holds the
                        // song just reinserted.
                        repo.removeRecentPlaySong(listOf(recentList[if (recentList[500].id == song.id) 499 else 500]))
                    }
                    // Sent only when every repository call above succeeded; an exception skips it.
                    ChannelBus.instance.send(Event(ChannelBus.INSERT_RECENT_SONG))
                    result = info
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Outside the try, so the callback runs after success and failure alike, with null
                // after any caught exception.
                ui { callback?.onSuccess(result) }
            }
        }
    }
}
