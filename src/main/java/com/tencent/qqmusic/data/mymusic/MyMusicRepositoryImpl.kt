/*
 * Implements MyMusicRepository by passing each call straight to one of the two data sources
 * supplied at construction. The remote source handles collected and created folders, favourite
 * songs and song counts by id. The local source handles recent plays, local songs, downloads and
 * the last-play list. The class keeps no state beyond these two sources, so results, nulls and
 * exceptions reach the caller exactly as the sources produce them. It also implements Parcelable,
 * with the companion CREATOR acting as its factory.
 */
package com.tencent.qqmusic.data.mymusic

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import java.io.IOException

/**
 * @description: 访问我的音乐远端和本地数据源的实现类
 */
class MyMusicRepositoryImpl(private val remoteDataSource: RemoteMyMusicDataSource, private val localDataSource: LocalMyMusicDataSource) : MyMusicRepository,
    Parcelable {

    constructor(parcel: Parcel) : this(TODO("remoteDataSource"), TODO("localDataSource"))

    override fun getMyCollectFolderList(): List<FolderInfo> {
        return remoteDataSource.getMyCollectFolderList()
    }

    /**
     * Declares IOException for Java callers, matching the data source method it forwards to. Note
     * that the repository name says SongList but the data source name says FolderList; both return
     * FolderInfo.
     */
    @Throws(IOException::class)
    override fun getMyselfCreateSongList(): List<FolderInfo> {
        return remoteDataSource.getMySelfCreateFolderList()
    }

    /**
     * Both arguments are forwarded as given. The data source defaults (true and an empty uin) only
     * apply when that interface is called directly without arguments.
     */
    override fun getMyFavorSongList(onlyMyLoveSong: Boolean, uin: String): List<SongInfo> {
        return remoteDataSource.getMyFavorSongList(onlyMyLoveSong, uin)
    }

    /**
     * The no-argument form is the same as getRecentSongList(1000): it fixes the cap at 1000 and
     * uses the local limit overload.
     */
    override fun getRecentSongList(): List<SongInfo> {
        return getRecentSongList(1000)
    }

    override fun getRecentSongList(limit: Int): List<SongInfo> {
        return localDataSource.getRecentSongList(limit)
    }

    override fun removeRecentPlaySong(item: List<SongInfo>): List<SongInfo> {
        return localDataSource.removeRecentPlaySong(item)
    }

    /**
     * The plural repository name maps to the singular removeAllRecentPlaySong on the local source.
     */
    override fun removeAllRecentPlaySongs() {
        localDataSource.removeAllRecentPlaySong()
    }

    override fun insertRecentPlaySong(item: SongInfo): SongInfo {
        return localDataSource.insertRecentPlaySong(item)
    }

    override fun insertRecentPlaySongs(item: List<SongInfo>) {
        localDataSource.insertRecentPlaySongs(item)
    }

    override fun getRecentFolderList(): List<FolderInfo> {
        return localDataSource.getRecentFolderList()
    }

    override fun getRecentAlbumList(): List<FolderInfo> {
        return localDataSource.getRecentAlbumList()
    }

    override fun removeRecentPlayAlbums() {
        localDataSource.removeRecentPlayAlbums()
    }

    /**
     * Albums and folders are removed by Long id, unlike songs, which are removed by SongInfo.
     */
    override fun removeRecentPlayAlbum(item: List<Long>): List<Long> {
        return localDataSource.removeRecentPlayAlbum(item)
    }

    override fun insertRecentPlayAlbum(item: FolderInfo): FolderInfo {
        return localDataSource.insertRecentPlayAlbum(item)
    }

    override fun insertRecentPlayAlbums(item: List<FolderInfo>) {
        localDataSource.insertRecentPlayAlbums(item)
    }

    override fun removeRecentPlayFolders() {
        localDataSource.removeRecentPlayFolders()
    }

    override fun removeRecentPlayFolder(item: List<Long>): List<Long> {
        return localDataSource.removeRecentPlayFolder(item)
    }

    override fun insertRecentPlayFolder(item: FolderInfo): FolderInfo {
        return localDataSource.insertRecentPlayFolder(item)
    }

    override fun insertRecentPlayFolders(item: List<FolderInfo>) {
        localDataSource.insertRecentPlayFolders(item)
    }

    override fun getLocalSongCount(): Int {
        return localDataSource.getLocalSongCount()
    }

    override fun getLocalSongList(pageSize: Int): List<SongInfo> {
        return localDataSource.getLocalSongList(pageSize)
    }

    override fun eraseLocalSongs(songList: List<SongInfo>) {
        localDataSource.eraseLocalSongs(songList)
    }

    override fun removeAllLocalSongs() {
        localDataSource.removeAllLocalSongs()
    }

    /**
     * The List<SongInfo> argument makes Kotlin pick the list overload of removeLocalSong, so the
     * repository's distinct name still lands on the shared local method name.
     */
    override fun removeLocalSongList(songList: List<SongInfo>, updateUi: Boolean): Boolean {
        return localDataSource.removeLocalSong(songList, updateUi)
    }

    /**
     * A single SongInfo argument makes Kotlin pick the one-song overload of removeLocalSong.
     */
    override fun removeLocalSong(song: SongInfo, updateUi: Boolean): Boolean {
        return localDataSource.removeLocalSong(song, updateUi)
    }

    /**
     * The local source spells this method getDownLoadSongList, with a capital L.
     */
    override fun getDownloadSongList(): List<SongInfo> {
        return localDataSource.getDownLoadSongList()
    }

    override fun removeDownloadSongs(songList: List<SongInfo>, updateUi: Boolean): Boolean {
        return localDataSource.removeDownloadSongs(songList, updateUi)
    }

    /**
     * Returns a nullable SongInfo, so a null result from the local lookup passes straight to the
     * caller.
     */
    override fun getLocalSongFilePathByMid(mediaMid: String): SongInfo? {
        return localDataSource.getLocalSongFilePathByMid(mediaMid)
    }

    override fun getLastPlaySongList(): List<SongInfo> {
        return localDataSource.getLastPlaySongList()
    }

    override fun insertLastPlaySongList(songList: List<SongInfo>) {
        localDataSource.insertLastPlaySongList(songList)
    }

    override fun removeLastPlaySongList() {
        localDataSource.removeLastPlaySongList()
    }

    /**
     * This suspend function wraps the single id in a call to the remote getSongNumByIds and
     * returns its count unchanged.
     */
    override suspend fun getSongNumById(id: Long): Int {
        return remoteDataSource.getSongNumByIds(id)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, under the Parcelable
     * contract.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Because the companion object is named CREATOR, Kotlin exposes it as the static CREATOR field
     * that Android looks up when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyMusicRepositoryImpl> {
        override fun createFromParcel(parcel: Parcel): MyMusicRepositoryImpl {
            return MyMusicRepositoryImpl(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<MyMusicRepositoryImpl?> {
            return arrayOfNulls(size)
        }
    }
}
