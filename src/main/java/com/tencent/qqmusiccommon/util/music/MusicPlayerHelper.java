/*
 * Sits between app screens and a player service reached over Binder. It keeps a MusicPlayList of
 * SongInfo objects and mirrors it into the player as SongInfomation copies through mMusicPlayer,
 * mapping back by matching each SongInfo key to a SongInfomation id. Getting the singleton builds
 * the player core, listeners and a main-thread Handler, then connects to the player service; a
 * MSG_SERVICE_INIT message tries again every five seconds until the connection callback sets
 * isPlayerServiceInited. Once connected, Binder stubs let the service ask this process for play
 * URLs, bit rates, permissions, account data and album art. Player callbacks refresh the local
 * list, save the last playlist and pass events to registered MusicEventHandleInterface listeners
 * on the main thread, while radio playlists route next and previous through a MusicRadioHelper.
 */
package com.tencent.qqmusiccommon.util.music;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.tencent.qqmusic.clean.UseCase;
import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusic.urlmanager.TryPlayStrategy;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.statistics.superset.reports.PlayInfoReport;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.business.online.PublicRadioList;
import com.tencent.qqmusiclite.entity.Album;
import com.tencent.qqmusiclite.external.MiuiPlayerActionProcessor;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.manager.FavorManager;
import com.tencent.qqmusiclite.manager.LoginState;
import com.tencent.qqmusiclite.service.MainService;
import com.tencent.qqmusiclite.service.RemoteService;
import com.tencent.qqmusiclite.service.listener.HeadsetPlugListener;
import com.tencent.qqmusiclite.usecase.audioplay.AddRecentPlayList;
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayAlbum;
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayFolder;
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo;
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SessionInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.audio.AudioConfig;
import app.audio.firstpiece.SongCacheManager;
import app.songinfo.UrlBuilder;
import app.cdn.CdnUrlManager;
import app.data.entity.PlaylistData;
import app.di.UseCaseProvider;
import app.di.factory.RecentPlayStore;
import app.intent.IntentProcessor;
import app.locator.PlayerPreferences;
import app.log.AppLog;
import app.mymusic.lastplay.LastPlaySongsUseCase;
import app.mymusic.lastplay.SaveLastPlaySongsUseCase;
import app.player.LogHelper;
import app.player.MusicPlayer;
import app.player.PlayStateHelper;
import app.player.ipc.IMainProcessInterface;
import app.player.ipc.IPlayerService;
import app.player.ipc.PlayerServiceHelper;
import app.player.ipc.SpecialNeedInterface;
import app.player.url.IHandleUrlInterface;
import app.radio.songurl.SongUrlResolver;
import app.res.DrawableRes;
import app.res.StringRes;
import app.ui.thread.BannerTips;
import app.lyric.tips.DesktopLyricHelper;
import app.res.InstanceManager;
import modules.music.lite.player.lyric.desk.DeskLyricManager;
import com.bumptech.glide.Glide;
import music.vkey.dto.SongQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

//QQ音乐播放器辅助类
public class MusicPlayerHelper {

    private static final String TAG = "MusicPlayerHelper"; 

    /**
     * Single shared instance; created lazily by getInstance and cleared by destroy so the next
     * getInstance builds a fresh helper.
     */
    private static MusicPlayerHelper sInstance;
    /**
     * Playlist type id that onLogoff checks together with playlist type 10004 to decide whether to
     * clear the list on logout.
     */
    public static final long CUSTOM_RADIO_ID = 99L;

    //消息
    private static final int MSG_SHOW_TOAST = 0;
    /**
     * Message codes handled by mHandler; each listener-facing code becomes a numeric event passed
     * to updateMusicPlayEvent: state 200, song 202, list 201, seek 205, mode 203, play start 204.
     */
    private static final int MSG_STATE_CHANGE = 1;
    private static final int MSG_SONG_CHANGE = 2;
    private static final int MSG_LIST_CHANGE = 3;
    private static final int MSG_SEEK_CHANGE = 4;
    private static final int MSG_MODE_CHANGE = 5;
    private final static int MSG_REFRESH_ALBUM_FOR_THIRD = 6;
    /**
     * Posted every 5000 ms until the service connection sets isPlayerServiceInited;
     * initModelsAfterConnected removes any pending copy.
     */
    private final static int MSG_SERVICE_INIT = 7;
    private final static int MSG_PLAY_START = 8;
    /**
     * Bound to the main looper, so every listener callback it dispatches runs on the UI thread
     * whichever thread posted the message.
     */
    private Handler mHandler;

    public static String KEY_PLAYER_TYPE_ID = "KEY_PLAYER_TYPE_ID";
    public static String KEY_PLAYER_FROM_NAME = "KEY_PLAY_FROM_NAME";
    public static String KEY_PLAY_TYPE = "KEY_PLAY_TYPE";
    public static String KEY_PLAY_FROM = "KEY_PLAY_FROM";
    public static String KEY_PLAY_LIST = "KEY_PLAY_LIST";
    public static String KEY_PLAY_POS = "KEY_PLAY_POS";
    public static String KEY_PLAY_BUNDLE = "KEY_PLAY_BUNDLE";

    /**
     * Static, assigned in the constructor and again in reStart from GlobalContext.context; the
     * static mMainProcessInterface stub also reads it.
     */
    private static Context mContext;
    
    private int mCurMode;
    /**
     * Local copy of the playlist as SongInfo objects; the player holds a parallel SongInfomation
     * list, and most lookups map between the two by position or by key.
     */
    private MusicPlayList mCurrPlaylist;

    /**
     * Current song, refreshed only in onPlaySongChange while a radio helper is active;
     * getNextSongListNum reads it.
     */
    private SongInfo mCurSong;
    /**
     * Public flag read by updatePlayList: missing local files are pruned only while it is true.
     */
    public static boolean isSDcardStateChange;
    /**
     * Origin code of the last playSongs call, returned by getFrom.
     */
    private int mFrom;
    // 是否已经成功重新取vkey
    private boolean hasReloadVKey = false;

    /**
     * Set true once initModelsAfterConnected runs with the service open and false on disconnect;
     * it stops the MSG_SERVICE_INIT retry loop.
     */
    public static boolean isPlayerServiceInited = false;

    /**
     * Guards reads of the playlist's type and radio list and the song-info merge in
     * updateSongInfoIfSamePlayListInternal; other accesses to mCurrPlaylist don't take it.
     */
    private final Object mListLock = new Object();
    /**
     * Becomes true on the first onPlayStart and is reset on service disconnect; onPlaySongChange
     * pushes metadata to the system only once it is true.
     */
    private boolean hasPlayStart = false;
    /**
     * Set by onPlayListChange and reset on disconnect; together with hasPlayStart it lets
     * updatePlayList delete vanished local files.
     */
    private boolean hasChangeList = false;

    public boolean isFirstPlayRadio = true;

    /**
     * Counts consecutive URL query failures for the current song; reset on success and after
     * falling back to a locally built URL.
     */
    private int mSongQueryRetryTimes = 0;

    /**
     * Event listeners are added, removed and iterated without a lock; the iterations inside
     * mHandler run on the main looper.
     */
    private ArrayList<MusicEventHandleInterface> mMusicEventHandleInterface;
    /**
     * Progress listeners are always touched under a lock on this list itself; changeInterface
     * copies it under that lock before calling out.
     */
    private ArrayList<MusicProgressChangedInterface> mMusicProgressChangedInterface;

    /**
     * Shared query manager; its results come back through mSongQueryListener once the constructor
     * registers it.
     */
    private SongQueryManager mSongQueryManager = UseCaseProvider.INSTANCE.getSongQueryManager();

    /**
     * Receives the asynchronous outcome of startSongPlayQuery and reports the final URL, or a
     * failure, to the player with notifyUrlResult.
     */
    private SongQueryCallback mSongQueryListener = new SongQueryCallback() {
        @Override
        public void onSongQueryFail(SongInfo songInfo, int errorCode) {
            MLog.e(TAG, "onSongQueryFail " + errorCode);
            if (mMusicPlayer == null) {
                return;
            }
            // Error code 11 ends playback without retrying or reporting a URL result.
            if (errorCode == 11) {
                stop();
                return;
            }
            // Error code 12 refreshes the access token when logged in, then still falls through to
            // the retry logic below.
            if (errorCode == 12) {
                CombinedAccountManager manager = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager();
                if (manager.isLogin()) {
                    manager.refreshAccessToken();
                }
            }
            // Up to three retries: failures one to three raise the counter to 1, 2 and 3 and query
            // again; the fourth failure finds 3, resets the counter and falls back to building a
            // URL locally.
            if (mSongQueryRetryTimes < 3) {
                mSongQueryRetryTimes++;
                MLog.d(TAG, "start retry query " + songInfo.getName() + ", " + mSongQueryRetryTimes + "times");
                mSongQueryManager.startSongPlayQuery(songInfo);
            } else {
                mSongQueryRetryTimes = 0;
                SongInfomation songInfomation = getSongInfomationBySongInfo(songInfo);
                boolean wifiNetWork = ApnManager.isWifiNetWork();
                // Fallback URL built from AudioConfig's play URL and bit rate for the current
                // Wi-Fi state, with the green flag off.
                String oldVersionUrl = UrlBuilder.buildSongUrl(songInfo, AudioConfig.getPlayUrl(songInfo, wifiNetWork, false),
                        AudioConfig.getBitrate(songInfo, wifiNetWork, false));
                MLog.d(TAG, "When onSongQueryFail, use old version to get oldVersionGetUrl = " + oldVersionUrl);
                // songInfomation is null when the song can't be found in the local list; a failure
                // with the original error code is then reported even if a URL was built.
                if (!TextUtils.isEmpty(oldVersionUrl) && songInfomation != null) {
                    songInfomation.setFileName(oldVersionUrl);
                    mMusicPlayer.notifyUrlResult(songInfomation, true, 0);
                } else {
                    mMusicPlayer.notifyUrlResult(songInfomation, false, errorCode);
                }
            }
        }

        @Override
        public void onSongQuerySuccess(SongInfo songInfo, String url) {
            // Success resets the retry counter so the next song starts with a full three retries.
            mSongQueryRetryTimes = 0;
            SongInfomation songInfomation = transSongInfo(songInfo);
            if (mMusicPlayer == null) {
                return;
            }
            // The query yields a path relative to a host: the current CDN prefix is prepended, or
            // a fixed default host when CdnUrlManager has none. An empty path is reported as a
            // failure with code 2.
            if (!TextUtils.isEmpty(url)) {
                String cdnUrl = CdnUrlManager.getInstance().getCdnUrl();
                songInfomation.setFileName((TextUtils.isEmpty(cdnUrl) ? "http://stream.music.example/" : cdnUrl) + url);
                mMusicPlayer.notifyUrlResult(songInfomation, true, 0);
            } else {
                mMusicPlayer.notifyUrlResult(songInfomation, false, 2);
            }
        }

        public void onSongQueryCancel() {
        }

        public void onSongQueryProgress(int progress) {
        }
    };

    /**
     * Login changes are only logged; registered by initAccountListener and removed by destroy.
     */
    private CombinedAccountManager.LoginStateListener accountManagerListener = new CombinedAccountManager.LoginStateListener() {
        @Override
        public void onLoginStateChanged(LoginState oldState, LoginState newState) {
            MLog.d(TAG, "onLoginStateChanged oldState:" + oldState + ", newState: " + newState);
        }
    };

