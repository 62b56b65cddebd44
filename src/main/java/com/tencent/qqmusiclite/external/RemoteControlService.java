/*
 * Runs as a bound service that registers a RemoteController with AudioManager from onCreate, so
 * the system reports the current media client's metadata. Each metadata update goes through
 * parseMetadata. It keeps the latest editor, extracts the title, album, artist, artwork and heart
 * rating, and hands them to the listener field if one is set. toggleFavorite writes the inverted
 * heart rating back through that stored editor, so it does nothing until at least one update has
 * arrived.
 */
package com.tencent.qqmusiclite.external;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.Rating;
import android.media.RemoteController;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * RemoteControl
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class RemoteControlService extends Service implements RemoteController.OnClientUpdateListener {

    public static String TAG = "RemoteControlService";

    public LocalBinder binder = new LocalBinder();

    public RemoteController remoteController;

    public TrackInfoListener listener;

    public RemoteController.MetadataEditor metadataEditor;

    public void toggleFavorite() {
        if (metadataEditor != null) {
            // A missing rating counts as no heart, so the first toggle on an unrated track sets
            // the heart; a heart of true becomes newHeartRating(false).
            Rating rating = (Rating) metadataEditor.getObject(MediaMetadataEditor.RATING_KEY_BY_USER, null);
            boolean hasHeart = rating != null ? rating.hasHeart() : false;

            if (hasHeart) {
                MLog.i(TAG, "取消收藏歌曲");
            } else {
                MLog.i(TAG, "收藏歌曲");
            }
            //通过改变心跳来修改歌曲的收藏状态
            metadataEditor.putObject(MediaMetadataEditor.RATING_KEY_BY_USER, Rating.newHeartRating(!hasHeart));
            // apply sends the edited rating on to the media client; putObject alone only changes
            // the local editor.
            metadataEditor.apply();
        }
    }

    public final void parseMetadata(RemoteController.MetadataEditor metadataEditor) {
        MLog.i(TAG, "parseData");
        // A null editor is ignored, and the previously stored one stays in place for
        // toggleFavorite.
        if (metadataEditor != null) {
            this.metadataEditor = metadataEditor;
            // Missing keys give empty strings and a null cover rather than null text.
            String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
            String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "");
            String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
            Bitmap cover = metadataEditor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null);

            Rating rating = (Rating) metadataEditor.getObject(MediaMetadataEditor.RATING_KEY_BY_USER, null);
            boolean hasHeart = rating != null ? rating.hasHeart() : false;

            MLog.i(TAG, "title=" + title);
            MLog.i(TAG, "album=" + album);
            MLog.i(TAG, "artist=" + artist);
            MLog.i(TAG, "isFavorite=" + hasHeart);

            // With no listener set, the values are only logged.
            if (listener != null) {
                listener.onTrackInfo(title, album, artist, cover, hasHeart);
            }
        }
    }

    public interface TrackInfoListener {
        void onTrackInfo(String title, String album, String artists, Bitmap cover, boolean isFavorite);
    }

    public void registerRemote() {
        remoteController = new RemoteController(this, this);
        boolean result = false;
        try {
            // Registration needs notification-listener access. Without it a SecurityException is
            // caught and logged, result stays false and the controller is left unconfigured.
            result = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .registerRemoteController(remoteController);
        } catch (SecurityException e) {
            MLog.e(TAG, "无法获取通知权限，请在更多设置-系统安全-通知使用权中授予权限");
        }
        if (result) {
            try {
                // This runs only after registration succeeds. It requests 100 by 100 pixel artwork
                // and position checking. An IllegalArgumentException is printed, and if the first
                // call throws, the sync mode is skipped.
                remoteController.setArtworkConfiguration(100, 100);
                remoteController
                    .setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        registerRemote();
    }

    @Override
    public void onDestroy() {
        if (remoteController != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .unregisterRemoteController(remoteController);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder, which, as an inner class, holds a reference to
        // this service.
        return binder;
    }

    /**
     * Binder class
     */
    public class LocalBinder extends Binder {

    }

    /**
     * The client, playback-state and transport callbacks are empty; only metadata updates are
     * acted on.
     */
    @Override
    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs,
        float speed) {

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Stores the editor that toggleFavorite reads; the rating itself is left as it is.
        parseMetadata(metadataEditor);
    }
}
