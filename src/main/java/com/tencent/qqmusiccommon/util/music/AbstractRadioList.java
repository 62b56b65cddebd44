/*
 * Base for radio playlists built on AsyncLoadList, where subclasses supply the radio's id, name,
 * URL, history and next-song lists. When the list starts playing, listIsPlay asks the subclass
 * through isLoadNext whether to fetch more, and if so runs loadNext on the given Looper.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Looper;

import com.tencent.qqmusic.core.song.SongInfo;

import java.util.ArrayList;

public abstract class AbstractRadioList extends AsyncLoadList {

    public int MOST_HISTORY_SONG_NUM = 100;

    /**
     * Does nothing unless isLoadNext returns true, so each subclass decides whether playing this
     * list triggers a load.
     */
    public void listIsPlay(final Looper looper) {
        if (isLoadNext()) {
            loadNext(looper);
        }
    }

    public abstract ArrayList<SongInfo> getHistorySongList();

    public abstract long getRadioId();

    public abstract String getRadioName();

    public abstract String getRadioUrl();

    public abstract SongInfo getSingleRadioSong();

    public abstract ArrayList<SongInfo> getNextSongList();

    public abstract boolean isLoadNext();

    public abstract void loadNext(final Looper looper);

    public abstract void pushHistorySongList(SongInfo songInfo);

    public abstract void popHistorySongList(SongInfo songInfo);

    public abstract void setReTime(int reTime);
}
