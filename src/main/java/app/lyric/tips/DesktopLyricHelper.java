package app.lyric.tips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import app.locator.PlayerPreferences;
import app.player.ipc.PlayerServiceHelper;
import app.res.InstanceManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

/**
 * 桌面歌词助手类
 * 单例模式，管理桌面悬浮歌词显示
 */
public class DesktopLyricHelper extends InstanceManager {

    public long intervalMs = 3000;

    /** 桌面歌词助手单例实例 */
    public static DesktopLyricHelper instance;

    /** 应用程序上下文 */
    public static Context appContext;

    /** 主消息处理Handler - 处理显示/刷新消息 */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows the lyric and 1 refreshes it. Each is then forwarded with the same
            // what to notifyHandler, if one is set.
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
                    String action = intent.getAction();
                    if (action != null) {
                        // Only this action is handled. A missing EXTRA_OPERATION gives -1, which
                        // is ignored along with any other unlisted value.
                        if (action.equals("com.tencent.qqmusiclite.business.lyric.ACTION_DESKTOP_LYRIC_OPERATION")) {
                            int operation = intent.getIntExtra("EXTRA_OPERATION", -1);
                            switch (operation) {
                                // Operations are routed to the instance in slot 52, not to this
                                // object. Slot 52 is filled only by getInstance.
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

        // If appContext is not set or registration fails, the error is logged and
        // receiverRegistered stays false.
        try {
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

    /**
     * helper must be non-null.
     */
    public static Handler notifyHandlerOf(DesktopLyricHelper helper) {
        return helper.notifyHandler;
    }

    /**
     * The first call constructs the helper. It must run after appContext is set and on a thread
     * with a Looper, because messageHandler binds to the constructing thread's Looper.
     */
    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new DesktopLyricHelper();
        }

        // Registers the same instance in slot 52 on every call.
        setInstance(instance, 52);
    }

    public void pauseLyric() {
    }

    public void hideLyric() {
    }

    /**
     * 刷新桌面歌词，并通知外部Handler
     */
    public void refreshLyric() {
        messageHandler.post(
                new Runnable() {

                    @Override
                    public void run() {
                    }
                }
        );

        // Tells the external handler that a refresh happened.
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(1);
        }
    }

    public void scheduleMessage(int messageType) {
        // Delays by 100 ms. Only types 0 and 1 have an effect in messageHandler.
        messageHandler.sendEmptyMessageDelayed(messageType, 100);
    }

    public void showDesktopLyric() {
        MLog.d("DeskLyricNewHelper", "showDtLyric");
        if (PlayerPreferences.getInstance().isDesktopLyricLock()) {
            hideLyric();
        }

        try {
            // Showing requires an open player service, a current song, and the app not being in
            // the foreground. Exceptions here are only logged.
            if (PlayerServiceHelper.isPlayerServiceOpen()
                    && MusicPlayerHelper.getInstance().getPlaySong() != null
                    && !Util4Phone.isQQMusicForeground(appContext)) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } catch (Exception e) {
            MLog.e("DeskLyricNewHelper", e);
        }

        // notifyHandler receives 0 even when the conditions above fail.
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(0);
        }
    }
}
