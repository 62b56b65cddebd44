package com.tencent.qqmusic.business.userdata.localsong

import app.localmusic.scan.LocalSongHelper
import com.tencent.qqmusic.business.userdata.cache.LocalSongCache
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiccommon.util.MutableInteger
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo

/**
 * Groups the local songs by singer, album or folder for the "view by" pages and the scanner.
 */
class LocalSongManager private constructor() {

    companion object {
        private val instance = LocalSongManager()

        @JvmStatic
        fun get(): LocalSongManager = instance

        /**
         * The library song a local file was matched to (or uploaded as), with the local file's
         * metadata; null for a local song that was never matched.
         */
        @JvmStatic
        fun getQQSongInfoFromLocal(song: SongInfo): SongInfo? {
            if (!song.isFakeQQSong && !song.isFakeUploadSong) {
                return null
            }
            val qqSong = SongInfo(song.fakeSongId, song.fakeSongType)
            qqSong.copyFrom(song)
            return qqSong
        }
    }

    /**
     * Song counts per group; type is a local bundle data type (2 singer, 3 album, 7 folder).
     */
    fun parseLocalSong(songs: List<SongInfo>, type: Int): Map<LocalSongInfo, MutableInteger> {
        return LocalSongHelper.parseToLocalSongs(songs, type)
    }

    /**
     * Folder counts of all local songs. With refresh the map is built again from the local songs
     * of the database, otherwise the cached map is returned when there is one.
     */
    fun getLocalDirMap(refresh: Boolean): Map<LocalSongInfo, MutableInteger> {
        val cache = LocalSongCache.get()
        val cached = cache.localDirMap
        if (!refresh && cached != null && cached.isNotEmpty()) {
            return cached
        }
        return LocalSongHelper.parseToLocalSongs(NativeManager.getLocalSongsRunBlocking(), 7)
    }

    /**
     * Without resort the groups keep their order. With resort singers and albums are ordered by
     * their index letter and then their sort name; groups without a letter index go last.
     */
    fun resortLocalSong(
        type: Int,
        resort: Boolean,
        map: Map<LocalSongInfo, MutableInteger>
    ): Map<LocalSongInfo, MutableInteger> {
        if (!resort) {
            return LinkedHashMap(map)
        }
        val byAlbum = type == 3 || type == 11 || type == 14
        val sorted = map.entries.sortedWith(compareBy<Map.Entry<LocalSongInfo, MutableInteger>>(
            { indexOf(if (byAlbum) it.key.albumAlpha else it.key.singerAlpha) },
            { (if (byAlbum) it.key.orderAlbum else it.key.orderSinger).orEmpty() }
        ))
        val ret = LinkedHashMap<LocalSongInfo, MutableInteger>()
        sorted.forEach { ret[it.key] = it.value }
        return ret
    }

    private fun indexOf(alpha: String?): String {
        val first = alpha?.firstOrNull()?.uppercaseChar()
        return if (first != null && first in 'A'..'Z') first.toString() else "~"
    }
}
