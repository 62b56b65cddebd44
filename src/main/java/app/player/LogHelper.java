/*
 * Keeps the process-wide context and logger as static fields and connects the player core to its
 * service. init stores the context and connects the player. bindPlayerService and releaseResources
 * reuse that stored context, so init or setContext must run before them. getLogger lazily builds a
 * default logger that forwards each level to android.util.Log unless setLogger has installed
 * another one.
 */
package app.player;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import app.player.ipc.PlayerServiceHelper;

/**
 * 播放器初始化、服务绑定与日志输出的入口
 */
public class LogHelper {

    public static Context appContext;

    public static Logger2 logger = null;


    /**
     * 释放播放器并解绑播放服务
     */
    public static void releaseResources() {

        // Order matters here: the service is unbound with appContext before that field is cleared.
        // After this, the next getLogger call builds a fresh default logger.
        MusicPlayer.release();
        PlayerServiceHelper.unbindFromService(appContext);
        logger = null;
        appContext = null;
    }


    public interface Logger2 {
        void debug(String tag, String msg);

        void error(String tag, String msg);

        void info(String tag, String msg);

        void verbose(String tag, String msg);

        void warn(String tag, String msg);
    }


    public static Logger2 getLogger() {
        // A null logger, whether never set, set to null or cleared by releaseResources, is
        // replaced here, so callers never receive null.
        if (logger == null) {
            logger = new Logger2() {

                @Override
                public void debug(String tag, String msg) {
                    Log.d(tag, msg);
                }

                @Override
                public void error(String tag, String msg) {
                    Log.e(tag, msg);
                }

                @Override
                public void info(String tag, String msg) {
                    Log.i(tag, msg);
                }

                @Override
                public void verbose(String tag, String msg) {
                    Log.v(tag, msg);
                }

                @Override
                public void warn(String tag, String msg) {
                    Log.w(tag, msg);
                }
            };
        }
        return logger;
    }


    public static MusicPlayer getPlayerCore(Context applicationContext) {
        // MusicPlayer.init runs on every call, before the shared instance is read.
        MusicPlayer.init(applicationContext);
        return MusicPlayer.getInstance();
    }

    public static void init(Context context) {
        appContext = context;
        LogHelper.getPlayerCore(context).connect();
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setLogger(Logger2 newLogger) {
        logger = newLogger;
    }

    public static void setPlayerTag(String tag) {
        PlayerServiceHelper.setRestartServiceName(tag);
    }

    public static void bindPlayerService(ServiceConnection serviceConnection) {
        PlayerServiceHelper.bindService(appContext, serviceConnection);
    }

}
