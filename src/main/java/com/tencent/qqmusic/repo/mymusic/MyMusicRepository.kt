/*
 * Declares storage operations for the user's music: local songs, created, collected and favourite
 * folders, downloads, recently played songs, albums and folders, and the last played list. Reads
 * return lists or counts, and removals take songs or ids. Inserts of a single folder, album or
 * song hand back a FolderInfo or SongInfo.
 */
package com.tencent.qqmusic.repo.mymusic

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import java.io.IOException

interface MyMusicRepository {

    fun getLocalSongCount(): Int

    fun getLocalSongFilePathByMid(songMid: String): SongInfo?

    fun getLocalSongList(order: Int): List<SongInfo>

    fun eraseLocalSongs(songList: List<SongInfo>)

    fun removeAllLocalSongs()

    fun removeLocalSong(songInfo: SongInfo, delFile: Boolean): Boolean

    fun removeLocalSongList(songList: List<SongInfo>, delFile: Boolean): Boolean

    @Throws(IOException::class)
    fun getMyselfCreateSongList(): List<FolderInfo>

    fun getMyCollectFolderList(): List<FolderInfo>

    /**
     * 我喜欢的歌单中的歌曲列表
     */
    fun getMyFavorSongList(
        getFavorSongs: Boolean = false,
        name: String = ""
    ): List<SongInfo>

    fun getDownloadSongList(): List<SongInfo>

    fun removeDownloadSongs(
        songList: List<SongInfo>,
        removeFile: Boolean
    ): Boolean

    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun getSongNumById(id: Long): Int

    ///////////////////////////操作最近播放////////////////////////////////
    fun getRecentFolderList(): List<FolderInfo>

    fun removeRecentPlayAlbums()

    fun removeRecentPlayFolders()

    fun getRecentAlbumList(): List<FolderInfo>

    /**
     * @param idList 要删除的ID列表
     */
    fun removeRecentPlayAlbum(idList: List<Long>): List<Long>

    /**
     * @param idList 要删除的ID列表
     */
    fun removeRecentPlayFolder(idList: List<Long>): List<Long>

    fun insertRecentPlayFolder(folder: FolderInfo): FolderInfo

    fun insertRecentPlayFolders(folders: List<FolderInfo>)

    fun insertRecentPlayAlbum(folder: FolderInfo): FolderInfo

    fun insertRecentPlayAlbums(folders: List<FolderInfo>)

    fun getRecentSongList(): List<SongInfo>

    fun insertRecentPlaySong(songInfo: SongInfo): SongInfo

    fun insertRecentPlaySongs(songs: List<SongInfo>)

    fun removeAllRecentPlaySongs()

    fun removeRecentPlaySong(songs: List<SongInfo>): List<SongInfo>

    /**
     * Overloads the no-argument getRecentSongList; callers choose the variant by whether they pass
     * filterType.
     */
    fun getRecentSongList(filterType: Int): List<SongInfo>

    fun getLastPlaySongList(): List<SongInfo>

    fun insertLastPlaySongList(songList: List<SongInfo>)

    fun removeLastPlaySongList()

}
