/*
 * Hands every holder the same looper from one thread started when the class loads; quitLooper does
 * nothing, so that thread keeps running for later holders.
 */
package app.audio.firstpiece;

import android.os.HandlerThread;
import android.os.Looper;

public class ReuseLooperHolder implements PlayerLooper {
	public static HandlerThread reuseThread;
	public static Looper reuseLooper;

	static {
		reuseThread = new HandlerThread("ReuseLooper");
		reuseThread.start();
		reuseLooper = reuseThread.getLooper();
	}

	@Override
	public Looper getLooper() {
        return reuseLooper;
    }

	@Override
	public void quitLooper() {
	}
}
