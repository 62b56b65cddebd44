/*
 * Shows the playing song's current lyric line in a text window drawn over other apps and keeps it
 * current. Broadcasts carrying the operation action reach operationReceiver, which calls show,
 * hide, refresh or a delayed show on the helper registered under 52. messageHandler does the same
 * show and refresh work for messages 0 and 1 and forwards them to notifyHandler when one is set.
 * showDesktopLyric creates the window once and starts refreshLyric, which rereads the line and the
 * touch lock and reschedules itself every intervalMs until hideLyric removes the window. Window
 * work is posted to messageHandler, so it runs on that handler's thread in posting order.
 */
package app.lyric.tips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import app.locator.PlayerPreferences;
import app.lyric.current.LyricLoadManager;
import app.player.ipc.PlayerServiceHelper;
import app.res.InstanceManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.api.GlobalContext;

import lyric.engine.data.LyricData;
import lyric.engine.data.LyricLine;

/**
 * 桌面歌词助手类
 * 单例模式，管理桌面悬浮歌词显示
 */
public class DesktopLyricHelper extends InstanceManager {

    /**
     * Milliseconds between refreshes; with 3000, the shown line can trail the music by up to three
     * seconds.
     */
    public long intervalMs = 3000;

    /** 桌面歌词助手单例实例 */
    public static DesktopLyricHelper instance;

    /** 应用程序上下文 */
    public static Context appContext = GlobalContext.context;

    /** The window shown over other apps with the current lyric line; null while hidden. */
    public TextView lyricView;

