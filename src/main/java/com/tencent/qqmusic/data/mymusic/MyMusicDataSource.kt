package com.tencent.qqmusic.data.mymusic

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import java.io.IOException

/**
 * @description: 实现这个接口,可以访问我的音乐的远端数据源和本地数据源
 */
interface MyMusicDataSource {

    // --------远端功能--------
    /**
     * 获取我收藏的歌单列表
     */
    fun getMyCollectFolderList(): List<FolderInfo>

    /**
     * 获取我创建的歌单列表
     */
    @Throws(IOException::class)
    fun getMySelfCreateFolderList(): List<FolderInfo>

    /**
     * 获取我喜欢的音乐
     * @param onlyMyLoveSong 是否只获取我喜欢的音乐
     * @param uin 用户的uin,默认为""
     */
    fun getMyFavorSongList(onlyMyLoveSong: Boolean = true, uin: String = ""): List<SongInfo>

    // --------本地功能--------
    /**
     * 获取本地歌曲总个数
     */
    fun getLocalSongCount(): Int

    /**
     * 查询所有本地歌曲列表
     */
    fun getLocalSongList(): List<SongInfo>

    /**
     * 查询所有本地歌曲列表
     */
    fun getLocalSongList(pageSize: Int): List<SongInfo>

    /**
     * 清除本地歌曲
     */
    fun eraseLocalSongs(songList: List<SongInfo>)

    /**
     * 移除本地歌曲
     */
    fun removeLocalSong(
            songInfo: SongInfo, updateUi: Boolean,
    ): Boolean

    /**
     * 移除本地歌曲
     */
    fun removeLocalSong(
            songInfoList: List<SongInfo>, updateUi: Boolean,
    ): Boolean

    /**
     * 删除所有本地歌曲
     */
    fun removeAllLocalSongs()

    /**
     * 获取已下载音乐的列表
     */
    fun getDownLoadSongList(): List<SongInfo>

    /**
     * 移除下载的音乐
     */
    fun removeDownloadSongs(songInfoList: List<SongInfo>, updateUi: Boolean): Boolean

    /**
     * 获取最近播放的歌曲列表
     */
    fun getLastPlaySongList(): List<SongInfo>

    /**
     * 插入最近播放歌曲列表
     */
    fun insertLastPlaySongList(songList: List<SongInfo>)

    /**
     * 移除最近播放的歌曲列表
     */
    fun removeLastPlaySongList()

    // --------最近播放--------

    /**
     * 最近播放单曲
     */
    fun getRecentSongList(limit: Int): List<SongInfo>

    /**
     * 移除所有最近播放单曲
     */
    fun removeAllRecentPlaySong()

    /**
     * 从最近播放单曲移除一首或多首歌曲
     */
    fun removeRecentPlaySong(songList: List<SongInfo>): List<SongInfo>

    /**
     * 插入或修改最近单曲
     */
    fun insertRecentPlaySong(item: SongInfo): SongInfo

    /**
     * 插入或修改最近单曲
     */
    fun insertRecentPlaySongs(songList: List<SongInfo>)

    /**
     * 最近播放专辑
     */
    fun getRecentAlbumList(): List<FolderInfo>

    /**
     * 移除最近播放专辑列表
     */
    fun removeRecentPlayAlbums()

    /**
     * 移除最近播放专辑列表中的一个或多个专辑
     */
    fun removeRecentPlayAlbum(idList: List<Long>): List<Long>

    /**
     * 插入或更新最近播放专辑列表
     */
    fun insertRecentPlayAlbum(item: FolderInfo): FolderInfo

    /**
     * 最近播放歌单
     */
    fun getRecentFolderList(): List<FolderInfo>

    /**
     * 移除最近播放歌单
     */
    fun removeRecentPlayFolders()

    /**
     * 移除最近播放歌单列表中的一个或多个歌单
     */
    fun removeRecentPlayFolder(idList: List<Long>): List<Long>

    /**
     * 插入或更新最近播放歌单列表
     */
    fun insertRecentPlayFolder(item: FolderInfo): FolderInfo

    /**
     * 插入或更新最近播放歌单列表
     */
    fun insertRecentPlayFolders(item: List<FolderInfo>)

    /**
     * 插入或更新最近播放专辑列表
     */
    fun insertRecentPlayAlbums(item: List<FolderInfo>)
}
