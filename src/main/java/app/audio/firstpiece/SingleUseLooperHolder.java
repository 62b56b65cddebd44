/*
 * Gives each instance its own thread, started in the constructor, whose looper is returned until
 * quitLooper stops it.
 */
package app.audio.firstpiece;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import app.log.AppLog;

public class SingleUseLooperHolder implements PlayerLooper {

	public HandlerThread singleThread = null;
	public Looper singleLooper = null;

	public SingleUseLooperHolder() {
		singleThread = new HandlerThread("SingleUseLooper");
		singleThread.start();
		singleLooper = singleThread.getLooper();
	}

	@Override
	public void quitLooper() {
		try {
			// Above API 18, quitSafely lets messages already due run before the loop ends; older
			// levels only have quit, which drops pending messages.
			if (Build.VERSION.SDK_INT > 18) {
				singleThread.quitSafely();
			} else {
				singleThread.quit();
			}
		} catch (Throwable e) {
			AppLog.error("SingleUseLooper", e);
		}
	}

	@Override
	public Looper getLooper() {
        return singleLooper;
    }
}
