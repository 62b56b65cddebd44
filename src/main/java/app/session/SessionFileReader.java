/*
 * Reads the session file into a new Session and sets only its account id, taken from the second
 * '-'-separated field. A missing or unreadable file, or text without two fields, returns a Session
 * with no account id set, and IO errors are logged.
 */
package app.session;

import android.content.Context;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.session.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SessionFileReader {
	public Session readSessionFromFile(Context context) {
		Session session = new Session();
		File file = new File(FileConfig.getSessionPath());
		String accountId = null;
		if (file.exists()) {
			RandomAccessFile rafReader = null;
			String sid = null;
			try {
				rafReader = new RandomAccessFile(file, "rw");
				// the file holds "<sid>-<accountId>"
				String sessionString = rafReader.readUTF();
				if (sessionString != null) {
					if (sessionString.indexOf("-") >= 0) {
						// Example: "s1-a2-x" gives sid "s1" and accountId "a2"; "s1-" splits to
						// one element because split drops trailing empty strings, so nothing is
						// set.
						String[] session_arr = sessionString.split("-");
						if (session_arr != null && session_arr.length > 1) {
							sid = session_arr[0];
							accountId = session_arr[1];
						}
					}
					if (sid != null && accountId != null) {
						session.setAccountId(accountId);
					}
				}
			} catch (FileNotFoundException e) {
				MLog.e("SessionFile", e);
			} catch (IOException e) {
				MLog.e("SessionFile", e);
			} finally {
				try {
					if (rafReader != null) {
						rafReader.close();
					}
				} catch (FileNotFoundException e) {
					MLog.e("SessionFile", e);
				} catch (IOException e) {
					MLog.e("SessionFile", e);
				}
			}
		}

		if (accountId != null && accountId.length() > 0) {
		}

		return session;
	}
}
