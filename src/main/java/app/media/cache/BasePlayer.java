/*
 * Base video player that binds a rendering surface and manages audio focus around the subclass's
 * playback calls. A SurfaceView callback and a TextureView listener both store a Surface in the
 * surface field and lead into handleSurfaceCreated and handleSurfaceDestroyed. Those hand the
 * surface to setVideoSurface2 and use resumePending to record whether playback was running when
 * the surface went away. requestAudioFocus2 registers focusListener, whose callbacks update
 * focusLossPaused and focusDelayed under lock and pause through pausePlayback. abandonAudioFocus
 * releases the same request or listener afterwards.
 */
package app.media.cache;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

import app.media.resolution.MediaItem;
import app.media.resolution.VideoPlayer;

/**
 * 基础播放器
 */
public abstract class BasePlayer implements VideoPlayer {
    // 运行模式
    public int mode = 0;
    // 环境实例
    public Context context;
    // 播放的数据源
    public String dataSource;
    public MediaItem listener = null;
    // 播放类型
    public int type;
    // 开始偏移
    public long startTime;
    // 结束偏移
    public long endTime;
    // View控件
    public View view = null;
    // 当前的视频Surface
    public Surface surface;
    // Surface 销毁时正在播放 等 Surface 重建后恢复
    public boolean resumePending;
    // 是否因暂时失去音频焦点而暂停
    public boolean focusLossPaused = false;

