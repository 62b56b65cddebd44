package com.tencent.qqmusiccommon.util.music;

import android.content.Context;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusiclite.business.online.PublicRadioList;
import com.tencent.qqmusiclite.usecase.musicradio.GetMusicRadioDetail;

import app.di.UseCaseProvider;
import app.locator.PlayerPreferences;
import app.player.PlayStateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicRadioHelper {

    private static final String TAG = "MusicRadioHelper";
    private Context mContext;
    private MusicPlayList mPlayList;
    private int mPlayFocus;
    private PublicRadioList mPublicRadioList;
    /**
     * Debounce flag. gotoNextRadioSong, deleteRadio and popHistorySongInfo do nothing while it is
     * false. NextSafeTimer sets it back SAFE_ANCHOR_TIME (500 ms) after each accepted call.
     */
    private boolean safeAnchor = true;
    private boolean needStartPlay = false;// 标记是否列表结束，需要自动进入播放
    private static final int SAFE_ANCHOR_TIME = 500;
    private Timer timer = new Timer(true);
    private NextSafeTimer mNextSafeTimer;
    /**
     * Static, so it is shared by all helpers. While it is true, the next push2History skips the
     * history push once and clears it, so a song just taken off history is not pushed straight
     * back.
     */
    private static boolean isDeleteRadio;// 上一个歌曲是否成功删除，只删除，还未播放
    /**
     * Static. loadNext drops any fetched song with the same id.
     */
    private static SongInfo lastPlayStopSong;// 上一首无法播的歌

    public MusicRadioHelper(Context context, MusicPlayList plays) {
        mContext = context;
        mPlayList = plays;
        // The radio list must be a PublicRadioList or null. Any other type throws
        // ClassCastException here.
        mPublicRadioList = (PublicRadioList) mPlayList.getRadioList();
    }

    // 播放或添加 history
    public void push2History(SongInfo song) {
        if (mPublicRadioList != null && song != null) {
            if (!isDeleteRadio) {
                mPublicRadioList.pushHistorySongList(song);
            } else {
                isDeleteRadio = false;
            }
        }

        try {
            // 缓存radio
            String radioList = GsonUtils.toJson(song);
            byte[] src = radioList.getBytes();
            PlayerPreferences.getInstance().setMusicRadioCache(src);
        } catch (Exception e) {
            MLog.e(TAG, "saveMusicRadioCache", e);
        }
    }

    /**
     * isAuto steps forward one place, otherwise back one. With oldSize 5, focus 3 plays index 3.
     * Focus 4 keeps that song as the only entry, appends the next songs and plays it at 0. Focus 5
     * keeps the old last song at 0 and plays the first new song at 1.
     */
    private void rebuildPlayRadioFocus(boolean isAuto, int playType) {
        MLog.w(TAG, "rebuildPlayRadioFocus");
        int oldSize = mPlayList.size();

        try {
            mPlayFocus = MusicPlayerHelper.getInstance().getPlayPosition();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        if (isAuto) {
            mPlayFocus++;
        } else {
            if (mPlayFocus == 0) {
                if (mPublicRadioList != null) {
                    SongInfo song = mPlayList.getSongByPos(0);
                    // Going back from the first song with no other history song just restarts it.
                    if (!mPublicRadioList.hasOtherHistorySong(song, lastPlayStopSong)) {
                        MLog.i(TAG, "restart first radio song");
                        try {
                            MusicPlayerHelper.getInstance().replay(song);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        return;
                    }

                    ArrayList<SongInfo> historySong = mPublicRadioList.getHistorySongList();
                    if (historySong.size() > 0) {
                        isDeleteRadio = true;
                        SongInfo playsong = historySong.get(0);
                        // This is a same-object check by reference. It skips the current song so
                        // that going back does not land on it again.
                        if (playsong == song && historySong.size() > 1) {
                            MLog.i(TAG, "history song same, reset");
                            mPublicRadioList.popHistorySongList(playsong);
                            isDeleteRadio = false;
                            playsong = historySong.get(0);
                        }
                        mPublicRadioList.popHistorySongList(playsong);

                        if (mPlayList.containsSong(playsong)) {
                            mPlayList.erase(mPlayList.getSongPos(playsong));
                        }
                        int maxIndex = mPublicRadioList.getMastPlayListSize();
                        // Drops index 0 first when the list is at getMastPlayListSize or above, so
                        // the insert does not grow it past that.
                        if (mPlayList.size() >= maxIndex) {
                            mPlayList.erase(0);
                        }
                        ArrayList<SongInfo> insertPlay = new ArrayList<>();
                        insertPlay.add(playsong);
                        mPlayList.addToPlayList(insertPlay, mPlayFocus, false);
                        notifyPlaylistChanged();
                        return;
                    } else {
                        // 没有播放历史记录后向前不动则播放最后一首
                        mPlayFocus = oldSize - 1;
                    }
                }
            } else {
                mPlayFocus--;
            }
        }

        if (mPlayFocus < oldSize - 1) {
            MLog.d(TAG, "playPos " + mPlayFocus);
            try {
                MusicPlayerHelper.getInstance().playPos(mPlayFocus, playType);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        } else if (mPlayFocus > oldSize - 1) {
            // 列表结束，需要加载列表
            if (mPublicRadioList != null) {
                ArrayList<SongInfo> nextSong = mPublicRadioList.getNextSongList();
                if (nextSong != null && nextSong.size() > 0) {
                    // Keeps only the old last song, at index 0, ahead of the new songs.
                    while (mPlayList.size() > 1) {
                        mPlayList.erase(0);
                    }
                    mPlayList.addToPlayList(nextSong, 1, false);
                    mPlayFocus = 1;
                    notifyPlaylistChanged();

                    return;
                }
            }

            // With no queued songs, this fetches and starts playing once the result arrives.
            loadNext(true);
        } else {
            if (mPublicRadioList != null) {
                ArrayList<SongInfo> nextSong = mPublicRadioList.getNextSongList();
                if (nextSong != null && nextSong.size() > 0) {
                    while (mPlayList.size() > 1) {
                        mPlayList.erase(0);
                    }
                    mPlayList.addToPlayList(nextSong, 1, false);
                    mPlayFocus = 0;
                    notifyPlaylistChanged();

                    return;
                }
            }
            // With no next songs, the list is left as is and played from the last song.
            notifyPlaylistChanged();
        }
    }

    // 按当前焦点播放并通知列表变化
    private void notifyPlaylistChanged() {
        try {
            MusicPlayerHelper.getInstance().playSongs(mPlayList, mPlayFocus, 106);
            MusicPlayerHelper.getInstance().notifyPlaylistChange();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Only an empty playlist is restored from history. This still returns even if the debounce
     * flag made popHistorySongInfo do nothing.
     */
    public void initRadio() {
        if (mPublicRadioList != null && mPlayList != null && mPlayList.size() == 0) {
            SongInfo song = mPublicRadioList.getTopHistorySong();
            if (song != null) {
                popHistorySongInfo(song);
                MLog.i(TAG, "[initRadio] replay:" + song.getName());

                // Remembered so that the next fetched batch drops a song with this id.
                lastPlayStopSong = song;

                return;
            }
        }

        checkNeedLoadNext();
    }

    /**
     * Calls made within SAFE_ANCHOR_TIME of the previous accepted one are dropped without a log.
     */
    public void gotoNextRadioSong(boolean isAuto, int playType) {
        if (safeAnchor) {
            safeAnchor = false;
            enableNextSafeAnchor();

            rebuildPlayRadioFocus(isAuto, playType);
        }
    }

    private void enableNextSafeAnchor() {
        mNextSafeTimer = new NextSafeTimer();
        timer.schedule(mNextSafeTimer, SAFE_ANCHOR_TIME);
    }

    public class NextSafeTimer extends TimerTask {

        @Override
        public void run() {
            try {
                MLog.d(TAG, "Handler-->safeAnchor = true");
                safeAnchor = true;
                mNextSafeTimer.cancel();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    // 检查是否需要加载连续播放
    public void checkNeedLoadNext() {
        // An empty list loads and plays at once. If the current song is last, e.g. playPos 4 of 5,
        // more songs are queued behind it without interrupting. Any other position does nothing.
        MLog.w(TAG, "checkNeedLoadNext");
        int nSize = mPlayList.size();
        if (nSize == 0) {
            MLog.e(TAG, "checkNeedLoadNext size == 0");
            checkLoadNextOrPlay(true);
            return;
        }

        int playPos = 0;
        try {
            playPos = MusicPlayerHelper.getInstance().getPlayPosition();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        if (playPos + 1 == nSize) {
            MLog.w(TAG, "checkNeedLoadNext playPos = " + playPos);

            // 加载下首歌
            checkLoadNextOrPlay(false);
        }
    }

    /**
     * Does nothing when mPublicRadioList is null. Without immediate play, the current song is
     * prepended at index 0 and the new songs follow it.
     */
    private void checkLoadNextOrPlay(boolean needImmedPlay) {
        if (mPublicRadioList != null) {
            ArrayList<SongInfo> nextList = mPublicRadioList.getNextSongList();
            if (nextList != null && nextList.size() > 0) {
                if (needImmedPlay) {
                    MLog.w(TAG, "checkLoadNextOrPlay, play direct");
                    mPlayList.setPlayList(nextList);
                    mPlayFocus = 0;
                    notifyPlaylistChanged();
                } else {
                    MLog.w(TAG, "checkLoadNextOrPlay , add songs");
                    try {
                        SongInfo song = MusicPlayerHelper.getInstance().getPlaySong();
                        nextList.add(0, song);
                        mPlayList.setPlayList(nextList);

                        try {
                            MusicPlayerHelper.getInstance().initPlayListAndPos(mPlayList, 0, 106);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }

                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }

                }
            } else {
                loadNext(needImmedPlay);
            }
        }
    }

    private void loadNext(boolean needPlay) {
        MLog.w(TAG, "loadNext needPlay = " + needPlay);
        final GetMusicRadioDetail getMusicRadioDetail = UseCaseProvider.INSTANCE.getMusicRadioDetail();
        final GetMusicRadioDetail.DetailParam param = new GetMusicRadioDetail.DetailParam(mPublicRadioList.getRadioId());
        getMusicRadioDetail.setCallback(new GetMusicRadioDetail.DetailCallback() {
            @Override
            public void onSuccess(List<? extends SongInfo> songs) {
                MLog.i(TAG, "get radio" + songs.toString());
                // 获取电台要过滤不可以播放的歌曲, 过滤掉重复的歌曲
                ArrayList<SongInfo> streams = new ArrayList<>(10);
                for (int i = 0; i < songs.size(); ++i) {
                    final SongInfo radioSong = songs.get(i);
                    // Matched by id, so a different SongInfo object for the same song is still
                    // dropped.
                    boolean isRemovedLastPlayedStopedOne = lastPlayStopSong != null && lastPlayStopSong.getId() == radioSong.getId();
                    boolean canPlay = radioSong.canPlay();
                    if (canPlay && !isRemovedLastPlayedStopedOne) { // 过滤不能播放的歌曲&过滤掉重复的歌曲
                        streams.add(songs.get(i));
                    }
                }

                MLog.i(TAG, "get radio after filtered" + streams.toString());

                // 添加播放路径
                MusicUtil.INSTANCE.addPlayPathToSongs(streams, 401);
                mPublicRadioList.loadSuc(streams, 0);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        getMusicRadioDetail.invoke(param);
        if (needPlay) {
            // Read and cleared by loadRadioListSuc, which then replaces the list and starts
            // playing.
            needStartPlay = true;
        }
    }

    // 删除当前歌曲不播放
    public void deleteRadio(SongInfo song) {
        // Debounced like gotoNextRadioSong. On the last song nothing is erased: the list is
        // replaced by the next songs, or a fetch with autoplay starts. Otherwise the current song
        // is erased and focus keeps its index, e.g. deleting index 2 of 5 plays the former index
        // 3.
        if (safeAnchor) {
            safeAnchor = false;
            enableNextSafeAnchor();
            if (song != null) {
                int nSize = mPlayList.size();
                if (nSize == 0) {
                    MLog.e(TAG, "deleteRadio size == 0");
                    return;
                }

                isDeleteRadio = true;

                int playPos = 0;
                try {
                    playPos = MusicPlayerHelper.getInstance().getPlayPosition();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                MLog.w(TAG, "deleteRadio playPos = " + playPos + ", size = " + nSize);

                if (playPos + 1 == nSize) {
                    if (mPublicRadioList != null) {
                        // 需要加载新的列表
                        ArrayList<SongInfo> nextList = mPublicRadioList.getNextSongList();
                        if (nextList != null && nextList.size() > 0) {
                            MLog.w(TAG, "checkNeedLoadNext , add songs");
                            mPlayList.setPlayList(nextList);
                            mPlayFocus = 0;
                            notifyPlaylistChanged();
                        } else {
                            MLog.e(TAG, "deleteRadio listIsPlay");
                            loadNext(true);
                        }
                    }

                    return;
                }

                boolean isErase = mPlayList.erase(playPos);
                if (isErase) {
                    if (mPlayList.size() == 0) {
                        MLog.e(TAG, "deleteRadio size == 0 isErase");
                        checkNeedLoadNext();
                        return;
                    }

                    mPlayFocus = playPos;
                    notifyPlaylistChanged();
                    if (!PlayStateHelper.isPlayingNow()) {
                        MLog.e(TAG, "deleteRadio isErase not play soon");
                    }
                }
            }
        } else {
            MLog.e(TAG, "safeAnchor is false ignore");
        }
    }

    // 获取下首歌
    public SongInfo getNextSong() {
        if (mPlayList != null && mPlayFocus + 1 < mPlayList.size()) {
            return mPlayList.getSongByPos(mPlayFocus + 1);
        }

        return null;
    }

    // 电台历史列表处理
    public void popHistorySongInfo(SongInfo append) {
        // Moves append out of history and to mPlayFocus, removing it from its old spot, then plays
        // from there.
        if (safeAnchor && append != null) {
            AsyncLoadList loadList = mPlayList.getRadioList();
            if (loadList != null && loadList instanceof AbstractRadioList) {
                AbstractRadioList radioList = (AbstractRadioList) loadList;

                radioList.popHistorySongList(append);
                isDeleteRadio = true;

                mPlayList.erase(mPlayList.getSongPos(append));
                int maxIndex = loadList.getMastPlayListSize();
                if (mPlayList.size() >= maxIndex) {
                    mPlayList.erase(0);
                }

                ArrayList<SongInfo> insertPlay = new ArrayList<>();
                insertPlay.add(append);
                mPlayList.addToPlayList(insertPlay, mPlayFocus, false);
                notifyPlaylistChanged();
            }
        }
    }

    public void loadRadioListError(AsyncLoadList list) {
        MLog.w(TAG, "loadRadioListError");
    }

    public void loadRadioListSuc(AsyncLoadList loadList, ArrayList<SongInfo> first, int startIndex) {
        MLog.w(TAG, "loadRadioListSuc, needStartPlay = " + needStartPlay);
        if (loadList != null && mPublicRadioList != null && loadList.equals(mPublicRadioList)) {
            ArrayList<SongInfo> songList = mPublicRadioList.getNextSongList();

            if (needStartPlay) {
                mPlayList.setPlayList(songList);
                MLog.w(TAG, "loadRadioListSuc-->2 mPlayList.size() is:" + mPlayList.size());

                // An out-of-range index falls back to 0, e.g. 7 or -1 with 5 songs.
                startIndex = startIndex >= 0 && startIndex < mPlayList.size() ? startIndex : 0;
                mPlayFocus = startIndex;

                notifyPlaylistChanged();
                needStartPlay = false;
            } else {
                // With no pending play, the current song stays at index 0 and the new songs are
                // queued behind it.
                MLog.w(TAG, "loadRadioListSuc-->3 , add songs");
                if (songList != null && songList.size() > 0) {
                    MLog.w(TAG, "loadRadioListSuc , add songs " + songList.size());

                    try {
                        SongInfo song = MusicPlayerHelper.getInstance().getPlaySong();
                        songList.add(0, song);
                        mPlayList.setPlayList(songList);

                        MusicPlayerHelper.getInstance().initPlayListAndPos(mPlayList, 0, 106);
                    } catch (Exception e) {
                        MLog.e(TAG, " E : ", e);
                    }
                }
            }
        }
    }

}
