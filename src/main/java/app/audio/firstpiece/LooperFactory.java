/*
 * Returns a looper holder by API level: level 18 reuses one shared thread, and any other level
 * starts a new thread per call.
 */
package app.audio.firstpiece;

import android.os.Build;

import app.log.AppLog;

public class LooperFactory {

	static {
		AppLog.info("OnlinePlayerLooperFactory", "static initializer sdk = " + Build.VERSION.SDK_INT);
	}

	public static PlayerLooper create() {
		if (Build.VERSION.SDK_INT == 18) {
			return new ReuseLooperHolder();
		}
		return new SingleUseLooperHolder();
	}

}
