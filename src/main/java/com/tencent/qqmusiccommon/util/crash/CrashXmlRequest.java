/*
 * Builds the XML body of a crash report on top of XmlRequest. The constructor adds fixed fields
 * plus device and session details, and the setters add the stack, crash time and custom data under
 * their tag names.
 */
package com.tencent.qqmusiccommon.util.crash;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.session.Session;

import device.hardware.info.util.SupportedTypes;
import app.player.ipc.PlayerServiceHelper;
import app.locator.InstanceManager;
import app.device.SessionManager2;

public class CrashXmlRequest extends XmlRequest {
	private static final String TAG = "XmlRequest";
	public static final String CRASH_INFO = "stack";
	public static final String CRASH_TIME = "time";
	public static final String CRASH_USER_APPTIME = "build";

	/**
	 * cid is always added first; the device fields follow only when the player service is open and
	 * yields a session, so otherwise the request carries just cid plus whatever the setters add.
	 */
	public CrashXmlRequest(Context context) {
		super();
		addRequestXml("cid", 10096);
		SessionManager2 sessionManager = null;
		Session session = null;
		if (PlayerServiceHelper.isPlayerServiceOpen()) {
			try {
				// 13 selects the session manager instance
				sessionManager = (SessionManager2) InstanceManager
						.getInstance(13);
				session = sessionManager.session;
			} catch (Exception e) {
				// A failed lookup is logged and ends construction early, leaving only cid.
				MLog.e(TAG, e);
				return;
			}
		}
		if (session == null) {
			return;
		}
		addRequestXml("uuid", session.getUuid(), false);
		addRequestXml("os", Build.VERSION.RELEASE, false);
		addRequestXml("termtype", 2);
		String versionName = Util4Phone.getVersionName(context);
		// A missing version name is sent as an empty value rather than being left out.
		if (versionName == null) {
			versionName = "";
		}
		addRequestXml("version", versionName, false);
		addRequestXml("phonetype", SupportedTypes.getPhoneType(), false);
		addRequestXml("ct", 3);
	}

	public void setCrashInfo(String crashInfo) {
		addRequestXml(CRASH_INFO, crashInfo, true);
	}

	public void setCrashTime(long crashTime) {
		addRequestXml(CRASH_TIME, crashTime);
	}

	/**
	 * Receives CrashHandler's uptime-and-activities string, for example "t:125;A,B", and stores it
	 * under the tag named by CRASH_USER_APPTIME.
	 */
	public void setCustomData(String lastActivity) {
		addRequestXml(CRASH_USER_APPTIME, lastActivity, false);
	}

}