    /**
     * Order matters here: mContext is set before the toast handler uses it, and the player core
     * exists before initEventListener and initErrorlistener attach to it. initPlayerService then
     * connects, and the delayed MSG_SERVICE_INIT tries again if the connection hasn't completed
     * within five seconds.
     */
    public MusicPlayerHelper() {
        MLog.i(TAG, "init");

        mMusicEventHandleInterface = new ArrayList<MusicEventHandleInterface>();
        mMusicProgressChangedInterface = new ArrayList<MusicProgressChangedInterface>();

        // The assignment inside the call stores GlobalContext.context in the static mContext
        // before passing it to LogHelper.
        mMusicPlayer = LogHelper.getPlayerCore(mContext = GlobalContext.context);
        mMusicToastHandler = new MusicToastHandler(mContext, Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_STATE_CHANGE: {
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(200);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    }
                    case MSG_SONG_CHANGE: {
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(202);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }

                        // Each song change also saves the player's current index so loadLastList
                        // can resume there.
                        PlayerPreferences.getInstance().setLastPosition(mMusicPlayer.getPlayPosition());
                        break;
                    }
                    case MSG_LIST_CHANGE: {
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(201);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    }
                    case MSG_SEEK_CHANGE: {
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(205);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    }
                    case MSG_MODE_CHANGE: {
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(203);
                            }
                            // Play mode changes are saved except for playlist type 10000, whose
                            // mode playSongs and setPlayMode force to 103; saving it would
                            // overwrite the mode that playSongs later restores from
                            // PlayerPreferences.
                            if (mCurrPlaylist.getPlayListType() != 10000) {
                                PlayerPreferences.getInstance().setPlayMode(mMusicPlayer.getPlayMode());
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    }
                    // Retry loop: while the service isn't initialised, connect again and re-post
                    // this message for another five seconds.
                    case MSG_SERVICE_INIT:
                        if (!isPlayerServiceInited) {
                            MLog.i(TAG, "mHandler MSG_SERVICE_INIT");
                            initPlayerService();
                            mHandler.sendEmptyMessageDelayed(MSG_SERVICE_INIT, 5000);
                        }
                        break;
                    case MSG_PLAY_START:
                        try {
                            for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                                mehi.updateMusicPlayEvent(204);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        break;
                    default:
                        break;
                }

            }
        };
       
        initPlayerLog();
        initEventListener();
        initErrorlistener();
        initPlayerService();
        initAccountListener();
        HeadsetPlugListener.INSTANCE.register();

        // First retry check five seconds after construction.
        mHandler.sendEmptyMessageDelayed(MSG_SERVICE_INIT, 5000);
        mSongQueryManager.setPlayListener(mSongQueryListener);

    }

    /**
     * Double-checked lazy creation. No instance is built while ProgramState.mExiting is set, and
     * with no existing instance requireNonNull then throws a NullPointerException instead of
     * returning null.
     */
    public static MusicPlayerHelper getInstance() throws Exception{
        if (!ProgramState.mExiting && sInstance == null) {

            synchronized (MusicPlayerHelper.class) {
                if (!ProgramState.mExiting && sInstance == null) {
                    sInstance = new MusicPlayerHelper();
                }
            }
        }
        return Objects.requireNonNull(sInstance, "MusicPlayerHelper instance is null");
    }

    /**
     * Replaces the local playlist and hands the converted list, the chosen song and the start
     * seconds to the service in one Binder call. Returns the service's result, or 0 when the list
     * converts to nothing, the service isn't open or the call throws; mCurrPlaylist is replaced in
     * those cases too.
     */
    public int initPlayListAndPlay(MusicPlayList playList, SongInfo songInfo, int seconds) {

        mCurrPlaylist = playList;

        ArrayList<SongInfomation> songList = transPlayList(playList);
        if (songList == null || songList.size() == 0) {
            return 0;
        }

        SongInfomation curSongInfomation = transSongInfo(songInfo);

        PlayListInfo playListInfo = new PlayListInfo();
        playListInfo.setPlayList(songList);

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                return PlayerServiceHelper.service.insertSongIntoPlaylist(playListInfo, curSongInfomation, seconds);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * Loads a playlist into the player with the song at pos selected. A negative pos is clamped to
     * 0, and pos indexes the converted list, which omits null entries. loadLastList uses it with
     * origin 104.
     */
    public void initPlayListAndPos(MusicPlayList playList, int pos, int from) {

        mCurrPlaylist = playList;
        if (pos < 0) {//容错
            pos = 0;
        }
        MLog.i(TAG, "initPlayListAndPos  mCurrPlaylist.size: " + (mCurrPlaylist == null ? "null" : mCurrPlaylist.size()));
        ArrayList<SongInfomation> songList = transPlayList(playList);
        if (songList == null || songList.size() == 0) {//容错
            return;
        }

        mMusicPlayer.playPlaylist(songList, songList.get(pos), from, getPlaylistType(), getPlaylistTypeId());
    }

    /**
     * Drops local songs whose files have disappeared. It scans a shallow clone so deletions can't
     * disturb the loop, and deletes only while isSDcardStateChange is set and playback has started
     * or the list has changed.
     */
    public void updatePlayList() {
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            return;
        }

        try {
            ArrayList<SongInfo> playList = (ArrayList<SongInfo>) mCurrPlaylist.getPlayList().clone();

            if (playList == null || playList.size() <= 0) {
                return;
            }
            ArrayList<SongInfo> deleteList = new ArrayList<SongInfo>();
            for (SongInfo song : playList) {
                if (song.isLocalMusic()) {
                    // Only songs with a non-empty path count; a local song without a path is kept.
                    if (!TextUtils.isEmpty(song.getFilePath()) && !Util4File.isExists(song.getFilePath())) {                        
                        deleteList.add(song);
                    }
                }
            }
                     
            if (deleteList.size() > 0 && isSDcardStateChange && (hasPlayStart || hasChangeList)) {
                MLog.e(TAG, "updatePlayList deleteSongs size " + deleteList.size());
                deleteSongs(deleteList);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);

        }
    }

    private void initAccountListener() {
        UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().addListener(accountManagerListener);
    }

    /**
     * Forwards the flag to the player's setShuffle; called with true after connection and false in
     * destroy.
     */
    public void setMediaButton(boolean isSet) {
        MLog.d(TAG, "setMediaButton : " + isSet);
        mMusicPlayer.setShuffle(isSet);
    }

    private MusicPlayList mBeforePlaylist;

    /**
     * Starts a new playlist at pos. The previous playlist's type is read before mCurrPlaylist is
     * replaced, so leaving a type-10000 list can restore the saved mode. Radio lists other than
     * PublicRadioList only start loading here and return without playing; a PublicRadioList gets a
     * MusicRadioHelper, which then handles next and previous.
     */
    public void playSongs(MusicPlayList playList, int pos, int from) {
        int playListType = mCurrPlaylist != null ? mCurrPlaylist.getPlayListType() : 0;
        int mode = getPlayMode();
        if (playList != null && playList.equals(mCurrPlaylist)) {
            mode = getPlayMode();
        }
        // A non-positive mode from the player falls back to 103.
        if (mode <= 0) {
            mode = 103;
        }

        mCurrPlaylist = playList;
        // Any previous radio helper is dropped, so next and previous use the player's list unless
        // this playlist sets up a new helper.
        mMusicRadioHelper = null;
        AsyncLoadList asyncLoadList = mCurrPlaylist.getRadioList();
        if (asyncLoadList != null) {            
            if (!(asyncLoadList instanceof PublicRadioList)) {
                MLog.i(TAG, "playSongs asyncLoadList return");
                mCurrPlaylist.getRadioList().load(mContext.getMainLooper());
                return;
            }

            MLog.i(TAG, "playSongs PublicRadioList");
            mMusicRadioHelper = new MusicRadioHelper(mContext, mCurrPlaylist);
            mMusicRadioHelper.initRadio();
            setPlayMode(103);
        }

        MLog.i(TAG, "playSongs mCurrPlaylist size : " + (mCurrPlaylist == null ? "null" : mCurrPlaylist.size()));
        // Example: moving from a type-10000 list to another type reads the saved mode, default
        // 103; moving into a type-10000 list always uses 103.
        if (mCurrPlaylist.getPlayListType() == 10000) {
            MLog.i(TAG, "force PLAY_MODE_LIST_REPEAT");
            mode = 103;
        } else if (playListType == 10000) {
            mode = PlayerPreferences.getInstance().getPlayMode(103);
            MLog.i(TAG, "recover PLAY_MODE " + mode);
        }
        mFrom = from;
        
        // Playlist type and id are read after mCurrPlaylist was replaced, so they describe the new
        // list.
        mMusicPlayer.playList(transPlayList(playList), pos, mode, from, getPlaylistType(), getPlaylistTypeId());
    }


    /**
     * With no current playlist, a new one of type 0 and id 0 is created and played from the start;
     * otherwise the songs are appended locally and sent to the player in the same order.
     */
    public void addSongToPlaylist(ArrayList<SongInfo> songList, int from) {

        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            mCurrPlaylist = new MusicPlayList(0, 0L);
            mCurrPlaylist.addToPlayList(songList, 0, false);
            playSongs(mCurrPlaylist, 0, from);
        } else {

            mCurrPlaylist.addToPlayList(songList, mCurrPlaylist.size(), false);
            mMusicPlayer.addSongList(transPlayList(songList), from);
        }
        
    }

    /**
     * Removes by index from both lists; any exception, such as a missing playlist, is logged and
     * swallowed.
     */
    public void deleteSong(int pos) {
        try {
            mCurrPlaylist.erase(pos);
            mMusicPlayer.deleteSong(getSongByPos(pos));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }


    /**
     * The player-side entry is looked up before erasing, because getSongInfomationBySongInfo
     * resolves the song through its position in the local list.
     */
    public void deleteSong(SongInfo song) {
        try {
            SongInfomation songInfomation = getSongInfomationBySongInfo(song);

            int pos = mCurrPlaylist.getSongPos(song);
            mCurrPlaylist.erase(pos);
            mMusicPlayer.deleteSong(songInfomation);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }


    /**
     * Affects only radio history: on a background thread the helper removes the song when a radio
     * is active; nothing happens otherwise.
     */
    public void deleteSongs(SongInfo song) {
        final SongInfo songInfo = song;
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                if (mMusicRadioHelper != null) {
                    mMusicRadioHelper.deleteRadio(songInfo);
                }
            }
        });
    }

    /**
     * Null input returns without work; songs that can't be resolved to a player entry are skipped,
     * and the player is called only when at least one resolves.
     */
    public void deleteSongs(List<SongInfo> songList) {
        try {
            ArrayList<SongInfomation> deleteList = new ArrayList<SongInfomation>();

            if (songList == null) {
                return;
            }

            for (SongInfo song : songList) {
                SongInfomation songInfomation = getSongInfomationBySongInfo(song);
                if (songInfomation != null) {
                    deleteList.add(songInfomation);
                }
            }

            if (deleteList.size() > 0) {
                mMusicPlayer.deleteSongs(deleteList);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Clears the local and player lists; returns early when there is nothing to clear.
     */
    public void clearPlayList() {
        if (mCurrPlaylist == null || mCurrPlaylist.size() <= 0) return;
        mCurrPlaylist.clearList();
        mMusicPlayer.clearPlaylist();
    }

    public void playPos(int from, int pos) {
        mMusicPlayer.playAtPosition(from, pos, false);
    }

    public SongInfomation getSongByPos(int pos) {
        return mMusicPlayer.getSongAt(pos);
    }

    /**
     * Returns 0, not -1, when there is no playlist; indexOf still gives -1 for a song that isn't
     * in the list.
     */
    public int getSongPos(SongInfo song) {
        if (mCurrPlaylist != null && mCurrPlaylist.getPlayList() != null) {
            return mCurrPlaylist.getPlayList().indexOf(song);
        }
        return 0;
    }

    /**
     * Maps a SongInfo to the player's entry through its local position; returns null on an empty
     * playlist or any exception.
     */
    private SongInfomation getSongInfomationBySongInfo(SongInfo songInfo) {
        try {
            if (mCurrPlaylist == null || mCurrPlaylist.size() <= 0) {
                return null;
            }
            int pos = mCurrPlaylist.getSongPos(songInfo);
            return getSongByPos(pos);
        } catch (Exception e) {
            MLog.e(TAG, " getSongInfomationBySongInfo error: " + e.getMessage());
        }
        return null;
    }

    public void play(int from) {
        mMusicPlayer.play(from);
        if (!isPlayerServiceInited) {
            MLog.e(TAG, "play isPlayerServiceInit == false");
        }
    }

    public void notifyMetaChangeToSystem(SongInfomation songInfomation) {
        if (songInfomation == null)
            return;
        mMusicPlayer.playSongNow(songInfomation);
    }

    public void notifyPlaylistChange() {
        mHandler.sendEmptyMessage(MSG_LIST_CHANGE);
    }

    public void pause() {
        mMusicPlayer.pause(false);
        if (!isPlayerServiceInited) {
            MLog.e(TAG, "play isPlayerServiceInit == false");
        }
    }

    public void resume() {
        mMusicPlayer.resume(false);
    }

    /**
     * Maps a player entry back to the local SongInfo by a linear scan matching SongInfo.getKey()
     * against SongInfomation.getId(); transSongInfo and transPlayList build each SongInfomation
     * with the song's key as its id. Returns null when nothing matches, and each call costs a full
     * pass over the list.
     */
    public SongInfo getSongInfoUseSongInfomation(SongInfomation songInfomation) {
        try {
            if (songInfomation == null || mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
                MLog.e(TAG,"songInfomation == null : " + (songInfomation == null) + " mCurrPlayList == null : " + (mCurrPlaylist == null));
                return null;
            }
            List<SongInfo> songInfoList = mCurrPlaylist.getPlayList();
            for (SongInfo info : songInfoList) {
                if (info != null && info.getKey() == songInfomation.getId()) {
                    return info;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, " getSongInfoUseSongInfomation error: " + e.getMessage());
        }
        MLog.e(TAG, "getSongInfoUseSongInfomation null songInfomation:" + songInfomation.getMid() + " mCurrPlayList.size:" + mCurrPlaylist.size());
        return null;
    }

    // 列表播放切歌
    public void playNext(int from) {
        // While a radio helper is active, next goes through it with origin 106 and the from
        // argument is not used; playPrev follows the same rule.
        if (mMusicRadioHelper != null) {
            mMusicRadioHelper.gotoNextRadioSong(true, 106);
        } else {
            mMusicPlayer.playNext(from);
        }
    }

    public void playPrev(int from) {
        if (mMusicRadioHelper != null) {
            mMusicRadioHelper.gotoNextRadioSong(false, 106);
        } else {
            mMusicPlayer.playPrevious(from);
        }
    }

    public long getTotalLength() {
        return mMusicPlayer.getTotalLength();
    }

    /**
     * Fraction of the track buffered; a zero total length returns 0 instead of dividing. Example:
     * 30000 buffered of 120000 total gives 0.25.
     */
    public float getBufferPercent() {
        float percent = 0;
        long duration = getTotalLength();
        if (duration != 0) {
            percent = getBufferLength() / (float) duration;
        }
        return percent;
    }

    public long getBufferLength() {
        return mMusicPlayer.getBufferedLength();
    }

    public void stop() {
        mMusicPlayer.stopPlayback(false);
    }

    public void clearCache() {
        mMusicPlayer.prev();
    }

    public void playHigherQuality(int from) {
        mMusicPlayer.setQuality(from);
    }

    public void setSoundEffect(int soundEffect) {
        mMusicPlayer.setSoundEffectType(soundEffect);
    }

    public void setSoundEffectTypeAndID(int effectType, int effectID) {
        mMusicPlayer.setSoundEffectParams(effectType, effectID);
    }

    public void setSoundEffectIntensity(int effectType, float value) {
        mMusicPlayer.setSoundEffectValue(effectType, value);
    }

    public void setPlayerDecodeType(int decodeType) {
        mMusicPlayer.setSpeed(decodeType);
    }

    public int getPlayerDecodeType() {
        return mMusicPlayer.getRepeatMode();
    }

    /**
     * With a radio helper the mode is always 103. For a type-10000 playlist the requested mode is
     * ignored: the player is switched to 103 if it isn't there, otherwise a banner says the mode
     * can't change, shown only while some activity is running.
     */
    public void setPlayMode(int mode) {
        if (mMusicRadioHelper != null) {
            mMusicPlayer.setPlayMode(103);
        } else {
            int playType = mCurrPlaylist != null ? mCurrPlaylist.getPlayListType() : 0;
            if (10000 == playType) {
                if (mMusicPlayer.getPlayMode() != 103) {
                    mMusicPlayer.setPlayMode(103);
                } else if (!BaseActivity.Companion.isNoActivityRunning()) {
                    BannerTips.showBannerOfTypeResource(getContext(), 1, StringRes.tips_can_not_change_mode);
                }
            } else {
                mMusicPlayer.setPlayMode(mode);
            }
        }
    }

    public int getPlayMode() {
        return mMusicPlayer.getPlayMode();
    }

    public void seek(long progress, int from) {
        mMusicPlayer.seekTo(progress, from);
    }

    public long getDuration() {
        return mMusicPlayer.getDuration();
    }

    public long getTotalTime() {
        return mMusicPlayer.getDuration();
    }

    public int getPlayPosition() {
        return mMusicPlayer.getPlayPosition();
    }

    public int getPlayQuality() {
        return mMusicPlayer.getPlayQuality();
    }

    public long getCurrTime() {
        return mMusicPlayer.getCurrTime();
    }

    /**
     * Prefers the bit rate the player reports. When that is 0 it estimates from the current song:
     * for an existing local file, quality 0 gives 48, 11 gives 2400, 5 gives 320, 6 gives 700 and
     * anything else 96; otherwise AudioConfig's bit rate for the current Wi-Fi state. Returns 0
     * with no current song.
     */
    public int getSongBitRate() {

        int songBitRate = mMusicPlayer.getVersion();

        if (songBitRate != 0) {
            return songBitRate;
        }

        SongInfo song = getCurSong();
        if (song == null) {

            MLog.e(TAG, "getPlayQuality error play song is null");
            return 0;
        }
        if (Util4File.isExists(song.getFilePath())) {
            switch (song.getQuality()) {
                case 0:
                    return 48;
                case 11:
                    return 2400;
                case 5:
                    return 320;
                case 6:
                    return 700;
                default:
                    return 96;
            }
        } else {
            return AudioConfig.getBitrate(song, ApnManager.isWifiNetWork(), false);
        }
    }

    public boolean isPlaying() {
        return mMusicPlayer.isPlaying();
    }

    public boolean isPlaySongCached() {
        return mMusicPlayer.isRepeating();
    }

    /**
     * A playlist counts as radio whenever it carries a radio list, whether or not a
     * MusicRadioHelper was created for it.
     */
    public Boolean isPlayRadio() {
        return mCurrPlaylist != null && mCurrPlaylist.getRadioList() != null;
    }

    public int getAudioSessionId() {
        try {
            return mMusicPlayer.getPlaylistIndex();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return 0;
    }

    public int getFrom() {
        return mFrom;
    }

    public MusicPlayList getPlaylist() {
        return mCurrPlaylist;
    }

    /**
     * In play mode 101 the player's getNextSongInfo is used; any other mode uses getNextSong. Both
     * answers are mapped back to the local SongInfo.
     */
    public SongInfo getNextSongByMode() {
        if (getPlayMode() == 101) {
            return getSongInfoUseSongInfomation(mMusicPlayer.getNextSongInfo());
        }
        return getNextSong();
    }

    public SongInfo getNextSong() {
        return getSongInfoUseSongInfomation(mMusicPlayer.getNextSong());
    }

    public SongInfo getPreSong() {
        return getSongInfoUseSongInfomation(mMusicPlayer.getPreSong());
    }

    /**
     * Reads the player's getNextSongInfo and maps it to the local list; null on an empty playlist,
     * a null player answer, no match or any exception.
     */
    public SongInfo getCurSong() {
        try {
            if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
                return null;
            }

            SongInfomation nextSongInfo = mMusicPlayer.getNextSongInfo();
            if(nextSongInfo == null){
                MLog.e(TAG, "getCurSong is null");
                return null;
            }
           return getSongInfoUseSongInfomation(nextSongInfo);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Indexes the local list by the player's play position; any failure, such as a null playlist
     * or an out-of-range index, returns null.
     */
    public SongInfo getCurSongInList() {
		try {
			return mCurrPlaylist.getPlayList().get(getPlayPosition());

		} catch (Exception e) {
			return null;
		}
	}
	
    /**
     * Same lookup as getCurSong, but returns the player's SongInfomation without mapping it back.
     */
    public SongInfomation getCurSongInformation() {
        try {
            if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
                return null;
            }

            SongInfomation nextSongInfo = mMusicPlayer.getNextSongInfo();
            if(nextSongInfo == null){
                MLog.e(TAG, "getCurSong is null");
                return null;
        
            }
            return nextSongInfo;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Prefers the player's copy of the current song, falls back to getNextSongInfo when that is
     * null, then maps the result to the local SongInfo.
     */
    public SongInfo getPlaySong() {
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            MLog.e(TAG, "getPlaySong mCurrPlayList == null : " + (mCurrPlaylist == null ? "null" : mCurrPlaylist.size()));            
            return null;
        }

        SongInfomation copySongInfo = mMusicPlayer.getCopyOfCurrentSong();
        if (copySongInfo == null) {
            copySongInfo = mMusicPlayer.getNextSongInfo();
        }

        if(copySongInfo == null){
            MLog.e(TAG, "getPlaySong is null");
            return null;
        }         
        
        return getSongInfoUseSongInfomation(copySongInfo);
    }

    // 获取当前真正播放歌曲的缓存路径的地方
    public String getPlaySongCachePath() {
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            return null;
        }

        SongInfomation songInfomation = mMusicPlayer.getCopyOfCurrentSong();
        if (songInfomation == null) {
            return null;
        }

        // A zero bit rate from the player is replaced by 96, so the cache path always carries a
        // rate; example: the player reports 0 and the path is built for 96.
        int songBitRate = mMusicPlayer.getVersion();
        if (songBitRate == 0) {
            songBitRate = 96;
        }

        return SongCacheManager.getInstance().buildCacheFilePath(songInfomation, songBitRate);
    }

    public ArrayList<Integer> getShufflePlayList() {
        return mMusicPlayer.getShufflePlayList();
    }

    public int getShufflePosition() {
        return mMusicPlayer.getBufferPercent();
    }

    /**
     * Returns a shallow clone, so callers can reorder or trim it without touching the playlist,
     * though the SongInfo objects are shared; with no playlist an empty list is returned.
     */
    public List<SongInfo> getPlaySongList() {

        List<SongInfo> playSongList = new ArrayList<SongInfo>();

        if (mCurrPlaylist != null) {
            playSongList = (List<SongInfo>) mCurrPlaylist.getPlayList().clone();
        }

        return playSongList;
    }

    public boolean isNeedEncrypt() {
        return mMusicPlayer.isPaused();
    }

    public boolean isFinishDownload() {
        return mMusicPlayer.isSeekable();
    }

    public void setHasShow2g3g(boolean t) {
        mMusicPlayer.setHasShow2g3g(t);
    }

    /**
     * Duplicates are ignored through contains, so each listener receives each event once.
     */
    public void registerEventHandleInterface(MusicEventHandleInterface itf) {
        if (mMusicEventHandleInterface == null) {
            return;
        }

        if (!mMusicEventHandleInterface.contains(itf)) {
            mMusicEventHandleInterface.add(itf);
        }
    }

    public void unregisterEventHandleInterface(MusicEventHandleInterface itf) {
        if (mMusicEventHandleInterface == null) {
            return;
        }

        if (mMusicEventHandleInterface.contains(itf)) {
            mMusicEventHandleInterface.remove(itf);
        }
    }

    public void registerProgressChangedInterface(MusicProgressChangedInterface itf) {
        if (mMusicProgressChangedInterface == null) {
            return;
        }

        synchronized (mMusicProgressChangedInterface) {
            if (!mMusicProgressChangedInterface.contains(itf)) {
                mMusicProgressChangedInterface.add(itf);
            }
        }
    }

    public void unregisterProgressChangedInterface(MusicProgressChangedInterface itf) {
        if (mMusicProgressChangedInterface == null) {
            return;
        }

        synchronized (mMusicProgressChangedInterface) {
            if (mMusicProgressChangedInterface.contains(itf)) {
                mMusicProgressChangedInterface.remove(itf);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Size of the play-next queue, minus one when mCurSong itself is in it.
     */
    public int getNextSongListNum() {
        return mCurrPlaylist.isInNextList(mCurSong) ? mCurrPlaylist.nextPlaySize()-1 : mCurrPlaylist.nextPlaySize(); 
    }

    public boolean checkPlaylistRebuild() {
        return mMusicPlayer.checkPlaylistRebuild();
    }

    public void clearPlayListCache() {
    }

    /**
     * -1 for a null song or no playlist; otherwise MusicPlayList.getSongPos decides.
     */
    public int getSongPosition(SongInfo song) {
        if (song != null) {
            MusicPlayList playList = getPlaylist();
            if (playList != null) {
                return playList.getSongPos(song);
            }
        } else {
            MLog.e(TAG,"[getSongPosition] song=null!");
        }
        return -1;
    }

    public boolean isInNextPlaySongList(SongInfo song) {
        return mCurrPlaylist.isInNextList(song);
    }

    public void popSongFromHistory(SongInfo song){
        if(mMusicRadioHelper != null){
            mMusicRadioHelper.popHistorySongInfo(song);
        }
    }


    public boolean isHasPlayStart() {
        return hasPlayStart;
    }

    public boolean isHasChangeList() {
        return hasChangeList;
    }


    /**
     * Restarts the song: try-play songs seek to their try-play start, others to 0, both with
     * origin 0.
     */
    public void replay(SongInfo song) {
        if (TryPlayStrategy.INSTANCE.shouldUseTryPlay(song)) {
            int start = song.getTryPlayStart();
            MLog.i(TAG, "replay from start: " + start);
            seek(start, 0);
        } else {
            seek(0L, 0);
        }
    }

    public void requestFocus() {
        mMusicPlayer.stopService();
    }

    public void deleteNotification() {
        mMusicPlayer.deleteNotification();
    }

    public void refreshNotification() {
        mMusicPlayer.refreshNotification();
    }


    //////////////////////***********************播放器操作***************************///////////////////////////

    private String getVKeyFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Takes the first &-separated parameter containing vkey and returns what follows its first
        // '='. Example: a=1&vkey=XYZ&b=2 yields XYZ; a matching parameter with no '=' returns
        // whole, because indexOf gives -1 and the substring starts at 0.
        for (String param : url.split("&")) {
            if (param.contains("vkey")) {
                return param.substring(param.indexOf("=") + 1);
            }
        }
        return null;
    }

    public interface BlockByLoginCallback {
        void goLogin();
    }

    private void blockByAlert(SongInfo songInfo, Activity activity, MusicPlayList playList, BlockByLoginCallback callback) {
    }

    /**
     * Restores the last session's playlist unless the app was started from an external intent. The
     * saved index, mode, type and id are read first and captured by the asynchronous callback; a
     * negative saved index means there is nothing to restore.
     */
    public void loadLastList() {
        if (IntentProcessor.INSTANCE.getFromExternal()) { 
            MLog.w(TAG, "Stop loadLastList for isFromThird");
            return;
        }

        final int lastIndex = PlayerPreferences.getInstance().getLastPosition();
        final int lastMode = PlayerPreferences.getInstance().getPlayMode(103);
        final int lastPlayType = PlayerPreferences.getInstance().getLastPlayType();
        final long lastPlayTypeID = PlayerPreferences.getInstance().getLastPlayTypeId();

        if (lastIndex < 0) {
            return;
        }

        LastPlaySongsUseCase lastPlaySongsUseCase = UseCaseProvider.INSTANCE.getLastPlaySongsUseCase();
        lastPlaySongsUseCase.setCallback(new LastPlaySongsUseCase.LastPlaySongsCallback() {

            @Override
            public void onSuccess(List<? extends SongInfo> songList) {
                // The saved index is clamped to the loaded list. Example: index 7 with 5 songs
                // selects position 4.
                if (songList != null && songList.size() > 0) {
                    int pos = lastIndex;
                    if (pos >= songList.size()) {
                        pos = songList.size() - 1;
                    }

                    // An existing playlist object is reused and keeps its own type and id; only a
                    // missing one is created from the saved type and id.
                    if (mCurrPlaylist == null) {
                        mCurrPlaylist = new MusicPlayList(lastPlayType, lastPlayTypeID);
                    }

                    MusicUtil.INSTANCE.updatePlayPathToSongs(songList);

                    mCurrPlaylist.setPlayList((List) songList);
                    // Loads through initPlayListAndPos with origin 104 rather than playSongs, then
                    // applies the mode: 103 for type 10000, otherwise the saved mode.
                    initPlayListAndPos(mCurrPlaylist, pos, 104);
                    if (lastPlayType == 10000) {
                        MLog.i(TAG, "force PLAY_MODE_LIST_REPEAT");
                        setPlayMode(103);
                    } else {
                        MLog.i(TAG, "recover play mode " + lastMode);
                        setPlayMode(lastMode);
                    }
                }
            }

            // Load failures are ignored.
            @Override
            public void onError(Throwable e) {

            }
        });
        lastPlaySongsUseCase.invoke(new LastPlaySongsUseCase.LastPlaySongsParam());
    }

    /**
     * Runs once the service is open: installs the URL and special-need callbacks, calls
     * disconnectClient on the service, marks initialisation done, notifies
     * onPlayerServiceConnected, cancels the retry message and restores the last list. If the
     * service isn't open nothing happens and the MSG_SERVICE_INIT loop keeps trying.
     */
    private void initModelsAfterConnected() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            initUrlHandler();
            initSpecialNeedListener();
            try {
                PlayerServiceHelper.service.disconnectClient();
            } catch (RemoteException e) {
                MLog.i(TAG, e.toString());
            }
            isPlayerServiceInited = true;
            if (null != onPlayerServiceConnected) {
                onPlayerServiceConnected.onConnected();
            }
            mHandler.removeMessages(MSG_SERVICE_INIT);

            // Runs on every connection, but loadLastList itself returns early when the app was
            // started from an external intent.
            loadLastList();
            setMediaButton(true);
            mMusicPlayer.setFavorite(true);

            // Half a second later, on the main thread, listeners get a state event (200) and a
            // song event (202), and changeInterface starts relaying progress.
            JobDispatcher.doOnMainDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (MusicEventHandleInterface mehi : mMusicEventHandleInterface) {
                            mehi.updateMusicPlayEvent(200);
                            mehi.updateMusicPlayEvent(202);
                        }
                        addProgressInterface(changeInterface);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }, 500);

            registerMediaButton();
            MLog.i(TAG, "initModelsAfterConnected done");
        }
    }

    /**
     * Callbacks the player service calls to ask this process about a song; each maps the
     * SongInfomation back to the local SongInfo and answers false, null or 0 when it isn't in the
     * list.
     */
    private void initUrlHandler() {
        mMusicPlayer.setUrlHandler(new IHandleUrlInterface.Stub() {

            @Override
            public boolean canDownload(SongInfomation songInfomation) throws RemoteException {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                if (song == null) return false;

                return song.canDownloadOrVipDownload();
            }

            @Override
            public boolean canPlay(SongInfomation songInfomation) throws RemoteException {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                MLog.i("canplay", "IHandleUrlInterface canPlay songinfo " + song);
                if (song == null) {
                    MLog.e(TAG, "canPlay song is null");
                    return false;
                }
                return MusicPlayerHelper.this.canPlay(song);
            }

            @Override
            public boolean needEncrypt(SongInfomation songInfomation) throws RemoteException {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                if(song == null) return false;

                return song.needEncrypt();
            }

            // Picks the URL to retry with after a host problem. Type 0 swaps everything up to the
            // last '/' for the current CDN prefix; example: hostA/dir/x.m4a with prefix cdnB/
            // becomes cdnB/x.m4a. Type 1 rebuilds the URL through UrlBuilder once per song, since
            // hasReloadVKey is reset only in onPlaySongChange, so a second request returns null.
            // Other types return null.
            @Override
            public String onChangeHost(int what, int bitRate, SongInfomation songInfomation, String url) throws RemoteException {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                if (song == null) {
                    return null;
                }
                try {
                    int hostType = CdnUrlManager.getInstance().getChangeHostType(url);
                    if (hostType != 0) {
                        if (hostType != 1) {
                            return null;
                        }
                        if (hasReloadVKey) {
                            return null;
                        }
                        hasReloadVKey = true;
                        return UrlBuilder.buildSongUrl(song, url, bitRate);
                    }
                    // 替换为当前 CDN 地址
                    String cdnUrl = CdnUrlManager.getInstance().getCdnUrl();
                    String newUrl = url.replace(url.substring(0, url.lastIndexOf('/') + 1), cdnUrl);
                    MLog.d(TAG, "onChangeHost new URL = " + newUrl);
                    return newUrl;
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    return null;
                }
            }

            // The chosen bit rate depends on whether isWxLoggedIn holds and whether Wi-Fi is
            // available.
            @Override
            public int onHandleSongBitRate(SongInfomation songInfomation) throws RemoteException {
                boolean isGreen = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().isWxLoggedIn();
                boolean wifiAvailable = NetworkUtils.isWifiAvailable();
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                if (song == null) {
                    return 0;
                }
                int bitRate = AudioConfig.getBitrate(song, wifiAvailable, isGreen);
                MLog.i(TAG, "song:" + song.getName() + " iswifi:" + wifiAvailable + " isGreen:" + isGreen
                        + " bitRate:" + bitRate + " switch:" + song.getSwitch());
                return bitRate;
            }

            // Returns the local file when it exists and checkLocal is set. Otherwise it returns
            // AudioConfig's URL, records the bit rate on the player and the URL on the song, and
            // starts an asynchronous query whose result reaches the player later through
            // mSongQueryListener's notifyUrlResult.
            @Override
            public String onHandleUrl(SongInfomation songInfomation, boolean force, boolean checkLocal) throws RemoteException {
                String url;
                if (FileUtils.isFileExists(songInfomation.getFilePath()) && checkLocal) {
                    url = songInfomation.getFilePath();
                } else {
                    boolean isGreen = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().isWxLoggedIn();
                    boolean wifiAvailable = NetworkUtils.isWifiAvailable();
                    SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                    if (song == null) {
                        return null;
                    }
                    url = AudioConfig.getPlayUrl(song, wifiAvailable, isGreen);
                    int bitRate = AudioConfig.getBitrate(song, wifiAvailable, isGreen);
                    mMusicPlayer.setPlayBitRate(bitRate);
                    song.setPlayUrl(url);
                    MLog.d(TAG, "song:" + song.getName() + " iswifi:" + wifiAvailable + " isGreen:" + isGreen
                            + " bitRate:" + bitRate + " switch:" + song.getSwitch());
                    mSongQueryManager.startSongPlayQuery(song);
                }
                return url;
            }

            // Steps quality down one tier when the song's URL can be fetched: 48, 96 or 128 go to
            // 24, 192 goes to 128, 700 goes to 192. Other rates, or songs that can't fetch, return
            // null, and the player's bit rate changes only when a URL is built.
            @Override
            public String onLowdownQuality(int bitRate, SongInfomation songInfomation) throws RemoteException {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                String url = null;
                if (song == null) {
                    return null;
                }
                if (SongInfoHelper.canFetchUrl(song)) {
                    switch (bitRate) {
                        case 48:
                        case 96:
                        case 128:
                            MLog.e(TAG, "low down Quality:" + bitRate + "K->24K");
                            url = UrlBuilder.buildSongUrl(song, SongUrlResolver.INSTANCE.get24kAacUrl(song, true), 24);
                            mMusicPlayer.setPlayBitRate(24);
                            break;
                        case 192:
                            MLog.e(TAG, "low down Quality:" + bitRate + "K->128K");
                            url = UrlBuilder.buildSongUrl(song, SongUrlResolver.INSTANCE.get128kMp3Url(song, true), 128);
                            mMusicPlayer.setPlayBitRate(128);
                            break;
                        case 700:
                            MLog.e(TAG, "low down Quality:" + bitRate + "K->192K");
                            url = UrlBuilder.buildSongUrl(song, SongUrlResolver.INSTANCE.get192kOggUrl(song), 192);
                            mMusicPlayer.setPlayBitRate(192);
                            break;
                        default:
                            break;
                    }
                }
                return url;
            }

            // Delegates to the Stub's dispatch and reports every call as handled; runtime
            // exceptions are logged and rethrown to the Binder layer.
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                try {
                    super.onTransact(code, data, reply, flags);
                    return true;
                } catch (RuntimeException e) {
                    MLog.w("MyClass", "Unexpected remote exception", e);
                    throw e;
                }
            }

            @Override
            public void prefetchVkeyUrl(List<SongInfomation> songList) throws RemoteException {
            }
        });
    }

    /**
     * Second callback set for the service: playback reports, desktop lyric control, storage and
     * cache questions, and recent-play recording.
     */
    private void initSpecialNeedListener() {
        mMusicPlayer.setCallback(new SpecialNeedInterface.Stub() {

            @Override
            public void sendPlayInfo(PlayInfoStatistic info) throws RemoteException {
                // Error codes arrive as strings; a missing or unparsable code counts as 0.
                // Example: 50006 parses to 50006 and the report is dropped; any other value is
                // reported.
                int retCode = 0;
                try {
                    if (info.getErrCode() != null) {
                        retCode = Integer.parseInt(info.getErrCode());
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, e.getMessage());
                }
                if (retCode == 50006) {
                    return;
                }
                new PlayInfoReport(info).report();
            }

            @Override
            public void sendReport(int reportType, int reportValue) throws RemoteException {
                MLog.d(TAG, "New Interface sendReport(" + reportType + ", " + reportValue + ")");
                new ClickExpoReport(reportType, reportValue).report();
            }

            // Forwards the module, method and params request synchronously and returns its result
            // to the service.
            @Override
            public String requestUnited(String module, String method, String params) throws RemoteException {
                String result = RaldeRixRequest.INSTANCE.requestUnitedByCgiFetcher(module, method, params);
                MLog.i("requestUnited", result);
                return result;
            }

            @Override
            public void showDeskLyric() throws RemoteException {

                MLog.d(TAG, "New Interface showDeskLyric");
                DeskLyricManager.getInstance().showDeskLyric(false, PlayerPreferences.getInstance().isDesktopLyric());
            }

            @Override
            public void closeDeskLyric() throws RemoteException {

                MLog.d(TAG, "New Interface closeDeskLyric");
                DeskLyricManager.getInstance().hideDeskLyric(false);
            }

            @Override
            public boolean openDeskLyric() throws RemoteException {

                MLog.d(TAG, "New Interface openDeskLyric");
                return DeskLyricManager.getInstance().showDeskLyric(false, true);
            }

            // Hides the lyric through the DesktopLyricHelper held by InstanceManager rather than
            // through DeskLyricManager.
            @Override
            public void goneDeskLyric() throws RemoteException {
                MLog.d(TAG, "New Interface goneDeskLyric");
                ((DesktopLyricHelper) InstanceManager.getInstance(52)).hideLyric();
            }

            @Override
            public boolean isDeskLyricLock() throws RemoteException {
                MLog.d(TAG, "New Interface isDeskLyricLock: " + PlayerPreferences.getInstance().isDesktopLyricLock());
                return PlayerPreferences.getInstance().isDesktopLyricLock();
            }

            @Override
            public void lockDeskLyric() throws RemoteException {
                MLog.d(TAG, "New Interface lockDeskLyric");
                DeskLyricManager.getInstance().setDeskLyricLock(false, true);
            }

            @Override
            public void unlockDeskLyric() throws RemoteException {
                MLog.d(TAG, "New Interface unlockDeskLyric");
                DeskLyricManager.getInstance().releaseDeskLyricLock(false);
            }

            @Override
            public boolean isSpecialStorage() throws RemoteException {
                return Util.isSpecialStorage();
            }

            @Override
            public boolean isDeskLyricShow() throws RemoteException {
                MLog.d(TAG, "New Interface isDeskLyricShow: " + PlayerPreferences.getInstance().isDesktopLyric());
                return PlayerPreferences.getInstance().isDesktopLyric();
            }

            @Override
            public void sendAction(String action) throws RemoteException {
            }

            @Override
            public Notification getNotification(SongInfomation song) throws RemoteException {
                return null;
            }

            // Always returns false; the bit rate read here only feeds the log.
            @Override
            public boolean needHardDecode(SongInfomation song) {
                int songBit = mMusicPlayer.getVersion();

                MLog.d(TAG, song.getMid() + " getSongBitRate = " + songBit);

                return false;
            }

            // Records the played song in recent plays unless it can't be mapped or is a long-audio
            // radio item. For playlist type 11 the album from RecentPlayStore is also recorded
            // when its id equals the playlist type id; for types 16 and 18 the user-profile folder
            // is recorded under the same id check.
            @Override
            public void addRecentPlaySong(SongInfomation songInfomation) throws RemoteException {                
                SongInfo songInfo = getSongInfoUseSongInfomation(songInfomation);
                if (songInfo == null || songInfo.isLongAudioRadio()) return;

                UseCase addRecentPlayList = UseCaseProvider.INSTANCE.getAddRecentPlaySongList();
                addRecentPlayList.setCallback(new AddRecentPlayList.AddRecentPlayListCallback() {
                    @Override
                    public void onSuccess(SongInfo songInfo) {
                        MLog.i(TAG,"addRecentPlaySong");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.i(TAG,"addRecentPlaySong error "+e.toString());
                    }
                });
                addRecentPlayList.invoke(new AddRecentPlayList.AddRecentPlayListParam(songInfo));
                
                MLog.d(TAG, "AddRecentPlayList getPlayListType:" + mCurrPlaylist.getPlayListType() + "playListTypeId:" + mCurrPlaylist.getPlayListTypeId());                
                int playListType = mCurrPlaylist.getPlayListType();                
                switch (playListType) {
                    case 11:
                        final Album album = RecentPlayStore.INSTANCE.getCurrentAlbum();
                        if (album != null && album.getId() == mCurrPlaylist.getPlayListTypeId()) {
                            AddRecentPlayAlbum addRecentPlayAlbum = UseCaseProvider.INSTANCE.getAddRecentPlayAlbum();
                            addRecentPlayAlbum.setCallback(new AddRecentPlayAlbum.AlbumCallback(){
                                @Override
                                public void onSuccess(FolderInfo folderInfo) {
                                    MLog.i(TAG,"addRecentPlayAlbum");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MLog.i(TAG,"addRecentPlayAlbum error "+e.toString());
                                }
                            });
                            FolderInfo folderInfo = new FolderInfo();
                            folderInfo.setId(album.getId());
                            folderInfo.setName(album.getName());
                            folderInfo.setPicUrl(album.getCoverUrl());
                            // The count comes from the size of the album's song list.
                            folderInfo.setCount(album.getSongs().size());
                            folderInfo.setNickName(album.getSingerNames());
                            addRecentPlayAlbum.invoke(new AddRecentPlayAlbum.AlbumParam(folderInfo));
                        }
                        break;
                    case 16:
                    case 18:
                        final PlaylistData userProfile = RecentPlayStore.INSTANCE.getUserProfile();
                        if (userProfile != null && userProfile.getId() == mCurrPlaylist.getPlayListTypeId()) {
                            AddRecentPlayFolder addRecentPlayFolder = UseCaseProvider.INSTANCE.getAddRecentPlayFolder();

                            addRecentPlayFolder.setCallback(new AddRecentPlayFolder.FolderCallback() {
                                @Override
                                public void onSuccess(FolderInfo folderInfo) {
                                    MLog.i(TAG,"addRecentPlayFolder");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MLog.i(TAG,"addRecentPlayFolder error "+e.toString());
                                }
                            });

                            FolderInfo folderInfo = new FolderInfo();
                            folderInfo.setId(userProfile.getId());
                            folderInfo.setDisstId(userProfile.getId());
                            folderInfo.setName(userProfile.getTitle());
                            folderInfo.setPicUrl(userProfile.getImgUrl());
                            folderInfo.setCount(userProfile.getSongNum());
                            // The creator may be missing, which leaves the nickname unset.
                            if(userProfile.getCreator() != null){
                                folderInfo.setNickName(userProfile.getCreator().getNick());
                            }
                            addRecentPlayFolder.invoke(new AddRecentPlayFolder.FolderParam(folderInfo));

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean needNotUseCache(SongInfomation songInfomation) {
                SongInfo song = getSongInfoUseSongInfomation(songInfomation);
                if(song == null) return false;

                String filePath = song.getFilePath();
                return song.isFileExpired() && !TextUtils.isEmpty(filePath) && !filePath.startsWith("content://");
            }

            @Override
            public void pushLog(String traceInfo, boolean isMerge) throws RemoteException {
            }

            @Override
            public boolean isSaveWhenPlay() {
                return ConfigPreferences.getInstance().isSaveWhenPlay();
            }

            @Override
            public boolean needPauseWhenAudioFocusLoss() throws RemoteException {
                return false;
            }

            @Override
            public void reportPlayStuck() throws RemoteException {
            }
        });
    }

    public interface IOnPlayerServiceConnected {
        public void onConnected();
    }

    /**
     * Optional hook called from initModelsAfterConnected each time the service finishes
     * initialising.
     */
    public IOnPlayerServiceConnected onPlayerServiceConnected = null;


    /**
     * Connection callbacks for the player service; initPlayerService also calls onServiceConnected
     * directly when the service is already open, passing nulls that the body never reads.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MLog.i(TAG, "onServiceConnected");
            LogHelper.init(mContext);
            initModelsAfterConnected();

            mMusicPlayer.setListenerRegistered(true);

            try {
                IPlayerService playerService = PlayerServiceHelper.service;
                if (playerService != null) {
                    // Registers mMainProcessInterface so the service can query account, favourite
                    // and artwork data from this process.
                    playerService.registerCallback(mMainProcessInterface);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }

        // Resets the started and list-changed flags and sets the last play state to -1, and stops
        // relaying progress, so a later connection starts clean.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            MLog.i(TAG, "onServiceDisConnected");

            removeProgressInterface(changeInterface);
            isPlayerServiceInited = false;
            hasPlayStart = false;
            hasChangeList = false;
            PlayStateHelper.setLastPlayState(-1);

        }
    };

    /**
     * Static Binder stub the player service calls into. Calls that need the helper go through
     * getInstance, so they can create it; account values come from UserManager and default to
     * empty strings when there is no user.
     */
    public static final IMainProcessInterface mMainProcessInterface = new IMainProcessInterface.Stub() {

        // Favourite lookup; any exception, including getInstance throwing while exiting, answers
        // false.
        @Override
        public boolean hasSongFav(SongInfomation songInfomation) throws RemoteException {
            Boolean isFav = false;
            try {
                isFav = FavorManager.INSTANCE.isFavor(MusicPlayerHelper.getInstance().getSongInfoUseSongInfomation(songInfomation));
            } catch (Exception e) {
               e.printStackTrace();
            }
            return isFav;
        }

        @Override
        public boolean isQQMusicBackGround() throws RemoteException {
            return BaseActivity.Companion.isNoActivityRunning();
        }

        @Override
        public void doFavCurSong(boolean isFav) throws RemoteException {
            MiuiPlayerActionProcessor.INSTANCE.favorCurrentSong(isFav);
        }

        @Override
        public String getAuthToken() throws RemoteException {
            NewUser user = UserManager.Companion.getInstance(UtilContext.getApp()).getUser();
            if (user != null) {
                return user.getAuthToken();
            }
            return "";
        }

        // Open id and refresh token are given only for user type 2; other users get an empty
        // string.
        @Override
        public String getWxOpenId() throws RemoteException {
            NewUser user = UserManager.Companion.getInstance(UtilContext.getApp()).getUser();
            if (user != null && user.getUserType() == 2) {
                return user.getWXOpenId();
            }
            return "";
        }

        @Override
        public String getWxRefreshToken() throws RemoteException {
            NewUser user = UserManager.Companion.getInstance(UtilContext.getApp()).getUser();
            if (user != null && user.getUserType() == 2) {
                return user.getWXRefreshToken();
            }
            return "";
        }

        @Override
        public int getLoginType() throws RemoteException {
            return UserManager.Companion.getInstance(UtilContext.getApp()).getCurrentLoginType();
        }


        // getNullQQ and getWeakQQ both return getMusicUin.
        @Override
        public String getNullQQ() throws RemoteException {
            return UserManager.Companion.getInstance(UtilContext.getApp()).getMusicUin();
        }

        @Override
        public String getStrongQQ() throws RemoteException {
            return UserManager.Companion.getInstance(UtilContext.getApp()).getStrongMusicUin();
        }

        @Override
        public String getWeakQQ() throws RemoteException {
            return UserManager.Companion.getInstance(UtilContext.getApp()).getMusicUin();
        }

        @Override
        public String getCdnForUnicom() throws RemoteException {
            return null;
        }

        @Override
        public String replaceUrlByUnicomHostVkeyGuid(String songUrl) throws RemoteException {
            return null;
        }

        @Override
        public boolean isUnicomDataUsageFree() throws RemoteException {
            return false;
        }

        @Override
        public int getVIPType() throws RemoteException {
            return 0;
        }

        @Override
        public String getOpenUdid2() throws RemoteException {
            return Util4Phone.getOpenUdid2(mContext);
        }

        @Override
        public long getWnsWid() throws RemoteException {
            return 0;
        }

        // Blocks until the login state is available and returns its numeric value.
        @Override
        public int getLoginState() throws RemoteException {
            return UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getLoginStateBlocking().getValue();
        }

        @Override
        public String getUUID() throws RemoteException {
            return Util.getUUID(mContext);
        }

        @Override
        public SessionInfo getSession() throws RemoteException {
            return null;
        }

        @Override
        public boolean isPreferenceLocked() throws RemoteException {
            return false;
        }

        @Override
        public boolean isGreen() throws RemoteException {
            NewUser user = UserManager.Companion.getInstance(UtilContext.getApp()).getUser();
            if (user != null) {
                return user.isGreenUser();
            } else {
                return false;
            }
        }

        @Override
        public void refreshNotification() throws RemoteException {
        }

        @Override
        public void deleteNotification() throws RemoteException {
        }

        @Override
        public IBinder getSpServer() throws RemoteException {
            return SPBridge.get().getSpServerBinder();
        }

        // Tries the HD cover URL first, then the normal one, then the bundled default cover; an
        // exception at any step moves on to the next.
        @Override
        public Bitmap loadAlbumBitmap(SongInfomation songInfomation, int albumType) throws RemoteException {

            SongInfo songInfo = null;
            try {
                songInfo = MusicPlayerHelper.getInstance().getSongInfoUseSongInfomation(songInfomation);
                return loadBitmap(AlbumConfig.getAlbumPicUrlHD(songInfo));
            } catch (Exception e) {
                MLog.e(TAG, "[loadAlbumBitmap] loadHd fail" + e.getMessage());
                try {
                    return loadBitmap(AlbumConfig.getAlbumPicUrlNormal(songInfo));
                } catch (Exception e1) {
                    MLog.e(TAG, "[loadAlbumBitmap] loadMini fail" + e.getMessage());
                    return BitmapFactory.decodeResource(Resource.getResources(), DrawableRes.notification_default_cover_mini);
                }
            }
        }

        // Blocks the calling thread until Glide delivers the bitmap at a 500 by 500 target size;
        // an empty URL short-circuits to the default cover without a load.
        private Bitmap loadBitmap(String url) throws Exception {
            MLog.e(TAG, "[loadBitmap] url:" + url);
            if (TextUtils.isEmpty(url)) {
                return BitmapFactory.decodeResource(Resource.getResources(), DrawableRes.notification_default_cover_mini);
            }
            return Glide.with(UtilContext.getApp()).asBitmap().load(url)
                    .error(DrawableRes.notification_default_cover_mini)
                    .submit(500, 500).get();
        }

        // Starts RemoteService and answers true; false only if starting it throws.
        @Override
        public boolean isAppStarted() throws RemoteException {
            try {
                MLog.d(TAG, "isAppStarted, start reomte service");
                Context app = UtilContext.getApp();
                app.startService(new Intent(app, RemoteService.class));
                return true;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            return false;
        }

        @Override
        public String addSaveWhenPlaySong(SongInfomation songInfomation, String playUrl) throws RemoteException {
            return null;
        }

        @Override
        public boolean[] isFavorite(List<String> keys) throws RemoteException {
            return new boolean[0];
        }
    };

    /**
     * Builds the player-side copy of one song. Its id is the song's key, which
     * getSongInfoUseSongInfomation depends on; values are placed by the mapping below, not by
     * matching setter names. Try-play start and end go into quality and file type only when
     * TryPlayStrategy applies.
     */
    public SongInfomation transSongInfo(SongInfo song) {
        SongInfomation temp = new SongInfomation(song.getKey());
        temp.setAddTime(song.getQQSongId());
        temp.setLyricUrl(song.getMediaMid());
        temp.setAlbumPic(song.getTjtjReport());
        temp.setMid(song.getName());
        temp.setFileSize(song.getDuration()); 
        temp.setFilePath(song.getFilePath());
        // Update time is the moment of conversion; transPlayList instead offsets it by each song's
        // position.
        temp.setUpdateTime(System.currentTimeMillis());
        temp.setExpireTime(song.getKey());
        temp.setStatus(transSongTypetoInner(song.getType()));
        temp.setType(getSongBitByDownloadFileType(song.getDownloadFileType()));
        temp.setAlbumName(song.getSinger());
        temp.setPlayUrl(song.getAlbum());
        temp.songSource = song.getFrom();
        temp.setArtistName(song.getExtraString());

        if (TryPlayStrategy.INSTANCE.shouldUseTryPlay(song)) {
            temp.setQuality(song.getTryPlayStart());
            temp.setFileType(song.getTryPlayEnd());
        }
        return temp;
    }

    /**
     * Known download file types pass through as bit rates; anything else becomes 128. Example: 900
     * gives 900, 999 gives 128.
     */
    public int getSongBitByDownloadFileType(int type) {
        switch (type) {
            case 48:
                return 48;
            case 192:
                return 192;
            case 320:
                return 320;
            case 700:
                return 700;
            case 800:
                return 800;
            case 900:
                return 900;
            case 2400:
                return 2400;
            default:
                return 128;
        }
    }

    /**
     * Type 0 stays 0; every other type becomes 2.
     */
    public int transSongTypetoInner(int dangciType) {
        if (dangciType == 0) {
            return 0;
        }

        return 2;
    }

    private ArrayList<SongInfomation> transPlayList(MusicPlayList playList) {
        return transPlayList(playList.getPlayList());
    }

    /**
     * Counts as VIP when isWxLoggedIn holds or the music account reports VIP.
     */
    private boolean isVipUser() {
        return UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().isWxLoggedIn()
                || UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getQqMusicAccountManager().isVip();
    }

    /**
     * Songs that are local or have a file path first ask uploadLocalSongOrLocalSongCanPlay with
     * the VIP state; if that isn't true, playlist type 1 refuses, a non-local song falls back to
     * its own canPlay, and a local song is refused. Songs without a path are refused for non-VIP
     * users on playlist type 116; otherwise canPlay decides.
     */
    public boolean canPlay(SongInfo songInfo) {
        MLog.i("canplay ", "enter MusicPlayerHelper canPlay " + songInfo.toString());

        if (songInfo.isLocalMusic() || !TextUtils.isEmpty(songInfo.getFilePath())) {
            Boolean result = songInfo.uploadLocalSongOrLocalSongCanPlay(isVipUser());
            if (result != null && result) {
                return true;
            } else if (isLocalType(getPlaylistType())) {
                return false;
            } else if (!songInfo.isLocalMusic()) {
                return songInfo.canPlay();
            }
        } else {
            if (!isVipUser() && getPlaylistType() == 116) {
                MLog.d(TAG, "Hi-Res song, no vip return false");
                return false;
            }

            return songInfo.canPlay();
        }
        return false;
    }

    /**
     * Only playlist type 1 counts as local.
     */
    private boolean isLocalType(int playListType) {
        int[] localTypes = { 1 };
        for (int localType : localTypes) {
            if (localType == playListType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listener changes happen on a background thread through JobDispatcher, so they may take
     * effect after this returns.
     */
    private void addProgressInterface(final MusicPlayer.ProgressListener listener) {
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                mMusicPlayer.addProgressListener(listener);
            }
        });
    }

    private void removeProgressInterface(final MusicPlayer.ProgressListener listener) {
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                mMusicPlayer.removeProgressListener(listener);
            }
        });
    }

    /**
     * Copies the listener list under its lock and calls out after releasing it, so a listener can
     * unregister during its own callback without a ConcurrentModificationException and without
     * blocking registration.
     */
    public final MusicPlayer.ProgressListener changeInterface = new MusicPlayer.ProgressListener() {

        @Override
        public void progressChanged(long currentPosition, long duration, long bufPosition, long total) {
            ArrayList<MusicProgressChangedInterface> listeners;
            synchronized (mMusicProgressChangedInterface) {
                listeners = new ArrayList<MusicProgressChangedInterface>(mMusicProgressChangedInterface);
            }
            for (MusicProgressChangedInterface itf : listeners) {
                itf.progressChanged(currentPosition, duration, bufPosition, total);
            }
        }
    };

    /**
     * Routes the player library's log calls into MLog at matching levels.
     */
    private void initPlayerLog() {
        LogHelper.setLogger(new LogHelper.Logger2() {

            @Override
            public void debug(String tag, String text) {
                MLog.d(tag, text);
            }

            @Override
            public void error(String tag, String text) {
                MLog.e(tag, text);
            }

            @Override
            public void info(String tag, String text) {
                MLog.i(tag, text);
            }

            @Override
            public void verbose(String tag, String text) {
                MLog.v(tag, text);
            }

            @Override
            public void warn(String tag, String text) {
                MLog.w(tag, text);
            }

        });
    }

    /**
     * Copy of the last error message with obj cleared, used to collapse repeated errors;
     * repeatCount counts consecutive repeats.
     */
    private Message prevMessage = null;
    public int repeatCount = 0;
    /**
     * Two messages match when what, arg1 and arg2 are equal; obj, the error text, is not compared.
     */
    private boolean sameMessage(Message preMsg, Message curMsg) {
        if (preMsg == null || curMsg == null) {
            return false;
        }
        return preMsg.what == curMsg.what && preMsg.arg1 == curMsg.arg1 && preMsg.arg2 == curMsg.arg2;
    }

    private MusicPlayer mMusicPlayer;

    private MusicToastHandler mMusicToastHandler;

    /**
     * Turns player errors into delayed toast messages. Each is posted 300 ms ahead, and an
     * identical error arriving first cancels the pending one, so a burst inside that window shows
     * only its last error. Example: three identical errors 100 ms apart leave one toast, with
     * repeatCount at 2.
     */
    private void initErrorlistener() {
        mMusicPlayer.addErrorListener(new MusicPlayer.ErrorListener() {

            @Override
            public void onError(int eventType, int what, int subwhat, String ex) {
                MLog.e(TAG, "eventType = " + eventType + "what = " + what + ", subwhat = " + subwhat + ", ex = " + ex);
                Message msg = Message.obtain();

                msg.what = eventType;
                msg.arg1 = what;
                msg.arg2 = subwhat;
                msg.obj = ex;
                // 相同错误只保留最后一次提示
                if (sameMessage(prevMessage, msg)) {
                    // prevMessage.obj is always null after the copy below, and
                    // Handler.removeMessages with a null object removes every pending message with
                    // that what.
                    mMusicToastHandler.removeMessages(prevMessage.what, prevMessage.obj);
                    repeatCount += 1;
                } else {
                    repeatCount = 0;
                }
                mMusicToastHandler.sendMessageDelayed(msg, 300);
                // A private copy is kept because msg itself goes to the handler and may be
                // recycled after dispatch.
                if (prevMessage == null) {
                    prevMessage = Message.obtain();
                }
                prevMessage.copyFrom(msg);
                prevMessage.obj = null;
            }
        });
    }

    /**
     * Player state callbacks: each updates local state, posts the matching mHandler message for
     * listeners and, where relevant, pushes metadata to the system.
     */
    private void initEventListener() {
        mMusicPlayer.addPlayStateListener(new MusicPlayer.PlayStateListener() {

            @Override
            public void onPlaySongChange() {
                if (isLoadLastList) {
                    isLoadLastList = false;
                    setPlayMode(103);
                }

                // A new song allows one more URL rebuild in onChangeHost.
                hasReloadVKey = false;    
                
                // Radio mode: lets the helper fetch more songs if needed, then records the new
                // current song in radio history on a pool thread.
                if (mMusicRadioHelper != null) {
                    mMusicRadioHelper.checkNeedLoadNext();
                    mCurSong = getSongInfoUseSongInfomation(mMusicPlayer.getNextSongInfo());
                    if (mCurSong != null) {
                        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                            @Override
                            public Object run(ThreadPool.JobContext jc) {
                                mMusicRadioHelper.push2History(mCurSong);
                                return null;
                            }
                        });
                    } else {
                        MLog.e(TAG, "mCurSong == null : " + (mCurSong == null));
                    }                    
                }

                // The playing song is read once and shared by the remote-control update and the
                // background job.
                SongInfo playSong = getPlaySong();
                RemoteControlManager.getInstance().notifyMetaChangeToSystem(playSong, null);

                Message msg = mHandler.obtainMessage(MSG_SONG_CHANGE);
                mHandler.sendMessage(msg);

                // Until playback has started once, onPlayStart pushes the metadata instead.
                if (hasPlayStart) {
                    PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                        @Override
                        public Object run(ThreadPool.JobContext jc) {
                            SongInfomation songInfomation = getSongInfomationBySongInfo(playSong);
                            notifyMetaChangeToSystem(songInfomation);
                            notifySystemSongChange(playSong);
                            return null;
                        }
                    }, PriorityThreadPool.Priority.HIGH);
                }
            }

            // Rebuilds the local list from the player's list, mapping each entry back through the
            // old local list before replacing it; entries with no local match are added as null.
            // The list's type, id and songs are then saved so loadLastList can restore them.
            @Override
            public void onPlayListChange() {
                ArrayList<SongInfomation> mPlaylist = (ArrayList<SongInfomation>) mMusicPlayer.getPlaylistSongs();
                MLog.i(TAG, "onPlayListChange updatedSongList size: " + (mPlaylist == null ? "null" : mPlaylist.size()));
                ArrayList<SongInfo> updatedSongList = new ArrayList<SongInfo>();
                if (mPlaylist != null && mPlaylist.size() > 0) {
                    for (SongInfomation songInfomation : mPlaylist) {
                        updatedSongList.add(getSongInfoUseSongInfomation(songInfomation));
                    }
                }

                if (mCurrPlaylist != null) {
                    MLog.i(TAG, "mCurrPlayList change size: " + updatedSongList.size());
                    mCurrPlaylist.setPlayList(updatedSongList);
                } else {
                    MLog.e(TAG, " mCurrPlayList change list is null");
                }

                mHandler.sendEmptyMessage(MSG_LIST_CHANGE);
                hasChangeList = true;
                MLog.d(TAG, "has chang list");
                if (mMusicPlayer.getNextSongInfo() != null) {
                    notifyMetaChangeToSystem(mMusicPlayer.getNextSongInfo());
                }

                if (mCurrPlaylist != null) {
                    /*记忆播放植入点*/
                    PlayerPreferences.getInstance().setLastPlayType(mCurrPlaylist.getPlayListType());
                    PlayerPreferences.getInstance().setLastPlayTypeId(mCurrPlaylist.getPlayListTypeId());
                    UseCaseProvider.INSTANCE.getSaveLastPlaySongsUseCase().invoke(new SaveLastPlaySongsUseCase.SaveLastPlaySongsParam(updatedSongList));
                }
            }

            // Work leaves the callback thread through JobDispatcher.doOnBackground4Play; listeners
            // still get MSG_STATE_CHANGE on the main thread.
            @Override
            public void onPlayStateChange(int state) {
                JobDispatcher.doOnBackground4Play(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_STATE_CHANGE);
                        if (mMusicPlayer.getNextSongInfo() != null) {
                            notifyMetaChangeToSystem(mMusicPlayer.getNextSongInfo());
                        }
                    }
                });
            }

            @Override
            public void onSeekChange(int position) {
                mHandler.sendEmptyMessage(MSG_SEEK_CHANGE);
                SongInfomation songInfomation = mMusicPlayer.getCopyOfCurrentSong();
                notifyMetaChangeToSystem(songInfomation);
                notifySystemSongChange(getPlaySong());
            }

            @Override
            public void onPlayModeChange() {
                mHandler.sendEmptyMessage(MSG_MODE_CHANGE);
            }

            // The first start after construction or a disconnect pushes metadata on a pool thread;
            // later starts only notify listeners.
            @Override
            public void onPlayStart() {
                if (!hasPlayStart) {
                    PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                        @Override
                        public Object run(ThreadPool.JobContext jc) {
                            SongInfomation songInfomation = mMusicPlayer.getCopyOfCurrentSong();
                            notifyMetaChangeToSystem(songInfomation);
                            notifySystemSongChange(getPlaySong());
                            return null;
                        }
                    });
                }
                hasPlayStart = true;
                mHandler.sendEmptyMessage(MSG_PLAY_START);
                MLog.d(TAG, "has play start");
            }
        });
    }
    
    /**
     * Sends the com.android.music.metachanged broadcast with the song's fields; ListSize is always
     * 1 and position is the current playback time. A null song sends nothing.
     */
    private void notifySystemSongChange(SongInfo playSong) {
        if (playSong == null) {
            return;
        }
        
        Intent intent = new Intent("com.android.music.metachanged");
        intent.putExtra("id", playSong.getId());
        intent.putExtra("artist", playSong.getSinger());
        intent.putExtra("album", playSong.getAlbum());
        intent.putExtra("track", playSong.getName());
        intent.putExtra("playing", isPlaying());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", playSong.getDuration());
        intent.putExtra("position", getCurrTime());

        mContext.sendBroadcast(intent);
    }
    
    /**
     * If the service is already open, the connection callback runs at once on this thread and the
     * connection is registered with PlayerServiceHelper; otherwise LogHelper binds and the
     * callback follows later.
     */
    private void initPlayerService() {
        LogHelper.setPlayerTag(MainService.class.getName());
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            MLog.i(TAG, "initModels direct");
            // the setup of a new connection, which also registers this process's interface with the service
            serviceConnection.onServiceConnected(null, null);
            PlayerServiceHelper.registerConnection(serviceConnection);
        } else {
            MLog.i(TAG, "service connect");
            LogHelper.setContext(mContext);
            LogHelper.bindPlayerService(serviceConnection);
        }
    }

    /**
     * Undoes the constructor's registrations and clears sInstance so the next getInstance builds a
     * new helper; failures unregistering the Binder callback are ignored.
     */
    public void destroy() {
        setMediaButton(false);
        HeadsetPlugListener.INSTANCE.unregister();
        try {
            IPlayerService playerService = PlayerServiceHelper.service;
            if (playerService != null) {
                playerService.unregisterCallback(mMainProcessInterface);
            }
        } catch (Exception e) {
        }
        LogHelper.releaseResources();
        UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().removeListener(accountManagerListener);
        mHandler.removeMessages(MSG_SERVICE_INIT);
        sInstance = null;
    }

    /**
     * Rebuilds the player connection on a pool thread: releases resources, waits one second, then
     * repeats the constructor's setup with a new player core and toast handler. mHandler and the
     * listener lists are kept, so registered listeners stay attached.
     */
    public void reStart() {
        MLog.i(TAG, "reStart");
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                MLog.i(TAG, "exit");
                LogHelper.releaseResources();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MLog.i(TAG, "start");
                mContext = GlobalContext.context;
                PlayerServiceHelper.init(mContext);
                mMusicPlayer = LogHelper.getPlayerCore(mContext);
                mMusicToastHandler = new MusicToastHandler(mContext, Looper.getMainLooper());
                initPlayerLog();
                initEventListener();
                initErrorlistener();
                initPlayerService();
                initAccountListener();
                HeadsetPlugListener.INSTANCE.register();
                mHandler.sendEmptyMessageDelayed(MSG_SERVICE_INIT, 5000);
                mSongQueryManager.setPlayListener(mSongQueryListener);
                return null;
            }
        });
    }

    public void registerMediaButton() {
        mMusicPlayer.next();
    }

    /**
     * Requests fresh info for every song in the current list by id, each tagged with type 1.
     */
    private void refreshList() {
        MLog.d(TAG, "refreshList");
        GetSongInfo getSongInfo = UseCaseProvider.INSTANCE.getSongInfo();
        getSongInfo.setCallback(new GetSongInfo.SongInfoCallback() {
            @Override
            public void onError(Throwable e) {
                MLog.e(TAG, "refreshList failed, do nothing");
            }

            @Override
            public void onSuccess(List<? extends SongInfo> songList) {
                MLog.d(TAG, "refreshList succeed");
                new MusicPlayList(mCurrPlaylist.getPlayListType(), mCurrPlaylist.getPlayListTypeId()).setPlayList((List) songList);
            }
        });
        ArrayList<Long> idList = new ArrayList<Long>();
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        for (SongInfo song : mCurrPlaylist.getPlayList()) {
            idList.add(song.getId());
            typeList.add(1);
        }
        getSongInfo.invoke(new GetSongInfo.SongInfoParam(idList, null, typeList, false));
    }

    /**
     * Merges newer song objects into the current list by key. A key map is built from the incoming
     * list first, then each current song with a matching key is updated under mListLock; null
     * entries on either side are skipped, and duplicate keys in the incoming list keep the last
     * one.
     */
    private void updateSongInfoIfSamePlayListInternal(MusicPlayList playList) {
        MLog.w(TAG, "updateSongInfoIfSamePlayListInternal");
        HashMap<Object, SongInfo> songInfoMap = new HashMap<Object, SongInfo>();
        List<SongInfo> songList = playList.getPlayList();
        for (SongInfo songInfo : songList) {
            if (songInfo == null) 
                continue;
            songInfoMap.put(songInfo.getKey(), songInfo);
        }

        synchronized (mListLock) {
            ArrayList<SongInfo> songInfoList = mCurrPlaylist.getPlayList();
            for (SongInfo songInfo : songInfoList) {
                if (songInfo == null) {
                    continue;
                }
                SongInfo songInfoMapValue = songInfoMap.get(songInfo.getKey());
                if (songInfoMapValue != null) {
                    mCurrPlaylist.updateSongInfo(songInfo, songInfoMapValue);
                }
            }
        }

    }

    /**
     * Merges only when both lists are non-empty and equal by MusicPlayList.equals.
     */
    public void updateSongInfoIfSamePlayList(MusicPlayList playList) {
        if (playList == null || mCurrPlaylist == null) {
            return;
        }

        if (!playList.equals(mCurrPlaylist)) {
            return;
        }

        if (playList.size() <= 0 || mCurrPlaylist.size() <= 0) {
            return;
        }

        updateSongInfoIfSamePlayListInternal(playList);
    }

    public boolean isSongInfoInSamePlayList(MusicPlayList playList) {
        if (playList == null) {
            return false;
        }
        synchronized (mListLock) {
            return playList.equals(mCurrPlaylist);
        }
    }

    /**
     * True only when both type and type id match; any exception answers false.
     */
    public boolean isCurPlayType(int playListType, long playListTypeId) {
        try {
            if (mCurrPlaylist == null) {
                return false;
            }
            return mCurrPlaylist.getPlayListType() == playListType && mCurrPlaylist.getPlayListTypeId() == playListTypeId;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Updates each song locally, then resends the whole converted list to the player.
     */
    public void updateSongAndInfomationInPlayList(ArrayList<SongInfo> songList, int from) {
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            return;
        }

        for (SongInfo songInfo : songList) {
            mCurrPlaylist.updateSongInPlayList(songInfo);
        }
        mMusicPlayer.updateInList(transPlayList(mCurrPlaylist), from);
    }

    /**
     * Copies updated fields into every current song with the same id. Whether the playing song is
     * affected is checked before copyFrom alters the entry. When anything changed, listeners get a
     * list event (201), plus a song event (202) if the playing song was touched; with no match no
     * event is sent.
     */
    public void updateSongInPlaylist(ArrayList<SongInfo> updateList) {
        MLog.d(TAG, "[updateSongInPlayList]");
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            return;
        }

        boolean changed = false; //减少广播次数
        boolean needNotifyPlaySongChange = false;
        for (SongInfo songInfo : updateList) {
            List<SongInfo> currPlayList = mCurrPlaylist.getPlayList();
            for (SongInfo curSongInfo : currPlayList) {
                if (curSongInfo != null && songInfo.getId() == curSongInfo.getId()) {
                    SongInfo curSong = getCurSong();
                    if (curSongInfo.equalsIgnoreTempKey(curSong)) {
                        needNotifyPlaySongChange = true;
                    }
                    curSongInfo.copyFrom(songInfo);
                    changed = true;
                }
            }
        }

        if (!changed) {
            return;
        }

        final boolean finalNeedNotifyPlaySongChange = needNotifyPlaySongChange;
        JobDispatcher.doOnMain(new Runnable() {
            @Override
            public void run() {
                for (MusicEventHandleInterface itf : mMusicEventHandleInterface) {
                    itf.updateMusicPlayEvent(201);
                    if (finalNeedNotifyPlaySongChange) {
                        itf.updateMusicPlayEvent(202);
                    }
                }
            }
        });
    }

    public void updateRemoteControlMetadata(MediaMetadataCompat metadata) {
    	mMusicPlayer.setMetadata(metadata);
    }

    /*******************电台播放******************/
    private MusicRadioHelper mMusicRadioHelper;

    /// radio
    public void loadRadioListSuc(AsyncLoadList asyncLoadList, ArrayList<SongInfo> list, int from) {
        // Radio list load results reach the helper only while a radio is active; otherwise they
        // are dropped.
        if (mMusicRadioHelper != null) {
            mMusicRadioHelper.loadRadioListSuc(asyncLoadList, list, from);
        }
    }

    public void loadRadioListError(AsyncLoadList asyncLoadList) {
        if (mMusicRadioHelper != null) {
            mMusicRadioHelper.loadRadioListError(asyncLoadList);
        }
    }

    /**
     * Appends one song straight through the service without touching mCurrPlaylist; logged and
     * skipped when the service isn't open.
     */
    public void addSong(SongInfo songInfo) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                PlayListInfo playListInfo = new PlayListInfo();
                SongInfomation songInfomation = transSongInfo(songInfo);
                playListInfo.appendSong(songInfomation);
                PlayerServiceHelper.service.addSongList(playListInfo, 0);
            } else {
                MLog.e(TAG, "addSong: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            MLog.e(TAG, "Exception on addSong: ", e);
        }
    }

    public int getPlayState() {
        return mMusicPlayer.getPlayState();
    }

    /**
     * Returns -1 with no playlist, while getPlaylistType returns 0 in that case.
     */
    public int getPlayListType() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListType();
        }
        return -1;
    }

    /**
     * Returns -1 with no playlist, while getPlaylistTypeId returns 0 in that case.
     */
    public long getPlayListTypeId() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListTypeId();
        }
        return -1L;
    }

    public long getPlayListFolderId() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListFolderId();
        }
        return 0L;
    }

    public String getPlayListFolderName() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListFolderName();
        }
        return null;
    }

    public long getPlaylistFolderId() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListFolderId();
        }
        return 0L;
    }

    public String getPlaylistName() {
        if (mCurrPlaylist != null) {
            return mCurrPlaylist.getPlayListFolderName();
        }
        return "";
    }

    /**
     * Plays a song next. With no playlist it starts a new one; if it is already the playing song,
     * playback only resumes when stopped. Otherwise it is inserted after the current play position
     * locally, added to the player with origin 0, and playNext is called.
     */
    public void addToNextAndPlay(SongInfo song, int from) {

        MLog.d(TAG, "addToNextAndPlay " + song.getName());

        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            mCurrPlaylist = new MusicPlayList(0, 0L);
            mCurrPlaylist.insert(0, song);
            playSongs(mCurrPlaylist, 0, from);
        } else {
            SongInfo curSong = getPlaySong();
            if (curSong != null && curSong.equals(song)) {
                if (!isPlaying()) {
                    play(from);
                }
                MLog.d(TAG, "addToNextAndPlay return");
                return;
            }
            
            ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
            songList.add(song);
            
            // The local insert goes one past the player's current play position.
            mCurrPlaylist.addToPlayList(songList, getPlayPosition() + 1, false);
            mMusicPlayer.addSong(transSongInfo(song), 0);
            playNext(from);
        }
    }

    /**
     * Same as addToNextAndPlay without changing the current song; here the origin is passed to the
     * player, while addToNextAndPlay passes 0.
     */
    public void addToNext(SongInfo song, int from) {

        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            mCurrPlaylist = new MusicPlayList(0, 0L);
            mCurrPlaylist.insert(0, song);
            playSongs(mCurrPlaylist, 0, from);
        } else {
            
            ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
            songList.add(song);

            mCurrPlaylist.addToPlayList(songList, getPlayPosition() + 1, false);
            mMusicPlayer.addSong(transSongInfo(song), from);
        }
    }

    /**
     * On logout, playlist type 2, or type 10004 with the CUSTOM_RADIO_ID id, is cleared in both
     * the player and the local list; other playlists are kept.
     */
    public void onLogoff() {
        MLog.i(TAG, "onLogout");
        if (mCurrPlaylist == null || mCurrPlaylist.size() == 0) {
            return;
        }

        int playListType = 0;
        synchronized (mListLock) {
            playListType = mCurrPlaylist.getPlayListType();
        }
        
        if (playListType == 2) {
            mMusicPlayer.clearPlaylist();            
            mCurrPlaylist.clearList();
        } else if (playListType == 10004 && mCurrPlaylist.getPlayListTypeId() == CUSTOM_RADIO_ID) {
            mMusicPlayer.clearPlaylist();
            mCurrPlaylist.clearList();
            synchronized (mListLock) {
                mCurrPlaylist.getRadioList();
            }
        }
    }

    /**
     * A new MusicPlayList with the same type and id, filled by copyPlayList; null with no
     * playlist.
     */
    public MusicPlayList getCopyPlaylist() {
        if (mCurrPlaylist != null) {
            MusicPlayList copy = new MusicPlayList(mCurrPlaylist.getPlayListType(), mCurrPlaylist.getPlayListTypeId());
            copy.copyPlayList(mCurrPlaylist);
            return copy;
        }
        return null;
    }

    public long getPlaylistTypeId() {
        return mCurrPlaylist == null ? 0L : mCurrPlaylist.getPlayListTypeId();
    }

    public int getPlaylistType() {
        return mCurrPlaylist == null ? 0 : mCurrPlaylist.getPlayListType();
    }

    /**
     * Converts songs for the player the same way as transSongInfo, skipping null entries. Update
     * time is the current time plus the index, so times rise strictly along the list even within
     * one millisecond. Example: positions 0 and 1 converted in the same millisecond T get T and
     * T+1.
     */
    public ArrayList<SongInfomation> transPlayList(ArrayList<SongInfo> playList) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<SongInfomation> playSongList = new ArrayList<SongInfomation>();
        for (int i = 0; i < playList.size(); i++) {
            SongInfo song = playList.get(i);
            if (song != null) {
                SongInfomation temp = new SongInfomation(song.getKey());
                temp.setAddTime(song.getQQSongId());
                temp.setLyricUrl(song.getMediaMid());
                temp.setAlbumPic(song.getTjtjReport());
                temp.setMid(song.getName());
                temp.setFileSize(song.getDuration());
                temp.setFilePath(song.getFilePath());
                temp.setUpdateTime(System.currentTimeMillis() + i);
                temp.setExpireTime(song.getKey());
                temp.setStatus(transSongTypetoInner(song.getType()));
                temp.setType(getSongBitByDownloadFileType(song.getDownloadFileType()));
                temp.setAlbumName(song.getSinger());
                temp.setPlayUrl(song.getAlbum());
                temp.songSource = song.getFrom();

                temp.setArtistName(song.getExtraString());
                playSongList.add(temp);
                if (TryPlayStrategy.INSTANCE.shouldUseTryPlay(song)) {
                    temp.setQuality(song.getTryPlayStart());
                    temp.setFileType(song.getTryPlayEnd());
                }
            }
        }
        MLog.i(TAG, "transPlaylist need time: " + (System.currentTimeMillis() - currentTimeMillis) + " playSongs size:" + playSongList.size());
        return playSongList;
    }

    /**
     * Builds the radio history with the upcoming queue in front. The queue is walked from its end,
     * moving each song to the front and removing an earlier copy. Example: queue [A, B] and
     * history [C, A] go to [B, C, A], then [A, B, C]. Returns null when the playlist has no
     * AbstractRadioList.
     */
    public ArrayList<SongInfo> getRadioHistoryList() {

        AsyncLoadList asyncLoadList;
        synchronized (mListLock) {
            asyncLoadList = mCurrPlaylist.getRadioList();
        }
        if (asyncLoadList != null && asyncLoadList instanceof AbstractRadioList) {
            ArrayList<SongInfo> historySongInfoList = ((AbstractRadioList) asyncLoadList).getHistorySongList();
            int nextSize = mCurrPlaylist.nextPlaySize();
            for (int j = nextSize - 1; j >= 0; j--) {
                SongInfo songInfoTmp = mCurrPlaylist.getSongInNextList(j);
                if (historySongInfoList.contains(songInfoTmp)) {
                    historySongInfoList.remove(songInfoTmp);
                }
                historySongInfoList.add(0, songInfoTmp);
            }
            return historySongInfoList;
        }
        return null;
    }

    /**
     * Radio accessors return -1, an empty name, a null URL or a null song when the playlist has no
     * AbstractRadioList.
     */
    public long getRadioId() {
        AsyncLoadList asyncLoadList;
        synchronized (mListLock) {
            asyncLoadList = mCurrPlaylist.getRadioList();
        }
        if (asyncLoadList != null && asyncLoadList instanceof AbstractRadioList) {
            return ((AbstractRadioList) asyncLoadList).getRadioId();
        }
        return -1;
    }

    public String getRadioName() {
        AsyncLoadList asyncLoadList;
        synchronized (mListLock) {
            asyncLoadList = mCurrPlaylist.getRadioList();
        }
        if (asyncLoadList != null && asyncLoadList instanceof AbstractRadioList) {
            return ((AbstractRadioList) asyncLoadList).getRadioName();
        }
        return "";
    }

    public String getRadioUrl() {
        AsyncLoadList asyncLoadList;
        synchronized (mListLock) {
            asyncLoadList = mCurrPlaylist.getRadioList();
        }
        if (asyncLoadList != null && asyncLoadList instanceof AbstractRadioList) {
            return ((AbstractRadioList) asyncLoadList).getRadioUrl();
        }
        return null;
    }

    public SongInfo getSingleRadioSong() {
        AsyncLoadList asyncLoadList;
        synchronized (mListLock) {
            asyncLoadList = mCurrPlaylist.getRadioList();
        }
        if (asyncLoadList != null && asyncLoadList instanceof AbstractRadioList) {
            return ((AbstractRadioList) asyncLoadList).getSingleRadioSong();
        }
        return null;
    }


    private boolean isLoadLastList = false;

}
