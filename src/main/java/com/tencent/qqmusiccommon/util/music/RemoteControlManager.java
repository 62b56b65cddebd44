/*
 * Pushes the playing song's details to the system remote control through MusicPlayerHelper: title,
 * artist, album, duration, cover art, a heart rating from the favourite state, and lyric text
 * while casting. register() hooks a player-event handler and a MiPlay cast callback. Each event
 * goes to the default priority pool as a RemoteControlJob built with this manager, and a cast
 * start queues its own refresh. notifyMetaChangeToSystem reloads cover and lyrics only when the
 * song id changes, then builds the metadata. The lyric request answers later through listener,
 * which rebuilds the metadata for the current song; mLastSongId, mAlbumCover, mLrc and mRequestId
 * are shared by these paths without locking.
 */
package com.tencent.qqmusiccommon.util.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Rating;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.text.TextUtils;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.manager.FavorManager;
import com.tencent.qqmusiclite.network.request.LyricLoadObjectRequest;
import com.tencent.qqmusiclite.network.request.xmlbody.LyricLoadObjectXmlBody;
import com.tencent.qqmusiclite.network.response.LyricLoadXmlBody;

import app.cast.miplay.service.callback.MiPlayServiceCallback;
import com.bumptech.glide.Glide;
import app.remote.job.RemoteControlJob;
import app.res.DrawableRes;
import java.nio.charset.StandardCharsets;

public class RemoteControlManager {
    private static String TAG = "RemoteControlManager";

    /**
     * Created on the first getInstance call, with the context from UtilContext.getApp().
     */
    private static RemoteControlManager mRemoteControlManager;

    private boolean mIsRegistered;

    private Context mContext;
    /**
     * Id of the song whose cover and lyrics were last loaded. register and a cast start set it to
     * 0 so the next notify reloads both.
     */
    private long mLastSongId;
    /**
     * Cover reused for every metadata update until the song id changes; null when loading failed.
     */
    private Bitmap mAlbumCover;
    /**
     * Decoded lyric text sent as the display description. loadLrc clears it and the lyric listener
     * fills it.
     */
    private String mLrc;

    private RemoteControlManager(Context context) {
        mContext = context;
    }

    public static RemoteControlManager getInstance() {
        if (mRemoteControlManager == null) {
            mRemoteControlManager = new RemoteControlManager(UtilContext.getApp());
        }
        return mRemoteControlManager;
    }

    /**
     * Registered by register(). It only queues each play event on the default priority pool, so
     * the cover download and metadata build run in a pool job rather than in the event callback.
     */
    @SuppressLint("NewApi")
    private MusicEventHandleInterface mReciever = playEvent -> {
        PriorityThreadPool.getDefault().submit(new RemoteControlJob(this, playEvent));
    };

    /**
     * Builds the lyric request body. A positive QQ song id is sent with the song type. Otherwise
     * the song is described by file name, the parent of its file path and a positive duration,
     * each only when present. Title, singer and album are added Base64-encoded when usable;
     * returns null only for a null song.
     */
    private LyricLoadObjectXmlBody getRequestXml(SongInfo songInfo) {
        LyricLoadObjectXmlBody xml = new LyricLoadObjectXmlBody();
        if (songInfo == null) {
            return null;
        }
        long musicId = songInfo.getQQSongId();
        String fileName = songInfo.getFileName();
        String filePath = songInfo.getFilePath();
        long duration = songInfo.getDuration();
        String music = songInfo.getName();
        String singer = songInfo.getSinger();
        String album = songInfo.getAlbum();
        MLog.d(TAG, "musicid : " + musicId);
        if (musicId > 0) {
            xml.setGl(String.valueOf(musicId));
            xml.setType(songInfo.getType());

        } else {
            // no song id: identify the song by its file instead
            if (!TextUtils.isEmpty(fileName)) {
                xml.setFilename(fileName);
            }
            if (!TextUtils.isEmpty(filePath)) {
                xml.setFilepath(Util4File.getFileParentPath(filePath));
            }

            if (duration > 0) {
                xml.setDuration(String.valueOf(duration));
            }

        }
        // A blank or whitespace-only title is left out rather than sent encoded.
        if (music != null && music.trim().length() > 0) {
            xml.setMusic(Util.encodeBase64(music));
        }

        if (QQMusicUtil.legalSongAttribute(singer)) {
            xml.setSinger(Util.encodeBase64(singer));
        }

        if (QQMusicUtil.legalSongAttribute(album)) {
            xml.setAlbum(Util.encodeBase64(album));
        }

        xml.setQrc("0");

        return xml;
    }

