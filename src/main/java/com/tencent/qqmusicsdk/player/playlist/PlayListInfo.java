/*
 * Holds a music play list together with a shuffled play order over it, and can be passed between
 * Android components as a Parcelable. mPlayList holds the songs, mShufflePlayList holds play-list
 * indexes in shuffle order, and mShuffleFocus is the current slot in that order. mPlayedSongList
 * records the getExpireTime keys of songs already played. Rebuilds, focus changes and
 * next/previous lookups all keep these structures in step, and set mShuffleDirty when the order
 * changes. When every song has been played, a new order is built and the played record starts
 * over.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;
import app.player.shuffle.ShufflePlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayListInfo implements Parcelable {
    /**
     * Rebuilds an instance through the Parcel constructor, which reads fields in the exact order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PlayListInfo> CREATOR = new Parcelable.Creator<PlayListInfo>() {
        @Override
        public PlayListInfo createFromParcel(Parcel source) {
            return new PlayListInfo(source);
        }

        @Override
        public PlayListInfo[] newArray(int size) {
            return new PlayListInfo[size];
        }
    };
    /**
     * Slot in mShufflePlayList of the song now playing; setShuffleFocus always stores it wrapped
     * through wrapPosition.
     */
    public int mShuffleFocus = 0;
    /**
     * When true, getPlayListSize reports mPlayListSize instead of the real mPlayList size, and
     * every size check in this class follows it.
     */
    public boolean mNeedCopyList = false;
    public int mPlayListSize = 0;
    /**
     * Set true after a rebuild or a rearrangement of the shuffle order. It is cleared at the start
     * of rebuilds, setPlayFocus and next-position queries; callers read it through isShuffleDirty.
     */
    public boolean mShuffleDirty = false;
    public int mSourceType = 0;
    public long mSourceId = 0;
    /**
     * getExpireTime values of played songs, most recent last, with no duplicates; its size against
     * the list size decides when a shuffle round has ended.
     */
    public CopyOnWriteArrayList<Long> mPlayedSongList;
    public ArrayList<SongInfomation> mPlayList;
    /**
     * Play-list indexes in shuffle play order; null after the default constructor until the first
     * rebuild creates it.
     */
    public ArrayList<Integer> mShufflePlayList;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    public PlayListInfo(Parcel in) {
        this.mShuffleFocus = 0;
        this.mNeedCopyList = false;
        this.mPlayListSize = 0;
        this.mShuffleDirty = false;
        this.mSourceType = 0;
        this.mSourceId = 0;
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        this.mPlayList = in.createTypedArrayList(SongInfomation.CREATOR);
        this.mShuffleFocus = in.readInt();
        this.mShufflePlayList = new ArrayList<>();
        in.readList(this.mShufflePlayList, Integer.class.getClassLoader());
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        in.readList(this.mPlayedSongList, Long.class.getClassLoader());
        this.mNeedCopyList = in.readInt() == 1;
        this.mPlayListSize = in.readInt();
        setShuffleDirty(in.readInt() == 1);
        this.mSourceType = in.readInt();
        this.mSourceId = in.readLong();
    }

    /**
     * Leaves mShufflePlayList null; rebuildShufflePlayList2 creates it on first use.
     */
    public PlayListInfo() {
        this.mShuffleFocus = 0;
        this.mNeedCopyList = false;
        this.mPlayListSize = 0;
        this.mShuffleDirty = false;
        this.mSourceType = 0;
        this.mSourceId = 0;
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        this.mPlayList = new ArrayList<>();
    }

    /**
     * Unboxes each element, so the list must not contain null entries.
     */
    public static int[] toIntArray(List<Integer> list) {
        int size = list.size();
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i).intValue();
        }
        return array;
    }

    public static List<Integer> toIntegerList(int[] array) {
        List<Integer> listInteger = new ArrayList<>();
        for (int value : array) {
            listInteger.add(Integer.valueOf(value));
        }
        return listInteger;
    }

    public int getSourceType() {
        return this.mSourceType;
    }

    public long getSourceId() {
        return this.mSourceId;
    }

    public boolean isShuffleDirty() {
        return this.mShuffleDirty;
    }

    public int getShuffleFocus() {
        return this.mShuffleFocus;
    }

    /**
     * Always true, so rebuildShufflePlayList2 takes the weighted random path first and uses
     * createShufflePlayList only as a fallback.
     */
    public boolean isNewShuffleMethod() {
        return true;
    }

    public ArrayList<Integer> getShufflePlayList() {
        return this.mShufflePlayList;
    }

    /**
     * If the previous order has exactly getPlayListSize entries, it is copied into an int array
     * and passed to Util4Common.realRandom as the starting order. Otherwise, a new order of that
     * size comes from Util4Common.randomList.
     */
    public final int[] createShufflePlayList(ArrayList<Integer> lastShufflePlayList) {
        int[] newShufflePlayList;
        if (lastShufflePlayList == null || lastShufflePlayList.size() != getPlayListSize()) {
            newShufflePlayList = Util4Common.randomList(getPlayListSize());
        } else {
            AppLog.i("PlayListInfo", "use last play list to rebuild");
            int[] lastSongOrder = new int[getPlayListSize()];
            for (int i = 0; i < getPlayListSize(); i++) {
                lastSongOrder[i] = lastShufflePlayList.get(i).intValue();
            }
            newShufflePlayList = Util4Common.realRandom(lastSongOrder);
        }
        return newShufflePlayList;
    }

    /** Wraps a position into the range of the play list size. */
    public final int wrapPosition(int pos) {
        // For a size of 5, -1 gives 4 and 6 gives 1; with an empty list the position is returned
        // unchanged, and only values from -size upward come back non-negative.
        int result = getPlayListSize();
        return result == 0 ? pos : (result + pos) % result;
    }

    public SongInfomation getSongInfo(int index) {
        // Out-of-range indexes give null rather than an exception, so callers must check the
        // result.
        if (index >= 0 && index < this.mPlayList.size()) {
            return this.mPlayList.get(index);
        }
        return null;
    }

    public int indexOfSong(SongInfomation songInfo) {
        // Matches through SongInfomation.equals and returns -1 when absent.
        return this.mPlayList.indexOf(songInfo);
    }

    public void addSongAt(int position, SongInfomation newSong) {
        this.mPlayList.add(position, newSong);
    }

    public final void printShufflePlayListWithDetail() {
        printShufflePlayList(true);
    }

    /**
     * Logs the order as 1-based numbers, plus optional song mids, and the focused entry. It does
     * nothing unless the shuffle list is non-empty and its length equals getPlayListSize.
     */
    public final void printShufflePlayList(boolean withDetail) {
        ArrayList<Integer> arrayList = this.mShufflePlayList;
        if (arrayList != null && arrayList.size() == getPlayListSize() && getPlayListSize() != 0) {
            StringBuilder stringBuilder = new StringBuilder(1000);
            stringBuilder.append("[");
            for (int i = 0; i < this.mShufflePlayList.size(); i++) {
                stringBuilder.append(" ");
                stringBuilder.append(this.mShufflePlayList.get(i).intValue() + 1);
                if (withDetail) {
                    SongInfomation songInfo = getSongInfo(this.mShufflePlayList.get(i).intValue());
                    if (songInfo != null) {
                        stringBuilder.append("-");
                        stringBuilder.append(songInfo.getMid());
                    }
                }
            }
            stringBuilder.append(" ]");
            stringBuilder.append(",mShuffleFocus = " + this.mShuffleFocus);
            stringBuilder.append("-");
            stringBuilder.append(this.mShufflePlayList.get(wrapPosition(this.mShuffleFocus)));
            if (withDetail) {
                stringBuilder.append("-");
                stringBuilder.append(getSongInfo(this.mShufflePlayList.get(wrapPosition(this.mShuffleFocus)).intValue()).getMid());
            }
            AppLog.d("PlayListInfo", "printShufflePlayList" + stringBuilder.toString());
        }
    }

    /**
     * Builds a new shuffle order and sets the focus to currentSong's slot in it. Songs already
     * played come first, so the rest of the round plays songs not yet heard. The dirty flag is
     * cleared at entry and set only at the end, so the small-list path returns with it still
     * false.
     */
    public void rebuildShufflePlayList2(SongInfomation currentSong) {
        System.currentTimeMillis();
        setShuffleDirty(false);
        if (this.mPlayList.size() <= 0) {
            return;
        }
        if (this.mShufflePlayList == null) {
            this.mShufflePlayList = new ArrayList<>();
        }
        // Records the current song as the most recent play before reordering, which puts it last
        // among the played songs.
        addToPlayedSongs(currentSong);
        int currentIndex = indexOfSong(currentSong);
        String name = "null";
        if (currentSong != null) {
            name = currentSong.getMid();
        }
        int _playListSize = this.mPlayList.size();
        AppLog.d("PlayListInfo", "rebuildShufflePlayList mShuffleFocus:" + this.mShuffleFocus + " currentIndex:" + currentIndex + " songName:" + name + " size:" + getPlayListSize() + " mPlayList.size:" + _playListSize + " needCopyList:" + this.mNeedCopyList);
        // Under four songs, shuffling is skipped and the order is the identity 0..size-1. If
        // currentSong is not found (-1), wrapPosition puts the focus on the last slot.
        if (_playListSize < 4) {
            AppLog.d("PlayListInfo", "rebuildShufflePlayList mPlayList.size is too small!");
            this.mShufflePlayList.clear();
            for (int i = 0; i < getPlayListSize(); i++) {
                this.mShufflePlayList.add(Integer.valueOf(i));
            }
            setShuffleFocus(currentIndex);
            return;
        }
        int[] newShufflePlayList;
        if (isNewShuffleMethod()) {
            AppLog.d("PlayListInfo", "rebuildShufflePlayList() useNewLocalShuffleMethod");
            // A null or empty result from the weighted method falls back to createShufflePlayList,
            // which reuses the previous order only when its length matches.
            newShufflePlayList = ShufflePlayManager.getShufflePlayListByWeightedRandom(this.mPlayList);
        } else {
            AppLog.d("PlayListInfo", "rebuildShufflePlayList() useOldLocalShuffleMethod");
            newShufflePlayList = createShufflePlayList(this.mShufflePlayList);
        }
        if (newShufflePlayList == null || newShufflePlayList.length < 1) {
            AppLog.w("PlayListInfo", "ERROR rebuildShufflePlayList() newShufflePlayList:" + newShufflePlayList + " Try to use old method again!");
            newShufflePlayList = createShufflePlayList(this.mShufflePlayList);
        }
        int playedSongListSize = 0;
        CopyOnWriteArrayList<Long> playedSongList = this.mPlayedSongList;
        if (playedSongList != null) {
            playedSongListSize = playedSongList.size();
        }
        AppLog.i("PlayListInfo", "rebuildShufflePlayList() 对已播放的歌曲进行处理之前 playedSongListSize:" + playedSongListSize + " mPlayedSongList:" + this.mPlayedSongList);
        // Already played songs move to the front, the current song last among them
        if (!(newShufflePlayList == null || playedSongListSize <= 0)) {
            List<Integer> tempList = toIntegerList(newShufflePlayList);
            List<Integer> topList = new ArrayList<>();
            int length = newShufflePlayList.length;
            for (int i = 0; i < length; i++) {
                int songIndex = newShufflePlayList[i];
                if (songIndex >= 0 && songIndex < this.mPlayList.size()) {
                    SongInfomation tempSong = this.mPlayList.get(songIndex);
                    // The Long key from getExpireTime is compared against the played list, so
                    // played status follows that value rather than object identity.
                    if (tempSong != null && this.mPlayedSongList.contains(tempSong.getExpireTime())) {
                        topList.add(Integer.valueOf(songIndex));
                    }
                }
            }
            int currentSongShufflePos = -1;
            if (currentIndex > -1) {
                currentSongShufflePos = topList.indexOf(Integer.valueOf(currentIndex));
            }
            if (currentSongShufflePos > -1) {
                topList.remove(currentSongShufflePos);
                topList.add(Integer.valueOf(currentIndex));
            }
            // removeAll compares Integer values, so each index in topList leaves its old position
            // before the group is put at the front.
            tempList.removeAll(topList);
            tempList.addAll(0, topList);
            newShufflePlayList = toIntArray(tempList);
        }
        int playSize = newShufflePlayList != null ? newShufflePlayList.length : 0;
        this.mShufflePlayList.clear();
        for (int i = 0; i < playSize; i++) {
            this.mShufflePlayList.add(Integer.valueOf(newShufflePlayList[i]));
        }
        // Stays 0 when the current song is absent or null, so play then starts at the first slot.
        int currentPosInShuffleList = 0;
        if (currentIndex >= 0) {
            int i = 0;
            while (true) {
                if (i >= this.mShufflePlayList.size()) {
                    break;
                }
                Integer poss = this.mShufflePlayList.get(i);
                if (poss != null && poss.intValue() == currentIndex) {
                    currentPosInShuffleList = i;
                    break;
                }
                i++;
            }
        }
        AppLog.d("PlayListInfo", "rebuildShufflePlayList 找到当前播放位置currentIndex：" + currentIndex + " currentPosInShuffleList： " + currentPosInShuffleList);
        setShuffleFocus(currentPosInShuffleList);
        AppLog.i("PlayListInfo", "rebuildShufflePlayList playFocys  = " + getSongInfo(this.mShufflePlayList.get(wrapPosition(this.mShuffleFocus)).intValue()).getMid());
        AppLog.i("PlayListInfo", "print new play list ");
        printShufflePlayListWithDetail();
        setShuffleDirty(true);
    }

    public final void removeFromPlayedSongs(SongInfomation songInfo) {
        if (songInfo != null) {
            this.mPlayedSongList.remove(Long.valueOf(songInfo.getExpireTime()));
            AppLog.i("PlayListInfo", "mPlayedSongList size = " + this.mPlayedSongList.size());
        }
    }

    public final void clearPlayedSongs() {
        this.mPlayedSongList.clear();
    }

    public void setPlayListSize(int size) {
        this.mPlayListSize = size;
    }

    public void setNeedCopyList(boolean need) {
        this.mNeedCopyList = need;
    }

    public void addSong(SongInfomation song) {
        if (song != null) {
            ArrayList<SongInfomation> playList = new ArrayList<>();
            playList.add(song);
            setPlayList(playList);
        }
    }

    /**
     * Records playPosition as played and updates the shuffle order. There are three cases: a short
     * or missing shuffle list, a finished round, or a search for playPosition in the current
     * order. changeShuffleFocus chooses between moving the focus to the song's slot and moving the
     * song to just after the focus.
     */
    public void setPlayFocus(int playPosition, boolean changeShuffleFocus) {
        if (this.mPlayList.size() > 0) {
            setShuffleDirty(false);
            int size = 0;
            // For lists under four songs the order is the identity, so playPosition equals the
            // song's shuffle slot and is used directly as the focus.
            if (getPlayListSize() < 4 || this.mShufflePlayList == null) {
                ArrayList<Integer> arrayList = this.mShufflePlayList;
                if (arrayList != null) {
                    size = arrayList.size();
                }
                if (size <= 0 || size != getPlayListSize()) {
                    AppLog.d("PlayListInfo", "setPlayFocus rebuildShufflePlayList = " + playPosition + ",mShuffleFocus = " + this.mShuffleFocus);
                    rebuildShufflePlayList2(getSongInfo(playPosition));
                }
                setShuffleFocus(playPosition);
                addToPlayedSongs(getSongInfo(playPosition));
                return;
            } else if (isShuffleListEnd()) {
                MLog.i("PlayListInfo", "setPlayFocus checkShuffleListEnd and rebuild ");
                clearPlayedSongs();
                rebuildShufflePlayList2(getSongInfo(playPosition));
                addToPlayedSongs(getSongInfo(playPosition));
                return;
            } else {
                addToPlayedSongs(getSongInfo(playPosition));
                boolean foundInShuffleList = false;
                int count = 0;
                while (true) {
                    if (count >= this.mShufflePlayList.size()) {
                        break;
                    } else if (this.mShufflePlayList.get(count).intValue() == playPosition) {
                        if (changeShuffleFocus) {
                            MLog.i("PlayListInfo", "setPlayFocus next or prev :" + playPosition + ", last mShuffleFocus:" + this.mShuffleFocus);
                            setShuffleFocus(count);
                        } else {
                            // Move the chosen song right after the current focus
                            MLog.i("PlayListInfo", "setPlayFocus item " + playPosition);
                            this.mShufflePlayList.remove(count);
                            // Removing an entry before the focus shifts the focused song down one
                            // slot, so the focus follows it.
                            if (this.mShuffleFocus > count) {
                                setShuffleFocus(this.mShuffleFocus - 1);
                            }
                            this.mShufflePlayList.add(wrapPosition(this.mShuffleFocus + 1), Integer.valueOf(playPosition));
                            setShuffleFocus(this.mShuffleFocus + 1);
                            setShuffleDirty(true);
                        }
                        foundInShuffleList = true;
                        break;
                    } else {
                        count++;
                    }
                }
                MLog.i("PlayListInfo", "setPlayFocus playFocus " + playPosition + ", found:" + foundInShuffleList + ", shuffleNext :" + changeShuffleFocus);
                printShufflePlayList(true);
                return;
            }
        }
    }

    /**
     * Adds to the list only; the shuffle order and played record are not updated here.
     */
    public void appendSong(SongInfomation song) {
        if (song != null) {
            this.mPlayList.add(song);
        }
    }

    /**
     * Copies the elements into the existing mPlayList and resets the played record and shuffle
     * order, so a rebuild is needed before shuffle lookups. A null list leaves everything
     * unchanged.
     */
    public void setPlayList(List<SongInfomation> songList) {
        if (songList != null) {
            this.mPlayList.clear();
            this.mPlayList.addAll(songList);
            clearPlayedSongs();
            ArrayList<Integer> arrayList = this.mShufflePlayList;
            if (arrayList != null) {
                arrayList.clear();
            }
        }
    }

    public void setSourceInfo(int type, long sourceId) {
        this.mSourceType = type;
        this.mSourceId = sourceId;
    }

    /**
     * Wrapping keeps values like -1 or size valid. For example, with 5 songs, 5 becomes 0.
     */
    public void setShuffleFocus(int shuffleFocus) {
        this.mShuffleFocus = wrapPosition(shuffleFocus);
    }

    public final void setShuffleDirty(boolean dirty) {
        this.mShuffleDirty = dirty;
    }

    public int getPlayListSize() {
        if (this.mNeedCopyList) {
            return this.mPlayListSize;
        }
        return this.mPlayList.size();
    }

    /**
     * Removing any earlier entry before appending keeps each key once and moves the song to the
     * most recent end.
     */
    public void addToPlayedSongs(SongInfomation songInfo) {
        if (songInfo != null) {
            long value = songInfo.getExpireTime();
            if (this.mPlayedSongList.contains(Long.valueOf(value))) {
                this.mPlayedSongList.remove(Long.valueOf(value));
            }
            this.mPlayedSongList.add(Long.valueOf(value));
            AppLog.i("PlayListInfo", "add2PlayedSongList, mPlayedSongList size = " + this.mPlayedSongList.size() + " : " + this.mPlayedSongList);
        }
    }

    /**
     * Inserts songList at index, or replaces the whole list when index is negative. With
     * rebuildShuffle, the currently focused song is read before the list changes so the rebuilt
     * order can keep focus on it.
     */
    public void addToPlayList(ArrayList<SongInfomation> songList, int index, boolean rebuildShuffle) {
        if (songList != null && songList.size() > 0) {
            AppLog.i("PlayListInfo", "addToPlayList ");
            SongInfomation tempSong = null;
            if (rebuildShuffle) {
                ArrayList<Integer> arrayList = this.mShufflePlayList;
                if (arrayList != null && arrayList.size() > 0) {
                    tempSong = getSongInfo(this.mShufflePlayList.get(wrapPosition(this.mShuffleFocus)).intValue());
                }
            }
            if (index < 0) {
                setPlayList(songList);
                if (rebuildShuffle) {
                    rebuildShufflePlayList2(tempSong);
                    return;
                }
                return;
            }
            // Indexes past the end are clamped, so the songs are appended.
            if (index > getPlayListSize()) {
                index = getPlayListSize();
            }
            // Inserting from the last song backwards at one fixed index keeps songList's order.
            // For example, [A,B] with [X,Y] at 1 gives [A,Y,B] and then [A,X,Y,B].
            for (int i = songList.size() - 1; i >= 0; i--) {
                if (i != songList.size() - 1 || index != getPlayListSize()) {
                    this.mPlayList.add(index, songList.get(i));
                } else {
                    this.mPlayList.add(songList.get(i));
                }
            }
            if (rebuildShuffle) {
                rebuildShufflePlayList2(tempSong);
            }
        }
    }

    /**
     * Finds the first song whose getId equals song's and copies song into that existing object, so
     * references held elsewhere see the update. song must not be null, and no match leaves the
     * list unchanged.
     */
    public void updateSong(SongInfomation song) {
        for (int i = 0; i < this.mPlayList.size(); i++) {
            SongInfomation tempSong = this.mPlayList.get(i);
            if (tempSong.getId() == song.getId()) {
                tempSong.copyFrom(song);
                return;
            }
        }
    }

    /**
     * Adds other's songs at the end without touching the shuffle order or played record. The
     * emptiness check uses other's getPlayListSize, which may be its stored size.
     */
    public void appendPlayList(PlayListInfo other) {
        if (other != null && other.getPlayListSize() > 0) {
            this.mPlayList.addAll(other.getPlayList());
        }
    }

    /**
     * True once the played record holds at least as many keys as getPlayListSize reports.
     */
    public boolean isShuffleListEnd() {
        return this.mPlayedSongList.size() >= getPlayListSize();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other == null || !(other instanceof PlayListInfo) || this.mPlayList.size() != ((PlayListInfo) other).getPlayList().size())) {
            for (int i = 0; i < this.mPlayList.size(); i++) {
                if (!this.mPlayList.get(i).isSameSong(((PlayListInfo) other).getPlayList().get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void clearPlayList() {
        this.mPlayList.clear();
    }

    public boolean containsSong(SongInfomation songInfo) {
        return this.mPlayList.contains(songInfo);
    }

    /**
     * Takes only the source info and songs, through setPlayList, which also resets the played
     * record and shuffle order; the shuffle focus keeps its old value.
     */
    public boolean copyFrom(PlayListInfo other) {
        if (other == null) {
            return false;
        }
        setSourceInfo(other.mSourceType, other.mSourceId);
        setPlayList(other.getPlayList());
        return true;
    }

    public void removeSongAt(int position) {
        this.mPlayList.remove(position);
    }

    /**
     * Bounds are checked against getPlayListSize. The song is read before removal so its played
     * key can be dropped, and eraseFromShuffleList then renumbers the shuffle order for the
     * shorter list.
     */
    public boolean eraseSong(int pos) {
        if (pos < 0 || pos >= getPlayListSize()) {
            return false;
        }
        AppLog.i("PlayListInfo", "erase ");
        removeFromPlayedSongs(getSongInfo(pos));
        this.mPlayList.remove(pos);
        eraseFromShuffleList(pos);
        return true;
    }

    /**
     * Drops the entry for removedPos, keeps the focus on the same song where possible, and
     * decrements every index above removedPos to match the shortened play list. Example: order
     * [2,0,3,1] with focus 2, removing song 0 gives [2,3,1] with focus 1, then [1,2,0].
     */
    public final void eraseFromShuffleList(final int removedPos) {
        ArrayList<Integer> arrayList = this.mShufflePlayList;
        if (arrayList != null && arrayList.size() > removedPos) {
            int i = 0;
            while (true) {
                if (i >= this.mShufflePlayList.size()) {
                    break;
                } else if (this.mShufflePlayList.get(i).intValue() == removedPos) {
                    this.mShufflePlayList.remove(i);
                    setShuffleDirty(true);
                    AppLog.i("PlayListInfo", "eraseFromShuffleList pos = " + removedPos + ",mShuffleFocus = " + this.mShuffleFocus);
                    // If the removed slot is at or before the focus, the focus moves back one;
                    // focus 0 with slot 0 removed wraps to the last slot.
                    if (this.mShuffleFocus >= i) {
                        setShuffleFocus(this.mShuffleFocus - 1);
                    }
                    // Shift indexes behind the removed song down by one
                    for (int j = 0; j < this.mShufflePlayList.size(); j++) {
                        if (this.mShufflePlayList.get(j).intValue() > removedPos) {
                            this.mShufflePlayList.set(j, Integer.valueOf(this.mShufflePlayList.get(j).intValue() - 1));
                        }
                    }
                    AppLog.i("PlayListInfo", "eraseFromShuffleList adjust pos = " + removedPos + ",mShuffleFocus =" + this.mShuffleFocus);
                    printShufflePlayListWithDetail();
                    return;
                } else {
                    i++;
                }
            }
        }
    }

    public int getNextShufflePos(SongInfomation fromSongInfo, boolean next) {
        return getNextShufflePosOrChange(fromSongInfo, next, true);
    }

    /**
     * Returns the play-list index of the next or previous song in shuffle order, or 0 when the
     * list is empty. The order is rebuilt first if it is missing or its length differs from
     * getPlayListSize. With changeShuffleFocus, the focus moves and the song is recorded as
     * played; without it, the call only looks ahead from the current focus.
     */
    public int getNextShufflePosOrChange(SongInfomation fromSongInfo, boolean next, boolean changeShuffleFocus) {
        setShuffleDirty(false);
        if (this.mPlayList.size() <= 0) {
            return 0;
        }
        ArrayList<Integer> arrayList = this.mShufflePlayList;
        if (arrayList == null || arrayList.size() <= 0 || this.mShufflePlayList.size() != getPlayListSize()) {
            AppLog.d("PlayListInfo", "mShufflePlayList need to reBuild:" + this.mShufflePlayList);
            rebuildShufflePlayList2(fromSongInfo);
        }
        ArrayList<Integer> shuffleList = this.mShufflePlayList;
        if (shuffleList == null || shuffleList.size() <= 0) {
            AppLog.d("PlayListInfo", "rebuild mShufflePlayList error:" + this.mShufflePlayList);
            return 0;
        }
        // A finished round is reset only when the focus will move, so look-ahead calls do not
        // clear the played record.
        if (isShuffleListEnd() && changeShuffleFocus) {
            AppLog.d("PlayListInfo", "getNextShufflePlayPosOrChange() need to rebuildShufflePlayList callStack.");
            clearPlayedSongs();
            rebuildShufflePlayList2(null);
        }
        int newFocus = this.mShuffleFocus;
        if (changeShuffleFocus) {
            newFocus = stepShuffleFocus(this.mShuffleFocus, next);
            setShuffleFocus(newFocus);
        } else if (next) {
            newFocus++;
        } else {
            newFocus--;
        }
        if (changeShuffleFocus) {
            AppLog.i("PlayListInfo", "getNextShufflePlayPos changeShuffleFocus = " + changeShuffleFocus + ", mShuffleFocus = " + wrapPosition(newFocus) + ", shuffPos:" + this.mShufflePlayList.get(wrapPosition(this.mShuffleFocus)) + ", name:" + getSongInfo(this.mShufflePlayList.get(wrapPosition(newFocus)).intValue()).getMid());
            addToPlayedSongs(getSongInfo(this.mShufflePlayList.get(wrapPosition(newFocus)).intValue()));
        }
        return this.mShufflePlayList.get(wrapPosition(newFocus)).intValue();
    }

    /**
     * With 5 songs, stepping next from 4 gives 0, and stepping back from 0 gives 4.
     */
    public final int stepShuffleFocus(int currentFocus, boolean next) {
        return wrapPosition(next ? currentFocus + 1 : currentFocus - 1);
    }

    /**
     * Looks ahead without moving the focus or recording a play, though the order may still be
     * rebuilt if it does not match the list size.
     */
    public SongInfomation getNextShuffleSong(SongInfomation fromSongInfo, boolean next) {
        if (this.mPlayList.size() <= 0) {
            return null;
        }
        int nextPlayPosition = getNextShufflePosOrChange(fromSongInfo, next, false);
        if (nextPlayPosition < 0 || nextPlayPosition >= this.mPlayList.size()) {
            return null;
        }
        return this.mPlayList.get(nextPlayPosition);
    }

    /**
     * Collects up to count songs after, or before, the focus without rebuilding anything. It
     * returns an empty list unless the shuffle order matches getPlayListSize and count is no
     * larger than it.
     */
    public List<SongInfomation> getNextShuffleSongs(SongInfomation fromSongInfo, boolean next, int count) {
        ArrayList<SongInfomation> playList = this.mPlayList;
        if (playList == null || playList.size() <= 0) {
            AppLog.w("PlayListInfo", "[getNextShufflePlaySongInfo] mPlayList is empty:" + this.mPlayList);
            return new ArrayList<>(0);
        }
        ArrayList<Integer> shuffleList = this.mShufflePlayList;
        if (shuffleList == null || shuffleList.size() <= 0) {
            return new ArrayList<>(0);
        }
        int size = this.mShufflePlayList.size();
        if (getPlayListSize() < count || getPlayListSize() != size) {
            AppLog.w("PlayListInfo", "[getNextShufflePlaySongInfo] size is incorrect");
            return new ArrayList<>(0);
        }
        List<SongInfomation> result = new ArrayList<>(count);
        int focus = this.mShuffleFocus;
        for (int i = 0; i < count; i++) {
            // Going forward wraps: with 5 songs, focus 3 and count 3, it reads slots 4, 0 and 1.
            // Going back, Java's % keeps the sign, so steps before slot 0 fail the range check and
            // are left out of the result.
            int playPosition = next ? (focus + i + 1) % size : (focus - i - 1) % size;
            if (playPosition >= 0 && playPosition < size) {
                result.add(this.mPlayList.get(this.mShufflePlayList.get(playPosition).intValue()));
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mPlayList);
        dest.writeInt(this.mShuffleFocus);
        dest.writeList(this.mShufflePlayList);
        dest.writeList(this.mPlayedSongList);
        dest.writeInt(this.mNeedCopyList ? 1 : 0);
        dest.writeInt(this.mPlayListSize);
        dest.writeInt(this.mShuffleDirty ? 1 : 0);
        dest.writeInt(this.mSourceType);
        dest.writeLong(this.mSourceId);
    }

    public ArrayList<SongInfomation> getPlayList() {
        return this.mPlayList;
    }
}
