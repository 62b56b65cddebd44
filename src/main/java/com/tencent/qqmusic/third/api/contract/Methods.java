/*
 * Declares the calls of a client API for the music app, grouped by their names: opening the app,
 * login and playback state, playback and seek control, folder, song-list and play-queue browsing,
 * search, lyrics, favourites by MID or local path, authorization, voice commands and event
 * subscriptions. Calls that return int, long, String or Data.Song give their result directly. Void
 * calls that take an IQQMusicApiCallback hand their result to that callback. Every other argument
 * carries a @Param annotation holding a string key for it.
 */
package com.tencent.qqmusic.third.api.contract;

import com.tencent.qqmusi.qqmusic_api_annotation.Param;

import java.util.List;

public interface Methods {
    // 打开 QQ 音乐
    void openQQMusic();

    void hi();

    int getLoginState();
    // 查询 QQ 音乐播放状态
    int getPlaybackState();
    // 恢复播放
    int resumeMusic();
    // 歌曲搜索
    void search(@Param("keyword") String keyword, @Param("searchType") int searchType,
            @Param("firstPage") boolean firstPage, IQQMusicApiCallback callback);
    // 播放音乐
    int playMusic();
    // 暂停播放
    int pauseMusic();

    int isQQMusicForeground();

    Data.Song getCurrentSong();

    int skipToPrevious();

    int skipToNext();

    int stopMusic();

    void getFolderList(@Param("folderId") String folderId, @Param("folderType") int folderType, @Param("page") int page,
            IQQMusicApiCallback callback);

    void getSongList(@Param("folderId") String folderId, @Param("folderType") int folderType, @Param("page") int page,
            IQQMusicApiCallback callback);

    /**
     * Differs from getSongList only by the leading openId and openToken arguments.
     */
    void getUserSongList(@Param("openId") String openId, @Param("openToken") String openToken,
            @Param("folderId") String folderId, @Param("folderType") int folderType, @Param("page") int page,
            IQQMusicApiCallback callback);

    /**
     * Differs from getFolderList only by the leading openId and openToken arguments.
     */
    void getUserFolderList(@Param("openId") String openId, @Param("openToken") String openToken,
            @Param("folderId") String folderId, @Param("folderType") int folderType, @Param("page") int page,
            IQQMusicApiCallback callback);

    void playFromChorus(@Param("fromChorus") boolean fromChorus);
    // 指定 MID 列表播放
    void playSongMid(@Param("midList") List<String> midList, IQQMusicApiCallback callback);

    /**
     * Counterpart of playSongId with an extra index into songIdList; playSongMidAtIndex adds the
     * same index to the MID-list form.
     */
    void playSongIdAtIndex(@Param("songIdList") List<String> songIdList, @Param("index") int index,
            IQQMusicApiCallback callback);

    void playSongMidAtIndex(@Param("midList") List<String> midList, @Param("index") int index,
            IQQMusicApiCallback callback);

    int getPlayMode();

    long getCurrTime();

    long getTotalTime();

    void getLyric(@Param("songId") long songId, IQQMusicApiCallback callback);

    int seekBack(@Param("time") long time);

    int seekForward(@Param("time") long time);

    void playSongId(@Param("songIdList") List<String> songIdList, IQQMusicApiCallback callback);

    void getPlayList(@Param("page") int page, IQQMusicApiCallback callback);

    /**
     * Favourite checks come in two forms: by MID, ID and type lists here, and by local file paths
     * in isFavouriteLocalPath.
     */
    void isFavouriteMid(@Param("midList") List<String> midList, @Param("idList") List<String> idList,
            @Param("typeList") List<String> typeList, IQQMusicApiCallback callback);

    void playSongLocalPath(@Param("pathList") List<String> pathList, IQQMusicApiCallback callback);

    void isFavouriteLocalPath(@Param("localPathList") List<String> localPathList, IQQMusicApiCallback callback);

    void addToFavourite(@Param("midList") List<String> midList, IQQMusicApiCallback callback);

    void removeFromFavourite(@Param("midList") List<String> midList, IQQMusicApiCallback callback);

    void addLocalPathToFavourite(@Param("localPathList") List<String> localPathList, IQQMusicApiCallback callback);

    void removeLocalPathFromFavourite(@Param("localPathList") List<String> localPathList,
            IQQMusicApiCallback callback);

    String getFavouriteFolderId();

    void requestAuth(@Param("encryptString") String encryptString, IQQMusicApiCallback callback);

    /**
     * Subscribes one listener to a list of event names; unregisterEventListener takes the same
     * pair of arguments.
     */
    void registerEventListener(@Param("events") List<String> events,
            @Param("listener") IQQMusicApiEventListener listener);

    void unregisterEventListener(@Param("events") List<String> events,
            @Param("listener") IQQMusicApiEventListener listener);

    void setPlayMode(@Param("playMode") int playMode);

    void voiceShortcut(@Param("intent") String intent, IQQMusicApiCallback callback);

    void voicePlay(@Param("query") String query, @Param("slotList") List<String> slotList,
            IQQMusicApiCallback callback);
}
