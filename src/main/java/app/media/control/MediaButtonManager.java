/*
 * Connects the app's player service to the system's media-button and lock-screen remote-control
 * channels, and forwards each playback callback to a MediaButtonController first. refresh() builds
 * the button component, pending intent and dynamic receivers once. It then registers the button
 * receiver and a RemoteControlClient, trying reflection, then a direct AudioManager call and, for
 * buttons only, a MediaSession; release() undoes both registrations. Play-state and song-change
 * broadcasts reach handleBroadcast(), which calls stop() to push the converted play state and
 * position to the client, while playSong() also writes title, duration, rating and artwork
 * metadata. The two registration flags, mediaButtonIntent and remoteControlClient are the shared
 * state that decides what each later call does.
 */
package app.media.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.Rating;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusiccar.mediacontrol.QQMusicMediaButtonReceiver;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.lang.reflect.Method;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.PlayerServiceHelper;

/**
 * 该类用于拦截实体按键和方控按钮，
 **/

public class MediaButtonManager implements PlaybackDelegate{
    public static String TAG = "MediaButtonListener";

    /**
     * Holds the most recently constructed manager, because init() overwrites it on every
     * construction; being static, it outlives any one instance.
     */
    public static MediaButtonManager instance = null;
    public Context context;
    /**
     * Set from registerRemoteControlClient()'s result in refresh() and cleared only when
     * unregisterRemoteControlClient() succeeds in release(); while true, refresh() skips client
     * registration.
     */
    public boolean isRegistered = false;//是否注册remoteControlClient
    /**
     * Set from registerMediaButtonReceiver2() in refresh() and cleared only when
     * unregisterMediaButtonReceiver() reports success, via release() or unregisterMediaButton().
     */
    public boolean isMediaButtonRegistered = false;//是否注册mediaButton
    public MediaButtonController sessionHelper = null;

    public AudioManager audioManager = null;                         //用于注册mediaButton和remoteControlClient
    public ComponentName mediaButtonComponent;                       //实现对mediabutton的拦截
    /**
     * Also the source intent for the RemoteControlClient and for the MediaSession fallback, so
     * initMediaButtonInfo() must have run before either registration.
     */
    public PendingIntent mediaButtonIntent = null;                 //指定mediaButton事件广播到指定的ComponentName
    /**
     * Stays null until registerRemoteControlClient() creates it and returns to null after a
     * successful unregistration; while null, playSong() and updatePlayProgress() skip all client
     * work.
     */
    public RemoteControlClient remoteControlClient = null;              //remoteControlClient用于拦截远程控制
    public BroadcastReceiver playStateReceiver = null;
    public BroadcastReceiver mediaButtonReceiver = null;
    public QQMusicMediaButtonReceiver qqMusicButtonReceiver = null;
    /**
     * Id of the song whose artwork is cached in albumBitmap; registerRemoteControlClient() resets
     * it to 0, so the next playSong() reloads artwork unless that song's id is 0.
     */
    public long lastSongId;
    public String receiverClassName;
    public Bitmap albumBitmap;
    /**
     * Last converted state pushed by stop(); an equal state is skipped. pause() sets it to -1,
     * which convertPlayState() never returns, so the next state always counts as new.
     */
    public int lastPlayState;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry used by the anonymous playStateReceiver to reach handleBroadcast() on the
     * manager that registered it.
     */
    public static void dispatchBroadcast(MediaButtonManager manager, Intent intent) {
        manager.handleBroadcast(intent);
    }

    /**
     * Static flag shared by all instances and written only by markMediaDead() and
     * markMediaAlive(); each of them also mirrors the value into MediaButtonController so both
     * stay in step.
     */
    public static boolean mediaAlive = false;

    /**
     * 标注多媒体已停止
     */
    public static void markMediaDead() {
        AppLog.debug(TAG, "setMediaDead");
        mediaAlive = false;
        MediaButtonController.setMediaDead();
    }

    /**
     * 标注多媒体存活
     */
    public static void markMediaAlive() {
        AppLog.debug(TAG, "setMediaAlive");
        mediaAlive = true;
        MediaButtonController.setMediaAlive();
    }

