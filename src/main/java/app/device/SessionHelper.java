/*
 * Reports whether the player session can be used, choosing the source by process. In the main
 * process it asks the shared session manager directly. In any other process it asks the bound
 * network service over IPC, and treats an unbound service or a remote failure as not ready.
 */
package app.device;

import android.os.RemoteException;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusicplayerprocess.session.Session;

/**
 * 简单Session帮助类
 * 检查当前Session是否准备正常
 */
public class SessionHelper {

    private static final String TAG = "SessionHelper";

    /**
     * Returns the singleton's session, creating the manager on first use.
     */
    public static Session getSession() {
        return SessionManager2.getInstance().session;
    }

    public static boolean isSessionReady2() {
        if (ProcessUtil.inMainProcess(UtilContext.getApp())) {
            return SessionManager2.getInstance().canStartTask();
        } else if (!Network.getInstance().isNetworkBinded()) {
            return false;
        } else {
            try {
                return Network.getInstance().getINetworkService().isSessionReady();
            } catch (RemoteException e) {
                MLog.i(TAG, "getSession error : " + e.getMessage());
                MLog.e(TAG, " E : ", e);
                return false;
            }
        }
    }
}