    /**
     * The flag is set before the two registrations, so a repeat call returns early. Resetting
     * mLastSongId makes the first notify after registering reload cover and lyrics.
     */
    @SuppressLint("NewApi")
    public void register() {
        try {
            if (mIsRegistered) {
                MLog.d(TAG, "already register");
                return;
            }
            MLog.d(TAG, "register");
            mIsRegistered = true;
            mLastSongId = 0;
            MusicPlayerHelper.getInstance().registerEventHandleInterface(mReciever);
            GlobalContext.musicContext.addMiPlayServiceCallback(mMiPlayServiceCallback);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * A failure to unregister the event handler is only logged. The cast callback is still removed
     * and the flag cleared, so register can run again.
     */
    @SuppressLint("NewApi")
    public void unRegister() {
        if (!mIsRegistered) {
            return;
        }
        MLog.d(TAG, "unRegister");
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(mReciever);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        GlobalContext.musicContext.removeMiPlayServiceCallback(mMiPlayServiceCallback);
        mIsRegistered = false;
    }

    /**
     * Cast callback added in register; only a change to casting does any work.
     */
    private MiPlayServiceCallback mMiPlayServiceCallback = new MiPlayServiceCallback() {

        @Override
        public void onCastStateChange(boolean isCasting) {
            MLog.d(TAG, "onCastStateChange " + isCasting);
            // On cast start the id reset forces a fresh cover and lyric load. Since loadLrc
            // fetches only while casting, this is where lyrics first appear; the work runs on the
            // pool because loading the cover blocks.
            if (isCasting) {
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        mLastSongId = 0;
                        try {
                            notifyMetaChangeToSystem(MusicPlayerHelper.getInstance().getCurSong(), null);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        return null;
                    }
                });
            }
        }

        @Override
        public void onMiPlayServiceStateChange(int state) {
            MLog.d(TAG, "onMiPlayServiceStateChange " + state);

        }
    };

    /**
     * Entry for pool jobs. It always returns null, which only fills the job's Object result.
     */
    public Object notifyMetaOnEvent(int playEvent, ThreadPool.JobContext jc) {
        return handleEvent(playEvent, jc);
    }

    private Object handleEvent(int playEvent, ThreadPool.JobContext jc) {
        // only play event 205 refreshes the metadata sent to the system
        if (playEvent == 205) {
            try {
                // Uses getPlaySong here, while the cast and lyric paths use getCurSong.
                notifyMetaChangeToSystem(MusicPlayerHelper.getInstance().getPlaySong(), null);
            } catch (Exception e) {
                MLog.e(TAG, " E : ", e);
            }
        }

        return null;
    }

