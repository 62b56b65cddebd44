/*
 * Drives periodic lyric redraws from a clock kept as a start timestamp with optional speed
 * scaling. A java.util.Timer thread polls the LyricIndexProvider with currentPosition() each
 * interval and posts messages to this Handler, which applies them to the View on the main looper.
 * handleMessage keeps a stopped, paused or running state under lock, creating or cancelling the
 * Timer on start, stop, pause and resume messages.
 */
package lyric.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import lyric.engine.util.LyricLog;

import java.util.Timer;
import java.util.TimerTask;

public class LyricRenderHandler extends Handler {
	private final static int MSG_DRAW_LYRIC = 0;
	private static final int MSG_VISIBLE_LYRIC = 49;
	private static final int MSG_INVISIBLE_LYRIC = 50;
	private static final int MSG_GONE_LYRIC = 51;
	private static final int MSG_ON_MEASURE = 52;

	private static final int MSG_REFRESH_SEEK = 1;
	private static final int MSG_START_TIMER = 33;
	private static final int MSG_STOP_TIMER = 34;
	private static final int MSG_PAUSE_TIMER = 35;
	private static final int MSG_RESUME_TIMER = 36;

	private static final int TIMER_STATE_STOP = 0;
	private static final int TIMER_STATE_PAUSE = 1;
	private static final int TIMER_STATE_RUNNING = 2;

	public String tag = "RenderHandler20";
	public final View view;
	public LyricIndexProvider callback;
	public final int interval;
	public final Object lock = new Object();

	public int timerState = TIMER_STATE_STOP;
	/**
	 * startTime, speed and offset are volatile because the Timer thread reads them through
	 * currentPosition while the main thread changes them.
	 */
	public volatile long startTime = System.currentTimeMillis();
	public volatile float speed = 1f;
	public volatile long offset = 0;
	public TimerTask timerTask;
	public Timer timer;

	public boolean redrawEnabled = true, layoutEnabled = true;

	public LyricRenderHandler(View view, String tag, LyricIndexProvider callback, int interval) {
		// Bound to the main looper, so handleMessage and every View call run on the UI thread; the
		// timer period is raised to at least 50 ms.
		super(Looper.getMainLooper());
		this.tag += "[" + tag + "]";
		this.view = view;
		this.callback = callback;
		this.interval = (interval < 50 ? 50 : interval);
		checkValid();
	}

	public final void checkValid() {
		if (view == null || callback == null) {
			throw new RuntimeException("checkValid");
		}
	}

	/**
	 * With offset 1000 and speed 2, 3000 ms after startTime gives (3000 - 1000) * 2 + 1000 = 5000;
	 * at speed 1 the formula equals plain elapsed time, which this branch returns directly.
	 */
	public long currentPosition() {
		if (speed == 1f) {
			return System.currentTimeMillis() - startTime;
		} else {
			return (long) ((System.currentTimeMillis() - startTime - offset) * speed + offset);
		}
	}

	public long getCurrentTime() {
		return currentPosition();
	}

	public void seek(final long time) {
		LyricLog.info(tag, "seek " + String.valueOf(time));
		// Moving startTime back by time makes currentPosition return time at once, at speed 1.
		startTime = System.currentTimeMillis() - time;
		sendEmptyMessage(MSG_REFRESH_SEEK);
	}

	public void setRedrawEnabled(boolean enabled) {
		redrawEnabled = enabled;
	}

	public void setLayoutEnabled(boolean enabled) {
		layoutEnabled = enabled;
	}

	public void setSpeed(long offset, float speed) {
		// A non-positive speed is ignored, keeping the previous speed and offset.
		if (speed <= 0) {
			return;
		}
		this.speed = speed;
		this.offset = offset;
	}

