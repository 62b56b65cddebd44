/*
 * Holds the process-wide session state and acts as the connection checker for connection tasks. A
 * lazily created singleton keeps a Session whose account id and uuid come from a session file on
 * disk. refreshSession loads the uid/sessionId pair from that file when either is empty, then
 * applySession copies the pair into the Session. resolveUrl later reads those Session fields to
 * build the XML request pack, so the pack carries whatever identity was last applied.
 * setAppContext drops the singleton, so the next getInstance builds a fresh one.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.connection.ConnectionTaskManager;
import app.locator.InstanceManager;

import com.tencent.config.FileConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.XmlProtocolConfig;
import com.tencent.qqmusicplayerprocess.session.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionManager2 extends InstanceManager implements ConnectionTaskManager.ConnectionChecker {

    /**
     * Read by resolveUrl; while this is null, resolveUrl returns null for every url.
     */
    public static Context appContext;
    public static SessionManager2 instance;

    public SessionManager2() {
        ready = false;
        sessionState = 2;
        retryCount = 0;
        lastTime = 0L;
        meetLoadingTimes = 0;
        lastErrorCode = -1;
        loaded = false;
        loadTime = 0L;
        uid = null;
        sessionId = null;
        session = new Session();
    }

    /**
     * Passes 13 to setInstance on every call, not only when the instance is first created.
     */
    public static synchronized SessionManager2 getInstance() {
        if (instance == null) {
            instance = new SessionManager2();
        }
        setInstance(instance, 13);
        return instance;
    }

    public static void setAppContext(Context context) {
        appContext = context;
        instance = null;
    }

    @Override
    public boolean isOnline() {
        // Online means a session exists and its count is zero; any nonzero count reads as offline.
        return session != null && session.getCount() == 0;
    }

    @Override
    public boolean isWifi() {
        return true;
    }

    @Override
    public boolean canStartTask() {
        MLog.d(TAG, "isReady check");
        // Always true, so SessionHelper.isSessionReady2 reports ready in the main process whatever
        // the session state.
        return true;
    }

    @Override
    public String resolveUrl(String url) {
        String xmlPack = null;
        if (url != null) {
            int i;
            if (appContext != null) {
                i = QQMusicConfig.getAppVersion();
                MLog.i(TAG, "ver -> " + i);
                xmlPack = XmlProtocolConfig.getXmlPack(appContext, url,
                        session.getUuid(), session.getImsi(),
                        session.getAccountId(), i);
            }
        }
        MLog.i(TAG, "pack -> " + xmlPack);
        return xmlPack;
    }

    private static final String TAG = "SessionManager";
    public boolean ready = false;
    public final Session session;
    public int sessionState = 2;
    public int retryCount = 0;
    public long lastTime = 0L;
    public AtomicBoolean sessionFlag;
    public int meetLoadingTimes = 0;
    public int lastErrorCode = -1;
    public boolean loaded = false;
    public long loadTime = 0L;
    public String uid = null;
    public String sessionId = null;

    public void reloadSession() {
        MLog.d(TAG, "ReLoadSession mSessionState is " + sessionState + " and meetLoadingTimes = " + meetLoadingTimes);
        // Only a session in state 4 whose flag exists and is cleared goes back to state 2 with the
        // loading counter reset. Any other combination, including a null flag, leaves both fields
        // untouched.
        if (sessionState == 4 && sessionFlag != null && !sessionFlag.get()) {
            meetLoadingTimes = 0;
            sessionState = 2;
        }
    }

    /**
     * Reads one modified-UTF string from the session file and splits it on '-'. Example: a stored
     * 'abc-123' sets uid 'abc' and sessionId '123', and 'a-b-c' keeps only 'a' and 'b'. A string
     * without '-', a missing file or a read error leaves both fields as they were and returns the
     * previous sessionId.
     */
    public final String loadSessionId() {
        File sessionFile = new File(FileConfig.getSessionPath());
        if (!sessionFile.exists()) {
            return sessionId;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(sessionFile, "rw");
            String strSur = raf.readUTF();
            if (strSur != null && strSur.indexOf("-") >= 0) {
                String[] spt = strSur.split("-");
                if (spt != null && spt.length > 1) {
                    uid = spt[0];
                    sessionId = spt[1];
                }
            }
            if (sessionId != null) {
                return sessionId;
            }
        } catch (FileNotFoundException e) {
            MLog.e(TAG, e);
        } catch (IOException e) {
            MLog.e(TAG, e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (FileNotFoundException e) {
                MLog.e(TAG, e);
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
        }
        return sessionId;
    }

    public void refreshSession() {
        try {
            // Only reads the file when either id is missing, so a populated pair is reused; the
            // apply below still runs every time.
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(uid)) {
                loadSessionId();
            }
            applySession(uid, sessionId);
            MLog.d(TAG, "UID:" + uid);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    public final void applySession(String uid, String sessionId) {
        // A null argument leaves the matching Session field unchanged, so a partial load only
        // updates what it found.
        if (sessionId != null) {
            session.setAccountId(sessionId);
        }
        if (uid != null) {
            session.setUuid(uid);
        }
    }

}
