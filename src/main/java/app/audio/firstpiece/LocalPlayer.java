/*
 * Plays a song from a local path or content URI on top of NormalPlayer. The constructor picks the
 * path. getPlayerType sets the player's data source and prepares it, returning 0 on success, 3
 * when the file is missing and 4 on any other failure. If the first attempt throws, the current
 * player is released and replaced by an AndroidMediaPlayer for one retry. getPlayerType also sets
 * isLocalFile and prepareTimeMillis, which isEncryptedSource and NormalPlayer's buffer position
 * read, so until it runs isEncryptedSource gives false.
 */
package app.audio.firstpiece;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusic.common.id3.FileDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;

import java.io.FileInputStream;

public class LocalPlayer extends NormalPlayer {
    /**
     * Becomes true once getPlayerType finds the target on disk; nothing here resets it, so it
     * stays true after a later failed attempt.
     */
    public boolean isLocalFile = false;
    // The file played: the path given, else the song's own path.
    public String filePath;

    public LocalPlayer(Context context, SongInfomation songInfomation, int decodeType, String filePath, PlayerCallback playerCallback) {
        super(context, songInfomation, decodeType, filePath, playerCallback);
        // An empty or null path argument falls back to the song's own path, e.g. null with a song
        // path "/music/a.mp3" plays that file.
        if (TextUtils.isEmpty(filePath)) {
            this.filePath = songInfomation.getFilePath();
        } else {
            this.filePath = filePath;
        }
        dispatchEvent(5, 0, 0);
    }

    @Override
    public boolean isEncryptedSource(String filePath) {
        // With a local file this returns true when the own path begins with the given prefix, e.g.
        // "/music/a.mp3" against "/music/"; an exception in the check, such as from a null prefix,
        // also gives true.
        if (this.isLocalFile) {
            try {
                if (!this.filePath.startsWith(filePath)) {
                    return false;
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    @Override
    public int getPlayerType() {
        try {
            int errorCode;
            try {
                // Stored before any setup so getBufferPosition measures from here to the next
                // resume.
                prepareTimeMillis = System.currentTimeMillis();
                if (this.player instanceof AndroidMediaPlayer) {
                    if (this.filePath.startsWith("content://")) {
                        this.player.setDataSource(this.context, Uri.parse(this.filePath));
                    } else {
                        QFile targetFile = new QFile(this.filePath);
                        // A missing file returns 3 at once, skipping the AndroidMediaPlayer retry.
                        if (!targetFile.exists()) {
                            return 3;//文件不存在
                        }
                        this.isLocalFile = true;
                        // the stream is only opened to make sure the file can be read
                        FileInputStream is = new FileInputStream(targetFile.getFile());
                        try {
                            this.player.setDataSource(this.filePath);
                        } finally {
                            is.close();
                        }
                    }
                } else {
                    // Existence only sets the flag; the source is set either way, and any
                    // exception from it leads to the retry below.
                    if (new QFile(this.filePath).exists()) {
                        this.isLocalFile = true;
                    }
                    this.player.setDataSource(new FileDataSourceFactory(this.filePath));
                }
                errorCode = 0;
            } catch (Exception e) {
                AppLog.error("LocalPlayer", "setDataSource(): " + e);
                errorCode = 4;
            }
            // Retry: the old player is released, with a release error only logged, and a fresh
            // AndroidMediaPlayer takes the same path as the first branch; a second failure returns
            // 4.
            if (errorCode == 4) {
                try {
                    AppLog.error("LocalPlayer", "try again using AndroidMediaPlayer for PLAY_ERR_UNSUPPORT");
                    if (this.player != null) {
                        try {
                            this.player.release();
                        } catch (Exception e3) {
                            AppLog.error("LocalPlayer", "release(): " + e3);
                        }
                    }
                    this.player = new AndroidMediaPlayer(this.playerCallback);
                    if (this.filePath.startsWith("content://")) {
                        this.player.setDataSource(this.context, Uri.parse(this.filePath));
                    } else {
                        QFile targetFile = new QFile(this.filePath);
                        if (!targetFile.exists()) {
                            return 3;
                        }
                        this.isLocalFile = true;
                        FileInputStream is = new FileInputStream(targetFile.getFile());
                        try {
                            this.player.setDataSource(this.filePath);
                        } finally {
                            is.close();
                        }
                    }
                } catch (Exception e2) {
                    AppLog.error("LocalPlayer", "setDataSource(): " + e2);
                    return 4;
                }
            }
            BaseMediaPlayer player = this.player;
            // The stream type is set only on an AndroidMediaPlayer, including one created by the
            // retry.
            if (player instanceof AndroidMediaPlayer) {
                player.setAudioStreamType(3);
            }
            // An exception from prepare is caught by the outer handler and also returns 4.
            this.player.prepare();
            AppLog.error("LocalPlayer", "Local Player prepare");
            return 0;
        } catch (Exception e22) {
            AppLog.error("LocalPlayer", "onPrepare(): " + e22);
            return 4;
        }
    }

    @Override
    public void stopObserverInternal() {
        super.stopObserverInternal();
    }

    @Override
    public long seekTo(int msec) {
        if (this.player != null) {
            this.player.seekTo(msec);
            // Returns the requested position, not one read back from the player; with no player it
            // returns 0.
            return (long) msec;
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return 100;
    }

    @Override
    public int getDecodeType() {
        return 3;
    }

    @Override
    public int getSourceType() {
        return this.sourceType;
    }

    @Override
    public boolean isLocalSource() {
        return true;
    }

    @Override
    public void onBufferingUpdate2(BaseMediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public void onPlayerErrorHandled(BaseMediaPlayer mediaPlayer, int what, int extra) {
    }
}