    /** 主消息处理Handler - 处理显示/刷新消息 */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 arrives from scheduleMessage(0) and message 1 from the refresh loop; any
            // other value is ignored. Both cases forward the same code to notifyHandler when it is
            // set.
            switch (msg.what) {
                case 0: // 显示桌面歌词
                    MLog.d("ALEX", ">>>>>>2");
                    showDesktopLyric();
                    if (notifyHandlerOf(DesktopLyricHelper.this) != null) {
                        notifyHandlerOf(DesktopLyricHelper.this).sendEmptyMessage(0);
                    }
                    break;
                case 1: // 刷新歌词
                    refreshLyric();
                    if (notifyHandlerOf(DesktopLyricHelper.this) != null) {
                        notifyHandlerOf(DesktopLyricHelper.this).sendEmptyMessage(1);
                    }
                    break;
            }
        }
    };
    /** 外部通知Handler */
    public Handler notifyHandler;

    /** 接收器是否已注册标志 */
    public Boolean receiverRegistered = false;
    /** 桌面歌词操作广播接收器 */
    public BroadcastReceiver operationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Null and other actions are ignored; every case acts on whichever helper
                    // getInstance last registered under 52.
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals("com.tencent.qqmusiclite.business.lyric.ACTION_DESKTOP_LYRIC_OPERATION")) {
                            // A missing extra gives -1, which, like any value not listed, matches
                            // no case; operation 2 shows the lyric after 100 ms through message 0.
                            int operation = intent.getIntExtra("EXTRA_OPERATION", -1);
                            switch (operation) {
                                case 0: // 显示操作
                                    ((DesktopLyricHelper) InstanceManager.getInstance(52)).showDesktopLyric();
                                    MLog.d("ALEX", "show------>3");
                                    MLog.d("ALEX", ">>>>>>3");
                                    break;
                                case 5: // 隐藏操作
                                    ((DesktopLyricHelper) InstanceManager.getInstance(52)).hideLyric();
                                    break;
                                case 4: // 暂停操作
                                    ((DesktopLyricHelper) InstanceManager.getInstance(52)).pauseLyric();
                                    break;
                                case 1: // 刷新操作
                                    ((DesktopLyricHelper) InstanceManager.getInstance(52)).refreshLyric();
                                    break;
                                case 2: // 延迟显示操作
                                    ((DesktopLyricHelper) InstanceManager.getInstance(52)).scheduleMessage(0);
                                    break;
                            }
                        }
                    }
                }
            };

    /** 构造函数 - 初始化广播接收器 */
    public DesktopLyricHelper() {
        // 注册广播接收器接收桌面歌词操作事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qqmusiclite.business.lyric.ACTION_DESKTOP_LYRIC_OPERATION");

        try {
            // Guarded by the flag so the receiver is registered only once; if registration throws,
            // the error is logged, the flag stays false, and the helper still works through direct
            // calls and messages.
            synchronized (receiverRegistered) {
                if (!receiverRegistered) {
                    appContext.registerReceiver(operationReceiver, intentFilter);
                    receiverRegistered = true;
                }
            }
        } catch (Exception e) {
            MLog.e("DeskLyricNewHelper", e);
        }
    }

    public static Handler notifyHandlerOf(DesktopLyricHelper helper) {
        return helper.notifyHandler;
    }

    /**
     * Creates the helper on the first call and registers it under 52 on every call; since nothing
     * is returned, callers fetch it from InstanceManager.
     */
    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new DesktopLyricHelper();
        }

        setInstance(instance, 52);
    }

    public void pauseLyric() {
    }

    public void hideLyric() {
        // Posted so the removal runs on the handler's thread after any show or refresh already
        // queued.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lyricView != null) {
                    ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).removeView(lyricView);
                    // Clearing the field lets the next show create a new window, and it stops the
                    // refresh loop, because the next refresh returns before rescheduling.
                    lyricView = null;
                    ((LyricLoadManager) InstanceManager.getInstance(17)).unregister(hashCode());
                }
            }
        });
    }

    /**
     * 刷新桌面歌词，并通知外部Handler
     */
    public void refreshLyric() {
        messageHandler.post(
                new Runnable() {

                    @Override
                    public void run() {
                        // The line that has started at the playing time (the song's name before
                        // the first one) and the lock, taken again every intervalMs while the window
                        // is up: locked, the window lets touches through to the app below.
                        if (lyricView == null) {
                            // Returning here also skips the reschedule, which is how the loop ends
                            // after a hide.
                            return;
                        }
                        try {
                            MusicPlayerHelper player = MusicPlayerHelper.getInstance();
                            String text = player.getPlaySong() == null ? "" : player.getPlaySong().getName();
                            LyricLoadManager lyrics = (LyricLoadManager) InstanceManager.getInstance(17);
                            LyricData lyric = lyrics.currentLoader == null ? null : lyrics.currentLoader.getLyric();
                            if (lyric != null) {
                                for (LyricLine line : lyric.sentences) {
                                    // For example, with lines at 0, 5000 and 9000 ms, a play time
                                    // of 7000 and an offset of 0, the threshold is 7000 and the
                                    // 5000 ms line wins as the last match in list order; with an
                                    // offset of 2000 the threshold is 5000 and that line still
                                    // wins. With no playing song the text is empty.
                                    if (line != null && line.startTime <= player.getCurrTime() - lyric.offset) {
                                        text = line.text;
                                    }
                                }
                            }
                            lyricView.setText(text);
                        } catch (Exception e) {
                            MLog.e("DeskLyricNewHelper", e);
                        }
                        // Runs even when the text update threw, so the lock state and the next
                        // refresh still apply; FLAG_NOT_FOCUSABLE is always kept, so the window
                        // never takes key focus.
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) lyricView.getLayoutParams();
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | (PlayerPreferences.getInstance().isDesktopLyricLock()
                                ? WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : 0);
                        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(lyricView, params);
                        // Removing pending refresh messages first keeps at most one refresh
                        // scheduled, even when refreshLyric is also triggered by a broadcast or by
                        // a show.
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1, intervalMs);
                    }
                }
        );

        // Sent at once, before the posted runnable has run.
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(1);
        }
    }

    public void scheduleMessage(int messageType) {
        // The receiver passes only 0 here, which gives a show 100 ms later.
        messageHandler.sendEmptyMessageDelayed(messageType, 100);
    }

    public void showDesktopLyric() {
        MLog.d("DeskLyricNewHelper", "showDtLyric");
        // With the lock on, a hide is queued first; since the create runnable below is posted
        // after it, a visible window is removed and then rebuilt when the show conditions hold,
        // and otherwise stays hidden.
        if (PlayerPreferences.getInstance().isDesktopLyricLock()) {
            hideLyric();
        }

        try {
            // The window is shown only while the player service is open, a song is set and the
            // foreground check returns false; otherwise nothing is posted, but notifyHandler still
            // receives 0.
            if (PlayerServiceHelper.isPlayerServiceOpen()
                    && MusicPlayerHelper.getInstance().getPlaySong() != null
                    && !Util4Phone.isQQMusicForeground(appContext)) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The window is built only when none exists; later shows just refresh the
                        // existing one.
                        if (lyricView == null) {
                            lyricView = new TextView(appContext);
                            lyricView.setTextColor(0xFFFFFFFF);
                            // The window is full-width and as tall as its text; API 26 and later
                            // require TYPE_APPLICATION_OVERLAY, while earlier versions use
                            // TYPE_PHONE, and TRANSLUCENT lets the semi-transparent background
                            // show the screen beneath.
                            lyricView.setBackgroundColor(0x99000000);
                            ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).addView(lyricView,
                                    new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                            Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                                    : WindowManager.LayoutParams.TYPE_PHONE,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
                            // the lyric of each song that plays is loaded while the window is up
                            ((LyricLoadManager) InstanceManager.getInstance(17)).register(hashCode());
                            ((LyricLoadManager) InstanceManager.getInstance(17)).registerEvents();
                        }
                        // Called inside the posted runnable, so the refresh it posts is queued
                        // after the window exists.
                        refreshLyric();
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from the checks are logged, and notifyHandler is still told below.
            MLog.e("DeskLyricNewHelper", e);
        }

        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(0);
        }
    }
}