    // SurfaceView 回调
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // 变化处理
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            PlayerLogger.logDebug("BasePlayer", "surfaceChanged format: " + format + " width: " + width + " height: " + height);
        }

        // 构建处理
        public void surfaceCreated(SurfaceHolder holder) {
            PlayerLogger.logDebug("BasePlayer", "surfaceCreated");
            // The surface is stored first because handleSurfaceCreated passes this.surface to
            // setVideoSurface2.
            BasePlayer.this.surface = holder.getSurface();
            BasePlayer.this.handleSurfaceCreated();
        }

        // 销毁处理
        public void surfaceDestroyed(SurfaceHolder holder) {
            BasePlayer.this.handleSurfaceDestroyed();
        }
    };

    // Texture 创建处理
    public TextureView.SurfaceTextureListener textureCallback = new TextureView.SurfaceTextureListener() {
        // 屏幕可用
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            PlayerLogger.logDebug("BasePlayer", "onSurfaceTextureAvailable");
            // The new Surface wraps the TextureView's SurfaceTexture, and
            // onSurfaceTextureDestroyed releases this wrapper.
            BasePlayer.this.surface = new Surface(texture);
            BasePlayer.this.handleSurfaceCreated();
        }

        // 销毁处理
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // The current surface is captured before handleSurfaceDestroyed clears the field, so
            // it can still be released below.
            Surface oldSurface = BasePlayer.this.surface;
            BasePlayer.this.handleSurfaceDestroyed();
            // The player is unbound first, so it never renders into a released surface.
            BasePlayer.this.setVideoSurface2(null);
            if (oldSurface != null) {
                oldSurface.release();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        // 变化时的处理
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        // 更新时的处理
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /// 处理屏幕销毁时的处理
    public final void handleSurfaceDestroyed() {
        PlayerLogger.logDebug("BasePlayer", "surfaceDestroyed");
        // Only a surface lost during playback sets resumePending. A paused player leaves the flag
        // unchanged.
        this.surface = null;
        if (this.isPlaying()) {
            this.resumePending = true;
        }
    }

    /// 处理屏幕创建时的处理
    public final void handleSurfaceCreated() {
        // The caller must store the new surface first. resumePending is cleared only once
        // isPrepared sees state 1; until then it stays set for the next surface creation.
        this.setVideoSurface2(this.surface);
        if (this.resumePending && this.isPrepared()) {
            MLog.d("BasePlayer", "surfaceCreated resume");
            this.resumePending = false;
        }

    }

    /// 获取运行模式
    public int getMode() {
        return this.mode;
    }

    /// 播放状态是否为 1
    public boolean isPrepared() {
        return this.getPlaybackState() == 1;
    }

    /// 总的时间长度
    public long getDuration() {
        // Both offsets are in the same unit, so startTime 2000 and endTime 5000 give 3000.
        // Reversed offsets give a negative length.
        return this.endTime - this.startTime;
    }

    /// 暂停播放
    public final void pausePlayback() {
        MLog.d("BasePlayer", "pausePlayback");
        this.pause();
    }

    /// 获得音频焦点后调用 仅记录日志
    public final void onPlaybackNow() {
        MLog.d("BasePlayer", "playbackNow");
    }

    /// 音频焦点状态锁
    public final Object lock = new Object();
    // 焦点延期
    public boolean focusDelayed = false;
    // 授权获得
    public boolean focusGranted = false;
    // 聚焦请求
    public AudioFocusRequest focusRequest = null;
    // 音频管理
    public AudioManager audioManager = null;
    // 焦点回调监听
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        // When registered through requestAudioFocus2 on API 26+, this runs on the main looper. The
        // codes follow AudioManager: -2 is a transient loss, -1 a permanent loss and 1 a gain. Any
        // other code is ignored.
        public void onAudioFocusChange(int cmd) {
            MLog.d("BasePlayer", "onAudioFocusChange: " + cmd);
            switch (cmd) {
                case -2:
                    // 暂时失去焦点 暂停播放
                    synchronized(BasePlayer.this.lock) {
                        // Marking a transient loss lets the next gain clear the flag and call
                        // onPlaybackNow.
                        BasePlayer.this.focusLossPaused = true;
                        BasePlayer.this.focusDelayed = false;
                    }
                    BasePlayer.this.pausePlayback();
                    break;
                case -1:
                    // 失去焦点 暂停播放
                    synchronized (BasePlayer.this.lock) {
                        // A permanent loss clears both flags, so a later gain on its own does not
                        // reach onPlaybackNow.
                        BasePlayer.this.focusLossPaused = false;
                        BasePlayer.this.focusDelayed = false;
                    }
                    BasePlayer.this.pausePlayback();
                    break;
                case 1:
                    // 重新获得焦点
                    if (BasePlayer.this.focusDelayed || BasePlayer.this.focusLossPaused) {
                        synchronized (BasePlayer.this.lock) {
                            BasePlayer.this.focusDelayed = false;
                            BasePlayer.this.focusLossPaused = false;
                        }
                        BasePlayer.this.onPlaybackNow();
                        break;
                    }
                    break;
            }
        }
    };

    /// 请求音频焦点
    public void requestAudioFocus2() {
        // AudioFocusRequest exists from API 26. Older releases use the listener-based call in the
        // else branch.
        if (Build.VERSION.SDK_INT >= 26) {
            this.audioManager = (AudioManager) UtilContext.getApp().getSystemService(Context.AUDIO_SERVICE);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // Because delayed gain is accepted, the system may answer AUDIOFOCUS_REQUEST_DELAYED
            // and deliver the gain later through focusListener on the main thread.
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this.focusListener, new Handler(Looper.getMainLooper())).build();
            int result = this.audioManager.requestAudioFocus(this.focusRequest);
            Object lockObject = this.lock;
            synchronized (lockObject) {
                // 0 is AUDIOFOCUS_REQUEST_FAILED. Every result leaves focusRequest stored, so
                // abandonAudioFocus can still release it.
                if (result == 0) {
                    MLog.e("BasePlayer", "grant audio focus failed");
                    this.focusGranted = false;
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    MLog.e("BasePlayer", "grant audio focus succeed");
                    this.focusGranted = true;
                    this.onPlaybackNow();
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                    MLog.e("BasePlayer", "grant audio focus delay");
                    // focusDelayed stays true until focusListener receives a gain or a loss.
                    this.focusDelayed = true;
                    this.focusGranted = false;
                }
            }
        } else {
            // 旧版本系统
            this.audioManager = (AudioManager) UtilContext.getApp().getSystemService(Context.AUDIO_SERVICE);
            // On older releases, 1 is AUDIOFOCUS_REQUEST_GRANTED. focusGranted and focusDelayed
            // are not updated on this path.
            if (this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == 1) {
                this.onPlaybackNow();
            }
        }
    }

    /// 焦点解除
    public void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            // The null checks make this a no-op when focus was never requested. Clearing
            // focusRequest makes a repeated call do nothing.
            if (this.focusRequest != null && this.audioManager != null) {
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
                this.focusRequest = null;
            }
        } else {
            if (this.audioManager != null) {
                // The listener passed to requestAudioFocus identifies the registration to abandon.
                this.audioManager.abandonAudioFocus(this.focusListener);
            }
        }
    }
}
