/*
 * Top-level helpers that start playback of an album, a playlist or a top list, either from a
 * chosen index or as the whole list. Each passes a numeric source type, the list's id and its
 * songs to MusicUtil. Album and playlist starts also record the list in RecentPlayStore before
 * playing, while top lists are not recorded. The remaining helpers count songs that show a
 * try-play icon and open the pay page in the hybrid fragment.
 */
package app.detail.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.data.entity.PlaylistData
import app.data.entity.TopListInfo
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.res.ResourceIds
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim

/**
 * A null album plays nothing. Unlike playPlaylist, the index is passed on as given.
 */
fun playAlbum(album: Album?, index: Int) {
    album?.let {
        RecentPlayStore.currentAlbum = it
        MusicUtil.initPlayListAndPlayUsePos(
            11,
            it.id,
            it.songs,
            index,
            0
        )
    }
}

fun playPlaylist(playlist: PlaylistData?, index: Int) {
    playlist?.let { data ->
        data.songs?.takeIf { it.isNotEmpty() && index >= 0 }?.also {
            MLog.i("Player", "Play $index ${it[index].name}")
            RecentPlayStore.userProfile = data
            MusicUtil.initPlayListAndPlayUsePos(
                if (data.isMyFavorite) 2 else 18,
                data.id,
                data.songs,
                index,
                0
            )
        }

    }
}

fun playToplist(topList: TopListInfo?, index: Int) {
    topList?.let {
        MusicUtil.initPlayListAndPlayUsePos(
            6,
            it.id.toLong(),
            it.songs,
            index,
            0
        )
    }
}

/**
 * Same source type and recent-play record as playAlbum, but the whole list is played through
 * playAllSpecial.
 */
fun playAlbumAll(album: Album?) {
    album?.let {
        RecentPlayStore.currentAlbum = it
        MusicUtil.playAllSpecial(11, it.id, it.songs, 0)
    }
}

fun playPlaylistAll(playlist: PlaylistData?) {
    playlist?.let {
        RecentPlayStore.userProfile = it
        MusicUtil.playAllSpecial(if (it.isMyFavorite) 2 else
            18, it.id, it.songs, 0)
    }
}

fun playToplistAll(topList: TopListInfo?) {
    topList?.let {
        MusicUtil.playAllSpecial(6, it.id.toLong(), it.songs, 0)
    }
}

/**
 * Returns 0 for a null list, otherwise the number of songs that TryPlayStrategy.shouldShowTryIcon
 * accepts.
 */
fun countTryIconSongs(songs: List<SongInfo>?): Int {
    return songs?.filter { song -> TryPlayStrategy.shouldShowTryIcon(song) }?.let { sub -> sub.size } ?: 0
}

/**
 * Opens the hybrid fragment at the VIP pay page, with the mini bar hidden.
 */
fun Fragment.openHybridHome() {
    findNavController().navigateWithRightInAnim(
        ResourceIds.hybridFragment,
        Bundle().apply {
            putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry()
                .webHomePage(UseCaseProvider.urlMapper.getPayUrl()))
            putBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, true)
        }
    )
}
