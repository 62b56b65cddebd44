/*
 * Holds a typed song queue that can be passed through Android Parcels and played in order or in
 * shuffle. mPlayList is the song order. mShufflePlayList is a shuffled order of indexes into it,
 * and mShuffleFocus marks its current slot. mNextPlayList holds songs queued to play next, and
 * mPlayedSongList records the names played in the current shuffle round. Edits to mPlayList either
 * renumber the shuffle order (erase), rebuild it (addToPlayList), or leave it with a size that no
 * longer matches size(); the shuffle methods treat that mismatch as the signal to call
 * rebuildShufflePlayList around a focus song. writeToParcel and readFromParcel must handle the
 * same fields in the same order.
 */
package com.tencent.qqmusiccommon.util.ui.music;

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
     * Type codes for mPlayListType. The type and mPlayListTypeId are the only fields equals and
     * hashCode compare, so two lists with one type and id are equal whatever songs they hold.
     */
    public static final int PLAY_LIST_3RD_TYPE = 13;
    public static final int PLAY_LIST_ALBUM_TYPE = 11;
    public static final int PLAY_LIST_ALL_TYPE = 100;
    public static final int PLAY_LIST_ASSORMENT_TYPE = 23;
    public static final int PLAY_LIST_DJ_TYPE = 25;
    public static final int PLAY_LIST_DOWNLOAD_TYPE = 3;
    public static final int PLAY_LIST_FAVORITE_TYPE = 2;
    public static final int PLAY_LIST_FOLDER_TYPE = 16;
    public static final int PLAY_LIST_GENE_TYPE = 110;
    public static final int PLAY_LIST_GET_YOU_LIKE_TYPE = 112;
    public static final int PLAY_LIST_HTML5_QZONE_TYPE = 26;
    public static final int PLAY_LIST_HTML5_TYPE = 15;
    public static final int PLAY_LIST_LOCAL_TYPE = 1;
    public static final int PLAY_LIST_MV_THEME_DETAIL_TYPE = 24;
    public static final int PLAY_LIST_NULL_TYPE = 0;
    public static final int PLAY_LIST_ONLINE_FOLDER_TYPE = 22;
    public static final int PLAY_LIST_ONLINE_TYPE = 4;
    public static final int PLAY_LIST_PLAZA_TYPE = 20;
    public static final int PLAY_LIST_RADIO_OTHER_TYPE = 10011;
    public static final int PLAY_LIST_RADIO_TYPE = 5;
    public static final int PLAY_LIST_RANK_TYPE = 6;
    public static final int PLAY_LIST_RECOGNIZER_TYPE = 14;
    public static final int PLAY_LIST_SEARCH_SONG_TYPE = 9;
    public static final int PLAY_LIST_SENDSONG_TYPE = 12;
    public static final int PLAY_LIST_SINGER_TYPE = 10;
    public static final int PLAY_LIST_SINGLE_RADIO_TYPE = 21;
    public static final int PLAY_LIST_SINGLE_SONG_PUBLIC_TYPE = 8;
    public static final int PLAY_LIST_SINGLE_SONG_TYPE = 113;
    public static final int PLAY_LIST_SONGLIST_TYPE = 18;
    public static final int PLAY_LIST_SPECIAL_FOLDER_TYPE = 17;
    public static final int PLAY_LIST_THEME_TYPE = 7;
    public static final String PLAY_LIST_TYPE_KEY = "playListType";
    private static final String TAG = "MusicPlayList";
    /**
     * Songs queued to play next, newest first. It stays null until addSongToNextList or parcel
     * handling creates it, so nextPlaySize and getSongInNextList check for null.
     */
    private ArrayList<SongInfo> mNextPlayList;
    private int mPlayListType;
    private long mPlayListTypeId;
    /**
     * Names of songs played in the current shuffle round, one entry per distinct name.
     * checkShuffleListEnd compares its count with size() to decide when a round ends. It is never
     * written to a Parcel.
     */
    private CopyOnWriteArrayList<String> mPlayedSongList;
    private ArrayList<SongInfo> mPlayList;
    private String mPlayListFolderName;
    private long mPlayListFolderId;
    private String mPlayListRankName;
    private int mPlayListRankType;
    private AsyncLoadList mRadioList;
    /**
     * A slot in mShufflePlayList, not a play list index. setShuffleFocus wraps every value it is
     * given with getShufflePos.
     */
    private int mShuffleFocus;
    /**
     * Each entry is an index into mPlayList. The shuffle methods treat the order as usable only
     * when its size equals size(); any other size, including null or empty, makes them rebuild it.
     */
    private ArrayList<Integer> mShufflePlayList;
    private static final int MIN_SHUFFLE_AMOUNT = 2;
    /**
     * While needCopyList is true, size() reports beforeCopyListSize instead of the real song
     * count, and every shuffle size check and wrap uses that figure.
     */
    private int beforeCopyListSize;
    private boolean needCopyList;

    /**
     * Same as the three-argument constructor with no radio list.
     */
    public MusicPlayList(int type, long typeId) {
        this(type, typeId, null);
    }

    /**
     * The shuffle and next lists are left null here and created on first use; the song list and
     * played-name set start empty.
     */
    public MusicPlayList(int type, long typeId, AsyncLoadList asyncLoadList) {
        this.mPlayList = new ArrayList();
        this.mShuffleFocus = 0;
        this.mPlayListFolderName = "";
        this.mPlayListRankName = "";
        this.mPlayListRankType = -1;
        this.mPlayListFolderId = 0;
        this.needCopyList = false;
        this.beforeCopyListSize = 0;
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        this.mPlayListType = type;
        this.mPlayListTypeId = typeId;
        setRadioList(asyncLoadList);
    }

    /**
     * Songs are tracked by name, so a second song whose name is already recorded adds nothing;
     * null is ignored.
     */
    private void add2PlayedSongList(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        if (!this.mPlayedSongList.contains(songInfo.getName())) {
            this.mPlayedSongList.add(songInfo.getName());
            MLog.d(TAG, "mPlayedSongList size = " + this.mPlayedSongList.size());
            MLog.d(TAG, "add2PlayedSongList " + this.mPlayedSongList);
        }
    }

    /**
     * Called after mPlayList has dropped index, so size() already counts one song fewer. It
     * removes the entry equal to index and renumbers the rest so each still points at the same
     * song. Example: order [2,0,3,1] with focus 2 and index 0 becomes [2,3,1], then [1,2,0], and
     * focus drops to 1, still on the song that was index 3.
     */
    private void eraseFromShuffleList(int index) {
        if (this.mShufflePlayList == null || this.mShufflePlayList.size() <= index) {
            return;
        }
        for (int j = 0; j < this.mShufflePlayList.size(); j++) {
            if (this.mShufflePlayList.get(j).intValue() == index) {
                this.mShufflePlayList.remove(j);
                MLog.d(TAG, "eraseFromShuffleList pos = " + index + ",mShuffleFocus = " + this.mShuffleFocus);
                // The focus sits on or after the removed slot, so it moves back one; when it was 0
                // it wraps to the last slot through setShuffleFocus.
                if (this.mShuffleFocus >= j) {
                    this.mShuffleFocus--;
                    setShuffleFocus(this.mShuffleFocus);
                }
                // shift the remaining positions down past the erased one
                for (int i = 0; i < this.mShufflePlayList.size(); i++) {
                    if (this.mShufflePlayList.get(i).intValue() > index) {
                        ArrayList<Integer> arrayList = this.mShufflePlayList;
                        int intValue = this.mShufflePlayList.get(i).intValue() - 1;
                        arrayList.set(i, Integer.valueOf(intValue));
                    }
                }
                MLog.d(TAG, "eraseFromShuffleList adjust pos = " + index + ",mShuffleFocus =" + this.mShuffleFocus);
                printShufflePlayList();
                return;
            }
        }
    }

    /**
     * Wraps a slot into 0..size()-1: with size 5, -1 gives 4 and 5 gives 0. Indexes below -size()
     * stay negative because Java's % keeps the sign. An empty list returns the index unchanged.
     */
    private int getShufflePos(int index) {
        int size = size();
        if (size == 0) {
            return index;
        }
        return (index + size) % size;
    }

    private void printShufflePlayList() {
        printShufflePlayList(true);
    }

    /**
     * An erased song's name leaves the played set so the round-end count still fits the songs that
     * are left.
     */
    private void removeFromPlayedSongList(SongInfo songInfo) {
        if (songInfo != null) {
            this.mPlayedSongList.remove(songInfo.getName());
            MLog.d(TAG, "mPlayedSongList size = " + this.mPlayedSongList.size());
        }
    }

    /**
     * Only the played names are cleared; the shuffle order itself is left for the caller to clear
     * or rebuild.
     */
    private void resetShuffle() {
        this.mPlayedSongList.clear();
    }

    /**
     * Adds at the head, so the song queued last is getSongInNextList(0); rebuildShufflePlayList
     * then places queued songs after the focus with the head first. null is ignored.
     */
    public void addSongToNextList(SongInfo song) {
        if (song == null) {
            return;
        }
        if (this.mNextPlayList == null) {
            this.mNextPlayList = new ArrayList();
        }
        this.mNextPlayList.add(0, song);
    }

    /**
     * Inserts list at pos, or replaces the whole song list when pos is negative; a pos past the
     * end is clamped to the end. With canRunShuffle, the song under the current shuffle focus is
     * remembered first and the order is rebuilt around it, so playback keeps its place. A null or
     * empty list does nothing.
     */
    public void addToPlayList(ArrayList<SongInfo> list, int pos, boolean canRunShuffle) {
        if (list == null || list.size() <= 0) {
            return;
        }
        MLog.d(TAG, "addToPlayList ");
        SongInfo focusInShuffleList = null;
        // The focus song is only read when the shuffle order matches size(). Otherwise it stays
        // null, and rebuildShufflePlayList returns without change, leaving the order to be rebuilt
        // on the next shuffle call.
        if (canRunShuffle && this.mShufflePlayList != null && this.mShufflePlayList.size() > 0 && this.mShufflePlayList.size() == size()) {
            focusInShuffleList = getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue());
        }
        if (pos < 0) {
            setPlayList(list);
            if (canRunShuffle) {
                rebuildShufflePlayList(focusInShuffleList);
                return;
            }
            return;
        }
        if (pos > size()) {
            pos = size();
        }
        // Inserting from the last item backwards at the same pos keeps the list's own order:
        // [A,B,C] at pos 1 into [X,Y] gives [X,C,Y], then [X,B,C,Y], then [X,A,B,C,Y]. The append
        // branch covers the first item handled when pos is the end.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (i == list.size() - 1 && pos == size()) {
                this.mPlayList.add(list.get(i));
            } else {
                this.mPlayList.add(pos, list.get(i));
            }
        }
        // On the insert path the old order is now shorter than size(), so the rebuild draws a
        // fresh order from randomList instead of reworking the old one.
        if (canRunShuffle) {
            rebuildShufflePlayList(focusInShuffleList);
        }
    }

    /**
     * Adds the other list's songs to the end without touching the shuffle order, which then no
     * longer matches size() and is rebuilt by the next shuffle call. A null or empty list adds
     * nothing.
     */
    public void appendPlayList(MusicPlayList playlist) {
        if (playlist != null && playlist.size() > 0) {
            this.mPlayList.addAll(playlist.getPlayList());
        }
    }

    /**
     * Returns the shuffle slot after the focus, not a play list index, and does not move the
     * focus: with 5 slots and focus 4 it returns 0. It first rebuilds around song if the order is
     * out of step.
     */
    public int calculateNextShufflePlayPos(SongInfo song) {
        if (this.mShufflePlayList == null || this.mShufflePlayList.size() <= 0 || this.mShufflePlayList.size() != size()) {
            rebuildShufflePlayList(song);
        }
        return getShufflePos(this.mShuffleFocus + 1);
    }

    /**
     * True once the number of distinct played names reaches size(); getNextShufflePlayPos takes
     * that as the end of a shuffle round.
     */
    public boolean checkShuffleListEnd() {
        return this.mPlayedSongList.size() >= size();
    }

    /**
     * Any position outside the list maps to 0, the first song.
     */
    public int checkSongByPos(int pos) {
        if (pos < 0 || pos >= this.mPlayList.size()) {
            return 0;
        }
        return pos;
    }

    /**
     * Clears only the songs and the next queue; the type, played names and shuffle order are kept.
     */
    public void clearList() {
        this.mPlayList.clear();
        clearNextList();
    }

    public void clearNextList() {
        if (this.mNextPlayList != null) {
            this.mNextPlayList.clear();
        }
    }

    public boolean containsSong(SongInfo songInfo) {
        return this.mPlayList.contains(songInfo);
    }

    /**
     * Copies identity, songs, folder, radio and rank fields from playlist. The shuffle order and
     * played names are reset by setPlayList rather than copied, and the next queue is kept.
     * setPlayList copies songs only when playlist has any, so an empty source keeps this list's
     * songs. Returns false only for null.
     */
    public boolean copyPlayList(MusicPlayList playlist) {
        if (playlist == null) {
            return false;
        }
        setPlayListType(playlist.getPlayListType());
        setPlayListTypeId(playlist.getPlayListTypeId());
        setPlayList(playlist.getPlayList());
        setPlayListFolderName(playlist.getPlayListFolderName());
        setPlayListFolderId(playlist.getPlayListFolderId());
        setRadioList(playlist.getRadioList());
        setPlayListRankName(playlist.getPlayListRankName());
        setPlayListRankType(playlist.getPlayListRankType());
        return true;
    }

    public void deleteSongFromNextList(SongInfo song) {
        if (song == null) {
            return;
        }
        if (this.mNextPlayList != null) {
            this.mNextPlayList.remove(song);
        }
    }

    /**
     * Resets type, id, songs, shuffle order and next queue, dropping the last two to null. Folder,
     * rank and radio fields and the played names stay.
     */
    public void destory() {
        this.mPlayList.clear();
        this.mPlayListType = 0;
        this.mPlayListTypeId = 0;
        if (this.mShufflePlayList != null) {
            this.mShufflePlayList.clear();
            this.mShufflePlayList = null;
        }
        clearNextList();
        this.mNextPlayList = null;
    }

    /**
     * Equality is by type and type id only, matching hashCode; song contents are not compared.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MusicPlayList)) {
            return false;
        }
        MusicPlayList playlist = (MusicPlayList) obj;
        if (this.mPlayListType == playlist.getPlayListType() && this.mPlayListTypeId == playlist.getPlayListTypeId()) {
            return true;
        }
        return false;
    }

    /**
     * Order matters here. The song is looked up before removal so the right name leaves the played
     * set, and the shuffle order is fixed after removal so its wrap uses the new size. Returns
     * false for a position outside 0..size()-1.
     */
    public boolean erase(int pos) {
        if (pos < 0 || pos >= size()) {
            return false;
        }
        MLog.d(TAG, "erase ");
        removeFromPlayedSongList(getSongByPos(pos));
        this.mPlayList.remove(pos);
        eraseFromShuffleList(pos);
        return true;
    }

    /**
     * Removes the first entry whose value is pos. The slot is found with indexOf so that
     * remove(int) takes a slot rather than a value. Other entries are not renumbered and the focus
     * is not moved.
     */
    public void eraseShuffle(int pos) {
        if (this.mShufflePlayList == null || this.mShufflePlayList.isEmpty() || !this.mShufflePlayList.contains(Integer.valueOf(pos))) {
            return;
        }
        this.mShufflePlayList.remove(this.mShufflePlayList.indexOf(Integer.valueOf(pos)));
    }

    /**
     * Moves the focus and records the new song; see the three-argument form.
     */
    public int getNextShufflePlayPos(SongInfo focusSong, boolean bNext) {
        return getNextShufflePlayPos(focusSong, bNext, true);
    }

    /**
     * Steps the shuffle focus one slot forward (isNext) or back and returns the play list index
     * found there. With changeShuffleFocus false it only looks: the focus and played set are left
     * alone, though an out-of-step order is still rebuilt. Example: order [3,0,2,1] with focus 3,
     * stepping forward, wraps to slot 0 and returns 3. Returns 0 for an empty list or when no
     * order could be built, for instance with a null focusSong.
     */
    public int getNextShufflePlayPos(SongInfo focusSong, boolean isNext, boolean changeShuffleFocus) {
        if (this.mPlayList.size() <= 0) {
            return 0;
        }
        if (this.mShufflePlayList == null || this.mShufflePlayList.size() <= 0 || this.mShufflePlayList.size() != size()) {
            rebuildShufflePlayList(focusSong);
        }
        if (this.mShufflePlayList != null && this.mShufflePlayList.size() > 0) {
            // Every song has been heard, so the played names are cleared and the order is rebuilt
            // around the current song. The order's size matches here, so the rebuild reworks the
            // old order and keeps the last songs played away from the front.
            if (checkShuffleListEnd() && changeShuffleFocus) {
                resetShuffle();
                rebuildShufflePlayList(getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()));
            }
            int newFocus = -1;
            if (isNext) {
                newFocus = this.mShuffleFocus + 1;
                if (changeShuffleFocus) {
                    this.mShuffleFocus++;
                    setShuffleFocus(this.mShuffleFocus);
                }
            } else {
                newFocus = this.mShuffleFocus - 1;
                if (changeShuffleFocus) {
                    this.mShuffleFocus--;
                    setShuffleFocus(this.mShuffleFocus);
                }
            }
            // newFocus is still unwrapped here; wrapping it picks the slot whose song is marked as
            // played.
            if (changeShuffleFocus) {
                newFocus = getShufflePos(newFocus);
                SongInfo tempSong = getSongByPos(this.mShufflePlayList.get(newFocus).intValue());
                MLog.d(TAG, "getNextShufflePlayPos changeShuffleFocus = " + changeShuffleFocus + ",mShuffleFocus = " + tempSong.getName() + ",mShuffleFocus = " + newFocus);
                add2PlayedSongList(tempSong);
            }
            // getShufflePos wraps again because on the look-only path newFocus was never wrapped:
            // focus 0 stepping back gives -1, which becomes the last slot.
            return this.mShufflePlayList.get(getShufflePos(newFocus)).intValue();
        }
        return 0;
    }

    /**
     * Looks up the song the next or previous shuffle step would play, without moving the focus or
     * marking the song played. Returns null for an empty list or a position outside the list.
     */
    public SongInfo getNextShufflePlaySongInfo(SongInfo focusSong, boolean bNext) {
        if (this.mPlayList.size() <= 0) {
            return null;
        }
        int pos = getNextShufflePlayPos(focusSong, bNext, false);
        if (pos >= 0 && pos < this.mPlayList.size()) {
            return this.mPlayList.get(pos);
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it bypass the shuffle bookkeeping in this
     * class.
     */
    public ArrayList<SongInfo> getPlayList() {
        return this.mPlayList;
    }

    public long getPlayListFolderId() {
        return this.mPlayListFolderId;
    }

    public String getPlayListFolderName() {
        return this.mPlayListFolderName;
    }

    public String getPlayListRankName() {
        return this.mPlayListRankName;
    }

    public int getPlayListRankType() {
        return this.mPlayListRankType;
    }

    public int getPlayListType() {
        return this.mPlayListType;
    }

    public long getPlayListTypeId() {
        return this.mPlayListTypeId;
    }

    public AsyncLoadList getRadioList() {
        return this.mRadioList;
    }

    public SongInfo getSongByPos(int pos) {
        if (pos < 0 || pos >= this.mPlayList.size()) {
            return null;
        }
        return this.mPlayList.get(pos);
    }

    public SongInfo getSongInNextList(int pos) {
        if (this.mNextPlayList == null || pos < 0 || pos >= this.mNextPlayList.size()) {
            return null;
        }
        return this.mNextPlayList.get(pos);
    }

    /**
     * Returns a new array of the current songs; toArray sizes it from the list.
     */
    public SongInfo[] getSongList() {
        SongInfo[] songs = new SongInfo[0];
        return this.mPlayList.toArray(songs);
    }

    /**
     * Position by equals, or -1 when absent.
     */
    public int getSongPos(SongInfo song) {
        return this.mPlayList.indexOf(song);
    }

    /**
     * Matches with SongInfo.equalsIgnoreTempKey instead of equals and returns the position indexOf
     * gives for the first entry it accepts. Returns -1 for null or no match.
     */
    public int getSongPosIncludeNextPlaySong(SongInfo song) {
        if (song == null) {
            return -1;
        }
        for (SongInfo local : this.mPlayList) {
            if (song.equalsIgnoreTempKey(local)) {
                return this.mPlayList.indexOf(local);
            }
        }
        return -1;
    }

    /**
     * Mixes the type with the low 32 bits of the type id: type 4 with id 10 gives 4 + (10 + 291) *
     * 97 = 29201. Equal lists share type and id, so their hashes agree.
     */
    public int hashCode() {
        return Integer.valueOf(this.mPlayListType + ((((int) this.mPlayListTypeId) + 291) * 97)).intValue();
    }

    /**
     * Like destory, but keeps the shuffle and next list objects and only empties them. Played
     * names and the folder, rank and radio fields are untouched.
     */
    public void initList() {
        this.mPlayList.clear();
        this.mPlayListType = 0;
        this.mPlayListTypeId = 0;
        if (this.mShufflePlayList != null) {
            this.mShufflePlayList.clear();
        }
        clearNextList();
    }

    /**
     * Inserts without updating the shuffle order, which then no longer matches size() and is
     * rebuilt on the next shuffle call. pos must be within 0 and the list's length, or ArrayList
     * throws IndexOutOfBoundsException.
     */
    public void insert(int pos, SongInfo info) {
        this.mPlayList.add(pos, info);
    }

    /**
     * Inserts value at a raw slot with no renumbering or focus change. Does nothing while the
     * order is null.
     */
    public void insertShuffleList(int pos, int value) {
        if (this.mShufflePlayList != null) {
            this.mShufflePlayList.add(pos, Integer.valueOf(value));
            printShufflePlayList();
        }
    }

    public boolean isInNextList(SongInfo song) {
        if (song == null) {
            return false;
        }
        if (this.mNextPlayList != null) {
            return this.mNextPlayList.contains(song);
        }
        return false;
    }

    public int nextPlaySize() {
        if (this.mNextPlayList != null) {
            return this.mNextPlayList.size();
        }
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be made
     * in the other. Played names and the needCopyList state are not in the parcel and keep their
     * current values.
     */
    public void readFromParcel(Parcel source) {
        this.mPlayListType = source.readInt();
        this.mPlayListTypeId = source.readLong();
        this.mPlayListFolderName = source.readString();
        this.mPlayListRankName = source.readString();
        this.mPlayListRankType = source.readInt();
        this.mPlayListFolderId = source.readLong();
        // The song list is refilled in place rather than replaced, so the object returned by
        // getPlayList stays the same.
        this.mPlayList.clear();
        this.mPlayList.addAll(source.readArrayList(SongInfo.class.getClassLoader()));
        this.mRadioList = (AsyncLoadList) source.readParcelable(AsyncLoadList.class.getClassLoader());
        if (this.mShufflePlayList != null) {
            this.mShufflePlayList.clear();
            this.mShufflePlayList.addAll(source.readArrayList(Integer.class.getClassLoader()));
        } else {
            this.mShufflePlayList = source.readArrayList(Integer.class.getClassLoader());
        }
        if (this.mNextPlayList != null) {
            this.mNextPlayList.clear();
            this.mNextPlayList.addAll(source.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            this.mNextPlayList = source.readArrayList(SongInfo.class.getClassLoader());
        }
        // The focus is set after the song list is read, so setShuffleFocus wraps it against the
        // restored size.
        setShuffleFocus(source.readInt());
    }

    /**
     * Builds a new shuffle order with focusSong at the focus. Lists of up to 2 songs get the plain
     * order. Larger lists get a random order, reworked from the previous one when that matches
     * size(); in that case the last one to three songs played up to the focus are pushed out of
     * the new order's first slots. Queued next songs are then moved right after the focus. Does
     * nothing for an empty list or a null focusSong.
     */
    public void rebuildShufflePlayList(SongInfo focusSong) {
        if (this.mPlayList.size() <= 0) {
            return;
        }
        if (focusSong == null) {
            return;
        }
        if (this.mShufflePlayList == null) {
            this.mShufflePlayList = new ArrayList();
        }
        // The focus song counts toward the round's played total.
        add2PlayedSongList(focusSong);
        MLog.d(TAG, "rebuildShufflePlayList ");
        int[] realRandom = null;
        // With one or two songs, shuffling adds nothing: the order is [0] or [0,1] and only the
        // focus slot is set. A focusSong that is not in the list gives indexOf -1, which wraps to
        // the last slot.
        if (size() <= 2) {
            this.mShufflePlayList.clear();
            for (int i = 0; i < size(); i++) {
                this.mShufflePlayList.add(Integer.valueOf(i));
            }
            setShuffleFocus(this.mPlayList.indexOf(focusSong));
            return;
        }
        boolean bRealRand = false;
        // An order whose size matches size() is passed to Util4Common.realRandom; otherwise
        // Util4Common.randomList(size()) supplies the new order.
        if (this.mShufflePlayList != null && this.mShufflePlayList.size() == size()) {
            bRealRand = true;
            MLog.d(TAG, "use last play list to rebuild");
        }
        if (bRealRand) {
            int[] lastArray = new int[size()];
            for (int i2 = 0; i2 < size(); i2++) {
                lastArray[i2] = this.mShufflePlayList.get(i2).intValue();
            }
            realRandom = Util4Common.realRandom(lastArray);
        } else {
            realRandom = Util4Common.randomList(size());
        }
        int checkSongNumber = -1;
        SongInfo[] lastSongs = null;
        // Sets how many recent songs to keep off the front: 3 for more than 6 songs, 2 for 5 or 6,
        // and 1 for 3 or 4.
        if (bRealRand) {
            if (size() > 6) {
                checkSongNumber = 3;
            } else if (size() > 4) {
                checkSongNumber = 2;
            } else if (size() > 2) {
                checkSongNumber = 1;
            }
            if (checkSongNumber > 0) {
                MLog.d(TAG, "checkSongNumber = " + checkSongNumber);
                lastSongs = new SongInfo[checkSongNumber];
                // Fills lastSongs oldest first, ending with the focus song. Example: focus slot 5
                // of 7 reads slots 5, 4 and 3 into lastSongs[2], [1] and [0]; focus slot 0 wraps
                // to the last slots instead.
                for (int i3 = 0; i3 < checkSongNumber; i3++) {
                    lastSongs[(checkSongNumber - i3) - 1] = getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus - i3)).intValue());
                }
            }
        }
        // Parks the focus on the last slot. If focusSong is not in the list it stays there unless
        // a queued song resets it, so the next step plays slot 0.
        setShuffleFocus(-1);
        MLog.d(TAG, "print last play list ");
        printShufflePlayList();
        this.mShufflePlayList.clear();
        int pos = this.mPlayList.indexOf(focusSong);
        for (int i4 : realRandom) {
            this.mShufflePlayList.add(Integer.valueOf(i4));
        }
        if (checkSongNumber > 0) {
            // keep the recently played songs away from the head of the new order
            boolean flag = true;
            while (flag) {
                MLog.d(TAG, "try ...");
                flag = false;
                // Checks the first checkSongNumber slots from the last one back, so moving an
                // entry to the end does not shift the slots still to be checked. Passes repeat
                // until one moves nothing. Example with 5 songs and recent indexes {1,3}:
                // [4,1,0,3,2] becomes [4,0,3,2,1], and the next pass finds nothing to move.
                for (int i6 = checkSongNumber - 1; i6 >= 0; i6--) {
                    for (int i5 = 0; i5 < checkSongNumber; i5++) {
                        if (lastSongs[i5] != null && lastSongs[i5].equals(getSongByPos(this.mShufflePlayList.get(i6).intValue()))) {
                            int t = this.mShufflePlayList.remove(i6).intValue();
                            this.mShufflePlayList.add(Integer.valueOf(t));
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        // Puts the focus on the slot holding focusSong's index.
        if (pos >= 0) {
            for (int i7 = 0; i7 < this.mShufflePlayList.size(); i7++) {
                if (this.mShufflePlayList.get(i7).intValue() == pos) {
                    setShuffleFocus(i7);
                }
            }
        }
        MLog.d(TAG, "rebuildShufflePlayList playFocys  = " + getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()).getName());
        MLog.d(TAG, "rebuildShufflePlayList nextPlaySize = " + nextPlaySize());
        // Moves each queued song found in the list to just after the focus, head of the queue
        // first, so they play in queue order. The old slot is marked -1 instead of being removed
        // at once, so slots before tempfocus don't shift during the loop; the markers are removed
        // afterwards. A queued song already at the focus slot stays there while focusSong is in
        // the list. Example: order [2,0,3,1,4], focus slot 1, queue [song 4] gives [2,0,4,3,1,-1],
        // then [2,0,4,3,1].
        if (nextPlaySize() > 0) {
            int tempfocus = getShufflePos(this.mShuffleFocus);
            int index = 0;
            while (index < nextPlaySize()) {
                SongInfo song = getSongInNextList(index);
                int pos2 = this.mPlayList.indexOf(song);
                if (pos2 >= 0) {
                    int pos3 = this.mShufflePlayList.indexOf(pos2);
                    if (pos2 >= 0 && pos3 >= 0 && (pos3 != this.mShuffleFocus || pos < 0)) {
                        tempfocus++;
                        this.mShufflePlayList.set(pos3, -1);
                        this.mShufflePlayList.add(getShufflePos(tempfocus), pos2);
                    }
                }
                index++;
            }
            // Removes the -1 markers; i8-- rechecks the slot that moved into the removed one.
            for (int i8 = 0; i8 < this.mShufflePlayList.size(); i8++) {
                if (this.mShufflePlayList.get(i8).intValue() == -1) {
                    this.mShufflePlayList.remove(i8);
                    i8--;
                }
            }
        }
        // Sets the focus one slot before the first queued song, so the next forward step plays it,
        // unless that song is the focus song itself, which stays focused. In the example above,
        // song 4 sits in slot 2, so the focus goes to slot 1.
        if (nextPlaySize() > 0) {
            SongInfo firstSong = getSongInNextList(0);
            int firstpos = this.mPlayList.indexOf(firstSong);
            int pos3 = this.mShufflePlayList.indexOf(firstpos);
            int focuspos = this.mShufflePlayList.indexOf(pos);
            if (pos < 0 || pos3 != focuspos) {
                setShuffleFocus(pos3 - 1);
            } else {
                setShuffleFocus(pos3);
            }
        }
        MLog.d(TAG, "rebuildShufflePlayList playFocys  = " + getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()).getName());
        MLog.d(TAG, "print new play list ");
        printShufflePlayList();
    }

    public void setBeforeCopyListSize(int size) {
        this.beforeCopyListSize = size;
    }

    public void setNeedCopyList(boolean bNeed) {
        this.needCopyList = bNeed;
    }

    /**
     * Replaces the list with just info, which resets the played names and the shuffle order; null
     * is ignored.
     */
    public void setOneSong(SongInfo info) {
        if (info != null) {
            ArrayList<SongInfo> _list = new ArrayList<>();
            _list.add(info);
            setPlayList(_list);
        }
    }

    /**
     * Makes the song at play list index focus the current one and records it as played. For 3 or
     * more songs, its entry is moved to just after the current shuffle slot and the focus advances
     * onto it, so the order already played keeps its place. Example: order [3,0,2,1,4] with focus
     * slot 1 and focus 4 becomes [3,0,2,1], then [3,0,4,2,1] with focus slot 2. Nothing happens on
     * an empty list.
     */
    public void setPlayFocus(int focus) {
        if (this.mPlayList.size() <= 0) {
            return;
        }
        add2PlayedSongList(getSongByPos(focus));
        // With one or two songs the plain order stays, and only the focus slot is looked up; if
        // focus is not in the order, the focus is unchanged.
        if (size() <= 2 && this.mShufflePlayList != null) {
            int i = 0;
            while (true) {
                if (i < this.mShufflePlayList.size()) {
                    if (this.mShufflePlayList.get(i).intValue() == focus) {
                        setShuffleFocus(i);
                        break;
                    } else {
                        i++;
                    }
                } else {
                    return;
                }
            }
        } else {
            // amount is read before any rebuild. When there was no order it stays 0, the search
            // loop is skipped, and the focus set by the rebuild stands.
            int amount = this.mShufflePlayList != null ? this.mShufflePlayList.size() : 0;
            if (amount <= 0 || amount != size()) {
                rebuildShufflePlayList(getSongByPos(focus));
            }
            MLog.d(TAG, "setPlayFocus playFocus = " + focus + ",mShuffleFocus = " + this.mShuffleFocus);
            int i2 = 0;
            while (true) {
                if (i2 >= amount) {
                    break;
                } else if (this.mShufflePlayList.get(i2).intValue() != focus) {
                    i2++;
                } else {
                    // move the focused song right after the current shuffle focus
                    this.mShufflePlayList.remove(i2);
                    // The removed slot lay before the focus, so the focus moves back one to stay
                    // on the same song.
                    if (this.mShuffleFocus > i2) {
                        setShuffleFocus(this.mShuffleFocus - 1);
                    }
                    this.mShufflePlayList.add(getShufflePos(this.mShuffleFocus + 1), Integer.valueOf(focus));
                    setShuffleFocus(this.mShuffleFocus + 1);
                    break;
                }
            }
            printShufflePlayList();
        }
    }

    /**
     * Copies the array into a list; a null or empty array changes nothing, since setPlayList(List)
     * ignores empty input.
     */
    public void setPlayList(SongInfo[] songs) {
        if (songs != null) {
            ArrayList<SongInfo> _list = new ArrayList<>();
            for (int i = 0; i < songs.length; i++) {
                _list.add(songs[i]);
            }
            setPlayList(_list);
        }
    }

    public void setPlayList(SongInfo info) {
        setOneSong(info);
    }

    /**
     * A null or empty list is ignored and the current songs stay. Replacing songs clears the
     * played names and empties the shuffle order, so the next shuffle call rebuilds it from
     * randomList. The next queue is kept.
     */
    public void setPlayList(List<SongInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.mPlayList.clear();
        this.mPlayList.addAll(list);
        resetShuffle();
        if (this.mShufflePlayList != null) {
            this.mShufflePlayList.clear();
        }
    }

    public void setPlayListFolderId(long folderId) {
        this.mPlayListFolderId = folderId;
    }

    public void setPlayListFolderName(String folderName) {
        this.mPlayListFolderName = folderName;
    }

    public void setPlayListRankName(String rankName) {
        this.mPlayListRankName = rankName;
    }

    public void setPlayListRankType(int rankType) {
        this.mPlayListRankType = rankType;
    }

    public void setPlayListType(int playListType) {
        this.mPlayListType = playListType;
    }

    public void setPlayListTypeId(long typeId) {
        this.mPlayListTypeId = typeId;
    }

    public void setRadioList(AsyncLoadList radioList) {
        this.mRadioList = radioList;
    }

    /**
     * Every focus change goes through here, so the stored slot is always wrapped by getShufflePos.
     */
    public void setShuffleFocus(int pos) {
        this.mShuffleFocus = getShufflePos(pos);
    }

    public int size() {
        if (this.needCopyList) {
            return this.beforeCopyListSize;
        }
        return this.mPlayList.size();
    }

    /**
     * Finds the first song with the same id and copies newSong's data into it in place, so the
     * list keeps the same object. newSong must be non-null whenever the list has songs, since its
     * id is read on the first pass.
     */
    public void updateSongInPlayList(SongInfo newSong) {
        for (int i = 0; i < this.mPlayList.size(); i++) {
            SongInfo playListSong = this.mPlayList.get(i);
            if (playListSong.getId() == newSong.getId()) {
                playListSong.copyFrom(newSong);
                return;
            }
        }
    }

    /**
     * Swaps newSong in at oldSong's position, found by equals; the shuffle order still points at
     * the same index. Nothing happens when either song is null or oldSong is absent.
     */
    public void updateSongInfo(SongInfo oldSong, SongInfo newSong) {
        if (oldSong == null || newSong == null) {
            return;
        }
        MLog.d(TAG, "updateSongInfo oldname = " + oldSong.getName() + ",newname = " + newSong.getName());
        MLog.d(TAG, "old:" + oldSong.canPlayHQ() + oldSong.canPlaySQ());
        MLog.d(TAG, "new:" + newSong.canPlayHQ() + newSong.canPlaySQ());
        int pos = getSongPos(oldSong);
        if (pos >= 0) {
            this.mPlayList.set(pos, newSong);
        }
    }

    /**
     * The write order must match readFromParcel. Null shuffle and next lists are replaced by empty
     * ones before writing, so the reader always gets lists, and the focus is written already
     * wrapped. Played names and the needCopyList state are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPlayListType);
        dest.writeLong(this.mPlayListTypeId);
        dest.writeString(this.mPlayListFolderName);
        dest.writeString(this.mPlayListRankName);
        dest.writeInt(this.mPlayListRankType);
        dest.writeLong(this.mPlayListFolderId);
        dest.writeList(this.mPlayList);
        dest.writeParcelable(this.mRadioList, flags);
        if (this.mShufflePlayList == null) {
            this.mShufflePlayList = new ArrayList<>();
        }
        dest.writeList(this.mShufflePlayList);
        if (this.mNextPlayList == null) {
            this.mNextPlayList = new ArrayList<>();
        }
        dest.writeList(this.mNextPlayList);
        dest.writeInt(getShufflePos(this.mShuffleFocus));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Logs the shuffle order as [ index-name ... ] plus the focus slot and its entry, with names
     * only when isPrintDetail is set. Logging is skipped when the order is null, empty or out of
     * step with size().
     */
    private void printShufflePlayList(boolean isPrintDetail) {
        if (this.mShufflePlayList == null || this.mShufflePlayList.size() != size() || size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder(1000);
        builder.append("[");
        for (int i = 0; i < this.mShufflePlayList.size(); i++) {
            builder.append(" ");
            builder.append(this.mShufflePlayList.get(i));
            if (isPrintDetail) {
                builder.append("-");
                builder.append(getSongByPos(this.mShufflePlayList.get(i).intValue()).getName());
            }
        }
        builder.append(" ]");
        builder.append(",mShuffleFocus = " + this.mShuffleFocus);
        builder.append("-");
        builder.append(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)));
        if (isPrintDetail) {
            builder.append("-");
            builder.append(getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()).getName());
        }
        MLog.d(TAG, "printShufflePlayList" + builder.toString());
    }

    /**
     * Sets the same defaults as the main constructor before reading, because readFromParcel clears
     * mPlayList and the played-name set is not in the parcel.
     */
    public MusicPlayList(Parcel parcel) {
        this.mPlayList = new ArrayList();
        this.mShuffleFocus = 0;
        this.mPlayListFolderName = "";
        this.mPlayListRankName = "";
        this.mPlayListRankType = -1;
        this.mPlayListFolderId = 0;
        this.needCopyList = false;
        this.beforeCopyListSize = 0;
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        readFromParcel(parcel);
    }

    /**
     * Required by Parcelable; each parcel yields a new list through the Parcel constructor.
     */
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
}