	public final void startTimer() {
		try {
			timer = new Timer(tag);
		} catch (OutOfMemoryError e) {
			LyricLog.error(tag, e);
			// After an OutOfMemoryError the Timer is created once more; if that also fails, the
			// posted stop message arrives after the caller set the state to running and resets it
			// to stopped.
			try {
				timer = new Timer(tag);
			} catch (Throwable e1) {
				sendEmptyMessage(MSG_STOP_TIMER);
				LyricLog.error(tag, e1);
				return;
			}
		}
		if (timer != null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's thread, so drawing is only posted; removing a pending
					// MSG_DRAW_LYRIC first collapses redraws that pile up.
					int index = callback.getIndexAt(currentPosition());
					// -2 pauses the timer, 0 asks for a redraw
					if (index != -2) {
						if (index == 0) {
							LyricRenderHandler.this.removeMessages(MSG_DRAW_LYRIC);
							sendEmptyMessage(MSG_DRAW_LYRIC);
						}
					} else {
						sendEmptyMessage(MSG_PAUSE_TIMER);
					}
				}
			};
			timer.schedule(timerTask, interval, interval);
		}
	}

	public final void stopTimer() {
		try {
			if (timerTask != null) {
				timerTask.cancel();
			}
			if (timer != null) {
				timer.cancel();
				timer.purge();
				// Nulling timer lets the start and resume cases, which require timer == null,
				// create a new one.
				timer = null;
			}
		} catch (Exception e) {
			LyricLog.error(tag, e);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		synchronized (lock) {
			switch (msg.what) {
			case MSG_DRAW_LYRIC:
				if (redrawEnabled) {
					if (layoutEnabled)
						view.requestLayout();
					view.invalidate();
				}
				break;
			case MSG_REFRESH_SEEK:
				// When stopped nothing polls, so the provider is queried once for the seek
				// position and a redraw is posted whatever it returns; when running, the next tick
				// reads the new startTime.
				if (timerState == TIMER_STATE_STOP) {
					LyricLog.info(tag, "handleMessage MSG_REFRESH_SEEK(timer stopped, async draw.)");
					callback.getIndexAt(currentPosition());
					removeMessages(MSG_DRAW_LYRIC);
					sendEmptyMessage(MSG_DRAW_LYRIC);
				} else if (timerState == TIMER_STATE_PAUSE) {
					LyricLog.info(tag, "handleMessage MSG_REFRESH_SEEK(timer paused, start.)");
					sendEmptyMessage(MSG_RESUME_TIMER);
				} else {
					LyricLog.info(tag, "handleMessage MSG_REFRESH_SEEK(doing nothing.)");
				}
				break;
			case MSG_ON_MEASURE:
				LyricLog.info(tag, "handleMessage MSG_ON_MEASURE");
				view.requestLayout();
				break;
			case MSG_START_TIMER:
				LyricLog.info(tag, "handleMessage MSG_START_TIMER");
				// States are ordered stop < pause < running, so this starts from either stopped or
				// paused.
				if (timerState < TIMER_STATE_RUNNING && timer == null) {
					startTimer();
					timerState = TIMER_STATE_RUNNING;
				}
				break;
			case MSG_STOP_TIMER:
				LyricLog.info(tag, "handleMessage MSG_STOP_TIMER");
				if (timerState != TIMER_STATE_STOP) {
					stopTimer();
					timerState = TIMER_STATE_STOP;
				}
				break;
			case MSG_PAUSE_TIMER:
				LyricLog.info(tag, "handleMessage MSG_PAUSE_TIMER");
				if (timerState == TIMER_STATE_RUNNING) {
					stopTimer();
					timerState = TIMER_STATE_PAUSE;
				}
				break;
			case MSG_RESUME_TIMER:
				LyricLog.info(tag, "handleMessage MSG_RESUME_TIMER");
				// Resume acts only from paused, so a visibility message does not restart a stopped
				// timer.
				if (timerState == TIMER_STATE_PAUSE && timer == null) {
					startTimer();
					timerState = TIMER_STATE_RUNNING;
				}
				break;
			case MSG_VISIBLE_LYRIC:
				LyricLog.info(tag, "handleMessage MSG_VISIBLE_LYRIC");
				view.setVisibility(View.VISIBLE);
				sendEmptyMessage(MSG_RESUME_TIMER);
				break;
			case MSG_INVISIBLE_LYRIC:
				LyricLog.info(tag, "handleMessage MSG_INVISIBLE_LYRIC");
				view.setVisibility(View.INVISIBLE);
				sendEmptyMessage(MSG_PAUSE_TIMER);
				break;
			case MSG_GONE_LYRIC:
				LyricLog.info(tag, "handleMessage MSG_GONE_LYRIC");
				view.setVisibility(View.GONE);
				sendEmptyMessage(MSG_PAUSE_TIMER);
				break;
			}
		}
	}
}