    /**
     * Waits on Glide's future for a 500x500 bitmap of the HD album url, or decodes the bundled
     * default cover when that url is empty. Any failure is logged and returns null, which the
     * caller stores as the cover.
     */
    private Bitmap loadAlbumBitmap(SongInfo songInfo) {
        Bitmap bmp = null;
        try {
            String url = AlbumConfig.getAlbumPicUrlHD(songInfo);
            if (TextUtils.isEmpty(url)) {
                bmp = BitmapFactory.decodeResource(Resource.getResources(), DrawableRes.notification_default_cover_mini);
            } else {
                bmp = Glide.with(UtilContext.getApp()).asBitmap().load(url).submit(500, 500).get();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return bmp;
    }

    /**
     * Id of the latest lyric request; a positive value is cancelled before the next request is
     * sent.
     */
    private int mRequestId;
    /**
     * Result handler for lyric requests. Errors, a missing body and empty lyric text are only
     * logged. A non-empty lyric is Base64-decoded as UTF-8 into mLrc and the metadata is rebuilt.
     */
    private OnResultListener listener = new OnResultListener.Stub() {

        @Override
        public void onError(int errorCode, String errorMessage) throws RemoteException {
            MLog.d(TAG, "send gteError:" + errorMessage + " code:" + errorCode);
        }

        @Override
        public void onSuccess(CommonResponse response) throws RemoteException {
            MLog.d(TAG, "onSuccess lyric:" + response + " id : " + response.getTaskId());
            BaseInfo info = response.getData();
            if (info instanceof LyricLoadXmlBody) {
                MLog.i(TAG, "--->1");
                LyricLoadXmlBody lyricLoadXmlBody = (LyricLoadXmlBody) info;
                if (lyricLoadXmlBody.getBody() != null) {
                    MLog.i(TAG, "--->2");


                    String encrypedLrc = lyricLoadXmlBody.getBody().getInfo1().getLrc();
                    if (encrypedLrc != null && encrypedLrc.trim().length() > 0) {
                        try {
                            // If decoding fails, mLrc keeps its earlier value (null after
                            // loadLrc), and the metadata is still rebuilt below.
                            mLrc = new String(Base64.decode(encrypedLrc), StandardCharsets.UTF_8);
                            MLog.i(TAG, "--->3");
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        try {
                            // Rebuilds for the current song, not necessarily the song the request
                            // was for, and reuses the cached cover.
                            updataMetaData(MusicPlayerHelper.getInstance().getCurSong(), null);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        return;
                    } else {
                        MLog.i(TAG, "--->4");
                    }

                } else {
                    MLog.i(TAG, "--->3");
                }
            }
        }
    };

    /**
     * Clears the old lyric first, so the metadata update that follows a song change carries no
     * lyric; the network fetch runs only while casting.
     */
    private void loadLrc(SongInfo songInfo) {
        MLog.d(TAG, "loadLrc " + songInfo.getName());
        mLrc = null;
        if (!GlobalContext.musicContext.isCasting()) {
            MLog.d(TAG, "Not casting when loadLRC");
            return;
        }

        // mRequestId starts at 0, so nothing is cancelled before the first request.
        if (mRequestId > 0) {
            Network.getInstance().cancelTask(mRequestId);
        }

        try {
            LyricLoadObjectXmlBody xmlBody = getRequestXml(songInfo);
            if (xmlBody == null) {
                MLog.e(TAG, "mXml == null");
                return;
            }
            LyricLoadObjectRequest requestXml = new LyricLoadObjectRequest(xmlBody);
            // The answer arrives later through listener; this method does not wait for it.
            mRequestId = Network.getInstance().sendRequest(requestXml, listener);
            MLog.d(TAG, "loadFromNet --->2 mRequestId = " + mRequestId);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Ignores a null song. metaInfo, when not null, replaces the title. The singer fills both
     * artist and subtitle, and the cached cover fills art and icon. The audio session id becomes
     * the media id, the favourite state a heart rating, and mLrc the description.
     */
    private void updataMetaData(SongInfo songInfo, String metaInfo) {
        if (songInfo != null) {
            try {
                MLog.d(TAG, "updataMetaData " + songInfo.getName());
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metaInfo != null ? metaInfo : songInfo.getName());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, songInfo.getSinger());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, songInfo.getAlbum());
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, songInfo.getDuration());

                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, songInfo.getSinger());
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, mAlbumCover);
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, mAlbumCover);
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MusicPlayerHelper.getInstance().getAudioSessionId() + "");
                builder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.fromRating(Rating.newHeartRating(FavorManager.INSTANCE.isFavor(songInfo))));
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, mLrc);
                MusicPlayerHelper.getInstance().updateRemoteControlMetadata(builder.build());
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Does nothing for a null song or below Lollipop. Cover and lyrics reload only when the id
     * differs from mLastSongId: two calls for a song with id 42 load the cover once, and the
     * second only rebuilds the metadata. Throwable is caught so nothing escapes to the calling
     * job.
     */
    @SuppressLint("NewApi")
    public void notifyMetaChangeToSystem(SongInfo songInfo, String metaInfo) {
        try {
            if (songInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            if (songInfo.getId() != mLastSongId) {
                mAlbumCover = loadAlbumBitmap(songInfo);
                loadLrc(songInfo);
                MLog.d(TAG, "set last song id=" + songInfo.getId() + ",name=" + songInfo.getName());
            } else {
                MLog.d(TAG, "same song, no need to update album and lyric");
            }

            // Recorded even if the cover or lyric load failed, so those are not retried for this
            // song unless the id is reset to 0.
            mLastSongId = songInfo.getId();
            updataMetaData(songInfo, metaInfo);

        } catch (Throwable e) {
            MLog.e(TAG, " E : ", e);
        }
    }
}
