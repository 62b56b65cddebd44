/*
 * Runs the player-process Android service and gives the main process an IPlayerService binder
 * whose methods mostly forward to the PlayListManager singleton, PlayerProcessHelper, the storage
 * manager and the two RaldeRix effect managers. onCreate wires things up in order: static service
 * and binder references, storage, the native-library loader, play-event listeners, media-session
 * or media-process control, the effect manager and a broadcast receiver. Play events come back
 * through playerStateListener, which re-applies effects and sends local broadcasts. actionReceiver
 * turns those broadcasts and task-bar actions into foreground and notification updates. State is
 * shared through static fields that each onCreate overwrites and onDestroy mostly clears.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.config.BroadcastAction;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.innovation.common.util.JarURLMonitor;
import com.tencent.qqmusic.innovation.common.util.soloader.SoConfig;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;
import com.tencent.qqmusic.innovation.common.util.soloader.SoloaderListener;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiclite.R;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure;
import com.tencent.qqmusic.mediaplayer.ILog;
import com.tencent.qqmusic.mediaplayer.ISoLibraryLoader;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusic.supersound.SSRecommendItem;
import com.tencent.qqmusic.supersound.SSRecommendTagItem;
import com.tencent.qqmusic.supersound.SSUGCEffectItem;
import com.tencent.qqmusic.supersound.SuperSoundConfigure;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.supersound.extra.DownloaderImpl;
import com.tencent.qqmusic.supersound.extra.ResourceExtractor;
import com.tencent.qqmusic.supersound.extra.UniteHttpRequestImpl;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.storage.BaseStorageHelper;
import com.tencent.qqmusiccommon.storage.StorageManager;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerProvider;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.connection.ConnectionServiceHolder;
import app.media.focus.MediaControlServiceHelper;
import app.media.control.AudioFocusManager;
import app.media.control.CallStateListener;
import app.media.control.HeadsetPlugListener2;
import app.media.control.MediaAliveState;
import app.media.control.MediaButtonController;
import app.media.control.MediaButtonManager;
import app.media.control.ProgressHelper;
import app.media.control.ProgressListener;
import app.player.factory.MediaPlayerFactory;
import app.audio.firstpiece.AudioFirstPieceManager;
import app.audio.firstpiece.BasePlayer;
import app.audio.firstpiece.SongCacheManager;
import app.player.url.IHandleUrlInterface;
import app.player.shuffle.PlayEventCallback;
import app.player.shuffle.PlayListManager;
import app.player.shuffle.ShufflePlayManager;
import app.log.AppLog;
import app.music.player.log.NetListener;
import app.player.PlayStateHelper;
import app.audio.effect.AudioEffectManager;
import app.music.sdk.audio.effect.RaldeRixEffectBuilder;
import audio.effects.prefs.RaldeRixListener;
import audio.effects.prefs.RaldeRixManager;
import app.player.ipc.Defaults;
import app.player.ipc.IMainProcessInterface;
import app.player.ipc.IPlayerService;
import app.player.ipc.PlayerServiceHelper;
import app.player.ipc.SpecialNeedInterface;
import app.device.SessionManager2;
import app.device2.PlayerProcessHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QQPlayerServiceNew extends Service {
    /**
     * Set to this instance in onCreate and read by the static helpers getService, getContext and
     * restartMainService. onDestroy does not clear it, so it keeps pointing at the last created
     * instance.
     */
    public static Service service = null;
    /**
     * Fully qualified class name taken from the RESTART_SERVICE_NAME extra of a bind Intent.
     * restartMainService loads it with Class.forName, and isInnovationTv searches it for the
     * substring innovation.
     */
    public static String restartServiceName = null;
    /**
     * Set true by registerCallback. It is cleared by unregisterCallback, the exit broadcast and
     * onDestroy, and actionReceiver only logs it.
     */
    public static boolean serviceRunning = false;
    /**
     * Holds mainStub from onCreate until onDestroy. initPlayerProcess copies it into
     * PlayerServiceHelper.service, and makeForeground reads the playing song through it.
     */
    public static IPlayerService mainBinder = null;
    /**
     * Last startId passed to onStartCommand, or -1 when the service has not started or has been
     * stopped. isServiceStarted tests for -1, and onUnbind passes the value to stopSelf.
     */
    public static int serviceStartId = -1;
    /**
     * Callback into the main process, stored by registerCallback and cleared by
     * unregisterCallback. getMainInterface throws while it is null, and peekMainInterface returns
     * it unchecked.
     */
    public static IMainProcessInterface mainProcessInterface = null;

    public static NetListener logInterface = null;
    public static IHandleUrlInterface handleUrlInterface = null;
    public static SpecialNeedInterface specialNeedInterface = null;
    /**
     * Becomes true on the first play-list change and is not reset anywhere in this class. The
     * binder's isBuffering returns it.
     */
    public static boolean playListChanged = false;
    /**
     * Created in onCreate only when the separate media process is not alive, and otherwise left
     * null. For that reason the playback paths check it for null before each use.
     */
    public static AudioFocusManager mediaSessionManager = null;
    /**
     * Registered with PlayListManager together with playerStateListener in onCreate. The same pair
     * is unregistered in onDestroy and in unregisterCallback when getCt() is 11.
     */
    public PlayEventListenerProvider playEventListenerProvider;

    /**
     * Stays null when BaseStorageHelper initialisation throws in onCreate. The binder's storage
     * methods then return an empty string, false or an empty list instead of failing.
     */
    public StorageManager storageManager = null;
    /**
     * Set by cancelNotification and by the close-task-bar action. actionReceiver clears it once
     * playback runs again, and it skips refreshing the notification while the flag is set and
     * playback has completed.
     */
    public boolean notificationHidden = false;
    public CallStateListener playerNotifier = null;
    public boolean pendingStart = false;
    /**
     * Set true by makeForeground, even when no foreground call follows, and not cleared anywhere
     * in this class.
     */
    public Boolean isForeground = false;
    /**
     * Created and registered only in the local media-session branch of onCreate, then unregistered
     * and nulled in onDestroy.
     */
    public HeadsetPlugListener2 playbackHelper = null;

    /**
     * Built in onCreate with the effect builders. It keeps the enabled effect ids and creates the
     * audio listeners that are attached to the engine. It stays null if its constructor throws.
     */
    public AudioEffectManager raldeRixManager;
    public boolean cached = false;


    /**
     * Receives play events from PlayListManager once onCreate registers it. It turns them into
     * media-session calls, effect re-application and local broadcasts that actionReceiver handles.
     */
    public PlayEventCallback playerStateListener = new PlayEventCallback.Stub() {
        @Override
        public void onPlayEvent(int event, int arguement1, int arguement2) {
            // Only event 10 is acted on; every other event is ignored. Nothing is done when no
            // local AudioFocusManager exists.
            if(event == 10 && getMediaSessionManager() != null) {
                getMediaSessionManager().onPlaybackEnded();
            }

        }
        @Override
        public void onPlayListChange() {
            // The flag is set before the broadcast goes out, so code reacting to the broadcast
            // already sees isBuffering return true.
            playListChanged = true;
            sendActionBroadcast(BroadcastAction.getPlayListChangedAction(), (String)null);
        }
        @Override
        public void onPlaySongChange() {
            sendActionBroadcast(BroadcastAction.getPlaySongChangedAction(), (String)null);
        }
        @Override
        public void onPlayStateChange(int state) {
            initCarEffects(QQPlayerServiceNew.this);
            // The state is read again from PlayListManager rather than taken from the argument, so
            // the log lines and the branch below use the manager's current value.
            int playState = PlayListManager.getInstance(getService()).getPlayState();
            AppLog.debug("QQPlayerServiceNew", "notifyStateChanged state: " + playState);
            // When the state is 2, effects are rebuilt for the player. Clearing the loaded-name
            // set lets attachAudioListener add a fresh listener for each enabled id. The saved
            // effect and EQ are then pushed with force set, so applySoundEffect and applyEqSetting
            // cannot skip them as unchanged.
            if (playState == 2) {
                loadedEffectNames.clear();
                Bundle params = createListenerBundle();
                for (String id : raldeRixManager.getEnabledIds(true)) {
                    addAudioListener(QQPlayerServiceNew.this, id, params);
                }

                // apply effect and eqSetting
                setSoundEffect(QQPlayerServiceNew.this, RaldeRixManager.getInstance().getEffectType(), RaldeRixManager.getInstance().getEffectId(), true);
                // The saved EQ string is stored under EqSetting.DEFAULT's name. It is parsed back
                // into a setting and applied with force.
                String eqSettingStr = RaldeRixManager.getInstance().getConfig().currentEqSetting.get(EqSetting.DEFAULT.name);
                EqSetting eqSetting = EqSetting.parse(eqSettingStr, 10);
                setEqSetting(QQPlayerServiceNew.this, eqSetting, true);
            }
            // updatePlayState's result only decides whether this debug line is written; the code
            // below runs either way.
            if (PlayStateHelper.updatePlayState(playState)) {
                AppLog.debug("QQPlayerServiceNew", "notifyStateChanged ignoreStateChanged state: " + playState);
            }
            AppLog.error("QQPlayerServiceNew", "notifyStateChanged cur state = " + playState);
            // Runs on every state change while a local AudioFocusManager exists, whatever the new
            // state is.
            if (getMediaSessionManager() != null) {
                getMediaSessionManager().stopPlayback();
            }
            // actionReceiver picks this broadcast up to refresh the notification and the
            // foreground state.
            sendActionBroadcast(BroadcastAction.getPlayStateChangedAction(), (String)null);
        }
        @Override
        public void onPlayModeChange() throws RemoteException {
            sendActionBroadcast(BroadcastAction.getPlayModeChangedAction(), (String)null);
        }
        @Override
        public void onError(int state, int percent, String lyric) {}

    };


    /**
     * Binder returned by every onBind. Its methods mostly look up the PlayListManager singleton
     * through the static service, so they depend on onCreate having run. When called from another
     * process they run on binder threads.
     */
    public final IPlayerService.Stub mainStub = new IPlayerService.Stub() {

        public boolean serviceBound = false;


        // This method and registerCallback are both synchronized on the stub, so the
        // main-process interface is never swapped halfway through. This one drops the interface
        // and disconnects SPBridge. Exceptions are logged and the remaining steps still run, and
        // serviceRunning always ends up false.
        @Override
        public synchronized void unregisterCallback(IMainProcessInterface iface) throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "unRegisterMainProcessInterface");
            try {
                // The SPBridge disconnect runs first, even when no main-process interface is
                // registered.
                SPBridge.get().onContainerDisconnected();
                // peekMainInterface is used here because getMainInterface throws when nothing is
                // registered.
                if (peekMainInterface() != null) {
                    serviceRunning = false;
                    setMainProcessInterface(null);
                    serviceBound = false;
                }

            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
            }
            serviceRunning = false;
            // When getCt() returns 11, unbinding the main process also tears down the player. It
            // unregisters the play listeners, destroys the play list manager, removes the
            // notification and ends the process half a second later.
            if (QQMusicConfig.getCt() == 11) {
                PlayerProcessHelper.getInstance().notifyDestroy();
                SongCacheManager.getInstance().unregisterCopyrightReceiver();
                PlayListManager.getInstance(getService()).unregisterListener(getPlayEventListenerProvider(QQPlayerServiceNew.this), getPlayStateListener(QQPlayerServiceNew.this));
                PlayListManager.getInstance(getService()).destroy();
                cancelNotification();
                // The exit is posted to the main looper with a 500 ms delay, so this binder call
                // and the teardown above finish before the process ends.
                Handler handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLog.error("QQPlayerServiceNew", "System.exit");
                            System.exit(0);
                        } catch (Exception e) {
                            AppLog.error("QQPlayerServiceNew", e.getMessage());
                        }

                    }
                }, 500L);
            }

        }

        @Override
        public synchronized void registerCallback(IMainProcessInterface iface) throws RemoteException{
            try {
                AppLog.debug("QQPlayerServiceNew", "registerMainProcessInterface");
                // A null interface, or one without a binder, is rejected before any state changes,
                // so serviceRunning and the SP bridge keep their earlier values.
                if (iface == null || iface.asBinder() == null) {
                    AppLog.error("QQPlayerServiceNew", "[registerMainProcessInterface] iface==null?" + (iface == null));
                    return;
                }
                serviceRunning = true;
                // The interface is stored before SPBridge is connected. If getSpServer throws, the
                // interface stays registered and serviceRunning stays true.
                setMainProcessInterface(iface);

                // getSpServer is a call into the main process. Its result goes to SPBridge, which
                // this service's getSharedPreferences consults first.
                SPBridge.get().onContainerConnected(
                        iface.getSpServer());

                AppLog.debug("QQPlayerServiceNew", "refresh notification view when registerMainProcessInterface");
                // The current song is pushed to both the prepare and the preload paths, matching
                // what actionReceiver does after a state or song broadcast.
                SongInfomation songInfo = PlayListManager.getInstance(getService()).getCurrentSong();
                PlayerProcessHelper.getInstance().notifyPrepareSong(songInfo, 0);
                PlayerProcessHelper.getInstance().notifyPreloadSong(songInfo, 0);

            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
            }
        }


        @Override
        public boolean isPlaying() throws RemoteException {
            // While the media process is alive, the answer comes from the media service and is
            // false while that service is not open. Otherwise it is this player's own play state.
            if(MediaAliveState.isAlive()) {
                if(MediaControlServiceHelper.isMediaServiceOpen()) {
                    return MediaControlServiceHelper.mediaService.isPlaying();
                }
            } else {
                return PlayStateHelper.isPlayingSongState(PlayListManager.getInstance(getService()).getPlayState());
            }

            return false;

        }

        @Override
        public int getSessionId() throws RemoteException {
            // Returns the preferred decoder type from MediaPlayerFactory, which is the value
            // setSpeedIndex writes.
            return MediaPlayerFactory.getPreferDecoderType();
        }

        @Override
        public void setOption(String category, String id) {
            // Forwards both strings unchanged to PlayerProcessHelper.notifySongMetaUpdate.
            PlayerProcessHelper.getInstance().notifySongMetaUpdate(category, id);
        }

        @Override
        public Bundle getExtraInfo(String categoryId, int trackId) {
            // Reads the default configuration for the category and track from the per-service
            // AudioEffectManager built in onCreate.
            return getRaldeRixManager(QQPlayerServiceNew.this).getDefaultConfiguration(categoryId, trackId);
        }

        @Override
        public void pause(boolean state, int flags) throws RemoteException{

            // A flags value of 4 skips notifying the media service or the local session. The play
            // list is paused for every flags value.
            if(flags != 4) {
                if (MediaAliveState.isAlive()) {
                    if (MediaControlServiceHelper.isMediaServiceOpen()) {
                        MediaControlServiceHelper.mediaService.onPlayerPaused();
                    }
                } else if (getMediaSessionManager() != null) {
                    getMediaSessionManager().onPlayerPaused();
                }
            }
            PlayListManager.getInstance(getService()).pause(state);
        }

        @Override
        public void unregisterStateListener(ProgressListener progressListener) throws RemoteException {
            // Removes a listener that registerStateListener added to the ProgressHelper singleton.
            ProgressHelper.getInstance().removeListener(progressListener);
        }

        @Override
        public void updateInList(PlayListInfo playListInfo, int start) throws RemoteException {
            // Hands the list info and start index to PlayListManager.updateSongs.
            PlayListManager.getInstance(getService()).updateSongs(playListInfo, start);
        }

        @Override
        public List<SSUGCEffectItem> getEffectItems() throws RemoteException {
            // Reads from the RaldeRixManager singleton, not from the per-service
            // AudioEffectManager.
            return RaldeRixManager.getInstance().getUgcEffectItems();
        }

        @Override
        public void resume( boolean looping) throws RemoteException {
            // Passes the looping flag straight to PlayListManager.resume.
            PlayListManager.getInstance(getService()).resume(looping);
        }

        @Override
        public void seekTo(int time) throws RemoteException {
            // Forwards the int to PlayListManager.switchToHighQuality. Position seeks go through
            // seek(long, int) below.
            PlayListManager.getInstance(getService()).switchToHighQuality(time);
        }

        @Override
        public void setOutputMode(int soundEffectId) throws RemoteException {
            AppLog.info("QQPlayerServiceNew", "setSoundEffect :" + soundEffectId);
            // Applies the id as a type-1 effect without force, so applySoundEffect does nothing
            // when the id equals the current effect id.
            setSoundEffect(QQPlayerServiceNew.this, 1, soundEffectId, false);
        }

        @Override
        public void seek(long delta, int position) {
            // Forwards both values to PlayListManager.seekTo.
            PlayListManager.getInstance(getService()).seekTo(delta, position);
        }

        @Override
        public List<SSRecommendItem> getRecommendItemsByTag(int typeLimit) throws RemoteException {
            // Passes the int to RaldeRixManager.getRecommendChildItems and returns that list.
            return RaldeRixManager.getInstance().getRecommendChildItems(typeLimit);
        }

        @Override
        public void updateSongTimestamp(String deviceId, long relativeTimeMs) {
            // Forwards the device id and relative time to
            // PlayerProcessHelper.notifyProgressUpdate.
            PlayerProcessHelper.getInstance().notifyProgressUpdate(deviceId, relativeTimeMs);
        }

        @Override
        public void clearPlaybackState() throws RemoteException {
            // Only notifies PlayerProcessHelper of a reset; the play list is left as it is.
            PlayerProcessHelper.getInstance().notifyPlayerReset();
        }

        @Override
        public void playSong(SongInfomation songInfo, boolean shouldMix) {
            // Passes the song and the mix flag to PlayerProcessHelper.notifySongChanged.
            PlayerProcessHelper.getInstance().notifySongChanged(songInfo, shouldMix);
        }

        @Override
        public String getBigDataStoragePath() {
            // An empty string is returned when storage setup failed in onCreate.
            return storageManager != null ? storageManager.getBigDataStoragePath() : "";
        }

        @Override
        public void setListenerEnabled(boolean state) throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "isAlive : " + state);
            // TV builds record media liveness through MediaButtonController, other builds through
            // MediaButtonManager. The flag chooses between alive and dead.
            if (QQMusicConfig.isTvPlatform()) {
                if (state) {
                    MediaButtonController.setMediaAlive();
                } else {
                    MediaButtonController.setMediaDead();
                }
            } else if (state) {
                MediaButtonManager.markMediaAlive();
            } else {
                MediaButtonManager.markMediaDead();
            }
        }

        @Override
        public int getPlayListSize() throws RemoteException {
            // Size as reported by PlayListManager.
            return PlayListManager.getInstance(getService()).getPlayListSize();
        }

        @Override
        public String getMainPath() throws RemoteException {
            return storageManager != null ? storageManager.getMainPath() : "";
        }

        @Override
        public void stopPlayback() throws RemoteException {
            // Only notifies PlayerProcessHelper. stop(boolean) below is the call that stops
            // PlayListManager's player.
            PlayerProcessHelper.getInstance().notifyPlayStopped();
        }

        @Override
        public SongInfomation getSongAt(int time) throws RemoteException {
            // The int is passed to PlayListManager.getSongAt.
            return PlayListManager.getInstance(getService()).getSongAt(time);
        }

        @Override
        public String getBigDataMainPath() throws RemoteException {
            return storageManager != null ? storageManager.getBigDataMainPath() : "";
        }

        @Override
        public boolean isFavorite(String raldeRixSongId) throws RemoteException {
            // Answers with the AudioEffectManager's isEnabled2 for the given id.
            return getRaldeRixManager(QQPlayerServiceNew.this).isEnabled2(raldeRixSongId);
        }

        @Override
        public boolean setBigDataStoragePath(String path) throws RemoteException {
            // Passes true as the second argument. It returns false when there is no storage
            // manager.
            return storageManager != null ? storageManager.setBigDataStoragePath(path, true) : false;
        }

        @Override
        public int skipTrack(boolean includeLyrics, int bufferLength) throws RemoteException {
            // Both arguments go to playNextSong. next and previous below call the same method,
            // with true and false as the first argument.
            return PlayListManager.getInstance(getService()).playNextSong(includeLyrics, bufferLength);
        }

        @Override
        public String getSdCardState() throws RemoteException {
            return storageManager != null ? storageManager.getSdCardState() : "";
        }

        @Override
        public boolean isBuffering() {
            // Returns the static playListChanged flag, which turns true after the first play-list
            // change and stays true.
            return playListChanged;
        }

        @Override
        public void disconnectClient() throws RemoteException {
            try {
                // Starts the native RaldeRix config download. Throwable is caught, so a native
                // failure is logged instead of reaching the caller.
                SuperSoundJni.ralderix_download_config();
            } catch (Throwable throwable) {
                MLog.e("QQPlayerServiceNew", throwable);
            }

        }

        @Override
        public void addSongList(PlayListInfo playListInfo, int subscript) throws RemoteException {
            // Appends the list at the given index via PlayListManager.appendPlayList.
            PlayListManager.getInstance(getService()).appendPlayList(playListInfo, subscript);
        }

        @Override
        public  SongInfomation getCurrentSong() throws RemoteException {
            return PlayListManager.getInstance(getService()).getCurrentSong();
        }

        @Override
        public int initPlayListAndPlaySong(PlayListInfo playListInfo, SongInfomation avPlaySongInformation, int index) throws RemoteException {
            // Passes false as the third argument of initPlayList and returns its int result.
            return PlayListManager.getInstance(getService()).initPlayList(playListInfo, avPlaySongInformation, false, index);
        }

        @Override
        public void setSoundEffectParams(int type, int id) throws RemoteException {
            AppLog.info("QQPlayerServiceNew", "setSoundEffect :type " + type + " id " + id);
            // Applies without force, so an unchanged effect id is skipped even if the type
            // differs.
            setSoundEffect(QQPlayerServiceNew.this, type, id, false);
        }

        @Override
        public void release() throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "requestFocus");
            // Requests focus from the media service when the media process is alive and its
            // service is open, and otherwise from the local AudioFocusManager if one exists. If
            // the process is alive but its service is not open, nothing happens.
            if (MediaAliveState.isAlive()) {
                if (MediaControlServiceHelper.isMediaServiceOpen()) {
                    MediaControlServiceHelper.mediaService.requestFocus();
                }
            }
            else if (getMediaSessionManager() != null)
                getMediaSessionManager().requestFocus();
        }

        @Override
        public List<StorageVolume> getStorageVolumes() throws RemoteException{
            // An empty ArrayList is returned when storage setup failed.
            return storageManager != null ? storageManager.getStorageVolumes() : new ArrayList();

        }

        @Override
        public int getPlayerState() throws RemoteException {
            // Returns PlayListManager's engine status.
            return PlayListManager.getInstance(getService()).getEngineStatus();
        }

        @Override
        public SongInfomation getPlayingSong() throws RemoteException {
            return PlayListManager.getInstance(getService()).getCurrentSong();
        }

        @Override
        public void playNext() throws RemoteException {
            // Closes the first-piece cache and clears all song caches. No song is started here.
            AudioFirstPieceManager.getInstance().closeCache();
            SongCacheManager.getInstance().clearAllCache();
        }

        @Override
        public int getBufferPercent() throws RemoteException {
            // Returns getPlayListTotal, the same value getPlaylistIndex returns below.
            return PlayListManager.getInstance(getService()).getPlayListTotal();
        }


        @Override
        public int getRepeatMode() throws RemoteException {
            // Returns PlayListManager's current bit rate.
            return PlayListManager.getInstance(getService()).getCurrentBitRate();
        }

        @Override
        public long getCurrTime() throws RemoteException {
            // Position as reported by PlayListManager; getStartTime below asks PlayerProcessHelper
            // instead.
            return PlayListManager.getInstance(getService()).getCurrentPosition();
        }

        @Override
        public void setMetadata(MediaMetadataCompat mediaMetadataCompat) throws RemoteException{
            // Metadata reaches only the local session. When the media process is alive there is no
            // local manager, so the update is dropped.
            if (getMediaSessionManager() != null) {
                getMediaSessionManager().updateMetadata(mediaMetadataCompat);
            }
        }

        @Override
        public void stop(boolean isOne) throws RemoteException{
            // Passes the flag to PlayListManager.stopPlayer, the same call the close-task-bar
            // action makes with true.
            PlayListManager.getInstance(getService()).stopPlayer(isOne);
        }

        @Override
        public void addSong(SongInfomation songInfo, int position) throws RemoteException{
            // Inserts the song through insertNextSong at the given position.
            PlayListManager.getInstance(getService()).insertNextSong(songInfo, position);

        }

        @Override
        public List<SSRecommendItem> getRecommendItems() throws RemoteException{
            return RaldeRixManager.getInstance().getRecommendItems();
        }


        @Override
        public boolean isSdcardAvailable() throws RemoteException{
            return storageManager != null ? storageManager.isSdcardAvailable() : false;
        }

        @Override
        public void play(int index) throws RemoteException{
            // Starts playback of the given index through PlayListManager.play.
            PlayListManager.getInstance(getService()).play(index);

        }

        @Override
        public void playUrl( String url , int soundQuality) throws RemoteException{
            // Forwards the URL and the quality to PlayerProcessHelper.setSongQuality.
            PlayerProcessHelper.getInstance().setSongQuality(url, soundQuality);

        }

        @Override
        public void next(int band) throws RemoteException{
            // The same call as skipTrack with true as the first argument; the int is passed
            // through.
            PlayListManager.getInstance(getService()).playNextSong(true, band);
        }

        @Override
        public void setEffectParams(int preset, int level, int value) throws RemoteException{
            // Forwards all three ints to PlayListManager.onEvent.
            PlayListManager.getInstance(getService()).onEvent(preset, level, value);
        }

        @Override
        public boolean isSeekable() throws RemoteException{
            // Returns whether PlayListManager's engine is prepared.
            return PlayListManager.getInstance(getService()).isEnginePrepared();
        }

        @Override
        public void setSongTag(String tag) throws RemoteException{
            // Passes the static service and the tag to PlayerProcessHelper.setup.
            PlayerProcessHelper.getInstance().setup(getService(), tag);
        }

        @Override
        public void deleteSongs(List<SongInfomation> songInfoList) throws RemoteException{
            // Binder unmarshalling delivers an ArrayList. A local caller passing another List type
            // would get a ClassCastException from this cast.
            PlayListManager.getInstance(getService()).removeSongs((ArrayList<SongInfomation>) songInfoList);

        }

        @Override
        public void registerPlayListener(PlayEventListenerProvider provider, PlayEventCallback callback) throws RemoteException{
            // Registers the pair with PlayListManager; unregisterPlayListener removes it.
            PlayListManager.getInstance(getService()).registerListener(provider, callback);

        }

        @Override
        public SongInfomation getPreviousSong() throws RemoteException{
            return PlayListManager.getInstance(getService()).getPreviousSong();

        }

        @Override
        public void setCurrentSong(SongInfomation songInfo) throws RemoteException{
            // Routed like release and pause(): the media service when the process is alive and its
            // service is open, otherwise the local session if present.
            if (MediaAliveState.isAlive()) {
                if (MediaControlServiceHelper.isMediaServiceOpen()) {
                    MediaControlServiceHelper.mediaService.setSongInfo(songInfo);
                }
            }
            else if (getMediaSessionManager() != null) {
                getMediaSessionManager().updateSong(songInfo);
            }
        }

        @Override
        public void deleteNotification() throws RemoteException{
            // Delegates to cancelNotification, which also removes every other notification of the
            // app and leaves foreground.
            cancelNotification();
        }

        @Override
        public void setShuffle(boolean shuffleMode) throws RemoteException{
            // Passes the flag to BasePlayer.setExiting.
            BasePlayer.setExiting(shuffleMode);

        }

        @Override
        public int insertSongIntoPlaylist(PlayListInfo playListInfo, SongInfomation avPlaySongInformation, int position) throws RemoteException {
            // Returns initPlayListWithSong's int result for the list, song and position.
            return PlayListManager.getInstance(getService()).initPlayListWithSong(playListInfo, avPlaySongInformation, position);
        }

        @Override
        public void setSpeedIndex(int spindex) throws RemoteException {
            // Stores the preferred decoder type that getSessionId reads back.
            MediaPlayerFactory.setPreferDecoderType(spindex);
        }

        @Override
        public long getDuration() throws RemoteException {
            // Duration as reported by PlayListManager.
            return PlayListManager.getInstance(getService()).getDuration();
        }

        @Override
        public long getBufferedLength() throws RemoteException {
            // Buffered position as reported by PlayListManager.
            return PlayListManager.getInstance(getService()).getBufferedPosition();
        }

        @Override
        public int getPlayMode() throws RemoteException {
            // Play mode as stored by setPlayMode.
            return PlayListManager.getInstance(getService()).getPlayMode();
        }

        @Override
        public long getTotalLength() throws RemoteException {
            // Returns PlayListManager.getBufferedDuration.
            return PlayListManager.getInstance(getService()).getBufferedDuration();
        }

        @Override
        public String getWeakQQ() throws RemoteException {
            // Returns an empty string when no main-process interface is registered
            // (getMainInterface throws) or when the remote call fails.
            String weakQQ = "";

            try {
                weakQQ = getMainInterface().getWeakQQ();
            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
            }

            return weakQQ;
        }

        @Override
        public void sendCommand(String trackId, int command, Bundle params) {
            // Passes the track id, command and bundle to AudioEffectManager.setConfiguration2, the
            // same entry applyEqSetting uses.
            getRaldeRixManager(QQPlayerServiceNew.this).setConfiguration2(trackId, command, params);
        }


        @Override
        public PlayListInfo getPlayListInfo() throws RemoteException {
            // Returns PlayListManager's current play list info.
            return PlayListManager.getInstance(getService()).getPlayListInfo();
        }


        @Override
        public boolean isPaused() throws RemoteException {
            // Returns whether the current song is cached, as PlayListManager reports it.
            return PlayListManager.getInstance(getService()).isCurrentSongCached();
        }

        @Override
        public void registerCallback(final SpecialNeedInterface specialNeedInterface) throws RemoteException {
            // Stores the interface that getSpecialNeedInterface later returns, then touches the
            // SongCacheManager singleton.
            setSpecialNeedInterface(specialNeedInterface);
            SongCacheManager.getInstance();
        }

        @Override
        public void setCrossfade( boolean enabled) throws RemoteException{
            // Toggles the RaldeRixEffectBuilder id in the AudioEffectManager.
            // builderStateListener, registered in onCreate, receives the enable and disable
            // callbacks for that manager.
            getRaldeRixManager(QQPlayerServiceNew.this).setEnabled("RaldeRixEffectBuilder", enabled);
        }


        @Override
        public boolean isSeeking() throws RemoteException {
            // Returns whether PlayListManager's engine is playing.
            return PlayListManager.getInstance(getService()).isEnginePlaying();
        }

        @Override
        public List<SongInfomation> getPlayListRange(int start, int end) throws RemoteException {
            // Bounds go unchanged to PlayListManager.getSubList.
            return PlayListManager.getInstance(getService()).getSubList(start, end);
        }

        @Override
        public String getFilePath(int index) throws RemoteException {
            // An empty string is returned when storage setup failed.
            return storageManager != null ? storageManager.getFilePath(index) : "";
        }

        @Override
        public List<String> getStoragePaths() {
            // A new empty list is returned when storage setup failed.
            return storageManager != null ? storageManager.getStoragePaths() : new ArrayList<>();
        }


        @Override
        public String getBackupLocationPath(String path, boolean flag) throws RemoteException {
            // Passes both arguments to the storage manager, or returns an empty string without
            // one.
            return storageManager != null ? storageManager.getBackupLocationPath(path, flag) : "";
        }

        @Override
        public void reloadConfig() throws RemoteException {
            // Releases PlayListManager's playback engine.
            PlayListManager.getInstance(getService()).releaseEngine();
        }

        @Override
        public List<String> getTrackNames(boolean forEffects) {
            // onPlayStateChange uses the same getEnabledIds call with true to decide which
            // listeners to attach.
            return getRaldeRixManager(QQPlayerServiceNew.this).getEnabledIds(forEffects);
        }

        @Override
        public void setSoundEffectValue(int type, float level) throws RemoteException {
        }

        @Override
        public void setQuality(int bitRate) throws RemoteException {
            // Stores the bit rate through PlayListManager.setSongBitRate.
            PlayListManager.getInstance(getService()).setSongBitRate(bitRate);
        }

        @Override
        public List<String> getRawStoragePaths() throws RemoteException {
            // A new empty list is returned when storage setup failed.
            return storageManager != null ? storageManager.getRawStoragePaths() : new ArrayList<>();
        }

        @Override
        public int getPlayCount() throws RemoteException {
            // Returns PlayerProcessHelper.getPlayMode.
            return PlayerProcessHelper.getInstance().getPlayMode();
        }


        @Override
        public void deleteSong(SongInfomation songInfo) throws RemoteException {
            // Removes the song with true as the second argument.
            PlayListManager.getInstance(getService()).removeSong(songInfo, true);
        }

        @Override
        public void seekToTime(int seconds, long seekTime) throws RemoteException {
            // Forwards both values to PlayerProcessHelper.seekTo.
            PlayerProcessHelper.getInstance().seekTo(seconds, seekTime);
        }


        @Override
        public int clearPlaylist() throws RemoteException {
            // Returns clearPlayList's int result.
            return PlayListManager.getInstance(getService()).clearPlayList();
        }

        @Override
        public int getPlayState() throws RemoteException {
            // The same state value that sendActionBroadcast attaches to each broadcast.
            return PlayListManager.getInstance(getService()).getPlayState();
        }

        @Override
        public void appendPlayList(PlayListInfo playList) throws RemoteException {
            // Passes the list to PlayListManager.setPartialPlayList.
            PlayListManager.getInstance(getService()).setPartialPlayList(playList);
        }

        @Override
        public int getPlaylistIndex() throws RemoteException {
            // The same getPlayListTotal value that getBufferPercent returns.
            return PlayListManager.getInstance(getService()).getPlayListTotal();
        }

        @Override
        public boolean isCached(String trackId, boolean forEffects) {
            // Calls AudioEffectManager.setEnabled with the id and the flag and returns its result.
            return getRaldeRixManager(QQPlayerServiceNew.this).setEnabled(trackId, forEffects);
        }

        @Override
        public int initPlayListAndPlayPos(PlayListInfo playList, int val, int arg, int uri) throws RemoteException{
            // Forwards the list and the three ints to initPlayListAt.
            return PlayListManager.getInstance(getService()).initPlayListAt(playList, val, arg, uri);
        }

        @Override
        public long getStartTime() throws RemoteException {
            // Reads the position from PlayerProcessHelper, not from PlayListManager as getCurrTime
            // does.
            return PlayerProcessHelper.getInstance().getCurrentPosition();
        }

        @Override
        public void addSongWithFlags(SongInfomation songInfo, boolean isPlaying, int playDuration) {
            // Passes the song, the flag and the duration to PlayListManager.onSongQueryDone.
            PlayListManager.getInstance(getService()).onSongQueryDone(songInfo, isPlaying, playDuration);
        }

        @Override
        public void previous(int playListIndex) throws RemoteException {
            // Calls playNextSong with false as the first argument, the counterpart of next.
            PlayListManager.getInstance(getService()).playNextSong(false, playListIndex);
        }

        @Override
        public void refreshNotification() throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "refreshNotification2!");
            // Only the prepare path is refreshed here; registerCallback and actionReceiver also
            // call notifyPreloadSong. Exceptions are logged, so the binder call returns normally.
            try {
                SongInfomation songInfo = PlayListManager.getInstance(getService()).getCurrentSong();
                PlayerProcessHelper.getInstance().notifyPrepareSong(songInfo, 0);
            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
            }
        }

        @Override
        public int getPlayPosition() throws RemoteException {
            // Returns PlayListManager's focus index.
            return PlayListManager.getInstance(getService()).getFocusIndex();
        }

        @Override
        public void registerStateListener(ProgressListener progressListener) throws RemoteException {
            // Adds the listener to the ProgressHelper singleton, whose updates onCreate scheduled.
            ProgressHelper.getInstance().addListener(progressListener);
        }


        @Override
        public String getStoragePath() {
            // An empty string is returned when storage setup failed.
            return storageManager != null ? storageManager.getStoragePath() : "";
        }

        @Override
        public boolean isRepeating() throws RemoteException {
            // Returns whether PlayListManager repeats the list.
            return PlayListManager.getInstance(getService()).isRepeatList();
        }

        @Override
        public void setPlayMode(int mode) throws RemoteException {
            // Stores the mode that getPlayMode returns.
            PlayListManager.getInstance(getService()).setPlayMode(mode);
        }

        @Override
        public void updateSongDuration(String deviceName, long duration) {
            // Forwards the device name and the duration to PlayerProcessHelper.notifyPlaySongAt.
            PlayerProcessHelper.getInstance().notifyPlaySongAt(deviceName, duration);
        }


        @Override
        public boolean isPlayListEmpty() throws RemoteException {
            // The same emptiness check that onUnbind and actionReceiver use.
            return PlayListManager.getInstance(getService()).isPlayListEmpty();
        }


        @Override
        public void setHasShow2g3g(boolean forcly) throws RemoteException {
            // Passes the flag to PlayListManager.setHasShown2g3g.
            PlayListManager.getInstance(getService()).setHasShown2g3g(forcly);
        }


        @Override
        public AudioInformation getAudioInformation(String url) throws RemoteException {
            // Looks the URL up through PlayerProcessHelper.getAudioInformation.
            return PlayerProcessHelper.getInstance().getAudioInformation(url);
        }


        @Override
        public void unregisterPlayListener(PlayEventListenerProvider provider, PlayEventCallback callback)
                throws RemoteException {
            // Removes a pair added by registerPlayListener.
            PlayListManager.getInstance(getService()).unregisterListener(provider, callback);
        }

        @Override
        public void playAtPosition(int qualityLevel, int eqLevel, boolean eqEffect) throws RemoteException{
            // Song flags are cleared only after playAt has run with the three arguments.
            PlayListManager.getInstance(getService()).playAt(qualityLevel, eqLevel, eqEffect);
            PlayListManager.getInstance(getService()).clearSongFlags();
        }

        @Override
        public boolean isDownloaded(String path) {
            // Answers with PlayerProcessHelper.isLocalSong for the path.
            return PlayerProcessHelper.getInstance().isLocalSong(path);
        }


        @Override
        public boolean isPlayingVideo() throws RemoteException{
            // Returns whether PlayListManager reports the current song as local.
            return PlayListManager.getInstance(getService()).isCurrentSongLocal();
        }


        @Override
        public void registerDataListener(IHandleUrlInterface handleUrlListener) throws RemoteException {
            // Stores whatever it is given, null included, unlike registerNetListener below.
            setHandleUrlInterface(handleUrlListener);
        }

        @Override
        public void registerNetListener(NetListener logListener) throws RemoteException {
            // A null listener, or one without a binder, is ignored and the previous listener is
            // kept.
            if (logListener != null && logListener.asBinder() != null) {
                setLogInterface(logListener);
            }

        }

        @Override
        public boolean isValidUrl(String songUrl) {
            // Answers with PlayerProcessHelper.isCached for the URL.
            return PlayerProcessHelper.getInstance().isCached(songUrl);
        }

        @Override
        public SongInfomation getNextSong() throws RemoteException {
            try {
                // Any exception from the play list is logged and turned into a null return.
                return PlayListManager.getInstance(getService()).getNextSong();
            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
                return null;
            }
        }

        @Override
        public List<String> getSongIds() throws RemoteException {
            // Returns the id list from PlayListManager.getPlayListIds.
            return PlayListManager.getInstance(getService()).getPlayListIds();
        }

        @Override
        public int indexOfSong(SongInfomation songInfo) throws RemoteException {
            // Returns PlayListManager.indexOfSong for the song.
            return PlayListManager.getInstance(getService()).indexOfSong(songInfo);
        }


        @Override
        public List<SSRecommendTagItem> getRecommendTags() throws RemoteException {
            // Tag items come from the RaldeRixManager singleton.
            return RaldeRixManager.getInstance().getRecommendTagItems();
        }

        @Override
        public void setNotificationEnabled(boolean state) throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "isPause : " + state);
            // Sets a static flag on AudioFocusManager, so it applies even when no local manager
            // instance exists.
            AudioFocusManager.setPausedForFocusTransientLoss(state);
        }

        @Override
        public void setSpeed(float speedRatio) throws RemoteException {
            // Passes the ratio to PlayListManager.setSpeed.
            PlayListManager.getInstance(getService()).setSpeed(speedRatio);
        }

        @Override
        public void pause() throws RemoteException {
            AppLog.debug("QQPlayerServiceNew", "registerMediaButton");
            // Registers the media button on the open media service, or refreshes the local
            // session's delegate when the media process is not alive.
            if (MediaAliveState.isAlive()) {
                if (MediaControlServiceHelper.isMediaServiceOpen()) {
                    MediaControlServiceHelper.mediaService.registerMediaButton();
                }
            } else if (getMediaSessionManager() != null) {
                getMediaSessionManager().refreshDelegate();
            }
        }


        @Override
        public void connect() throws RemoteException {
            // Pushes only the preload path for the current song.
            SongInfomation songInfo = PlayListManager.getInstance(getService()).getCurrentSong();
            PlayerProcessHelper.getInstance().notifyPreloadSong(songInfo, 0);
        }

    };

    /**
     * Throws a checked Exception rather than returning null, so callers such as getWeakQQ wrap it
     * in try/catch. peekMainInterface is the variant that does not throw.
     */
    @SuppressLint("NewApi")
    public static IMainProcessInterface getMainInterface() throws Exception {
        if (mainProcessInterface == null)
            throw new Exception("Interface not registered");
         return mainProcessInterface;
    }

    public static MediaSessionCompat getMediaSession() {
        // Reads mediaSessionManager without a check, so this throws NullPointerException whenever
        // that field is null: while the media process is alive, or after onDestroy.
        return mediaSessionManager.getMediaSession();
    }

    public static IPlayerService getServiceBinder() {
        return mainBinder;
    }

    public static SpecialNeedInterface getSpecialNeedInterface() throws Exception {
        // Throws until registerCallback(SpecialNeedInterface) has stored an interface, and again
        // after onDestroy clears it.
        if (specialNeedInterface == null)
            throw new Exception("mISpecialNeedInterface not registered");

        return specialNeedInterface;
    }

    public static boolean isInnovationTv() {
        // True only when a restart name was received, it contains innovation in any letter case,
        // and the build is a TV platform.
        return restartServiceName != null && restartServiceName.toLowerCase().contains("innovation") && QQMusicConfig.isTvPlatform();
    }

    public static boolean isServiceStarted() {
        return serviceStartId != -1;
    }


    /**
     * Synchronized on the class, so two callers cannot run the setup at once. The if has no
     * braces, so it guards only the try block, and the flag is set after every call, including one
     * where setup threw.
     */
    public static synchronized void initPlayerProcess(Context context) {
        if (!ProgramState.mIsInitPlayerProcess)
            try {
                PlayerServiceHelper.init(context);
                // Copies mainBinder, which onCreate assigns before calling this method.
                PlayerServiceHelper.service = mainBinder;
                // SimpleSp and ConfigPreferences receive the static service, while the other
                // helpers receive the context argument.
                SimpleSp.programStart(service);
                ConfigPreferences.programStart(service);
                Util4File.programStart(context);
                ApnManager.programStart(context);
                SessionManager2.setAppContext(context);
            } catch (Exception e) {
                AppLog.logException("appStart programStartForPlayerProcess", e);
            }
            ProgramState.mIsInitPlayerProcess = true;
        }


    public static void restartMainService() {
        // Does nothing when no restart name has been received. A name that cannot be loaded as a
        // class is only logged; otherwise that service is started with RESTART_SERVICE_ACTION,
        // using the static service as its context.
        Log.i("QQPlayerServiceNew", "restartMainService :" + restartServiceName);
        if (!TextUtils.isEmpty(restartServiceName)) {
            Class serviceClass;
            try {
                serviceClass = Class.forName(restartServiceName);
            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
                return;
            }

            try {
                Intent i = new Intent(service, serviceClass);
                i.setAction("RESTART_SERVICE_ACTION");
                service.startService(i);
            } catch (Exception e) {
                AppLog.error("QQPlayerServiceNew", e.getMessage());
            }
        }
    }


    public final void initAudioPlayerConfig() {
        // Hooks the audio player library up to this app's native-library manager and logger.
        // onCreate calls it right after initSoLibrary, so SoLibraryManager is already initialised
        // when the loader runs.
        AudioPlayerConfigure.setSoLibraryLoader(new ISoLibraryLoader() {
            @Override
            public String findLibPath(String libName) {
                String path = null;

                try{
                    path = SoLibraryManager.ensureLibrary(libName);
                } catch (Throwable throwable) {
                    AppLog.errorWithThrowable("QQPlayerServiceNew", "[findLibPath] failed!",throwable);
                }

                // When the manager returns no path, the name is turned into a file name. Example:
                // codec becomes libcodec.so, libfoo becomes libfoo.so, and libbar.so is kept as it
                // is.
                if(TextUtils.isEmpty(path)) {
                    if(!libName.startsWith("lib")) {
                        libName = "lib"+libName;
                    }

                    if(libName.endsWith(".so")) {
                        path = libName;
                    } else {
                        path = libName+".so";
                    }

                }

                AppLog.debug("QQPlayerServiceNew", "findLibPath "+path);
                return path;
            }

            @Override
            public boolean load(String libName) {
                try {
                    // Any Throwable, including a link error, is logged and reported as false
                    // instead of propagating into the player library.
                    return SoLibraryManager.loadAndDownloadLibrary(libName);
                } catch (Throwable throwable) {
                    AppLog.infoWithThrowable("QQPlayerServiceNew", "[load] failed!",throwable);
                    return false;
                }
            }
        });
        // Maps each log level of the player library onto AppLog. The overload taking only a tag
        // and a throwable logs an empty message.
        AudioPlayerConfigure.setLog(new ILog() {
            @Override
            public void w(String tag, String msg) {
                AppLog.warn(tag,msg);
            }

            @Override
            public void i(String tag, String msg) {
                AppLog.info(tag,msg);
            }

            @Override
            public void i(String tag, String msg, Throwable throwable) {
                AppLog.infoWithThrowable(tag,msg,throwable);
            }

            @Override
            public void e(String tag, String msg) {
                AppLog.error(tag,msg);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                AppLog.errorWithThrowable(tag,msg,throwable);
            }

            @Override
            public void e(String tag, Throwable throwable) {
                AppLog.errorWithThrowable(tag,"",throwable);
            }

            @Override
            public void d(String tag, String msg) {
                AppLog.debug(tag,msg);
            }

            @Override
            public void e(String tag, String format, Object... args) {
                // The message is built with String.format before logging, so a format that does
                // not match its arguments throws from inside this call.
                AppLog.error(tag,String.format(format,args));
            }
        });
        // Native logging is enabled, with a null argument, only on car platforms.
        if (QQMusicConfig.isCarPlatform()) {
            AudioPlayerConfigure.enableNativeLog(null);
        }
    }

    public final void initSoLibrary() {
        // The listener reports an empty library list, zero length, a null MD5, no NEON support and
        // that no library needs downloading.
        SoLibraryManager.init(this, new SoloaderListener() {
            @Override
            public ArrayList<SoConfig.SoInfo> getAllSoList() {
                return new ArrayList<>();
            }

            @Override
            public long getSoFileLength(String s) {
                return 0;
            }

            @Override
            public String getSoFileMd5(String s) {
                return null;
            }

            @Override
            public boolean isSupportNeon() {
                return false;
            }

            @Override
            public boolean needDownload(String s) {
                return false;
            }
        });

    }

    /**
     * Each of these setters stores the value in its static field and returns it; none of them
     * checks for null.
     */
    public static NetListener setLogInterface(NetListener logInterface) {
        QQPlayerServiceNew.logInterface = logInterface;
        return logInterface;
    }

    public static IHandleUrlInterface setHandleUrlInterface(IHandleUrlInterface handleUrlInterface) {
        QQPlayerServiceNew.handleUrlInterface = handleUrlInterface;
        return handleUrlInterface;
    }

    public static SpecialNeedInterface setSpecialNeedInterface(SpecialNeedInterface specialNeedInterface) {
        QQPlayerServiceNew.specialNeedInterface = specialNeedInterface;
        return specialNeedInterface;
    }

    public static IHandleUrlInterface getHandleUrlInterface() throws Exception {
        // The getters throw a checked Exception until the matching binder registration has stored
        // a value.
        if (handleUrlInterface == null)
            throw new Exception("mIHandleUrlInterface not registered");

        return handleUrlInterface;
    }

    public static NetListener getLogInterface() throws Exception {
        if (logInterface == null)
            throw new Exception("ILogInterface not registered");

        return logInterface;
    }


    public static Service getService() {
        return service;
    }

    public static AudioFocusManager getMediaSessionManager() { return mediaSessionManager; }

    /**
     * These static accessors read instance fields of the service they are given.
     */
    public static PlayEventCallback getPlayStateListener(QQPlayerServiceNew service) {
        return service.playerStateListener;
    }

    public static StorageManager getStorageManager(QQPlayerServiceNew service) {
        return service.storageManager;
    }

    public static HeadsetPlugListener2 getPlaybackHelper(QQPlayerServiceNew service) {
        return service.playbackHelper;
    }

    /**
     * When getCt() is 11, the notification comes from PlayerProcessHelper for the song returned by
     * mainBinder.getPlayingSong(), which is the current song. No foreground call is made when
     * Defaults.defaultMode is 1 or the notification is null. Defaults.defaultMode is also the
     * notification id, and startForeground rejects id 0.
     */
    public void makeForeground() {
        // The flag is set before any branch, so it stays true even when no foreground call is
        // made.
        isForeground = true;
        if (QQMusicConfig.getCt() == 11) {
            try {
                AppLog.error("QQPlayerServiceNew", "startForground for qqmusiclite notificationid = " + Defaults.defaultMode);
                if (Defaults.defaultMode != 1) {
                    // Any exception while building the notification, including a failing binder
                    // call, is caught below and only logged, and the service does not enter the
                    // foreground.
                    Notification notification = PlayerProcessHelper.getInstance().createNotification(mainBinder.getPlayingSong());
                    AppLog.error("QQPlayerServiceNew", "notification = " + notification);
                    if (notification != null) {
                        AppLog.error("QQPlayerServiceNew", "startForeground");
                        startForeground(Defaults.defaultMode, notification);
                    }
                }
            } catch (Exception e) {
                AppLog.logException("QQPlayerServiceNew", e);
            }
        } else {
            Notification notification;
            // On Android O and later startForeground needs a notification on a channel. Creating
            // channel 10000 again on later calls is allowed by NotificationManager, so this runs
            // each time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppLog.error("QQPlayerServiceNew", "startForground when upper android O");
                String channelId = "10000";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "qqmusicchannel", NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder nBuilder = new Notification.Builder(this, channelId);
                nBuilder.setContentTitle(Defaults.defaultText)
                        .setSmallIcon(R.mipmap.icon_notification)
                        .setOngoing(false)
                        .setCategory(Notification.CATEGORY_SERVICE);
                startForeground(Defaults.defaultMode, nBuilder.build());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.Builder nBuilder = new Notification.Builder(this);
                nBuilder.setContentTitle(Defaults.defaultText);
                nBuilder.setSmallIcon(R.mipmap.icon_notification);

                nBuilder.setOngoing(false);
                notification = nBuilder.build();

                startForeground(Defaults.defaultMode, notification);
            } else {
                notification = new Notification();
                startForeground(Defaults.defaultMode, notification);
            }
        }
    }

    public static Bundle createListenerBundle() {
        return newBundle();
    }

    public static boolean isNotificationHidden(QQPlayerServiceNew service) {
        return service.notificationHidden;
    }

    public static boolean setNotificationHidden(QQPlayerServiceNew service, boolean hidden) {
        service.notificationHidden = hidden;
        return hidden;
    }

    public final void initCarPlatform() {
    }
    /**
     * Called on each play-state change and from onCreate on car platforms.
     */
    public static void initCarEffects(QQPlayerServiceNew service) {
        service.initCarPlatform();
    }

    /**
     * Ids of effects whose audio listener is attached to the engine. attachAudioListener adds to
     * it and skips ids already present, onDisabled removes ids, and a state change to 2 empties
     * it. The synchronized wrapper makes each single add, remove and clear atomic.
     */
    public final Set<String> loadedEffectNames = Collections.synchronizedSet(new HashSet());

    public static Set getLoadedEffectNames(QQPlayerServiceNew service) {
        return service.loadedEffectNames;
    }

    public static AudioEffectManager getRaldeRixManager(QQPlayerServiceNew service) {
        return service.raldeRixManager;
    }

    public static void addAudioListener(QQPlayerServiceNew service, String effectType, Bundle params) {
        service.attachAudioListener(effectType, params);
    }

    public static int setSoundEffect(QQPlayerServiceNew service, int effectType, int effectId, boolean forced) {
        return service.applySoundEffect(effectType, effectId, forced);
    }


    public static int setEqSetting(QQPlayerServiceNew service, EqSetting eqSetting, boolean forced) {
        return service.applyEqSetting(eqSetting, forced);
    }

    /**
     * Keeps the engine's listeners in line with the AudioEffectManager. Disabling an id removes
     * each of its listeners from the engine and tells them playback stopped; enabling attaches a
     * new one unless the id is already loaded.
     */
    public final OnBuilderStateChangedListener builderStateListener = new OnBuilderStateChangedListener() {
        @Override
        public void onDisabled(String id) {
            // The id leaves the loaded set first, so a later onEnabled can attach it again.
            getLoadedEffectNames(QQPlayerServiceNew.this).remove(id);
            for (IAudioListener listener : getRaldeRixManager(QQPlayerServiceNew.this).getAudioListeners(id)) {
                PlayListManager.getInstance(getService()).getEngineImpl().removeAudioListener(listener);
                listener.onPlayerStopped();
            }
        }

        @Override
        public void onEnabled(String id) {
            addAudioListener(QQPlayerServiceNew.this, id, createListenerBundle());
        }
    };

    /**
     * Returns the interface or null without throwing, unlike getMainInterface.
     */
    public static IMainProcessInterface peekMainInterface() {
        return mainProcessInterface;
    }

    public static IMainProcessInterface setMainProcessInterface(IMainProcessInterface mainProcessInterface) {
        QQPlayerServiceNew.mainProcessInterface = mainProcessInterface;
        return mainProcessInterface;
    }

    public static PlayEventListenerProvider getPlayEventListenerProvider(QQPlayerServiceNew service) {
        return service.playEventListenerProvider;
    }

    public static Bundle newBundle() {
        return new Bundle();
    }

    /**
     * Returns the static service, so it is null before the first onCreate.
     */
    public static Context getContext() { return service;}


    /**
     * Order matters in onCreate. Static references come first because the helpers below read them,
     * the so loader must exist before the audio config uses it, and the engine must exist before
     * the effect builder takes it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("QQPlayerServiceNew","onCreate");
        // initPlayerProcess and the background jobs below read service and mainBinder, so both are
        // set before anything else.
        service = this;
        mainBinder = mainStub;
        // Obtains the PlayListManager singleton with this service as its context before the other
        // setup uses it.
        PlayListManager.getInstance(this);
        // PlayerServiceHelper.init also runs inside initPlayerProcess, so it is called twice on
        // the first create in a process.
        PlayerServiceHelper.init(service);
        initPlayerProcess(this);
        ConnectionServiceHolder.bind(this);
        // Records in ConfigPreferences whether the separate media process is alive when this
        // service starts.
        ConfigPreferences.getInstance().setKeyMediaProcessStart(MediaAliveState.isAlive());

        // init storageManager
        try {
            AppLog.error("QQPlayerServiceNew", "init getStorageManager ");
            // If this throws, storageManager stays null and the binder's storage methods return
            // their empty defaults.
            BaseStorageHelper.init(service, false);
            this.storageManager = BaseStorageHelper.getStorageManager();
        } catch (Exception e) {
            AppLog.error("QQPlayerServiceNew", "init getStorageManager error: " + e.getMessage());
        }


        // initAudioPlayerConfig installs a loader that calls SoLibraryManager, so SoLibraryManager
        // is initialised first.
        initSoLibrary();
        initAudioPlayerConfig();

        Log.i("QQPlayerServiceNew", "onCreate 1");
        // Old shuffle history is cleaned on the priority thread pool, off the main thread.
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jobContext) {
                ShufflePlayManager.getInstance().cleanOldHistory();
                return null;
            }
        });

        playEventListenerProvider = new PlayEventListenerProvider(service);

        // The same provider and listener pair is unregistered in onDestroy.
        PlayListManager.getInstance(service).registerListener(playEventListenerProvider, playerStateListener);
        playerNotifier = new CallStateListener(this);

        // use another process
        if (MediaAliveState.isAlive()) {
            AppLog.info("QQPlayerServiceNew", "isNeedStartMediaProcess true");
            // With the media process alive, focus and buttons go through
            // MediaControlServiceHelper. Binding runs as a background job, so the media service
            // may not be open when the first binder calls arrive, which is why those calls check
            // isMediaServiceOpen.
            MediaControlServiceHelper.setAppContext(service);
            if (!MediaControlServiceHelper.isMediaServiceConnected()){
                JobDispatcher.doOnBackground(new Runnable(){
                    @Override
                    public void run(){
                        MediaControlServiceHelper.bindToService(QQPlayerServiceNew.getService());
                    }
                });
            }
        }

        else {
            // Otherwise a local AudioFocusManager and a headset listener handle focus and buttons
            // inside this process.
            mediaSessionManager = new AudioFocusManager(this);
            this.playbackHelper = new HeadsetPlugListener2(this);
            this.playbackHelper.register();
        }



        AppLog.error("QQPlayerServiceNew", "[initiateRaldeRix] start init");
        try {
            // Built with the application context rather than the service.
            raldeRixManager = new AudioEffectManager(this.getApplicationContext());

            if (QQMusicConfig.isCarPlatform()) {
                // On car platforms the loudness builder is registered with true, while the
                // RaldeRix builder below is always registered with false.
                raldeRixManager.registerBuilder(new LoudnessInsurerBuilder(), true);
            }
            // The RaldeRix builder receives PlayListManager's engine, which onPlayStateChange and
            // attachAudioListener also add listeners to.
            raldeRixManager.registerBuilder(new RaldeRixEffectBuilder(PlayListManager.getInstance(service).getEngineImpl()), false);

            // builderStateListener is attached only after both builders are registered.
            raldeRixManager.addStateListener(builderStateListener);
            if (QQMusicConfig.isCarPlatform()) {
                initCarPlatform();
            }
            // init ralderix so
            this.initRaldeRix();

        } catch (Exception e) {
            // Any exception from the effect setup is logged and onCreate carries on; the init-ok
            // line below is logged either way.
            AppLog.error("QQPlayerServiceNew", "[initiateRaldeRix] failed to init RaldeRix" + e.getMessage());
        }

        AppLog.error("QQPlayerServiceNew", "[initiateRaldeRix] init ok!");
        // Starts the periodic progress updates that ProgressHelper delivers to registered
        // listeners.
        ProgressHelper.getInstance().scheduleProgressUpdate();

        // The receiver listens both to the service's own state broadcasts, sent by
        // sendActionBroadcast, and to the task-bar actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.getPlaySongChangedAction());
        filter.addAction(BroadcastAction.getPlayListChangedAction());
        filter.addAction(BroadcastAction.getPlayStateChangedAction());
        filter.addAction(BroadcastAction.getPlayModeChangedAction());
        filter.addAction(BroadcastAction.getServiceExitAction());
        filter.addAction(BroadcastAction.getStoreIsFullAction());
        filter.addAction(BroadcastAction.getServiceNextTaskBarAction());
        filter.addAction(BroadcastAction.getServicePreviousTaskBarAction());
        filter.addAction(BroadcastAction.getServiceTogglePauseTaskBarAction());
        filter.addAction(BroadcastAction.getServiceCloseTaskBarAction());
        filter.addAction(BroadcastAction.getServiceExitAppTaskBarAction());
        this.registerReceiver(this.actionReceiver, filter);
        try {
            // Empties the app-private oltmp directory, which getDir creates if it is missing.
            // Failures are only logged.
            Util4File.clearFolderFile(service.getDir("oltmp", 0).getAbsolutePath());
        } catch (Exception e) {
            AppLog.logException("QQPlayerServiceNew", e);
        }

        // PlayerProcessHelper gets the service last, after the play list, storage and effects are
        // set up.
        PlayerProcessHelper.getInstance().attachService(service);

        Log.i("QQPlayerServiceNew", "service onCreate End");

    }

    /**
     * Preference lookups through this service's context go to SPBridge when it is available. Any
     * Throwable from the bridge falls back to the normal preferences.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        try{
            if (SPBridge.get() != null) {
                return SPBridge.get().getSharedPreferences(name, mode);
            }
        } catch (Throwable throwable) {
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only a non-empty RESTART_SERVICE_NAME extra replaces restartServiceName, so an empty or
        // missing extra keeps the earlier value. Every bind returns the same mainStub.
        AppLog.info("QQPlayerServiceNew", "onBind action: " + intent.getAction());
        String name = intent.getStringExtra("RESTART_SERVICE_NAME");
        AppLog.info("QQPlayerServiceNew", "onBind name: " + name);
        if (!TextUtils.isEmpty(name)) {
            AppLog.debug("QQPlayerServiceNew", "mRestartServiceName: " + name);
            restartServiceName = name;
        }
        return mainStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.error("QQPlayerServiceNew", "onUnbind");
        // Stops the service only when the play list is empty; with songs queued it keeps running.
        // It returns true either way, so Android calls onRebind on the next bind.
        if (PlayListManager.getInstance(service).isPlayListEmpty()) {
            // serviceStartId is -1 if no start was recorded; stopSelf(-1) stops the service
            // unconditionally, as stopSelf() does.
            stopSelf(serviceStartId);
            serviceStartId = -1;
            return true;
        }
        else return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("QQPlayerServiceNew", "onStartCommand: " + (intent == null ? "null" : intent.getAction()));
        // The intent can be null here and is passed on as is. Returning 2 (START_NOT_STICKY) tells
        // Android not to recreate the service after it is killed.
        PlayerProcessHelper.getInstance().dispatchIntent(intent);
        serviceStartId = startId;
        AppLog.error("QQPlayerServiceNew", "onStartCommand: mServiceStartId :" + serviceStartId);
        return 2;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent rootIntent) {
        // The play list is torn down and the notification removed on every task removal. Only when
        // getCt() is not 11 is the media session unregistered and the service stopped.
        AppLog.error("QQPlayerServiceNew", "onTaskRemoved mServiceStartId: " + serviceStartId);
        PlayListManager.getInstance(service).destroy();
        PlayListManager.release();
        cancelNotification();
        PlayerProcessHelper.getInstance().clearState();
        if (QQMusicConfig.getCt() != 11) {
            AppLog.error("QQPlayerServiceNew", "onTaskRemoved stopSelf");
            if (mediaSessionManager != null) {
                mediaSessionManager.unregister(service);
            }

            stopSelf();
            serviceStartId = -1;
        }

        super.onTaskRemoved(rootIntent);
        AppLog.error("QQPlayerServiceNew", "onTaskRemoved end");
    }

    @Override
    public void onLowMemory() {
        AppLog.error("QQPlayerServiceNew", "onLowMemory");
        try {
            // Runs the jar cache check on low memory; a failure is logged and the superclass call
            // still runs.
            JarURLMonitor.getInstance().checkJarCache(service);
        } catch (Exception e) {
            AppLog.error("QQPlayerServiceNew", e.getMessage());
        }

        super.onLowMemory();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        AppLog.error("QQPlayerServiceNew", "onTrimMemory level : " + level);

        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        AppLog.error("QQPlayerServiceNew", "onDestroy");
        PlayerProcessHelper.getInstance().notifyDestroy();
        SongCacheManager.getInstance().unregisterCopyrightReceiver();
        PlayListManager.getInstance(service).unregisterListener(playEventListenerProvider, playerStateListener);
        PlayListManager.getInstance(service).destroy();

        raldeRixManager.releaseAll();
        raldeRixManager.removeStateListener(builderStateListener);
        cancelNotification();
        if (mediaSessionManager != null) {
            mediaSessionManager.unregister(service);
        }

        if (playbackHelper != null) {
            playbackHelper.unregister();
        }

        unregisterReceiver(actionReceiver);
        MediaControlServiceHelper.unregisterCallback();
        MediaControlServiceHelper.unbindFromService(service);
        ConnectionServiceHolder.unbind(this);
        try {
            // serviceRunning is cleared before programeExit, so it is false even if that call
            // throws.
            serviceRunning = false;
            storageManager.programeExit();
        } catch (Exception e) {
            AppLog.logException("QQPlayerServiceNew", e);
        }

        // Resetting the start id makes isServiceStarted false for any later reader.
        serviceStartId = -1;
        PlayerServiceHelper.programStop();
        mainBinder = null;
        PlayerServiceHelper.service = null;
        playerNotifier = null;
        playbackHelper = null;
        playerStateListener = null;

        storageManager = null;
        mediaSessionManager = null;
        handleUrlInterface = null;
        logInterface = null;
        specialNeedInterface = null;

        // The play list manager is released only after its listeners were unregistered and destroy
        // ran above.
        PlayListManager.release();

        super.onDestroy();
        // For getCt() values other than 11 the process ends 500 ms after destruction; for 11 the
        // same exit is triggered from unregisterCallback instead.
        if (QQMusicConfig.getCt() != 11) {
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.error("QQPlayerServiceNew", "System.exit");
                        System.exit(0);
                    } catch (Exception e) {
                        AppLog.error("QQPlayerServiceNew", e.getMessage());
                    }

                }
            }, 500);
        }

    }


    /**
     * Set.add returns false for an id already in the set, so an id gets one listener until
     * onDisabled or a state-2 reset removes it. Example: two onEnabled calls for the same id
     * attach one listener, because the second add returns false.
     */
    public final void attachAudioListener(String effectType, Bundle parmas) {
        if (loadedEffectNames.add(effectType)){

                IAudioListener listener = raldeRixManager.createAudioListener(effectType, parmas);
                PlayListManager.getInstance(service).getEngineImpl().addAudioListener(listener);
            }
    }

    /**
     * Without force, an id equal to RaldeRixManager's current effect id is skipped, even if the
     * type differs. Example: with id 5 current, (2, 5, false) does nothing while (2, 5, true)
     * swaps the listener. Nothing is stored when no current player exists. Returns 0 in every
     * case.
     */
    public final int applySoundEffect(int effectType, int effectId, boolean force) {
        if(force || (effectId != RaldeRixManager.getInstance().getEffectId())) {
            BasePlayer basePlayer = PlayListManager.getInstance(getContext()).getEngineImpl().getCurrentPlayer();
            if(basePlayer != null) {
                // The previous listener is removed before the new one is added, so this path
                // leaves one RaldeRixListener on the player.
                IAudioListener audioListener = RaldeRixManager.getInstance().getAudioListener();
                if(audioListener != null) {
                    basePlayer.removeAudioListener(audioListener);
                }

                RaldeRixListener listener = new RaldeRixListener(effectId, effectType);
                basePlayer.addAudioListener(listener);
                RaldeRixManager.getInstance().setAudioListener(listener);
                RaldeRixManager.getInstance().setEffectId(effectId);
                RaldeRixManager.getInstance().setEffectType(effectType);
            }
        }
        return 0;
    }


    /**
     * errorResult matters only when an exception is thrown. It is 0 for an unforced setting whose
     * name matches the current one, and -1 otherwise. Without an exception the result is 0, and
     * unlike applySoundEffect a setting with an unchanged name is still applied.
     */
    public final int applyEqSetting(EqSetting eqSetting, boolean force) {
        int result = 0;
        int errorResult;
        if (!force && eqSetting.name.equals(RaldeRixManager.getInstance().getEqSetting().name)) {
            errorResult = 0;
        } else {
            errorResult = -1;
        }

        try {
            Bundle cmd      =  eqSetting.toBundle();
            int ssId        =  eqSetting.ssId;
            // ssId 10000 sends command 1 to the RaldeRix builder, and any other non-zero ssId
            // sends command 2. An ssId of 0 sends nothing but is still stored as the current
            // setting.
            if(ssId == 10000) {
                raldeRixManager.setConfiguration2("RaldeRixEffectBuilder", 1, cmd);
            }else if(ssId != 0) {
                raldeRixManager.setConfiguration2("RaldeRixEffectBuilder", 2, cmd);
            }

            RaldeRixManager.getInstance().setEqSetting(eqSetting);

        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    /**
     * Cancels all of the app's notifications, not only the player's, then leaves foreground and
     * removes the notification. notificationHidden is set even when service is null; an exception
     * is logged and skips the steps after it.
     */
    public void cancelNotification() {
        try {
            AppLog.info("QQPlayerServiceNew", "Delete Notification!");
            if(service != null) {
                // Uses the static service rather than this instance to reach the system service.
                NotificationManager notificationManager = (NotificationManager)service.getSystemService("notification");
                notificationManager.cancelAll();
                AppLog.debug("QQPlayerServiceNew", "stopForeground true");
                service.stopForeground(true);
            }
            notificationHidden = true;
            PlayerProcessHelper.getInstance().clearNotification();
        } catch (Exception e) {
            AppLog.error("QQPlayerServiceNew", "Delete Notification error:" + e.getMessage());
        }
    }

    public void sendActionBroadcast(String action, String uin) {
        // A null action sends nothing. Each broadcast carries the play state read from
        // PlayListManager at send time, under the key from getServiceKeyPlayStateAction.
        if (action != null) {
            Intent intent = new Intent(action);
            intent.putExtra(BroadcastAction.getServiceKeyPlayStateAction(), PlayListManager.getInstance(service).getPlayState());
            this.sendBroadcast(intent);
        }
    }

    /**
     * Loads the last effect, unpacks the preset assets when they are missing or outdated, and only
     * then initialises the native RaldeRix paths. A failed unzip is printed and the native setup
     * still runs.
     */
    public final void initRaldeRix() {
        RaldeRixManager.getInstance().loadLastEffect(QQPlayerServiceNew.getContext());

        // All three RaldeRix directories live under the app's cache directory.
        String ss3ZipFilePath = this.getCacheDir() + File.separator + "ss3_preset";
        String synchronizedPath = this.getCacheDir() + File.separator + "ss3_synchronized";
        String ugcEffectRootPath = this.getCacheDir() + File.separator + "ss3_ugcEffects";
        File file = new File(ss3ZipFilePath);
        if(!file.exists() || RaldeRixManager.getInstance().isAssetsOutdated()) {
            try {
                MLog.i("QQPlayerServiceNew", "try to unzip");
                ResourceExtractor.INSTANCE.unzipAssets(this, "ss3_preset.zip", ss3ZipFilePath);
                MLog.i("QQPlayerServiceNew", "try to unzip success");
                // The asset version is saved only after a successful unzip, so a failed unzip is
                // tried again on the next start.
                RaldeRixManager.getInstance().saveAssetsVersion(getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Throwable is caught because a missing native library shows up as UnsatisfiedLinkError.
        // On failure RaldeRix stays uninitialised but the service keeps running.
        try {
            SuperSoundConfigure.setDownloader(new DownloaderImpl(getContext()));
            SuperSoundConfigure.setUniteHTTPRequest(new UniteHttpRequestImpl());
            SuperSoundJni.ralderix_register_func();
            SuperSoundJni.ralderix_init_path(ss3ZipFilePath, synchronizedPath);
            SuperSoundJni.ralderix_set_ugc_effect_root_dir(ugcEffectRootPath);
            SuperSoundJni.ralderix_init();
        } catch (Throwable throwable) {
            MLog.e("QQPlayerServiceNew", throwable);
        }
    }

    // Broadcast
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored. Each other action is handled by the first branch
            // whose action string matches.
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            AppLog.info("QQPlayerServiceNew", "Action = " + action + " and mServiceRunning = " + serviceRunning + " and state = " + PlayListManager.getInstance(service).getPlayState());
            // The exit action is compared ignoring case and the task-bar exit action exactly.
            // Either one stops the service, which leads to onDestroy.
            if (BroadcastAction.getServiceExitAction().equalsIgnoreCase(action) || BroadcastAction.getServiceExitAppTaskBarAction().equals(action)) {
                QQPlayerServiceNew.serviceRunning = false;
                RaldeRixManager.getInstance().clearState();
                stopSelf();
            } else if (BroadcastAction.getServiceCloseTaskBarAction().equals(action)) {
                AppLog.info("QQPlayerServiceNew", "[onReceive] CloseTaskBarAction");
                setNotificationHidden(QQPlayerServiceNew.this, true);
                // Closing from the task bar drops foreground and the notification, and stops
                // playback unless it is already paused.
                stopForeground(true);
                if (!PlayStateHelper.isPaused()) {
                    PlayListManager.getInstance(getService()).stopPlayer(true);
                }
                PlayerProcessHelper.getInstance().clearNotification();
            }else if (BroadcastAction.getStoreIsFullAction().equals(action)) {
                // The value 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, R.string.toast_message_full_storage, 1).show();
            } else if (BroadcastAction.getServiceNextTaskBarAction().equals(action)) {
                // Task-bar next and previous call playNextSong with 3, the same value pauseOrStop
                // receives below.
                PlayListManager.getInstance(getService()).playNextSong(true, 3);
            } else if (BroadcastAction.getServicePreviousTaskBarAction().equals(action)) {
                PlayListManager.getInstance(getService()).playNextSong(false, 3);
            } else if (BroadcastAction.getServiceTogglePauseTaskBarAction().equals(action)) {
                PlayStateHelper.pauseOrStop(3);
            } else if (BroadcastAction.getPlayStateChangedAction().equalsIgnoreCase(action) || BroadcastAction.getPlaySongChangedAction().equalsIgnoreCase(action) || BroadcastAction.getPlayModeChangedAction()
                    .equals(action)) {
                // An empty list removes the notification and ends handling here.
                if (PlayListManager.getInstance(getService()).isPlayListEmpty()) {
                    cancelNotification();
                    return;
                }
                // While hidden, a completed state does not bring the notification back; a playing
                // state unhides it below.
                if (isNotificationHidden(QQPlayerServiceNew.this) && PlayStateHelper.isCompleted()) {
                    return;
                }

                if (isNotificationHidden(QQPlayerServiceNew.this) && PlayStateHelper.isPlayingNow()) {
                    setNotificationHidden(QQPlayerServiceNew.this, false);
                }

                if (PlayStateHelper.isPaused()) {
                    AppLog.debug("QQPlayerServiceNew", "stopForeground false");

                    // Paused leaves foreground but keeps the notification; playing re-enters
                    // foreground through makeForeground below.
                    stopForeground(false);
                }

                if (PlayStateHelper.isPlayingNow()) {
                    AppLog.debug("QQPlayerServiceNew", "makeForeground");
                    makeForeground();
                }
                AppLog.debug("QQPlayerServiceNew", "refresh notification view");
                // After the foreground handling, the current song is pushed to both the prepare
                // and the preload paths.
                SongInfomation songInfo = PlayListManager.getInstance(getService()).getCurrentSong();
                PlayerProcessHelper.getInstance().notifyPrepareSong(songInfo, 0);
                PlayerProcessHelper.getInstance().notifyPreloadSong(songInfo, 0);
            } else if (BroadcastAction.getPlayListChangedAction().equals(action)) {
                // A play-list change only removes the notification when the list has become empty.
                if (PlayListManager.getInstance(getService()).isPlayListEmpty()) {
                    cancelNotification();
                }
            }
        }

    };

}
