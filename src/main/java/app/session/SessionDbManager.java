/*
 * Holds the app's uuid, account id (appOpenudid2) and session id for the process, read from the
 * session table and, if that yields no valid uuid, from the session file. getInstance creates the
 * shared instance and passes it to setInstance. appContext must be set before loadSession can read
 * anything. getAppOpenudid2 loads on first demand, and the loading runs under the same lock.
 */
package app.session;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.session.Session;

import app.res.InstanceManager;

public class SessionDbManager extends InstanceManager {
	public static SessionDbManager instance = null;
	public final String logTag = "SessionDBManager";

	public String appUuid = null;
	public String appOpenudid2 = null;
	public String appSessionId = null;

	public static SessionTable sessionTable = null;
	public static Context appContext = null;
	public Object lock = new Object();

	public static void getInstance() {
		if (instance == null) {
			instance = new SessionDbManager();
		}
		setInstance(instance, 1);
	}

	/**
	 * Only decimal text that parses to a long above 0 and not equal to Integer.MAX_VALUE passes:
	 * "42" is valid, while null, "0", "-5" and "abc" are not.
	 */
	public final boolean isValidId(String id) {
		if (id == null) {
			return false;
		}

		try {
			Long parsedId = Long.parseLong(id);
			if (parsedId != null && parsedId > 0 && parsedId != Integer.MAX_VALUE)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void loadSession() {
		synchronized (lock) {
			boolean dbReadResult = false;
			if (appContext != null) {
				sessionTable = new SessionTable(appContext);
				Session session = sessionTable.querySession();
				if (session != null && isValidId(session.getUuid())) {
					appUuid = session.getUuid();
					appOpenudid2 = session.getAccountId();
					appSessionId = session.getImsi();
					dbReadResult = true;
					MLog.d(logTag, "Read Form DB app_UUID:" + appUuid + "||" + "app_Openudid2: " + appOpenudid2);
				}
			}

			// fall back to the session file when the database gave no valid session
			if (!dbReadResult && null != appContext) {
				Session session = (new SessionFileReader()).readSessionFromFile(appContext);
				// The reader fills only accountId; a fresh Session holds default uuid and imsi, and
				// its getters refresh when a value is null, so the field itself is checked.
				if (session != null && session.accountId != null) {
					appUuid = session.getUuid();
					appOpenudid2 = session.getAccountId();
					appSessionId = session.getImsi();
					MLog.d(logTag, "Read Form file app_UUID:" + appUuid + "||" + "app_Openudid2: " + appOpenudid2);
				}
			}
			MLog.d(logTag, "app_UUID:" + appUuid + "||" + "app_Openudid2: " + appOpenudid2);
		}
	}

	/**
	 * While the account id stays null, every call runs loadSession again; Java locks are
	 * reentrant, so entering the same lock inside loadSession does not block.
	 */
	public String getAppOpenudid2() {
		synchronized (lock) {
			if (appOpenudid2 != null)
				return appOpenudid2;
			loadSession();
			return appOpenudid2;
		}
	}
}
