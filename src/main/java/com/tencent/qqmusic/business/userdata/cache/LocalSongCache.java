/*
 * Keeps a single in-memory cache of scanned local audio files in the process. It holds two ordered
 * lists (normal songs and long-audio radio), three key-to-SongInfo maps (all, long, normal) that
 * are filled only through putSongInFileCache, and four grouping maps from LocalSongInfo to
 * MutableInteger (singer, album, directory, long-audio album). The grouping maps are updated
 * through LocalSongHelper.putSongInfo, whose boolean selects add or remove. Callers load the cache
 * with the set methods, then keep it current with addSong, addLongSong, removeSong and removeFile.
 * Each collection is thread-safe on its own, but a method that touches several of them updates
 * each one in a separate step.
 */
package com.tencent.qqmusic.business.userdata.cache;

import android.text.TextUtils;

import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.BaseStorageHelper;
import com.tencent.qqmusiccommon.util.MutableInteger;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;

import app.localmusic.scan.LocalSongHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalSongCache {
    /**
     * Created on the first call to get() and kept for the life of the process.
     */
    private static LocalSongCache instance;
    private final String TAG = "LocalSong#LocalSongCache";

    /**
     * 以歌手为分类类名的缓存数据
     */
    private final Map<LocalSongInfo, MutableInteger> mCurrentSingerMap = new ConcurrentHashMap<>();

    /**
     * 以专辑为分类名的缓存数据
     */
    private final Map<LocalSongInfo, MutableInteger> mCurrentAlbumMap = new ConcurrentHashMap<>();

    /**
     * 以目录为分类名的缓存数据
     */
    private final Map<LocalSongInfo, MutableInteger> mCurrentDirMap = new ConcurrentHashMap<>();

    /**
     * 长音频 以专辑为分类名的缓存数据
     */
    private final Map<LocalSongInfo, MutableInteger> mCurrentLongAlbumMap = new ConcurrentHashMap<>();

    /**
     * 本地歌曲列表
     */
    private final List<SongInfo> mLocalSongList = Collections.synchronizedList(new ArrayList<SongInfo>());

    /**
     * 本地电台列表
     */
    private final List<SongInfo> mLocalLongSongList = Collections.synchronizedList(new ArrayList<SongInfo>());

    /**
     * 本地所有音频文件 map文件id->音频文件信息
     */
    private final Map<Long, SongInfo> mLocalAllSongsMap = new ConcurrentHashMap<>();

    /**
     * 本地电台 map文件id->音频文件信息
     */
    private final Map<Long, SongInfo> mLocalLongSongMap = new ConcurrentHashMap<>();

    /**
     * 本地音频歌曲 map文件id->音频文件信息
     */
    private final Map<Long, SongInfo> mLocalNormalSongMap = new ConcurrentHashMap<>();

    /**
     * Private so that get() is the only way to obtain the cache.
     */
    private LocalSongCache() {
    }

    /**
     * 如果不允许存入cache需要返回false
     */
    private boolean canSaveFileCache(SongInfo song) {
        // Only the QQ-song counterpart branch of putSongInFileCache calls this; the song passed to
        // putSongInFileCache itself is never checked. An encrypted song is refused when the entry
        // already stored under its key is not encrypted, so an encrypted entry never replaces an
        // unencrypted one.
        SongInfo oldFile = mLocalAllSongsMap.get(song.getKey());
        if (oldFile != null && song.isEncryptFile() //新的文件是加密文件
                && !oldFile.isEncryptFile()) { //老的文件不是加密文件
            return false;
        }
        String filePath = song.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            MLog.i(TAG, "[canSaveFileCache] null for song=" + song);
            return false;
        }

        // This is a substring test, so any path that contains the running-radio directory is
        // refused, not only paths that start with it.
        if (filePath.contains(BaseStorageHelper.getFilePath(FilePathConfig.runningRadioPath))) {
            MLog.i(TAG, "[canSaveFileCache] not save runningRadio file,filePath = " + filePath);
            return false;
        }

        return true;
    }

    /**
     * 清除本地歌曲按专辑分组列表数据缓存
     */
    private void clearAlbumMap() {
        MLog.i(TAG, "clearAlbumMap");
        mCurrentAlbumMap.clear();
    }

    /**
     * 清除本地歌曲按目录分组列表数据缓存
     */
    private void clearDirMap() {
        MLog.i(TAG, "clearDirMap");
        mCurrentDirMap.clear();
    }

    /**
     * 清除本地电台电台列表数据缓存
     */
    private void clearLocalLongSongList() {
        mLocalLongSongList.clear();
    }

    /**
     * 清除本地歌曲列表数据缓存
     */
    private void clearLocalSongList() {
        mLocalSongList.clear();
    }

    /**
     * Clears the long-audio album grouping and logs it.
     */
    private void clearLongAlbumMap() {
        MLog.i(TAG, "clearAlbumLongMap");
        mCurrentLongAlbumMap.clear();
    }

    /**
     * 清除本地歌曲按歌手分组列表数据缓存
     */
    private void clearSingerMap() {
        MLog.i(TAG, "clearSingerMap");
        mCurrentSingerMap.clear();
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static LocalSongCache get() {
        if (instance == null) {
            instance = new LocalSongCache();
        }

        return instance;
    }

    /**
     * 把歌保存到文件缓存中,区别歌曲与长音频
     */
    private void putSongInFileCache(SongInfo song) {
        // Files missing on disk are skipped entirely, so none of the maps record them.
        if (!Util4File.isExists(song.getFilePath())) {
            return;
        }

        // The song goes into exactly one of the long or normal maps, plus the all-songs map, each
        // keyed by getKey().
        if (song.isLongAudioRadio()) {
            mLocalLongSongMap.put(song.getKey(), song);
        } else {
            mLocalNormalSongMap.put(song.getKey(), song);
        }
        mLocalAllSongsMap.put(song.getKey(), song);

        // For fake QQ or upload songs, the matching QQ SongInfo is also stored under its own key.
        // Under that key, the long or normal map holds the QQ SongInfo, while the all-songs map
        // holds the local song.
        if (song.isFakeQQSong() || song.isFakeUploadSong()) {
            SongInfo qqSong = LocalSongManager.getQQSongInfoFromLocal(song);
            if (qqSong != null) {
                if (!canSaveFileCache(qqSong)) {
                    return;
                }

                if (qqSong.isLongAudioRadio()) {
                    mLocalLongSongMap.put(qqSong.getKey(), qqSong);
                } else {
                    mLocalNormalSongMap.put(qqSong.getKey(), qqSong);
                }
                mLocalAllSongsMap.put(qqSong.getKey(), song);

            }
        }

    }

    /**
     * 从文件缓存中移除歌
     */
    private void removeSongFromFileCache(SongInfo song) {
        // Unlike putSongInFileCache, removal does not check whether the file still exists.
        if (song.isLongAudioRadio()) {
            mLocalLongSongMap.remove(song.getKey());
        } else {
            mLocalNormalSongMap.remove(song.getKey());
        }

        mLocalAllSongsMap.remove(song.getKey());

        if (song.isFakeQQSong() || song.isFakeUploadSong()) {
            // The QQ counterpart is looked up again, so its key is removed from the same maps it
            // was added to.
            SongInfo qqSong = LocalSongManager.getQQSongInfoFromLocal(song);
            if (qqSong != null) {
                mLocalAllSongsMap.remove(qqSong.getKey());
                if (qqSong.isLongAudioRadio()) {
                    mLocalLongSongMap.remove(qqSong.getKey());
                } else {
                    mLocalNormalSongMap.remove(qqSong.getKey());
                }
                mLocalAllSongsMap.remove(song.getKey());
            }
        }
    }

    /**
     * 添加一首本地长音频到缓存的列表中
     */
    public void addLongSong(SongInfo song) {
        // Null songs and files missing on disk are ignored.
        if (song == null) {
            return;
        }
        if (!Util4File.isExists(song.getFilePath())) {
            return;
        }
        MLog.i(TAG, "cache add long Song:" + song.getId() + " " + song.getType() + " " + song.getName() + song.getFilePath());
        boolean isExist = false;
        // An equal song already in the list is moved to the front, and a new one is inserted at
        // the front. When the list is empty the song is not added to it, although it still reaches
        // the key maps below.
        if (!mLocalLongSongList.isEmpty()) {
            if (mLocalLongSongList.remove(song)) {
                isExist = true;
                MLog.i(TAG, "cache add Song exist:" + song.getId() + " " + song.getName());
            }
            mLocalLongSongList.add(0, song);
        }
        putSongInFileCache(song);

        // The long-audio album grouping is updated only for songs not already in the list, and
        // only if the song is long audio. Unlike addSong, this happens even when that grouping map
        // is empty.
        if (!isExist && song.isLongAudioRadio()) {
            LocalSongHelper.putSongInfo(mCurrentLongAlbumMap, 14, song, true);
        }
    }

    /**
     * 添加一首本地歌曲到缓存的列表中，并且维护经过分组的map信息
     *
     * @param song 需要添加的歌曲信息
     */
    public void addSong(SongInfo song) {
        if (song == null) {
            return;
        }
        if (!Util4File.isExists(song.getFilePath())) {
            return;
        }
        MLog.i(TAG, "cache add Song:" + song.getId() + " " + song.getType() + " " + song.getName() + song.getFilePath() + song.isLongAudioRadio());
        boolean isExist = false;
        // The list keeps the same front-insert rule as addLongSong: an empty list stays empty, and
        // an existing equal song moves to index 0.
        if (!mLocalSongList.isEmpty()) {
            if (mLocalSongList.remove(song)) {
                isExist = true;
                MLog.i(TAG, "cache add Song exist:" + song.getId() + " " + song.getName());
            }
            mLocalSongList.add(0, song);
        }
        putSongInFileCache(song);

        // Each grouping map is counted only when it already has entries and the song was not in
        // the list before, so re-adding a song never counts it twice.
        if (!isExist && !mCurrentSingerMap.isEmpty()) {
            LocalSongHelper.putSongInfo(mCurrentSingerMap, 2, song, true);
        }
        if (!isExist && !mCurrentAlbumMap.isEmpty()) {
            LocalSongHelper.putSongInfo(mCurrentAlbumMap, 3, song, true);
        }
        if (!isExist && !mCurrentDirMap.isEmpty()) {
            LocalSongHelper.putSongInfo(mCurrentDirMap, 7, song, true);
        }
    }

    /**
     * 添加到文件缓存
     */
    public void addSongWithFileCache(SongInfo song) {
        // Only the key maps are updated; the lists and grouping maps are left as they are.
        putSongInFileCache(song);
    }

    /**
     * 清除本地歌曲列数据表缓存以及按照各个分类方案分组的方案
     */
    public void clearAll() {
        // The lists and all four grouping maps are emptied, but the three key maps keep their
        // entries.
        clearLocalSongList();

        // 本地电台
        clearLocalLongSongList();

        clearSingerMap();
        clearAlbumMap();

        clearLongAlbumMap();

        clearDirMap();
    }

    /**
     * 获取所有的本地歌曲，包括本地音频歌曲和长音音频文件
     */
    public List<SongInfo> getAllLocalSongList() {
        // Returns a new list with normal songs first and long audio after them; changing it does
        // not affect the cache.
        List<SongInfo> localSongInfoList = new ArrayList<>();
        localSongInfoList.addAll(mLocalSongList);
        localSongInfoList.addAll(mLocalLongSongList);
        return localSongInfoList;
    }

    /**
     * 获取当前专辑分组缓存数据的副本
     *
     * @return Map<LocalSongInfo, MutableInteger>
     */
    public Map<LocalSongInfo, MutableInteger> getLocalAlbumMap() {
        MLog.i(TAG, "LocalAlbum get cache size:" + mCurrentAlbumMap.size());
        // The copy is shallow: it is a new LinkedHashMap, but its keys and MutableInteger values
        // are the objects held in the cache.
        return new LinkedHashMap<>(mCurrentAlbumMap);
    }

    /**
     * 获取当前目录分组缓存数据的副本
     *
     * @return Map<LocalSongInfo, MutableInteger>
     */
    public Map<LocalSongInfo, MutableInteger> getLocalDirMap() {
        MLog.i(TAG, "LocalDir get cache size:" + mCurrentDirMap.size());
        return new LinkedHashMap<>(mCurrentDirMap);
    }

    /**
     * 获取当前本地音频专辑分组缓存数据的副本
     */
    public Map<LocalSongInfo, MutableInteger> getLocalLongAlbumMap() {
        MLog.i(TAG, "LocalLongAlbum get cache size:" + mCurrentLongAlbumMap.size());
        return new LinkedHashMap<>(mCurrentLongAlbumMap);
    }

    /**
     * 获取本地电台列表的副本
     *
     * @return 本地电台列表
     */
    public List<SongInfo> getLocalLongSongList() {
        return new ArrayList<>(mLocalLongSongList);
    }

    /**
     * 获取当前歌手分组缓存数据的副本
     *
     * @return Map<LocalSongInfo, MutableInteger>
     */
    public Map<LocalSongInfo, MutableInteger> getLocalSingerMap() {
        MLog.i(TAG, "LocalSinger get cache size:" + mCurrentSingerMap.size());
        return new LinkedHashMap<>(mCurrentSingerMap);
    }

    /**
     * 获取本地歌曲总个数
     */
    public int getLocalSongCount() {
        // Equals the normal list size plus the long list size; for example, 120 songs and 5 long
        // audios give 125.
        List<SongInfo> list = new ArrayList<>();
        list.addAll(mLocalSongList);
        list.addAll(mLocalLongSongList);
        return list.size();
    }


    /**
     * 获取本地歌曲列表的副本
     *
     * @return 本地歌曲的列表中
     */
    public List<SongInfo> getLocalSongList() {
        return new ArrayList<>(mLocalSongList);
    }

    /**
     * 获取所有的文件拼的Map<Long, SongInfo>;
     */
    public Map<Long, SongInfo> getLocalSongsMap() {
        // Returns the live map rather than a copy, so any change a caller makes also changes the
        // cache.
        return mLocalAllSongsMap;
    }

    /**
     * 从缓存中通过文件路径获取歌曲
     */
    public SongInfo getSongByPath(String path) {
        // Scans every entry and returns the first path match in the map's iteration order. A null
        // path never matches, so the method then returns null.
        for (SongInfo song : mLocalAllSongsMap.values()) {
            if (path == null) {
                continue;
            }

            if (path.equals(song.getFilePath())) {
                return song;
            }
        }
        return null;
    }

    /**
     * 从缓存中移除一个文件
     */
    public void removeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 找到列表中的对应文件，然后调用现成的删除接口删除歌曲缓存
        List<SongInfo> songList = new ArrayList<>();
        // Iterating a synchronizedList requires holding its lock. Matches are collected first so
        // that removeSong, which changes these lists, runs after the loops finish.
        synchronized (mLocalSongList) {
            for (SongInfo song : mLocalSongList) {
                if (filePath.equals(song.getFilePath())) {
                    songList.add(song);
                }
            }
        }
        synchronized (mLocalLongSongList) {
            for (SongInfo song : mLocalLongSongList) {
                if (filePath.equals(song.getFilePath())) {
                    songList.add(song);
                }
            }
        }

        if (songList.size() > 0) {
            for (SongInfo song : songList) {
                removeSong(song);
            }
        }
    }


    /**
     * 从缓存中移除一首本地歌曲，更新缓存的列表以及按照各种分类方式分好的组的缓存
     *
     * @param song 要移除的歌曲信息
     */
    public void removeSong(SongInfo song) {
        if (song == null) {
            return;
        }
        MLog.i(TAG, "remove cache one song:" + song.getName() + " id:" + song.getId() + " file:" + song.getFilePath());
        // The list is chosen by isLongAudioRadio. Grouping counts are reduced only when the song
        // was actually in that list, while the key maps are cleared either way.
        if (!song.isLongAudioRadio()) {
            if (mLocalSongList.remove(song)) {
                LocalSongHelper.putSongInfo(mCurrentSingerMap, 2, song, false);
                LocalSongHelper.putSongInfo(mCurrentAlbumMap, 3, song, false);
                LocalSongHelper.putSongInfo(mCurrentDirMap, 7, song, false);
            }
        } else {
            if (mLocalLongSongList.remove(song)) {
                LocalSongHelper.putSongInfo(mCurrentLongAlbumMap, 14, song, false);
            }
        }

        removeSongFromFileCache(song);
    }

    /**
     * 设置长音频专辑列表缓存数据
     *
     * @param data 缓存好的Map<LocalSongInfo, MutableInteger> 数据
     */
    public void setAlbumLongMap(Map<LocalSongInfo, MutableInteger> data) {
        if (data == null) {
            return;
        }
        // The map's contents are replaced; a null argument is ignored, and an empty map clears the
        // cache.
        mCurrentLongAlbumMap.clear();
        mCurrentLongAlbumMap.putAll(data);
        MLog.i(TAG, "LocalLongAlbum set cache size: " + data.size());
    }

    /**
     * 设置专辑分组缓存数据
     */
    public void setAlbumMap(Map<LocalSongInfo, MutableInteger> data) {
        if (data == null) {
            return;
        }
        // Replaces the album grouping wholesale; null leaves it unchanged.
        mCurrentAlbumMap.clear();
        mCurrentAlbumMap.putAll(data);
        MLog.i(TAG, "LocalAlbum set cache size:" + data.size());
    }

    /**
     * 设置文件音乐目录列表数据表缓存好的数据
     *
     * @param data 缓存好的Map<LocalSongInfo, MutableInteger> 数据
     */
    public void setDirMap(Map<LocalSongInfo, MutableInteger> data) {
        if (data == null) {
            return;
        }
        // Replaces the directory grouping wholesale; null leaves it unchanged.
        mCurrentDirMap.clear();
        mCurrentDirMap.putAll(data);
        MLog.i(TAG, "LocalDir set cache size:" + data.size());
    }

    /**
     * 把列表中的歌曲都放入文件缓存中
     */
    public void setFileSongCache(ArrayList<SongInfo> list) {
        if (list == null) {
            return;
        }
        // Null entries are skipped; the lists and grouping maps are not touched.
        for (SongInfo song : list) {
            if (song == null) {
                continue;
            }
            putSongInFileCache(song);
        }
    }

    /**
     * 设置已经经过分类了的单独的列表数据
     *
     * @param data        歌曲列表
     * @param isLongAudio 是否为长音频列表
     */
    public void setLocalSongList(List<SongInfo> data, boolean isLongAudio) {
        if (data == null) {
            return;
        }
        MLog.i(TAG, "set seperate cache:" + data.size() + isLongAudio + "=========");
        // Only the chosen list is replaced, and its entries are not re-checked with
        // isLongAudioRadio. The list receives every element of data, while null elements are
        // skipped for the key maps below.
        if (!isLongAudio) {
            mLocalSongList.clear();
            mLocalSongList.addAll(data);
        } else {
            mLocalLongSongList.clear();
            mLocalLongSongList.addAll(data);
        }

        for (SongInfo song : data) {
            if (song == null) {
                continue;
            }
            putSongInFileCache(song);
        }
    }

    /**
     * 设置歌手分组缓存数据
     *
     * @param data 缓存好的Map<LocalSongInfo, MutableInteger> 数据
     */
    public void setSingerMap(Map<LocalSongInfo, MutableInteger> data) {
        if (data == null) {
            return;
        }
        // Replaces the singer grouping wholesale; null leaves it unchanged.
        mCurrentSingerMap.clear();
        mCurrentSingerMap.putAll(data);
        MLog.i(TAG, "LocalSinger set cache size:" + data.size());
    }

    /**
     * 设置本地歌曲列表数据表缓存好的数据
     *
     * @param data 歌曲列表，按是否长音频分开存放
     */
    public void setLocalSongList(List<SongInfo> data) {
        if (data == null) {
            return;
        }
        // The songs are split by isLongAudioRadio and keep their order. For example, [a normal, b
        // long, null, c normal] gives normal [a, c] and long [b].
        List<SongInfo> longAudios = new ArrayList<>();
        List<SongInfo> normalSongs = new ArrayList<>();
        for (SongInfo song : data) {
            if (song == null) {
                continue;
            }

            if (song.isLongAudioRadio()) {
                longAudios.add(song);
            } else {
                normalSongs.add(song);
            }
            // The key maps are filled during the split, before the two lists are replaced.
            putSongInFileCache(song);
        }
        MLog.i(TAG, "set cache long size:" + longAudios.size() + " normal size: " + normalSongs.size() + "=========");

        // 清空
        mLocalSongList.clear();
        // Both lists are replaced even when one group is empty; the grouping maps are not rebuilt
        // here.
        mLocalLongSongList.clear();

        mLocalSongList.addAll(normalSongs);
        mLocalLongSongList.addAll(longAudios);
    }


}
