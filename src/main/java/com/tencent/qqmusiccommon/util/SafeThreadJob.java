/*
 * A pool job that holds its target weakly and runs safeRun only while the target is still
 * reachable; otherwise it does nothing and logs nothing.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;

import java.lang.ref.WeakReference;

public abstract class SafeThreadJob<T> implements ThreadPool.Job<Void> {

	public WeakReference<T> weakRef = null;

	public SafeThreadJob(T t) {
		weakRef = new WeakReference<T>(t);
	}

	public abstract void safeRun(T t);

	@Override
	public final Void run(ThreadPool.JobContext jc) {
		T t = weakRef.get();
		if (t != null) {
			safeRun(t);
		}
		return null;
	}

}