    /**
     * @param context 上下文环境变量
     */
    public MediaButtonManager(Context context) {
        // Both constructors go through init(); passing null here makes initMediaButtonInfo() fall
        // back to MediaButtonReceiver as the button component.
        this.init(context, null);
    }

    public MediaButtonManager(Context context, String receiverClassName) {
        this.init(context, receiverClassName);
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        // Only the controller is updated here; RemoteControlClient metadata is written separately
        // by playSong().
        sessionHelper.updateMetadata(metadata);
    }

    @Override
    public void stop() {
        // Besides stopping the controller, this pushes the service's current play state to the
        // RemoteControlClient; handleBroadcast() calls it on every state or song change, and
        // playSong() calls it before writing metadata.
        sessionHelper.stop();
        try {
            // The service code is mapped by convertPlayState(), e.g. 4 to PLAYSTATE_PLAYING and
            // 501 to PLAYSTATE_PAUSED; unlisted codes become STATE_NONE and end the method here.
            int status = this.convertPlayState(PlayerServiceHelper.service.getPlayState());
            if (status == PlaybackState.STATE_NONE) {
                AppLog.warn(TAG, "STATE_NONE return");
                return;
            }
            // lastPlayState is recorded before updatePlayProgress() checks the client, so a state
            // seen while the client is null is not pushed later until the state changes or pause()
            // resets it.
            if (status == lastPlayState) {
                AppLog.warn(TAG, "Same state when setPlayState");
                return;
            } else {
                lastPlayState = status;
            }

            if (status < 0) {
                AppLog.info(TAG, "notifyMetaChangeToSystem play State error,exit!!!");
                return;
            }
            SongInfomation songInfomation = null;
            try {
                // A RemoteException here only leaves songInfomation null; updatePlayProgress()
                // does not read the song, so the state is still pushed.
                songInfomation = QQPlayerServiceNew.getServiceBinder().getCurrentSong();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            AppLog.info(TAG, "updatePlayState " + status);
            this.updatePlayProgress(songInfomation, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param title 本次歌曲的歌名
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void playSong(SongInfomation info, String title) {
        try {
            // The controller receives every call, even with a null song or no client; the early
            // return below only skips the RemoteControlClient path.
            sessionHelper.playSong(info, title);
            if (info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || remoteControlClient == null) {
                return;
            }
            // The current play state is pushed before the metadata, and updateTransportFlags()
            // re-sends the supported keys each time a song is shown.
            this.stop();
            updateTransportFlags();
            if (title == null) {
                // Without a title, the song's mid value is shown in its place.
                title = info.getMid();
            }
            AppLog.info(TAG, "notifyMetaChangeToSystem call song name:" + title + ",songId = " + info.getId()
                    + ",mLastSongId = " + lastSongId);
            // editMetadata(true) starts from an empty set, so fields not written by putMetadata()
            // or the artwork below do not carry over from the previous song.
            RemoteControlClient.MetadataEditor medadataEditor = remoteControlClient.editMetadata(true);

            this.putMetadata(medadataEditor, title, info);
            // Artwork is loaded only when the song id changes; for the same id the cached
            // albumBitmap is sent again. Example: ids 7, 7, 8 in a row load artwork twice.
            if (lastSongId != info.getId()) {
                albumBitmap = QQPlayerServiceNew.getMainInterface().loadAlbumBitmap(info, 0);
            }
            lastSongId = info.getId();
            medadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumBitmap);
            // apply() sends the whole edit at once; putMetadata() catches its own exceptions, so
            // an edit holding only some fields can still be applied.
            medadataEditor.apply();
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void release() {
        // Unregisters in the reverse order of refresh(): client first, then buttons. Each flag
        // becomes false only when its unregister call reports success, so a failed step is tried
        // again by the next release().
        sessionHelper.release();
        try {
            //2).Unregister remoteControlClient
            if (this.isRegistered) {
                this.isRegistered = !this.unregisterRemoteControlClient();
                AppLog.info(TAG, "unregister() mIsRegistered:" + this.isRegistered);
            } else {
                AppLog.info(TAG, "unregister() not mIsRegistered");
            }
            //3).Unregister  mediaButton receiver
            if (this.isMediaButtonRegistered) {
                this.isMediaButtonRegistered = !this.unregisterMediaButtonReceiver();
                AppLog.info(TAG, "unregister() mMediaButtonRegistered:" + this.isMediaButtonRegistered);
            } else {
                AppLog.info(TAG, "unregister() not mMediaButtonRegistered");
            }


        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
    }

    @Override
    public void pause() {
        AppLog.info(TAG, "onSeekChange");
        // 重置上次状态，保证下次状态更新不会被当作相同状态跳过
        lastPlayState = -1;

        sessionHelper.pause();

    }

    @Override
    public MediaSessionCompat getMediaSession() {
        AppLog.info(TAG, "getMediaSession called");
        // Always returns null; callers cannot get a compat session from this delegate.
        return null;
    }

    public long getCurrentTime() {
        // Returns -1 when the service is not open or the call fails, and updatePlayProgress()
        // passes that value on as the position.
        long curTime = -1;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                curTime = PlayerServiceHelper.service.getCurrTime();
            } catch (RemoteException e) {
                AppLog.warn(TAG, e.getMessage());
            }
        }
        return curTime;
    }

    public int convertPlayState(int state) {
        // Codes not listed below leave STATE_NONE, which stop() treats as nothing to report.
        // Example: 1002 gives PLAYSTATE_ERROR, 8 gives STATE_NONE. STATE_NONE comes from
        // PlaybackState and the rest from RemoteControlClient; all are plain ints passed to
        // setPlaybackState.
        int status = PlaybackState.STATE_NONE;
        AppLog.debug(TAG, "getPlayState mState = " + state);
        switch (state) {
            case 2:
            case 3:
            case 101:
            case 1001:
                status = RemoteControlClient.PLAYSTATE_BUFFERING;
                break;
            case 4:
                status = RemoteControlClient.PLAYSTATE_PLAYING;
                break;
            case 5:
            case 501:
                status = RemoteControlClient.PLAYSTATE_PAUSED;
                break;
            case 6:
            case 7:
            case 601:
                status = RemoteControlClient.PLAYSTATE_STOPPED;
                break;
            case 9:
            case 1002:
                status = RemoteControlClient.PLAYSTATE_ERROR;
                break;
        }
        AppLog.debug(TAG, "getPlayState ret = " + status);

        return status;

    }

    public final void handleBroadcast(Intent intent) {
        // equalsIgnoreCase is called on the action constants with action as the argument, so an
        // intent without an action fails both comparisons and is only logged.
        String action = intent != null ? intent.getAction() : "";
        if (intent == null) return;
        if (BroadcastAction.getPlayStateChangedAction().equalsIgnoreCase(action)
                || BroadcastAction.getPlaySongChangedAction().equalsIgnoreCase(action)) {
            // Matching intents without extras are ignored.
            if (intent.getExtras() != null) {
                this.stop();
            }
        } else {
            AppLog.info(TAG, "[handleBroadCast]: not BroadcastAction.ACTION_PLAYSTATE_CHANGED or BroadcastAction.ACTION_PLAYSONG_CHANGED return");
        }
    }

    public void init(Context ctx, String receiverClassName) {
        this.context = ctx;
        instance = this;
        this.receiverClassName = receiverClassName;
        //1).Initiate AudioManager;
        try {
            if (ctx != null) {
                // If the context is null or this call throws, audioManager stays null, and the
                // register and unregister routes that use it fail inside their own try blocks and
                // report false.
                audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            } else {
                AppLog.warn(TAG, "ctx is null");
            }

        } catch (Throwable e) {
            AppLog.exception(TAG, e);
        }
        // The controller is created even when the context is null.
        sessionHelper = new MediaButtonController(ctx);

    }

    public final void initMediaButtonInfo() {

        // The method runs once until unregisterMediaButtonReceiver clears mediaButtonIntent,
        // guarded by mediaButtonIntent. Without this guard, every
        // refresh() would register the broadcast receivers again.
        if (null != mediaButtonIntent) {
            return;
        }
        AppLog.info(TAG, "initMediaButtonInfo 1 " + receiverClassName);
        // A null or empty receiverClassName falls back to MediaButtonReceiver in this app's
        // package; context must be non-null from here on.
        mediaButtonComponent = new ComponentName(context.getPackageName(), TextUtils.isEmpty(receiverClassName) ? MediaButtonReceiver.class.getName() : receiverClassName);
        // 强制使MediaButtonReceiver可用
        context.getPackageManager().setComponentEnabledSetting(mediaButtonComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.setComponent(mediaButtonComponent);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // button intent and makes a fresh one, which the client and the MediaSession fallback then
        // wrap.
        mediaButtonIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        IntentFilter playStateFilter = new IntentFilter();
        playStateFilter.addAction(BroadcastAction.getPlayStateChangedAction());
        playStateFilter.addAction(BroadcastAction.getPlaySongChangedAction());
        // Only the play-state and song-change actions reach this receiver, and each is handed to
        // handleBroadcast() on this manager.
        playStateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                AppLog.info(TAG, "onReceive: " + intent);
                dispatchBroadcast(MediaButtonManager.this, intent);
            }
        };

        mediaButtonReceiver = new MediaButtonReceiver();
        IntentFilter mediaButtonFilter = new IntentFilter();
        mediaButtonFilter.addAction("com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_MUSICMEDIA");
        mediaButtonFilter.addAction("com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_ONKEY");
        mediaButtonFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mediaButtonFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        // Priority only orders receivers of ordered broadcasts; a value of 1000 places this one
        // early among them.
        mediaButtonFilter.setPriority(1000);
        // The extra receiver is created only when the class name equals this exact string, and it
        // gets its own filter for the button and headset-plug actions.
        if (receiverClassName != null && receiverClassName.equals("com.tencent.qqmusiccar.mediacontrol" +
                ".QQMusicMediaButtonReceiver")) {
            qqMusicButtonReceiver = new QQMusicMediaButtonReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_BUTTON);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.setPriority(1000);

            AppLog.info(TAG, "registerReceiver: " + receiverClassName);
            context.registerReceiver(qqMusicButtonReceiver, filter);
        }
        // unregisterMediaButtonReceiver() undoes these registrations, and the extra one only if it
        // was created.
        context.registerReceiver(mediaButtonReceiver, mediaButtonFilter);
        context.registerReceiver(playStateReceiver, playStateFilter);
    }

    @SuppressLint("NewApi")
    public void putMetadata(RemoteControlClient.MetadataEditor medadataEditor, String title, SongInfomation info) {
        try {
            medadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            medadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, info.getAlbumName());
            medadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, info.getPlayUrl());
            long duration = 0;
            // When the service reports a duration of 0, the song's length is put in its place:
            // the player's song info holds its length in ms in fileSize.
            if (PlayerServiceHelper.service.getDuration() == 0) {
                duration = info.getFileSize();
            } else {
                duration = PlayerServiceHelper.service.getDuration();
            }
            AppLog.debug(TAG, "initMediaEditorData duration = " + duration);
            medadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            // The track-number and disc-number keys carry the service's play position and playlist
            // size.
            medadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, PlayerServiceHelper.service.getPlayPosition());
            medadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER, PlayerServiceHelper.service.getPlayListSize());
            medadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, info.getAlbumName());

            // add for favorite
            medadataEditor.addEditableKey(MediaMetadataEditor.RATING_KEY_BY_USER);
            boolean loved = QQPlayerServiceNew.getMainInterface().hasSongFav(info);
            medadataEditor.putObject(MediaMetadataEditor.RATING_KEY_BY_USER, Rating.newHeartRating(loved));
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
    }

    /**
     * 为RemoteControlClient设置进度拖动(API 18及以上)和评分(API 19及以上)回调
     */
    public void setRemoteControlListeners(RemoteControlClient client) {
        // Called once for each new client, from registerRemoteControlClient().
        if (client == null) {
            return;
        }
        // The seek callback is installed from API 18 and the rating callback from API 19. Below
        // that, the client gets no listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            client.setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {

                @Override
                public void onPlaybackPositionUpdate(long newPositionMs) {
                    AppLog.info(TAG, "[onPlaybackPositionUpdate]"
                            + "[event:seek newPositionMs begin][data:][state:]");
                    // When the service is closed the seek is dropped; a seek or resume error is
                    // logged, not rethrown.
                    if (PlayerServiceHelper.isPlayerServiceOpen()) {
                        try {
                            QQPlayerServiceNew.getServiceBinder().seek(newPositionMs, 0);
                            // seek后若处于暂停状态则恢复播放
                            if (PlayStateHelper.isPaused()) {
                                AppLog.info(TAG, "[onPlaybackPositionUpdate]" + "[event:after seek,resume play][state:]");
                                QQPlayerServiceNew.getServiceBinder().resume(false);
                            }
                            AppLog.info(TAG, "[onPlaybackPositionUpdate] seek newPositionMs = %s" + newPositionMs);
                        } catch (Exception e) {
                            AppLog.error(TAG, "set play current time error!", e);
                        }
                    }

                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            client.setMetadataUpdateListener(new RemoteControlClient.OnMetadataUpdateListener() {

                @Override
                public void onMetadataUpdate(int field, Object newValue) {
                    AppLog.debug(TAG, "key = " + field + "，value = " + newValue);

                    switch (field) {
                        case MediaMetadataEditor.RATING_KEY_BY_USER:
                            // The value is cast to Rating; only heart-style ratings change the
                            // favourite, e.g. a set heart calls doFavCurSong(true), and other
                            // styles are ignored.
                            Rating rating = (Rating) newValue;
                            if (rating.getRatingStyle() == Rating.RATING_HEART) {
                                try {
                                    QQPlayerServiceNew.getMainInterface().doFavCurSong(rating.hasHeart());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            }
        } else {
            AppLog.warn(TAG, "[register][event:sdk is below JELLY_BEAN_MR2,not support seek and get curPlayTime][data:][state:]");
        }


    }

    public final void logRegisterFailure(Throwable e) {
        // e.getMessage() is appended straight after the API number with no separator, and a null
        // message prints as "null".
        AppLog.warn(TAG, "MediaButtonTest failed to registerMediaButtonReceiver for api: " + Build.VERSION.SDK_INT + e.getMessage());
    }

    /**
     * Return true if success false otherwise.
     */
    public final boolean registerMediaButtonReceiver2() {
        // Tries three routes in order and stops at the first success: a reflective call looked up
        // with getDeclaredMethod on the AudioManager's own class, the public
        // registerMediaButtonEventReceiver on API 18+, then a new MediaSession on API 21+. A route
        // that throws is logged and the next one is tried.
        boolean reg = false;
        try {
            AppLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() api:" + Build.VERSION.SDK_INT);
            //1>API 8 or above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                try {
                    AppLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() for api above :" + 8);
                    Method method = null;
                    method = audioManager.getClass().getDeclaredMethod("registerMediaButtonEventReceiver", new Class[]{ComponentName.class});
                    method.invoke(audioManager, mediaButtonComponent);
                    reg = true;
                    AppLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() use invoke()");
                } catch (Throwable e) {

                    logRegisterFailure(e);
                }
            }
            //2>API 18>
            if (!reg) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        AppLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver()" + " use mAudioManager.registerMediaButtonEventReceiver()");
                        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
                        reg = true;
                    } catch (Throwable e) {

                        logRegisterFailure(e);
                    }
                }
            }
            //3>API =>21
            if (!reg) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        AppLog.info(TAG, "MediaButtonTest " + "MediaButtonTest registerMediaButtonReceiver() for api above :" + 21);
                        // Relies on mediaButtonIntent from initMediaButtonInfo(), which refresh()
                        // runs first; the session is made active and advertises play, pause,
                        // play-pause, stop, skip and fast-forward actions.
                        MediaSession mSession = new MediaSession(context, TAG);
                        //Set the component used to handle play/pause/etc events.
                        mSession.setMediaButtonReceiver(mediaButtonIntent);
                        mSession.setActive(true);
                        mSession.setPlaybackState(new PlaybackState.Builder().setActions(
                                PlaybackState.ACTION_FAST_FORWARD |
                                        PlaybackState.ACTION_PLAY |
                                        PlaybackState.ACTION_PAUSE |
                                        PlaybackState.ACTION_PLAY_PAUSE |
                                        PlaybackState.ACTION_STOP |
                                        PlaybackState.ACTION_SKIP_TO_NEXT |
                                        PlaybackState.ACTION_SKIP_TO_PREVIOUS).build());
                        reg = true;
                        AppLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() use MediaSession");
                    } catch (Throwable e) {
                        logRegisterFailure(e);
                    }
                }
            }
            if (!reg) {
                AppLog.warn(TAG, "MediaButtonTest failed to registerMediaButtonReceiver! I've tried " + "tons of register methods but in vain! api : " + Build.VERSION.SDK_INT);

            }
        } catch (Throwable e) {
            logRegisterFailure(e);
        }
        // False means every route failed; isMediaButtonRegistered then stays false, so the next
        // refresh() tries again.
        return reg;
    }

    @TargetApi(14)
    public final boolean registerRemoteControlClient() {
        boolean reg = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The client is built only once, wrapping mediaButtonIntent, with its flags and
                // listeners; after a failed registration, a later call reuses the same client.
                if (this.remoteControlClient == null) {
                    this.remoteControlClient = new RemoteControlClient(mediaButtonIntent);
                    this.updateTransportFlags();
                    this.setRemoteControlListeners(remoteControlClient);
                    AppLog.info(TAG, "create new RemoteControlClient");
                }
                // 先通过反射注册，失败后再直接调用AudioManager注册
                try {
                    Method method = null;
                    method = audioManager.getClass().getDeclaredMethod("registerRemoteControlClient", new Class[]{RemoteControlClient.class});
                    method.invoke(audioManager, remoteControlClient);
                    reg = true;
                    AppLog.info(TAG, "MediaButtonTest register().invoke success");
                } catch (Throwable e) {
                    AppLog.exception(TAG, e);
                }
                if (!reg) {
                    try {
                        audioManager.registerRemoteControlClient(this.remoteControlClient);
                        reg = true;
                    } catch (Throwable e) {
                        AppLog.exception(TAG, e);
                    }
                }
                AppLog.info(TAG, "MediaButtonTest register() registerRemoteControlClient success or not:" + reg);
                // Resetting lastSongId forces playSong() to load artwork for the first song after
                // registration, unless that song's id is 0.
                lastSongId = 0;

            }
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
        return reg;
    }

    /**
     * Does nothing while the client is null. Below API 18 the mask holds the seven key flags; API
     * 18 adds position updates so seeks come back, and API 19 adds rating.
     */
    public void updateTransportFlags() {
        if (remoteControlClient != null) {
            int transportFlags = RemoteControlClient.FLAG_KEY_MEDIA_NEXT;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_PLAY;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_PAUSE;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_REWIND;
            transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_FAST_FORWARD;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                transportFlags |= RemoteControlClient.FLAG_KEY_MEDIA_RATING;
            }
            remoteControlClient.setTransportControlFlags(transportFlags);
        }

    }

    public void unregisterMediaButton() {
        // Same step as the second half of release(), for callers that drop the button receiver but
        // keep the client registered.
        if (isMediaButtonRegistered) {
            this.isMediaButtonRegistered = !unregisterMediaButtonReceiver();
            AppLog.info(TAG, "unregister() mMediaButtonRegistered:" + this.isMediaButtonRegistered);
        } else {
            AppLog.info(TAG, "unregister() not mMediaButtonRegistered");
        }
    }

    /**
     * unRegisterMediaButtonReceiver()
     *
     */
    public final boolean unregisterMediaButtonReceiver() {
        // These calls are outside the try block, so an exception from unregisterReceiver
        // reaches the caller. release() catches it, but unregisterMediaButton() does not.
        context.unregisterReceiver(mediaButtonReceiver);
        context.unregisterReceiver(playStateReceiver);
        if (qqMusicButtonReceiver != null) {
            context.unregisterReceiver(qqMusicButtonReceiver);
            qqMusicButtonReceiver = null;
        }
        // Clearing the intent lets the next refresh() register the receivers again.
        mediaButtonIntent = null;

        // The reflective route is tried first and returns at once on success; if it fails, the
        // public call is tried on API 18+. The receivers and intent above are removed whatever the
        // result.
        boolean unregistered = false;
        try {
            Class<?> audioManagerClass = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                audioManagerClass = this.audioManager.getClass();
            }
            if (audioManagerClass != null) {
                Method method = null;
                method = audioManagerClass.getDeclaredMethod("unregisterMediaButtonEventReceiver", new Class[]{ComponentName.class});
                method.invoke(this.audioManager, mediaButtonComponent);
                unregistered = true;
                AppLog.info(TAG, "MediaButtonTest unRegisterMediaButtonReceiver() use invoke()!");
                return unregistered;
            }
        } catch (Exception e) {
            AppLog.exception(TAG, e);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                AppLog.info(TAG, "MediaButtonTest unRegisterMediaButtonReceiver() use mAudioManager.unregisterMediaButtonEventReceiver()!");
                this.audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
                unregistered = true;
                return unregistered;
            } catch (Throwable e) {

                logRegisterFailure(e);
            }
        }

        AppLog.info(TAG, "MediaButtonTest unRegisterMediaButtonReceiver() fail!");
        return unregistered;
    }

    @SuppressLint("NewApi")
    @Override
    public void refresh() {
        // initMediaButtonInfo() must create the component and pending intent before either
        // registration uses them. Each registration runs only while its flag is false, so repeated
        // calls retry only what failed.
        sessionHelper.refresh();
        this.initMediaButtonInfo();
        try {
            if (!this.isMediaButtonRegistered) {
                this.isMediaButtonRegistered = this.registerMediaButtonReceiver2();
                AppLog.info(TAG, "register() registerMediaButtonReceiver:" + this.isMediaButtonRegistered);
            } else {
                AppLog.info(TAG, "register() already registerMediaButtonReceiver");
            }
            if (!this.isRegistered) {
                this.isRegistered = this.registerRemoteControlClient();
                AppLog.info(TAG, "register() registerRemoteControlClient:" + this.isRegistered);
            } else {
                AppLog.info(TAG, "register() already registerRemoteControlClient");
            }

        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }

    }

    @TargetApi(14)
    public final boolean unregisterRemoteControlClient() {
        // Tries reflection, then the direct call; only on success is the client dropped, so the
        // next refresh() builds a new one with fresh flags and listeners.
        boolean unreg = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    Method method = null;
                    method = audioManager.getClass().getDeclaredMethod("unregisterRemoteControlClient", new Class[]{RemoteControlClient.class});
                    method.invoke(audioManager, remoteControlClient);
                    unreg = true;
                    AppLog.info(TAG, "MediaButtonTest unRegister() invoke success");
                } catch (Exception e) {
                    AppLog.exception(TAG, e);

                }
                if (!unreg) {
                    try {
                        audioManager.unregisterRemoteControlClient(remoteControlClient);
                        unreg = true;
                    } catch (Exception e) {
                        AppLog.exception(TAG, e);

                    }
                }
                AppLog.info(TAG, "MediaButtonTest unRegister() unregisterRemoteControlClient success" + " or not:" + unreg);
                if (unreg) {
                    remoteControlClient = null;
                    AppLog.info(TAG, "set mRemoteControlClient null");
                }

            }
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
        return unreg;
    }

    @TargetApi(14)
    public final void updatePlayProgress(SongInfomation songInfo, int state) {
        // Nothing is pushed before registerRemoteControlClient() has created a client, or after a
        // successful unregistration.
        if (remoteControlClient == null) {
            AppLog.notice(TAG, "[updatePlayProgress]: remoteControllerClient still not register");
            return;
        }
        // On API 18+ the position from getCurrentTime() and a speed of 1.0 are sent, so the system
        // can extrapolate progress; e.g. PLAYSTATE_PLAYING at 65000 ms shows 1:05.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AppLog.debug(TAG, "updatePlayProgress: mRemoteControlClient.setPlaybackState");
            remoteControlClient.setPlaybackState(state, getCurrentTime(), 1.0f);
        } else {
            AppLog.info(TAG, "notifyMetaChangeToSystem current version not support！");
            // 不支持进度显示
            remoteControlClient.setPlaybackState(state);
        }


    }

}
