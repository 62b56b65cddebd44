/*
 * Keeps an ordered song queue together with its source metadata (type, type id, folder, rank), a
 * separate list of songs queued to play next, and a shuffle order stored as indexes into the main
 * list with a cursor into that order. Shuffle state is built lazily: the navigation methods
 * rebuild the order whenever its length differs from size(), so edits that skip the shuffle list
 * are reconciled on the next shuffle call. Played song names are collected per shuffle round, and
 * once their count reaches size() the next move starts a fresh round. The object travels between
 * processes as a Parcelable, with writeToParcel and readFromParcel sharing one field order.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayList implements Parcelable {
    /**
     * Lists with this many songs or fewer get the plain order 0..n-1 instead of a random one, and
     * setPlayFocus only moves the cursor for them.
     */
    private static final int MIN_SHUFFLE_AMOUNT = 2;
    private static final String TAG = "MusicPlayList";
    /**
     * 从其它地方
     */
    public static final int PLAY_LIST_3RD_TYPE = 13;
    /**
     * 专辑按专辑名排序
     */
    public static final int PLAY_LIST_ALBUM_TYPE = 11;
    /**
     * 所有歌曲
     */
    public static final int PLAY_LIST_ALL_TYPE = 100;
    /**
     * CompleteDownloadPlayList
     */
    public static final int PLAY_LIST_DOWNLOAD_TYPE = 3;
    /**
     * 最爱列表
     */
    public static final int PLAY_LIST_FAVORITE_TYPE = 2;
    /**
     * 本地文件按文件夹排序
     */
    public static final int PLAY_LIST_FOLDER_TYPE = 16;
    /**
     * 本地音乐
     */
    public static final int PLAY_LIST_LOCAL_TYPE = 1;
    /**
     * 空
     */
    public static final int PLAY_LIST_NULL_TYPE = 0;
    /**
     * 切换到在线列表
     */
    public static final int PLAY_LIST_ONLINE_TYPE = 4;
    public static final int PLAY_LIST_PLAZA_TYPE = 20;
    public static final int PLAY_LIST_RADIO_TYPE = 5;
    /**
     * 网络电台其它列表
     */
    public static final int PLAY_LIST_RADIO_OTHER_TYPE = 10011;
    public static final int PLAY_LIST_RANK_TYPE = 6;
    public static final int PLAY_LIST_RECOGNIZER_TYPE = 14;
    public static final int PLAY_LIST_SEARCH_SONG_TYPE = 9;
    public static final int PLAY_LIST_SENDSONG_TYPE = 12;
    public static final int PLAY_LIST_SINGER_TYPE = 10;
    public static final int PLAY_LIST_SINGLE_SONG_PUBLIC_TYPE = 8;
    public static final int PLAY_LIST_SONGLIST_TYPE = 18;
    public static final int PLAY_LIST_SPECIAL_FOLDER_TYPE = 17;
    public static final int PLAY_LIST_THEME_TYPE = 7;
    public static final int PLAY_LIST_ASSORMENT_TYPE = 23; // 合辑处理
    public static final int PLAY_LIST_ONLINE_FOLDER_TYPE = 22; // 在线，切换到文件夹
    public static final int PLAY_LIST_SINGLE_RADIO_TYPE = 21;// 点击单首
    public static final int PLAY_LIST_DJ_TYPE = 25; // 电台主播专属类型
    public static final int PLAY_LIST_MV_THEME_DETAIL_TYPE = 24;
    public static final int PLAY_LIST_HTML5_QZONE_TYPE = 26; // 从QQ空间过来添加的歌单类型
    /**
     * 网络html5?
     */
    public static final int PLAY_LIST_HTML5_TYPE = 15;

    public static final int PLAY_LIST_HTML5_PREVIEW = 30; // 网络歌单预览类型开始

    public static final String PLAY_LIST_TYPE_KEY = "playListType";

    /**
     * H5开发预留ID
     */
    public static final int PLAY_LIST_H5_RESERVE = 20000;
    public static final int PLAY_LIST_GENE_TYPE = 110;
    public static final int PLAY_LIST_SINGLE_SONG_TYPE = 113; // 点击单首播放正在播放
    public static final int PLAY_LIST_GET_YOU_LIKE_TYPE = 112; // 猜你喜欢
    public static final int PLAY_LIST_RECOGNIZE_TYPE = 114; // 识曲列表类型
    public static final int PLAY_LIST_HI_RES = 116; // hires列表
    /**
     * 相关视频列表
     */
    public static final int PLAY_LIST_VIDEO_RELATE = 115;

    public static final int PARENTING_BABY_LIKE_TYPE = 10040; // 宝贝喜欢
    public static final int PLAY_LIST_CLOCK_NEWS_TYPE = 10000; //闹钟新闻播放列表类型

    /**
     * Songs queued to play next; addSongToNextList inserts at index 0. Stays null until the first
     * add or a parcel read, so every reader checks for null.
     */
    private ArrayList<SongInfo> mNextPlayList;
    /**
     * Main song list; getPlayList returns this same instance, so callers that change it change the
     * queue directly and the shuffle order is not told.
     */
    private ArrayList<SongInfo> mPlayList = new ArrayList<SongInfo>();
    private String mPlayListFolderName = "";
    private long mPlayListFolderId = 0;
    private String mPlayListRankName = "";
    private int mPlayListRankType = -1;
    private int mPlayListType;
    private long mPlayListTypeId;

    /**
     * While true, size() reports beforeCopyListSize instead of the real list length, and all
     * shuffle sizing and wrap-around arithmetic follow that value.
     */
    private boolean needCopyList = false;
    private int beforeCopyListSize = 0;

    private AsyncLoadList mRadioList;
    /**
     * Each entry is a position in mPlayList; walking this list in order gives the shuffle play
     * order. During a rebuild, -1 briefly marks slots that are removed later.
     */
    private ArrayList<Integer> mShufflePlayList;
    /**
     * Index into mShufflePlayList of the current song, kept in 0..size()-1 by setShuffleFocus
     * whenever the list is not empty.
     */
    private int mShuffleFocus = 0;
    /**
     * Holds names, not SongInfo objects, so two songs with the same name count once toward
     * checkShuffleListEnd.
     */
    private CopyOnWriteArrayList<String> mPlayedSongList = new CopyOnWriteArrayList<>();

    public static final Parcelable.Creator<MusicPlayList> CREATOR = new Parcelable.Creator<MusicPlayList>() {
        @Override
        public MusicPlayList createFromParcel(Parcel parcel) {
            return new MusicPlayList(parcel);
        }

        @Override
        public MusicPlayList[] newArray(int size) {
            return new MusicPlayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPlayListType);
        dest.writeLong(mPlayListTypeId);
        dest.writeString(mPlayListFolderName);
        dest.writeString(mPlayListRankName);
        dest.writeInt(mPlayListRankType);
        dest.writeLong(mPlayListFolderId);
        dest.writeList(mPlayList);
        dest.writeParcelable(mRadioList, flags);
        if (mShufflePlayList == null) {
            mShufflePlayList = new ArrayList();
        }
        dest.writeList(mShufflePlayList);
        if (mNextPlayList == null) {
            mNextPlayList = new ArrayList<>();
        }
        dest.writeList(mNextPlayList);
        dest.writeInt(getShufflePos(mShuffleFocus));
    }

    public void setNeedCopyList(boolean needCopyList) {
        this.needCopyList = needCopyList;
    }

    public void setBeforeCopyListSize(int beforeCopyListSize) {
        this.beforeCopyListSize = beforeCopyListSize;
    }

    /**
     * Creates a queue with no radio list.
     */
    public MusicPlayList(int playListType, long playListTypeId) {
        this(playListType, playListTypeId, null);
    }

    public MusicPlayList(int playListType, long playListTypeId, AsyncLoadList radioList) {
        mPlayListType = playListType;
        mPlayListTypeId = playListTypeId;
        setRadioList(radioList);
    }

    /**
     * Fills the new object by reading fields in the order writeToParcel wrote them.
     */
    public MusicPlayList(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The int is boxed, so contains and indexOf compare by value. Only the first slot holding that
     * play-list position is removed; other entries and the focus are not adjusted, unlike
     * eraseFromShuffleList.
     */
    public void eraseShuffle(int position) {
        if (mShufflePlayList != null && !mShufflePlayList.isEmpty() && mShufflePlayList.contains(position)) {
            mShufflePlayList.remove(mShufflePlayList.indexOf(position));
        }
    }

    /**
     * Existing shuffle and next lists are cleared and refilled rather than replaced, so references
     * other code holds to them stay valid. A null list is replaced by the list read from the
     * parcel.
     */
    public void readFromParcel(Parcel src) {
        mPlayListType = src.readInt();
        mPlayListTypeId = src.readLong();
        mPlayListFolderName = src.readString();
        mPlayListRankName = src.readString();
        mPlayListRankType = src.readInt();
        mPlayListFolderId = src.readLong();
        mPlayList.clear();
        mPlayList.addAll(src.readArrayList(SongInfo.class.getClassLoader()));
        mRadioList = (AsyncLoadList) src.readParcelable(AsyncLoadList.class.getClassLoader());
        if (mShufflePlayList != null) {
            mShufflePlayList.clear();
            mShufflePlayList.addAll(src.readArrayList(Integer.class.getClassLoader()));
        } else {
            mShufflePlayList = src.readArrayList(Integer.class.getClassLoader());
        }
        if (mNextPlayList != null) {
            mNextPlayList.clear();
            mNextPlayList.addAll(src.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            mNextPlayList = src.readArrayList(SongInfo.class.getClassLoader());
        }
        int positon = src.readInt();
        // The stored focus is wrapped again against the restored size().
        setShuffleFocus(positon);
    }

    /**
     * Returns pos when it is a valid index into the main list, otherwise 0, so an out-of-range
     * request falls back to the first song.
     */
    public int checkSongByPos(int pos) {
        if (pos >= 0 && pos < mPlayList.size()) {
            return pos;
        }
        return 0;
    }

    /**
     * Resets songs, type and type id and empties the next list. The shuffle order and played names
     * are kept, so the next shuffle call sees a size mismatch and rebuilds.
     */
    public void clearList() {
        mPlayList.clear();
        mPlayListType = 0;
        mPlayListTypeId = 0;
        clearNextList();
    }

    public void clearNextList() {
        if (mNextPlayList != null) {
            mNextPlayList.clear();
        }
    }

    public void deleteSongFromNextList(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        if (mNextPlayList != null) {
            mNextPlayList.remove(songInfo);
        }
    }

    /**
     * Unlike initList, drops the shuffle and next lists entirely; rebuildShufflePlayList and
     * addSongToNextList create them again when needed. Played names are not cleared here.
     */
    public void destory() {
        mPlayList.clear();
        mPlayListType = 0;
        mPlayListTypeId = 0;
        if (mShufflePlayList != null) {
            mShufflePlayList.clear();
            mShufflePlayList = null;
        }
        clearNextList();
        mNextPlayList = null;
    }

    /**
     * Same reset as destory but keeps the list objects, emptied, for reuse.
     */
    public void initList() {
        mPlayList.clear();
        mPlayListType = 0;
        mPlayListTypeId = 0;
        if (mShufflePlayList != null) {
            mShufflePlayList.clear();
        }
        clearNextList();
    }

    public boolean isInNextList(SongInfo songInfo) {
        if (songInfo == null) {
            return false;
        }
        if (mNextPlayList != null) {
            return mNextPlayList.contains(songInfo);
        }
        return false;
    }

    public int nextPlaySize() {
        if (mNextPlayList != null) {
            return mNextPlayList.size();
        }
        return 0;
    }

    /**
     * A null song leaves the queue unchanged. Otherwise the queue becomes that single song, and
     * the shuffle order and played names are cleared by setPlayList(List).
     */
    public void setOneSong(SongInfo songInfo) {
        if (songInfo == null)
            return;
        ArrayList<SongInfo> list = new ArrayList<>();
        list.add(songInfo);
        setPlayList(list);
    }

    public void setPlayList(SongInfo songInfo) {
        setOneSong(songInfo);
    }

    public void updateSongInfo(SongInfo oldSong, SongInfo newSong) {
        if (oldSong != null && newSong != null) {
            MLog.d(TAG, "updateSongInfo oldname = " + oldSong.getName() + ",newname = " + newSong.getName());
            MLog.d(TAG, "old:" + oldSong.canPlayHQ() + oldSong.canPlaySQ());
            MLog.d(TAG, "new:" + newSong.canPlayHQ() + newSong.canPlaySQ());

            // getSongPos uses equals, so the first element equal to oldSong is replaced; when none
            // matches, nothing changes.
            int pos = getSongPos(oldSong);

            if (pos >= 0) {
                mPlayList.set(pos, newSong);
            }
        }
    }

    /**
     * Matches by getId and copies the new data into the existing object, so the list keeps the
     * same instance and any holder of it sees the update. Only the first match changes. songInfo
     * must not be null.
     */
    public void updateSongInPlayList(SongInfo songInfo) {
        for (int i = 0; i < mPlayList.size(); i++) {
            SongInfo tmpSong = mPlayList.get(i);
            if (tmpSong.getId() == songInfo.getId()) {
                tmpSong.copyFrom(songInfo);
                break;
            }
        }
    }

    /**
     * Returns the shuffle-list index after the focus, not a song position, and does not move the
     * focus. With five songs and focus 4, the result wraps to 0.
     */
    public int calculateNextShufflePlayPos(SongInfo curr) {
        // 随机播放列表为空或size和当前播放列表size不同，则重建随机播放列表
        if (mShufflePlayList == null || mShufflePlayList.size() <= 0
                || mShufflePlayList.size() != size()) {
            rebuildShufflePlayList(curr);
        }
        return getShufflePos(mShuffleFocus + 1);
    }

    /**
     * Builds a new shuffle order for the round that starts at playFocus, avoids opening it with
     * the songs that just played, moves queued next songs right after the focus, and points the
     * focus so the next forward step plays the first queued song.
     */
    public void rebuildShufflePlayList(SongInfo playFocus) {
        if (mPlayList.size() <= 0) {
            return;
        }
        if (playFocus == null) {
            return;
        }
        if (mShufflePlayList == null) {
            mShufflePlayList = new ArrayList<>();
        }
        // The song the new order is built around counts as played in the current round.
        add2PlayedSongList(playFocus);
        MLog.d(TAG, "rebuildShufflePlayList ");
        // For tiny lists, the order is the identity. If playFocus is missing, indexOf gives -1,
        // which setShuffleFocus wraps to the last slot.
        if (size() <= MIN_SHUFFLE_AMOUNT) {
            mShufflePlayList.clear();
            for (int i = 0; i < size(); i++) {
                mShufflePlayList.add(Integer.valueOf(i));
            }
            setShuffleFocus(mPlayList.indexOf(playFocus));
            return;
        }
        int[] randomPlayList;
        boolean useLastPlayList = false;
        // A length mismatch means the old order is stale, so a fresh one is drawn. Otherwise the
        // previous order is passed to Util4Common.realRandom to get the next round's order.
        if (mShufflePlayList == null || mShufflePlayList.size() != size()) {
            // 建立新的随机播放列表
            randomPlayList = Util4Common.randomList(size());
        } else {
            useLastPlayList = true;
            MLog.d(TAG, "use last play list to rebuild");
            int[] lastRandomPlayList = new int[size()];
            for (int i = 0; i < size(); i++) {
                lastRandomPlayList[i] = mShufflePlayList.get(i).intValue();
            }
            // 串第二遍了，重建一个
            randomPlayList = Util4Common.realRandom(lastRandomPlayList);
        }
        int checkSongNumber = -1;
        SongInfo checkSong[] = null;
        if (useLastPlayList) {
            // 剔除之前一样的歌
            final int MAX_CHECK_SONG_NUMBER = 3;
            final int MIN_CHECK_SONG_NUMBER = 1;
            // Number of recently played songs to keep off the front of the new order: more than 6
            // songs gives 3, 5 or 6 gives 2, and 3 or 4 gives 1. Smaller lists returned earlier.
            if (size() > (MAX_CHECK_SONG_NUMBER * 2)) {
                checkSongNumber = MAX_CHECK_SONG_NUMBER;
            } else if (size() > 4) {
                checkSongNumber = 2;
            } else if (size() > MIN_CHECK_SONG_NUMBER * 2) {
                checkSongNumber = MIN_CHECK_SONG_NUMBER;
            }
            if (checkSongNumber > 0) {
                MLog.d(TAG, "checkSongNumber = " + checkSongNumber);
                checkSong = new SongInfo[checkSongNumber];
                // Collects the focus song and the ones before it in the old order, oldest at index
                // 0. With 10 songs, focus 0 and a count of 3, it reads old slots 8, 9 and 0 into
                // checkSong[0], [1] and [2].
                for (int i = 0; i < checkSongNumber; i++) {
                    checkSong[checkSongNumber - i - 1] = getSongByPos(mShufflePlayList
                            .get(getShufflePos(mShuffleFocus - i)));// 旧有的列表
                }
            }
        }
        // Wraps to size()-1. This is the focus left in place when playFocus is not found below.
        setShuffleFocus(-1);
        MLog.d(TAG, "print last play list ");
        printShufflePlayList();
        mShufflePlayList.clear();
        int playFocusSongPos = mPlayList.indexOf(playFocus);
        for (int i = 0; i < randomPlayList.length; i++) {
            mShufflePlayList.add(randomPlayList[i]);
        }
        // Any of the first checkSongNumber new slots holding a recently played song is moved to
        // the end. Passes repeat until one moves nothing, so the new round does not open with the
        // songs that just ended the last one.
        if (checkSongNumber > 0) {
            boolean findSameSong = true;
            while (findSameSong) {
                MLog.d(TAG, "try ...");
                findSameSong = false;
                for (int i = checkSongNumber - 1; i >= 0; i--) {
                    for (int j = 0; j < checkSongNumber; j++) {
                        if (checkSong[j] != null && checkSong[j].equals(getSongByPos(mShufflePlayList.get(i)))) {
                            int tmp = mShufflePlayList.remove(i).intValue();
                            mShufflePlayList.add(tmp);
                            findSameSong = true;
                            break;
                        }
                    }
                }
            } // end while

        }// end if checkSong
        // check focus equal the last one
        // if not set, playFocys may be -1 and can break application
        // However it will not change mShuffleFocus if the condition is not satisfied and we have handle it later
        if (playFocusSongPos >= 0) {
            for (int index = 0; index < mShufflePlayList.size(); index++) {//mShuffleFocus may be -1 and we should enumerate playFocysSongPos
                if (mShufflePlayList.get(index).intValue() == playFocusSongPos) {
                    setShuffleFocus(index);
                }
            }
        }

        MLog.d(TAG, "rebuildShufflePlayList playFocys  = " + getSongByPos(mShufflePlayList.get(getShufflePos(mShuffleFocus)))
                .getName());
        MLog.d(TAG, "rebuildShufflePlayList nextPlaySize = " + nextPlaySize());
        // Each queued next song is taken out of its current slot and inserted after the focus,
        // with cur advancing so the queued songs keep next-list order. The old slot is first set
        // to -1 rather than removed, so the indexes already computed are not shifted before the
        // insert.
        if (nextPlaySize() > 0) {
            int cur = getShufflePos(mShuffleFocus);
            for (int i = 0; i < nextPlaySize(); i++) {
                SongInfo song = getSongInNextList(i);
                int value = mPlayList.indexOf(song);
                if (value >= 0) {
                    int oldPos = mShufflePlayList.indexOf(value);
                    if (value >= 0 && oldPos >= 0) {
                        // The song already at the focus is left in place unless playFocus was
                        // missing from the list.
                        if (oldPos != mShuffleFocus || playFocusSongPos < 0) {
                            // 从随机列表删除
                            cur += 1;
                            mShufflePlayList.set(oldPos, -1);
                            // 将nextlist的歌加入随机列表
                            mShufflePlayList.add(getShufflePos(cur), value);
                        }
                    }
                }
            }// end for
             // 将-1删除，两遍，否则调用iterator.remove会有异常
            for (int i = 0; i < mShufflePlayList.size(); i++) {
                int value = mShufflePlayList.get(i).intValue();
                if (value == -1) {
                    mShufflePlayList.remove(i);
                    i--;
                }
            }
        }

        // When songs are queued, the focus is put just before the first queued song, so the next
        // forward step plays it. If that song is the focus song itself, the focus stays on it.
        int index = -1;
        if (nextPlaySize() > 0) {
            SongInfo song = getSongInNextList(0);
            index = mPlayList.indexOf(song);
        }
        int nextFocus = -1;
        if (nextPlaySize() > 0) {
            index = mShufflePlayList.indexOf(index);
            nextFocus = mShufflePlayList.indexOf(playFocusSongPos);
            // focus在依赖播放歌曲voov歌曲的后面
            if (playFocusSongPos < 0 || index != nextFocus) {
                setShuffleFocus(index - 1);
            } else {
                setShuffleFocus(index);
            }
        }
        MLog.d(TAG, "rebuildShufflePlayList playFocys  = " + getSongByPos(mShufflePlayList.get(getShufflePos(mShuffleFocus)))
                .getName());
        MLog.d(TAG, "print new play list ");
        printShufflePlayList();

    }// end function

    /**
     * Changes only the main list. The shuffle length no longer matches size(), so the next shuffle
     * navigation rebuilds the order.
     */
    public void insert(int pos, SongInfo song) {
        mPlayList.add(pos, song);
    }

    /**
     * setPlayList(List) ignores an empty source, so copying from an empty queue changes the
     * metadata but keeps this queue's songs. The songs are added into this object's own list,
     * while the radio list reference is shared.
     */
    public boolean copyPlayList(MusicPlayList fromList) {
        if (fromList == null) {
            return false;
        }
        setPlayListType(fromList.getPlayListType());
        setPlayListTypeId(fromList.getPlayListTypeId());
        setPlayList(fromList.getPlayList());
        setPlayListFolderName(fromList.getPlayListFolderName());
        setPlayListFolderId(fromList.getPlayListFolderId());
        setRadioList(fromList.getRadioList());
        setPlayListRankName(fromList.getPlayListRankName());
        setPlayListRankType(fromList.getPlayListRankType());
        return true;
    }

    /**
     * Appends the songs without touching the shuffle order; the next shuffle call rebuilds because
     * of the size mismatch.
     */
    public void appendPlayList(MusicPlayList appendList) {
        if (appendList == null || appendList.size() <= 0) {
            return;
        }
        mPlayList.addAll(appendList.getPlayList());
    }

    public boolean erase(int pos) {
        if (pos >= 0 && pos < size()) {
            MLog.d(TAG, "erase ");
            // The song is read before removal so its name can leave the played set. The shuffle
            // list is then adjusted for the shifted positions.
            removeFromPlayedSongList(getSongByPos(pos));
            mPlayList.remove(pos);
            eraseFromShuffleList(pos);
            return true;
        }
        return false;
    }

    private void removeFromPlayedSongList(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        mPlayedSongList.remove(songInfo.getName());
        MLog.d(TAG, "mPlayedSongList size = " + mPlayedSongList.size());
    }

    /**
     * Removes the slot holding pos, steps the focus back when it was at or after that slot, and
     * decrements every value above pos to match the shifted main list. With order [2,0,3,1], focus
     * 2 and pos 0, the result is [1,2,0] with focus 1, which still points at the same song.
     */
    private void eraseFromShuffleList(int pos) {
        if (mShufflePlayList == null) {
            return;
        }
        // Returns without change when pos is not below the shuffle list's length.
        if (mShufflePlayList.size() <= pos) {
            return;
        }
        for (int i = 0; i < mShufflePlayList.size(); i++) {
            int value = mShufflePlayList.get(i);
            if (value == pos) {
                mShufflePlayList.remove(i);
                MLog.d(TAG, "eraseFromShuffleList pos = " + pos + ",mShuffleFocus = " + mShuffleFocus);

                if (mShuffleFocus >= i) {
                    mShuffleFocus -= 1;
                    setShuffleFocus(mShuffleFocus);
                }
                // 把之后的重新赋值
                for (int k = 0; k < mShufflePlayList.size(); k++) {
                    int tmpValue = mShufflePlayList.get(k);
                    if (tmpValue > pos) {
                        mShufflePlayList.set(k, tmpValue - 1);
                    }
                }
                MLog.d(TAG, "eraseFromShuffleList adjust pos = " + pos + ",mShuffleFocus =" + mShuffleFocus);
                printShufflePlayList();
                break;
            }
        }
    }

    /**
     * Inserts the value as given, with no bounds check and no focus change. Does nothing while the
     * shuffle list is null.
     */
    public void insertShuffleList(int pos, int songPosInPlayList) {
        if (mShufflePlayList == null) {
            return;
        }
        mShufflePlayList.add(pos, songPosInPlayList);
        printShufflePlayList();
    }

    public void setShuffleFocus(int pos) {
        mShuffleFocus = getShufflePos(pos);
    }

    /**
     * Wraps pos into 0..n-1 for any pos from -n upward: with n = 5, -1 gives 4 and 5 gives 0, but
     * -7 gives -2 because Java's % keeps the sign. An empty list returns pos unchanged.
     */
    private int getShufflePos(int pos) {
        int listSize = size();
        if (listSize == 0) {
            return pos;
        }
        return (pos + listSize) % listSize;
    }

    /**
     * Logs the order and focus only when the shuffle list matches size() and is not empty, so the
     * name lookups have valid indexes.
     */
    private void printShufflePlayList(boolean needName) {
        if (mShufflePlayList == null || mShufflePlayList.size() != size() || size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder(1000);
        builder.append("[");
        for (int i = 0; i < mShufflePlayList.size(); i++) {
            builder.append(" ");
            builder.append(mShufflePlayList.get(i));
            if (needName) {
                builder.append("-");
                builder.append(getSongByPos(mShufflePlayList.get(i)).getName());
            }
        }
        builder.append(" ]");
        builder.append(",mShuffleFocus = " + mShuffleFocus);
        builder.append("-");
        builder.append(mShufflePlayList.get(getShufflePos(mShuffleFocus)));
        if (needName) {
            builder.append("-");
            builder.append(getSongByPos(mShufflePlayList.get(getShufflePos(mShuffleFocus))).getName());
        }
        MLog.d(TAG, "printShufflePlayList" + builder.toString());
    }

    private void printShufflePlayList() {
        printShufflePlayList(true);
    }

    /**
     * plist == null or empty: nothing; pos < 0: replace the play list;
     * pos > play list size: append; otherwise insert at pos
     */
    public void addToPlayList(ArrayList<SongInfo> plist, int pos, boolean isSuffle) {
        if (plist == null || plist.size() <= 0) {
            return;
        }

        MLog.d(TAG, "addToPlayList ");
        SongInfo currPlaySong = null;
        // The current song is captured before the list changes, because afterwards the focus index
        // would point at a different song.
        if (isSuffle && mShufflePlayList != null && !mShufflePlayList.isEmpty()) {
            // suffle play the add list
            currPlaySong = getSongByPos(mShufflePlayList.get(getShufflePos(mShuffleFocus)));
        }
        // Replacing the list clears the shuffle order. A null current song makes the rebuild
        // return early, leaving the order to be built on the next navigation call.
        if (pos < 0) {
            setPlayList(plist);
            if (isSuffle) {
                rebuildShufflePlayList(currPlaySong);
            }
            return;
        }
        if (pos > size()) {
            pos = size();
        }
        // Inserting from last to first at the same pos keeps plist's order: adding [a,b] at 1 into
        // [x,y] gives [x,b,y] and then [x,a,b,y].
        for (int i = plist.size() - 1; i >= 0; i--) {
            if (i == plist.size() - 1 && pos == size()) {
                mPlayList.add(plist.get(i));
            } else {
                mPlayList.add(pos, plist.get(i));
            }
        }// end for
        if (isSuffle) {
            rebuildShufflePlayList(currPlaySong);
        }
    }

    /**
     * @return song count
     */
    public int size() {
        if (needCopyList) {
            return beforeCopyListSize;
        } else {
            return mPlayList.size();
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<SongInfo> getPlayList() {
        return mPlayList;
    }

    public SongInfo getSongByPos(int pos) {
        if (pos >= 0 && pos < mPlayList.size()) {
            return mPlayList.get(pos);
        }
        return null;
    }

    public SongInfo getSongInNextList(int pos) {
        if (mNextPlayList == null) {
            return null;
        }
        if (pos >= 0 && pos < mNextPlayList.size()) {
            return mNextPlayList.get(pos);
        }
        return null;
    }

    public void addSongToNextList(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        if (mNextPlayList == null) {
            mNextPlayList = new ArrayList<>();
        }
        // Inserted at the front. Because rebuildShufflePlayList plays next-list index 0 first, the
        // most recently queued song plays first. Duplicates are not checked.
        mNextPlayList.add(0, songInfo);
    }

    /**
     * Null or empty input leaves the songs and the shuffle order unchanged. Otherwise the songs
     * are copied in, played names reset, and the shuffle order emptied so the next shuffle call
     * rebuilds it.
     */
    public void setPlayList(List<SongInfo> playList) {
        if (playList != null && playList.size() > 0) {
            mPlayList.clear();
            mPlayList.addAll(playList);
            resetShuffle();
            if (mShufflePlayList != null) {
                mShufflePlayList.clear();
            }
        }
    }

    private void resetShuffle() {
        mPlayedSongList.clear();
    }

    private void add2PlayedSongList(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        if (!mPlayedSongList.contains(songInfo.getName())) {
            mPlayedSongList.add(songInfo.getName());
            MLog.d(TAG, "mPlayedSongList size = " + mPlayedSongList.size());
            MLog.d(TAG, "add2PlayedSongList " + mPlayedSongList);
        }

    }

    /**
     * A null array is ignored; an empty array reaches setPlayList(List), which also ignores it.
     */
    public void setPlayList(SongInfo[] playList) {
        if (playList == null) {
            return;
        }
        ArrayList<SongInfo> tmpList = new ArrayList<SongInfo>();
        for (int i = 0; i < playList.length; i++) {
            tmpList.add(playList[i]);
        }
        setPlayList(tmpList);
    }

    public int getNextShufflePlayPos(SongInfo playFocus, boolean shufflePlayMode) {
        return getNextShufflePlayPos(playFocus, shufflePlayMode, true);
    }

    /**
     * Returns a position in the main list. bNext picks forward or backward. With
     * changeShuffleFocus false the call only peeks and leaves the focus and played names alone.
     */
    public int getNextShufflePlayPos(SongInfo playFocus, boolean bNext, boolean changeShuffleFocus) {
        if (mPlayList.size() <= 0) {
            return 0;
        }
        if (mShufflePlayList == null || mShufflePlayList.size() <= 0
                || mShufflePlayList.size() != size()) {
            rebuildShufflePlayList(playFocus);
        }
        if (mShufflePlayList == null || mShufflePlayList.size() <= 0) {
            return 0;
        }
        // Once every song has been played, the played names are cleared and a new order is built
        // around the current song before the step is taken.
        if (checkShuffleListEnd() && changeShuffleFocus) {
            // 重建随机列表
            resetShuffle();
            rebuildShufflePlayList(getSongByPos(mShufflePlayList.get(getShufflePos(mShuffleFocus))));
        }
        int nextPlayPos;
        if (bNext) {
            nextPlayPos = mShuffleFocus + 1;
            if (changeShuffleFocus) {
                mShuffleFocus += 1;
                setShuffleFocus(mShuffleFocus);
            }
        } else {
            nextPlayPos = mShuffleFocus - 1;
            if (changeShuffleFocus) {
                mShuffleFocus -= 1;
                setShuffleFocus(mShuffleFocus);
            }
        }
        if (changeShuffleFocus) {
            MLog.d(TAG, "getNextShufflePlayPos changeShuffleFocus = " + changeShuffleFocus + ",mShuffleFocus = "
                    + getSongByPos(mShufflePlayList.get(getShufflePos(nextPlayPos))).getName() + ",mShuffleFocus = " + getShufflePos(nextPlayPos));
            add2PlayedSongList(getSongByPos(mShufflePlayList.get(getShufflePos(nextPlayPos))));
        }
        // Uses the wrapped index, so stepping past either end cycles around the order.
        return mShufflePlayList.get(getShufflePos(nextPlayPos)).intValue();
    }

    /**
     * 随机播放是否播放完了
     */
    public boolean checkShuffleListEnd() {
        // Counts distinct played names against size(). With four songs and four distinct names
        // recorded, this returns true.
        return (mPlayedSongList.size() >= size());
    }

    /**
     * Peeks at the next or previous shuffle song without moving the focus, returning null for an
     * empty list.
     */
    public SongInfo getNextShufflePlaySongInfo(SongInfo playFocus, boolean shufflePlayMode) {
        if (mPlayList.size() <= 0) {
            return null;
        }
        int nextPos = getNextShufflePlayPos(playFocus, shufflePlayMode, false);
        if (nextPos >= 0 && nextPos < mPlayList.size()) {
            return mPlayList.get(nextPos);
        }
        return null;
    }

    /**
     * Two queues are equal when their type and type id match; their songs are not compared.
     */
    public boolean equals(Object object) {
        if (object != null && object instanceof MusicPlayList) {
            MusicPlayList list = (MusicPlayList) object;

            if (mPlayListType == list.getPlayListType() &&
                    mPlayListTypeId == list.getPlayListTypeId()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the same two fields as equals, so equal queues hash alike. Type id 5 with type 2 gives
     * (5 + 291) * 97 + 2 = 28714. The long id is cast to int first.
     */
    public int hashCode() {
        int value;
        value = (int) mPlayListTypeId + 291;
        value *= 97;
        value += mPlayListType;
        return value;
    }

    /**
     * playFocus is a position in the main list. Its shuffle slot is moved to just after the
     * current focus and the focus advances onto it, so the chosen song becomes current while the
     * rest of the order stays. With [3,0,2,1,4], focus 0 and playFocus 2, the result is
     * [3,2,0,1,4] with focus 1.
     */
    public void setPlayFocus(int playFocus) {
        if (mPlayList.size() <= 0) {
            return;
        }
        add2PlayedSongList(getSongByPos(playFocus));
        if (size() <= MIN_SHUFFLE_AMOUNT && mShufflePlayList != null) {
            for (int i = 0; i < mShufflePlayList.size(); i++) {
                // Comparing an Integer with an int unboxes it, so this compares values.
                if (mShufflePlayList.get(i) == playFocus) {
                    setShuffleFocus(i);
                    break;
                }
            }
            return;
        }
        // The loop below uses the length read before any rebuild; if that length was 0, no slot is
        // moved.
        int playsize = mShufflePlayList == null ? 0 : mShufflePlayList.size();
        if (playsize <= 0 || playsize != size()) {
            rebuildShufflePlayList(getSongByPos(playFocus));
        }
        MLog.d(TAG, "setPlayFocus playFocus = " + playFocus + ",mShuffleFocus = " + mShuffleFocus);
        for (int i = 0; i < playsize; i++) {
            if (mShufflePlayList.get(i) == playFocus) {
                mShufflePlayList.remove(i);
                if (mShuffleFocus > i) {
                    setShuffleFocus(mShuffleFocus - 1);
                }
                mShufflePlayList.add(getShufflePos(mShuffleFocus + 1), playFocus);
                setShuffleFocus(mShuffleFocus + 1);
                break;
            }
        }
        printShufflePlayList();
    }

    public boolean containsSong(SongInfo song) {
        return mPlayList.contains(song);
    }

    public int getPlayListType() {
        return mPlayListType;
    }

    public long getPlayListTypeId() {
        return mPlayListTypeId;
    }

    public String getPlayListFolderName() {
        return mPlayListFolderName;
    }

    public AsyncLoadList getRadioList() {
        return mRadioList;
    }

    public String getPlayListRankName() {
        return mPlayListRankName;
    }

    public int getPlayListRankType() {
        return mPlayListRankType;
    }

    public long getPlayListFolderId() {
        return mPlayListFolderId;
    }

    public void setPlayListType(int playListType) {
        mPlayListType = playListType;
    }

    public void setPlayListTypeId(long playListTypeId) {
        mPlayListTypeId = playListTypeId;
    }

    public void setPlayListFolderName(String playListFolderName) {
        mPlayListFolderName = playListFolderName;
    }

    public void setRadioList(AsyncLoadList radioList) {
        mRadioList = radioList;
    }

    public void setPlayListRankName(String playListRankName) {
        mPlayListRankName = playListRankName;
    }

    public void setPlayListRankType(final int rankType) {
        mPlayListRankType = rankType;
    }

    public void setPlayListFolderId(long playListFolderId) {
        mPlayListFolderId = playListFolderId;
    }

    /**
     * 获取某首歌在歌单中的位置，如果没有找到，返回-1
     */
    public int getSongPos(SongInfo songInfo) {
        return mPlayList.indexOf(songInfo);
    }


    /**
     * 获取某首歌当前要播下一首关联的歌在歌单中的位置，如果没有找到，返回-1
     */
    public int getSongPosIncludeNextPlaySong(SongInfo songInfo) {
        if (null == songInfo) {
            return -1;
        }

        for (SongInfo playListSong : mPlayList) {
            if (songInfo.equalsIgnoreTempKey(playListSong)) {
                return mPlayList.indexOf(playListSong);
            }
        }

        return -1;
    }

    /**
     * Returns a new array of the current songs, so changes to the array do not change the queue.
     */
    public SongInfo[] getSongList() {
        return mPlayList.toArray(new SongInfo[0]);
    }

}
