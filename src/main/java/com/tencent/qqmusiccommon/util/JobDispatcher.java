/*
 * Routes Runnables to a thread. Work started on the main thread goes to a shared priority pool,
 * and work started elsewhere runs in place. Delayed background work goes to a single Timer, and UI
 * work is posted to the main looper through one Handler. The safe variants hold their target only
 * weakly, so a job whose target has been collected is skipped.
 */
package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobDispatcher {
	private static final String TAG = "JobDispatcher";
	/**
	 * Bound to the main looper at class load, so every post from any thread runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One Timer thread runs all delayed background tasks one after another, so a slow task holds
	 * back the ones scheduled after it.
	 */
	private static final Timer mTimer = new Timer();
	private static Context mContext;

	public static void doOnBackground(final Runnable runnable) {
		if (runnable == null) {
			return;
		}

		// Off the main thread the Runnable runs inline and the caller waits for it; only
		// main-thread calls are handed to the default pool.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
				@Override
				public Object run(ThreadPool.JobContext jc) {
					runnable.run();
					return null;
				}
			});
		} else {
			runnable.run();
		}
	}

	public static void doOnBackground4Play(final Runnable runnable) {
		if (runnable == null) {
			return;
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Playback work uses its own pool at HIGH priority, so it is not queued behind
			// default-pool jobs.
			PriorityThreadPool.getPlayControlThreadPool().submit(new ThreadPool.Job<Object>() {
				@Override
				public Object run(ThreadPool.JobContext jc) {
					runnable.run();
					return null;
				}
			}, PriorityThreadPool.Priority.HIGH);
		} else {
			runnable.run();
		}
	}
	
	public static void doOnBackgroundDelay(Runnable runnable, long delay) {
		if (runnable == null) {
			return;
		}
        
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				runnable.run();
			}
		};
		// delay is in milliseconds. This path always uses the Timer thread, even when called off
		// the main thread.
		mTimer.schedule(timerTask, delay);
	}

	public static void doOnBackgroundSafe(final Object object, final Runnable runnable) {
		if (runnable == null) {
			return;
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			// If object has been collected by the time the pool runs the job, SafeThreadJob skips
			// it; inline calls run regardless.
			PriorityThreadPool.getDefault().submit(new SafeThreadJob<Object>(object) {
				@Override
				public void safeRun(Object t) {
					runnable.run();
				}
			});
		} else {
			runnable.run();
		}
	}

	public static void doOnMain(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
	
	public static void doOnMainDelay(Runnable runnable, int delay) {
		if (runnable == null) {
			return;
		}
		
		// Always posts, even from the main thread, so the Runnable runs no earlier than delay
		// milliseconds later.
		mainHandler.postDelayed(runnable, delay);
	}


	public static abstract class SafeJob<T> implements Runnable {
		public WeakReference<T> mWR;
		public SafeJob(T t) {
			mWR = new WeakReference<T>(t);
		}

		@Override
		public final void run() {
			T t = mWR.get();
			if (t != null) {
				safeRun(t);
			} else {
				MLog.w(TAG, "[SafeJob] t is null  msg: " + QQMusicUEConfig.callSimpleStack(4));
			}
		}

		public abstract void safeRun(T t);
	}

    public static final ExecutorService asyncTool = Executors.newFixedThreadPool(4, new PriorityThreadFactory("async-tool", 1));
	
	public static void programStart(Context context) {
		mContext = context;
	}

}
