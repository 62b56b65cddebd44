/*
 * Media-session side of playback that the focus manager forwards to: pausing, stopping, releasing,
 * metadata and song updates, refresh and session access.
 */
package app.media.control;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

public abstract interface PlaybackDelegate {
    public abstract void pause();

    public abstract void stop();

    public abstract MediaSessionCompat getMediaSession();

    public abstract void release();

    public abstract void updateMetadata(MediaMetadataCompat metadata);

    public abstract void playSong(SongInfomation songInfomation, String player);

    public abstract void refresh();
}
