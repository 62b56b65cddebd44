/*
 * Buffers play-log text in memory and appends it to a playLog file under the configured root path
 * on a background thread. appendLog adds text to logBuffer under instanceLock. When the text is
 * marked immediate or the buffer reaches 100 characters, it posts message 2 to the handler on the
 * StatIo thread. That handler writes the buffer out and swaps in an empty one under the same lock.
 * Nothing is logged unless the player service is open and reports an available SD card.
 */
package app.player.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.locator.InstanceManager;
import app.player.ipc.PlayerServiceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class StatisticsManager extends InstanceManager {
    public static Context appContext;
    public static StatisticsManager instance;
    private static final String TAG = "StatisticsManager";

    public static final Object instanceLock = new Object();
    public static final Object fileLock = new Object();

    public Handler handler;

    public SharedPreferences prefs;
    public long logPos;
    public final String tmpLogName;

    public HandlerThread ioThread;

    /**
     * Set to the construction time when no stored value exists, and left at 0 when no app context
     * was set.
     */
    public long lastSendTime;

    /**
     * Defaults to 600000 ms, which is ten minutes.
     */
    public long sendInterval;

    public boolean pending;

    public StringBuffer logBuffer;
    public int sentIndex;

    public boolean flushing;

    public StatisticsManager() {
        logPos = -1L;
        tmpLogName = "playLogTmp";
        ioThread = null;
        sendInterval = 600000L;
        pending = false;
        logBuffer = new StringBuffer();
        sentIndex = -1;
        flushing = false;
        flushing = false;
        // Preferences are read only when a context was set before construction; otherwise prefs
        // stays null and logPos keeps -1.
        if ((prefs == null) && (appContext != null)) {
            prefs = appContext.getSharedPreferences("staticsPreference", 0);
            logPos = prefs.getLong("logPos", -1);
            lastSendTime = prefs.getLong("sendTime", System.currentTimeMillis());
        }
        // Each construction starts a new StatIo thread, and the handler is bound to its looper, so
        // file writes run off the caller's thread.
        ioThread = new HandlerThread("StatIo");
        ioThread.start();
        initHandler(ioThread.getLooper());
    }

    public static StringBuffer getLogBuffer(StatisticsManager statisticsManager) {
        return statisticsManager.logBuffer;
    }

    public static StringBuffer setLogBuffer(StatisticsManager statisticsManager, StringBuffer buffer) {
        statisticsManager.logBuffer = buffer;
        return buffer;
    }

    /**
     * Clears the singleton so the next initInstance builds a manager that reads preferences
     * through the new context.
     */
    public static synchronized void setAppContext(Context context) {
        instance = null;
        appContext = context;
    }

    public static Object getInstanceLock() {
        return instanceLock;
    }

    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        // Passes 14 to setInstance on every call, including when the instance already exists.
        setInstance(instance, 14);
    }

    /**
     * Appends the buffer's bytes to the end of the playLog file under fileLock, creating the
     * directory and the file as needed. Returns false for an empty buffer, when the file cannot be
     * created, or on any exception. Returns true once the file is non-empty after the write.
     */
    public static boolean saveLogCache(StringBuffer buffer) {
        boolean saved = false;
        String path;
        synchronized (fileLock) {
            MLog.d(TAG, "saveLogCache");
            if (buffer.length() == 0) {
                return false;
            }
            RandomAccessFile raf = null;
            path = FileConfig.getRootPath() + "playLog";
            try {
                // The directory is everything up to and including the last '/'. A root of '/a/b/'
                // gives '/a/b/', while a root of '/a/b' gives '/a/' with the file named
                // 'bplayLog'.
                File logDir = new File(path.substring(0, path.lastIndexOf('/') + 1));
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                File logFile = new File(path);
                if (!logFile.exists() && !logFile.createNewFile()) {
                    return saved;
                }
                long logPos = logFile.length();
                raf = new RandomAccessFile(logFile, "rw");
                // Seeking to the current length makes each write an append rather than an
                // overwrite of earlier entries.
                if (logPos > 0) {
                    raf.seek(logPos);
                }
                // getBytes uses the platform default charset.
                raf.write(buffer.toString().getBytes());
                // The check is on total file length, so a file that already held content also
                // reports true.
                if (logFile.length() > 0) {
                    saved = true;
                }
                return saved;
            } catch (FileNotFoundException e) {
                MLog.e(TAG, e);
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
            return saved;
        }
    }

    public final void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    // Holding instanceLock across the save and the swap keeps appendLog from
                    // adding text between them; text added there would otherwise be dropped with
                    // the old buffer.
                    synchronized (StatisticsManager.getInstanceLock()) {
                        StatisticsManager.saveLogCache(StatisticsManager.getLogBuffer(StatisticsManager.this));
                        StatisticsManager.setLogBuffer(StatisticsManager.this, null);
                        StatisticsManager.setLogBuffer(StatisticsManager.this, new StringBuffer());
                    }
                }
            }
        };
    }

    public void appendLog(String log, boolean immediately) {
        boolean hasSdcard = false;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                hasSdcard = PlayerServiceHelper.service.isSdcardAvailable();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        MLog.d(TAG, "has sdcard " + hasSdcard);
        if (hasSdcard) {
            synchronized (instanceLock) {
                // A null buffer drops the log text without writing it.
                if (logBuffer == null) {
                    return;
                }
                logBuffer.append(log);
                // Example: appending 60 and then 50 characters with immediately false posts a
                // flush on the second call, at 110 characters. Every later call past the threshold
                // posts again until the handler empties the buffer.
                if (immediately || logBuffer.length() >= 100) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
