/*
 * Installs itself as the process-wide default uncaught-exception handler and reports crashes to a
 * server. programStart must run first: it stores the Context used to build requests and saves the
 * previous default handler. On a crash, the stack trace is turned into text and posted from a new
 * thread through the shared ConnectionService, along with app uptime and the recent activity names
 * recorded by addLastActivity. The crashing thread then waits and either hands over to the saved
 * handler or kills the process.
 */
package com.tencent.qqmusiccommon.util.crash;

import android.content.Context;
import android.os.Process;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import app.connection.CallbackListener;
import app.connection.ConnectionService;
import app.connection.ConnectionServiceHolder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	/**
	 * Whatever handler was the default before programStart; crashes are passed on to it after the
	 * report is started.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler INSTANCE;
	private Context mContext;
	private static final boolean CATCHCRASH = false;
	/**
	 * Start time in milliseconds used for the uptime in getCustomData; if left at 0, the reported
	 * uptime becomes seconds since the epoch.
	 */
	public static long AppStartTime = 0;
	/**
	 * Holds at most maxSaveActivity names, oldest first, and is only read or changed while holding
	 * mLastActivityLock.
	 */
	private static Vector<String> lastActivity = new Vector<String>();
	private static Object mLastActivityLock = new Object();
	private static final int maxSaveActivity = 3;
	private static final String OOM_HEAD = "CATCH_OOM:";
	private boolean POST_CATCHOOM = false;

	private CrashHandler() {
	}

	/**
	 * Prints the full stack trace, causes included, into a string buffer; any failure yields an
	 * empty string, so callers never get null.
	 */
	private String GetCrashInfo(Throwable ex) {
		String result = null;
		try {
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);
			ex.printStackTrace(printWriter);
			printWriter.flush();
			info.flush();
			result = info.toString();
			printWriter.close();
			info.close();
		} catch (IOException e) {
			MLog.e(TAG, e);
		} catch (Exception e) {
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Passes each response's sequence number and message to Util4Common.reportHabo and ignores
	 * state changes.
	 */
	private CallbackListener mCallback = new CallbackListener.CallbackListenerStub() {

		@Override
		public void onResult(int rspId, int errCode, int seqNo,
				ResponseMsg result) throws RemoteException {
			Util4Common.reportHabo(seqNo, result);
		}

		@Override
		public void handleState(int state) throws RemoteException {
		}
	};

	/**
	 * Runs on the caller's thread and adds crash time, custom data and stack to the request in
	 * that order; if no ConnectionService is connected, the report is dropped without notice.
	 */
	private void PostCrashInfo2Server(String crashInfo) {
		CrashXmlRequest crs = new CrashXmlRequest(mContext);
		crs.setCrashTime(System.currentTimeMillis());

		crs.setCustomData(getCustomData());
		crs.setCrashInfo(crashInfo);
		RequestMsg reqs = new RequestMsg(QQMusicCGIConfig.CGI_CRASH_REPORT_URL.getProxyUrl(), crs.getRequestXml());
		try {
			ConnectionService service = ConnectionServiceHolder.service;
			if (service != null) {
				service.sendRequestWithId(reqs, 2, mCallback);
			}
		} catch (RemoteException e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * Skips null and a repeat of the newest entry, and drops the oldest entry past three: adding
	 * A, B, C, D leaves B, C, D, and adding D again changes nothing.
	 */
	public static void addLastActivity(String aclstivity) {
		synchronized (mLastActivityLock) {
			if (aclstivity != null) {
				if (lastActivity.size() > 0
						&& lastActivity.get(lastActivity.size() - 1).equals(
								aclstivity)) {
					return;
				}
				lastActivity.add(aclstivity);
				if (lastActivity.size() > maxSaveActivity) {
					lastActivity.remove(0);
				}
			}
		}
	}

	/**
	 * Uptime in whole seconds, then the activities after a semicolon, separated by commas: 125000
	 * ms after start with A and B recorded gives "t:125;A,B".
	 */
	private String getCustomData() {
		synchronized (mLastActivityLock) {
			StringBuffer buff = new StringBuffer();
			buff.append("t:")
					.append((System.currentTimeMillis() - AppStartTime) / 1000);
			for (int i = 0; i < lastActivity.size(); i++) {
				if (i == 0) {
					buff.append(";");
				} else {
					buff.append(",");
				}
				buff.append(lastActivity.get(i));
			}
			return buff.toString();
		}
	}

	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	public void programStart(Context paramContext) {
		mContext = paramContext;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private boolean handleException(final Throwable ex) {

		// Without a connection service, nothing is posted, and the caller goes straight to the
		// fallback path.
		if (ex == null || ConnectionServiceHolder.service == null) {
			return false;
		}

		final String crashInfo = GetCrashInfo(ex);
		Thread thread = new Thread() {
			@Override
			public void run() {
				PostCrashInfo2Server(crashInfo);
			}
		};
		thread.start();

		// CATCHCRASH is false, so this always reports that the crash was not consumed.
		return CATCHCRASH;
	}


	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable) {

		try {
			// Because handleException returns false, this branch runs whenever a previous handler
			// was saved; the 3-second pause gives the posting thread time before the default
			// handler usually ends the process.
			if (!handleException(paramThrowable) && mDefaultHandler != null) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					MLog.e(TAG, "Error:", e);
				}
				mDefaultHandler.uncaughtException(paramThread, paramThrowable);
			} else {
				// Reached only when no previous handler exists; waits 5 seconds for the post, then
				// kills the process and exits with status 10.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					MLog.e(TAG, "Error:", e);
				}
				Process.killProcess(Process.myPid());
				System.exit(10);
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * Does nothing while POST_CATCHOOM is false; otherwise posts only the message with the
	 * "CATCH_OOM:" prefix on the calling thread, and uses the error object just as a null check.
	 */
	public void postCrashInfo2ServerOfCachedOOM(String message, OutOfMemoryError error) {
		if (!POST_CATCHOOM) {
			return;
		}
		if (message != null && error != null) {
			try {
				final StringBuffer buffer = new StringBuffer();
				buffer.append("CATCH_OOM:").append(message);
				PostCrashInfo2Server(buffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
