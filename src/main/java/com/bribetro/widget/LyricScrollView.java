/*
 * Displays timed lyrics in a ScrollView whose single child, an inner LyricView, lays out and draws
 * primary rows, translated rows and secondary rows. The current row is the one whose start time
 * matches a play clock built from System.currentTimeMillis, startTime, offsets and speed. A
 * TimerHandler on the main looper owns a java.util.Timer that fires every 100 ms, moves the
 * current row index and posts message 0, which relayouts and redraws the inner view. While
 * drawing, each row's baseline is recorded in offsetYHashMap and scrollToLine animates the outer
 * view through lyricScroller; touches pause that auto-scroll through isTouching and report centre
 * positions to ScrollListener objects. Setters on the outer view forward to the LyricView and the
 * shared LyricViewParams, and showing or hiding the outer view starts or stops the timer.
 */
package com.bribetro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import lyric.engine.DefaultHolder;
import lyric.engine.Styleable;
import lyric.engine.config.LyricLogger;
import lyric.engine.data.IdGenerator;
import lyric.engine.data.LyricContext;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricRow;
import lyric.engine.fake.LyricHeaderLines;
import lyric.engine.fake.LyricLine;
import lyric.draw.LyricLineDrawer;
import lyric.engine.karaoke.LyricRenderer;
import lyric.engine.util.LyricLog;
import lyric.text.TextDrawer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 歌词框ScrollView
 */
public class LyricScrollView extends ScrollView implements LyricContext {

    /**
     * Horizontal scroller that pans an overlong single row; the LyricView constructor assigns it,
     * so it is null until the inner view exists, and scrollHorizontal2 and LyricView.computeScroll
     * drive it.
     */
    public Scroller scroller;
    /**
     * Cached background for the selection band in drawOffsetPosition; it is loaded lazily from
     * mSRegionBgDrawableResId, and setSelectBgDrawableResId drops it when the id changes so the
     * next draw reloads it.
     */
    public Drawable mSelectedDrawable;
    /**
     * Used as the log tag and to name the wake lock and the Timer thread; the constructor appends
     * the lyricTAG attribute to it.
     */
    public String tag = "LyricUI";
    /**
     * When false, onTouchEvent consumes nothing, and drawNormalLines shows cannotDrawTips in place
     * of type 30 and 40 rows; in the paired modes it also chooses whether the current row is
     * centred or scrolled to the top edge.
     */
    public boolean scrollEnabled = true;
    /**
     * Set by touch down and move, and cleared 3 s after up or cancel by message 17; while it is
     * true, scrollToLine, computeScroll and drawTips leave the vertical position alone.
     */
    public boolean isTouching = false;
    /**
     * Whether the pan of a wide single row has started; scrollHorizontal2 and
     * LyricView.computeScroll act only while it is set, and drawSingleLines clears it whenever the
     * shown text changes.
     */
    public boolean isXScrolling = false;
    public LyricView lyricView = null;
    public LyricViewParams lyricParams = null;
    /**
     * Receivers of centre positions: onLineScrolled comes from onOverScrolled and onLineChanged
     * comes from the settle poll, both only for type 10 or 20 lists.
     */
    public ArrayList<ScrollListener> listeners = new ArrayList<>();
    /**
     * Scroll Y seen by the previous message 18 check, compared with the current value to detect
     * that a fling has stopped.
     */
    public int lastScrollY = 0;
    /**
     * Supplies screen width, density, time offset and the timer gate; each use in this class
     * checks it for null first and falls back to 0, no offset or an unconditional start.
     */
    public LyricLogger logger = DefaultHolder.INSTANCE;

    /**
     * Main-looper handler for the outer view: 17 ends the touch pause, 18 polls until the scroll
     * position settles and then notifies listeners, and 19 redraws the inner view directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    isTouching = false;
                    break;
                case 18:
                    int currY = getScrollY();
                    // A changed position means a fling is still running, so the check repeats
                    // after 50 ms; listeners are told only once two readings 50 ms apart are
                    // equal.
                    if (lastScrollY != currY) {
                        // 仍在滚动，稍后再检查
                        lastScrollY = currY;
                        handler.sendEmptyMessageDelayed(18, 50);
                    } else if (getLyricType() == 10 || getLyricType() == 20) {
                        // Offset from the scroll top to the middle of a row centred in the view;
                        // e.g. a 600 px tall view with 40 px rows gives 300 + 20 = 320, so
                        // listeners receive lastScrollY + 320.
                        int difHeight = getMeasuredHeight() / 2 + lyricParams.normalParams.textHeight / 2;
                        for (ScrollListener l : listeners) {
                            l.onLineChanged(lastScrollY + difHeight);
                        }
                    }
                    break;
                case 19:
                    lyricView.invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Y position in inner-view coordinates for the selection band; drawOffsetPosition snaps it to
     * the nearest recorded row baseline.
     */
    public int mSelectRegionLineOffset = 0;

    /**
     * Turns on the selection band, which drawLyric draws only when both resource ids below are
     * also positive.
     */
    public boolean mNeedToSelect = false;

    /**
     * Dimension resource that drawOffsetPosition uses as the band's top inset and as extra height
     * on the last row; 0 keeps the band from being drawn.
     */
    public int mSelectRegionFontSizeResId = 0;
    public int mSRegionBgDrawableResId = 0;

    /**
     * Row renderers that each receive this outer view as their LyricContext: lyricStateA draws tip
     * and cannotDrawTips text, lyricStateB draws plain, header-type and secondary rows,
     * lyricStateC draws type 20 karaoke rows, and lyricStateD draws a row paired with its
     * translated or secondary row.
     */
    public TextDrawer lyricStateA;
    public lyric.engine.render.LyricRenderer lyricStateB;
    public LyricRenderer lyricStateC;
    public LyricLineDrawer lyricStateD;
    /**
     * Screen-bright wake lock created unacquired in the constructor; setWakeLockAcquire and
     * setWakeLockRelease both check isHeld, so repeated calls neither stack nor throw on release.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Vertical animator for auto-scrolling; its final Y is the last target scrollToLine chose, and
     * it is reset to 0 wherever the view is sent back to the top.
     */
    public Scroller lyricScroller;
    /**
     * Reused bounds for the selection band, so onDraw does not allocate a Rect each frame.
     */
    public Rect mRect;

    /**
     * With no attribute set, each styled attribute read below returns its default or null.
     */
    public LyricScrollView(Context context) {
        this(context, null);
    }

    /**
     * Only a different id clears the cached drawable; setting the same id again keeps the loaded
     * instance.
     */
    public void setSelectBgDrawableResId(int resId) {
        if (mSRegionBgDrawableResId != resId) {
            mSelectedDrawable = null;
        }
        mSRegionBgDrawableResId = resId;
    }

    public void setNeedToSelect(boolean isNeedToSelect) {
        mNeedToSelect = isNeedToSelect;
    }

    public void setSelectFontSizeResId(int resId) {
        mSelectRegionFontSizeResId = resId;
    }

    /**
     * Also turns selection on and posts 19 so the inner view redraws with the band at the new
     * offset.
     */
    public void setPressOffset(int offset) {
        mSelectRegionLineOffset = offset;
        mNeedToSelect = true;
        handler.sendEmptyMessage(19);
    }


    public LyricScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lyricStateA = new TextDrawer(this);
        lyricStateB = new lyric.engine.render.LyricRenderer(this);
        lyricStateC = new LyricRenderer(this);
        lyricStateD = new LyricLineDrawer(this);

        // These styled attributes are read only for the tag suffix and then recycled;
        // LyricViewParams and LyricView read the same attrs on their own.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LyricView, 0, 0);
        // String concatenation turns a missing lyricTAG into the text null, so the tag then ends
        // with null.
        this.tag += a.getString(Styleable.LyricView_lyricTAG);
        a.recycle();
        this.setVerticalScrollBarEnabled(false);
        // new mLyricParam
        lyricParams = new LyricViewParams(context, attrs);
        // new mLyricView
        lyricView = new LyricView(context, attrs);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // The inner view is the ScrollView's only child; its own onMeasure replaces these
        // MATCH_PARENT sizes with exact sizes taken from the lyric layout.
        this.addView(lyricView, lp);
        // init wakeLock
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The lock is named with the finished tag, including the lyricTAG suffix, and is not
        // acquired here.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, tag);
        // lyricScroller
        lyricScroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        mRect = new Rect();

        LyricLog.debug(tag, "mLyricView : " + lyricView);
    }

    // /////////////////////////////////////////////////////////////////////
    // Timer start
    // Timer 定时器
    public static class TimerHandler extends Handler {

        /**
         * The task currently scheduled on timer; stopTimer cancels it and leaves the reference in
         * place.
         */
        public TimerTask timerTask;
        public Timer timer = null;
        /**
         * True while no timer is active, so startTimer may create one; startTimer sets it false,
         * stopTimer sets it true, and a running task that sees it true cancels itself.
         */
        public boolean timerRunning = true;
        /**
         * Guards timerRunning between the Timer thread and handleMessage on the looper, which
         * holds it for every message.
         */
        public final Object timerLock = new Object();
        public String tag;
        /**
         * Weak so a pending timer does not keep the view alive; once it is cleared, the task and
         * handleMessage both route to stopTimer.
         */
        public WeakReference<LyricScrollView> viewRef;

        /**
         * LyricView passes the main looper, so relayout and redraw run on the UI thread while the
         * TimerTask body runs on the Timer thread.
         */
        public TimerHandler(Looper looper, LyricScrollView view, String str) {
            super(looper);
            this.tag = str;
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * 开启定时器
         */
        public final void startTimer() {
            // A second 33 while a timer exists is ignored, so only one timer runs at a time.
            if (this.timerRunning && this.timer == null) {
                this.timerRunning = false;
                // Creating a Timer starts a thread, which can fail with OutOfMemoryError; one
                // retry follows, and if it also fails the posted 34 runs stopTimer, which sets
                // timerRunning back to true so a later start can try again.
                try {
                    // 以歌词框标签为定时器名称
                    this.timer = new Timer(this.tag);
                } catch (OutOfMemoryError e) {
                    LyricLog.exception(this.tag, e);
                    try {
                        // 异常情况下再次尝试一次
                        this.timer = new Timer(this.tag);
                    } catch (Throwable e1) {
                        sendEmptyMessage(34);
                        LyricLog.exception(this.tag, e1);
                        return;
                    }
                }
                // The task runs on the Timer thread, first after 100 ms and then 100 ms after each
                // run; it only reads and updates the inner view's fields and posts 0 so drawing
                // happens on the looper.
                this.timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            LyricScrollView lyricScrollView = viewRef.get();
                            // Once the view has been collected, or has no inner view, each tick
                            // posts 34 so the timer stops itself.
                            if (lyricScrollView == null) {
                                sendEmptyMessage(34);
                                return;
                            }
                            LyricView lyricView = lyricScrollView.lyricView;
                            if (lyricView == null) {
                                sendEmptyMessage(34);
                                return;
                            }
                            // stopTimer may run between ticks; rechecking timerRunning under the
                            // lock lets a tick that was already queued cancel its own task instead
                            // of touching the view.
                            synchronized (timerLock) {
                                if (timerRunning) {
                                    LyricLog.info(TimerHandler.this.tag, " [mTimerTask.mTimerLock] start");
                                    cancel();
                                    LyricLog.info(TimerHandler.this.tag, " [mTimerTask.mTimerLock] end");
                                    return;
                                }
                            }
                            int state = lyricView.state;
                            // Any state other than 0 keeps the lists and only posts a redraw;
                            // state 0 empties all three lists on every tick before the redraw.
                            if (state != 0) {
                                // 歌词加载完成时，更新当前行
                                if (state == 70 && !lyricView.lyricLines.isEmpty() && lyricView.lyricLines.type != 30) {
                                    // lineHeight holds a row index, not a pixel size; in state 70
                                    // it is moved from its previous value to the row for
                                    // getCurrentTime, and type 30 lists are never tracked.
                                    lyricView.lineHeight = lyricView.findLineIndex(lyricView.lineHeight, lyricView.lyricLines.lines, lyricView.getCurrentTime());
                                }
                            } else {
                                // 重置歌词
                                lyricView.lyricLines.clear();
                                lyricView.transLines.clear();
                                lyricView.subLines.clear();
                            }
                            // Code 0 reaches the default branch of handleMessage, which calls
                            // requestLayout and invalidate on the inner view.
                            sendEmptyMessage(0);
                        } catch (Exception e2) {
                            // An exception that escaped a TimerTask would end the Timer thread, so
                            // each failure is logged here and later ticks keep running.
                            LyricLog.error(TimerHandler.this.tag, e2.getMessage());
                        }
                    }
                };
                // Timer.schedule with a period runs at a fixed delay, so a slow tick pushes later
                // ticks back instead of bunching them.
                this.timer.schedule(this.timerTask, 100L, 100L);
            }
        }

        /**
         * 停止定时器
         */
        public final void stopTimer() {
            // Cancelling an idle task or timer does nothing, so this is harmless with nothing
            // running; purge drops the cancelled tasks before the Timer reference is released.
            try {
                if (this.timerTask != null) {
                    this.timerTask.cancel();
                }
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer.purge();
                    this.timer = null;
                }
            } catch (Exception e) {
                LyricLog.exception(this.tag, e);
            }
            // This is set even when cancelling throws, so a later startTimer is not blocked by the
            // flag.
            this.timerRunning = true;
        }

        @Override
        public void handleMessage(Message message) {
            // Every message runs under timerLock, so starting, stopping and redrawing never
            // interleave with a task's check of timerRunning.
            synchronized (this.timerLock) {
                LyricScrollView lyricScrollView = this.viewRef.get();
                if (lyricScrollView == null) {
                    // With the view gone, only 34 still has an effect; every other message is
                    // dropped.
                    if (message.what == 34) {
                        stopTimer();
                    }
                    return;
                }
                LyricView lyricView = lyricScrollView.lyricView;
                // 33 and 34 start and stop the timer, 49 and 50 show and hide the outer view, and
                // any other code, including the 0 each tick posts, relayouts and redraws.
                switch (message.what) {
                    case 33:
                        startTimer();
                        break;
                    case 34:
                        stopTimer();
                        break;
                    case 49:
                        // The outer view's setVisibility override posts 33 back to this handler
                        // when the view was not already visible, so showing it also restarts the
                        // timer if the logger allows.
                        lyricScrollView.setVisibility(View.VISIBLE);
                        break;
                    case 50:
                        lyricScrollView.setVisibility(View.GONE);
                        break;
                    default:
                        // 执行绘图
                        if (lyricView != null) {
                            lyricView.requestLayout();
                            lyricView.invalidate();
                        }
                        break;
                }
            }
        }
    }

    // Timer end
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // LyricView start
    // ScrollView 中的实际绘图View
    public class LyricView extends View {

        /**
         * Width used to lay out tip text; onSizeChanged sets it, and before the first layout
         * setLyric2 takes the logger's screen width.
         */
        public int viewWidth;
        /**
         * Text of the row last shown in single-line mode; when the shown text differs from it, the
         * horizontal pan is reset.
         */
        public String defaultTipsText = "";
        /**
         * Index of the current row, despite the name; the timer task writes it and drawLyric
         * clamps it into range.
         */
        public int lineHeight = 0;
        /**
         * Display state read by onDraw: 70 draws lyrics, 20 and 50 draw searchingTips, 30, 40 and
         * 60 draw noLyricTips, and any other value draws defaultTips; setState2 empties the lists
         * for every value but 70.
         */
        public int state = 0;
        public boolean isMiniMode = false;
        /**
         * Clock base in System.currentTimeMillis terms that getCurrentTime subtracts from the
         * current time.
         */
        public long startTime = 0L;
        /**
         * Playback rate and pivot for getCurrentTime: time elapsed after speedBaseTime is scaled
         * by speed, and time before it is stretched the same way.
         */
        public float speed = 1.0F;
        public long speedBaseTime = 0L;

        /**
         * TimerHandler on the main looper that owns the refresh timer; every redraw request from
         * this view goes through message 0 on it.
         */
        public final Handler uiHandler = new TimerHandler(Looper.getMainLooper(), LyricScrollView.this, tag);

        /**
         * Forces the single-line pan reset on the next draw even when the row text is unchanged;
         * drawSingleLines clears it after use.
         */
        public boolean needResetScroll = false;
        /**
         * Outer view height cached by onDraw; once it is non-zero, onMeasure prefers it to the
         * parent's current measured height.
         */
        public int parentHeight = 0;
        /**
         * Content heights in pixels for the plain, translated and secondary layouts; 3500 is the
         * value kept when no layout has been computed for that list.
         */
        public int totalHeight = 3500;
        public int transHeight = 3500;
        public int subHeight = 3500;

        /**
         * Width the rows were last laid out for; drawLyric lays them out again whenever the
         * available width differs, and the initial -1 makes the first draw do so if setLyric2 has
         * not run.
         */
        public int lyricWidth = -1;
        /**
         * Set by setLyric2 for type 30 and 40 lists; the first draw of such a list scrolls to the
         * top and clears it.
         */
        public boolean needScrollToTop = false;
        /**
         * Pixels subtracted from the tip baseline in drawTips, so positive values move tips up.
         */
        public int defaultTipsYOffset = 0;
        /**
         * Maps row index to the baseline Y recorded by drawNormalLines; drawOffsetPosition
         * searches it to place the selection band.
         */
        public final HashMap<Integer, Integer> offsetYHashMap = new HashMap<>();

        /**
         * Alignment passed to row layout by setLyric2 and drawLyric; it comes from the position
         * attribute or setGravity2.
         */
        public int mGravity = Gravity.CENTER;
        /**
         * Whole seconds of play time, updated only while debug logging is on.
         */
        public long lastSecond = 0L;

        public Context context;
        /**
         * Replaced with a fresh object by setLyric2, while transLines and subLines are final and
         * changed in place.
         */
        public LyricData lyricLines;
        public final LyricData transLines;
        public final LyricData subLines;

        /**
         * Tip texts from attributes, empty when the attribute is missing or empty; onDraw picks
         * one by state.
         */
        public String cannotDrawTips;
        public String noLyricTips;
        public String searchingTips;
        public String defaultTips;

        public LyricView(Context context, AttributeSet attr) {
            super(context, attr);

            // Each view takes the next value of the shared IdGenerator.lastId counter as its id.
            setId(nextId());

            setVisibility(View.VISIBLE);
            this.context = context;

            lyricLines = new LyricData(20, 0, null);
            transLines = new LyricData(10, 0, null);
            subLines = new LyricData(20, 0, null);

            TypedArray a = context.obtainStyledAttributes(attr, Styleable.LyricView, 0, 0);

            cannotDrawTips = getStringAttr(a, Styleable.LyricView_cannotDrawTips, "");
            noLyricTips = getStringAttr(a, Styleable.LyricView_noLyricTips, "");
            searchingTips = getStringAttr(a, Styleable.LyricView_searchingTips, "");
            defaultTips = getStringAttr(a, Styleable.LyricView_defaultTips, "");

            mGravity = a.getInt(Styleable.LyricView_position, Gravity.CENTER);
            LyricLog.debug(tag, "mGravity : " + mGravity + lyricLines);

            a.recycle();

            lineHeight = 0;
            // Assigns the outer view's horizontal scroller, which therefore exists only once this
            // inner view has been built.
            scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        }

        public void drawOffsetPosition(Canvas canvas, int offsetY) {
            // Needs recorded row positions and a non-empty primary list; otherwise nothing is
            // drawn.
            if (offsetYHashMap.size() == 0 || lyricLines.lines == null || lyricLines.lines.size() == 0) {
                return;
            }
            // 二分查找离偏移最近的两行
            int low = 0, high = lyricLines.lines.size() - 1;
            // Narrows to two adjacent indices whose baselines bracket offsetY; e.g. baselines 100,
            // 160, 220, 280 and offsetY 200: mid 1 gives low 1, mid 2 gives high 2, and the loop
            // ends.
            while (low < high - 1) {
                int mid = (low + high) / 2;
                if (offsetY < offsetYHashMap.get(mid)) {
                    high = mid;
                } else {
                    low = mid;
                }
            }

            // The dimension is used as a distance, not a text size: it raises the band's top and,
            // on the last row, adds back the same amount of height.
            int lineInterval = (int) context.getResources().getDimension(mSelectRegionFontSizeResId);

            int topY, left, height;

            // The nearer baseline wins; in the example 200 - 160 = 40 is not below 220 - 200 = 20,
            // so the band snaps to row 2 at 220, and a tie also goes to the higher index.
            if ((offsetY - offsetYHashMap.get(low)) < (offsetYHashMap.get(high) - offsetY)) {
                topY = offsetYHashMap.get(low);
            } else {
                topY = offsetYHashMap.get(high);
                low = high;
            }
            // Moves the band's top above the chosen baseline by the inset.
            topY -= lineInterval;

            // Fixed 30 px inset on the left, matched by getRight() - 30 on the right.
            left = 30;

            // The last recorded row has no next baseline, so its band ends exactly at the view's
            // bottom; otherwise the band stops one line spacing before the next row's baseline,
            // minus the inset.
            if (low == offsetYHashMap.size() - 1) {
                height = getHeight() - offsetYHashMap.get(low) + lineInterval;
            } else {
                height = offsetYHashMap.get(low + 1) - offsetYHashMap.get(low) - lyricParams.normalParams.lineSpacing;
            }

            // In the paired modes each recorded step also contains a translated or secondary row,
            // so the band loses one line spacing plus one text height.
            if (isSingleLineMode() || isTransMode()) {
                height -= (lyricParams.normalParams.lineSpacing + lyricParams.normalParams.textHeight);
            }

            try {
                // A bad resource id throws here and is only logged, so the band is skipped for
                // that frame.
                if (mSelectedDrawable == null) {
                    // 获取Drawable对象
                    mSelectedDrawable = context.getResources().getDrawable(mSRegionBgDrawableResId);
                }
                // 生成Rect对象，并赋值
                mRect.set(left, topY, getRight() - 30, height + topY);
                mSelectedDrawable.setBounds(mRect);
                mSelectedDrawable.draw(canvas);
            } catch (Exception e) {
                LyricLog.exception(tag, e);
            }
        }

        /**
         * Sends redraws through the TimerHandler, so they run on the main looper and also call
         * requestLayout.
         */
        public void invalidateLyric() {
            uiHandler.sendEmptyMessage(0);
        }

        public final void scrollHorizontal2(int targetXPos, int duration) {
            // Acts only after isXScrolling is set; it animates from the scroller's final X by the
            // remaining distance, e.g. final X 0 and target 78 pan 78 px over duration ms, and a
            // repeat call with target 78 does nothing.
            if (isXScrolling) {
                int dX = targetXPos - scroller.getFinalX();
                if (dX != 0) {
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dX, 0, duration);
                    invalidate();
                }
            }
        }

        /**
         * The first colour goes to primary rows and the second to translated rows.
         */
        public void setColor2(int defaultFontColor, int defaultFontColorTr) {
            LyricLog.info(tag, " [setColor] color " + defaultFontColor + " colorTR " + defaultFontColorTr);
            lyricParams.normalParams.setTextColor(defaultFontColor);
            lyricParams.transParams.setTextColor(defaultFontColorTr);
            invalidateLyric();
        }

        public void setColorH2(int karaokeFontColor, int karaokeFontColorTR) {
            LyricLog.info(tag, " [setColorH] color " + karaokeFontColor + " colorTR " + karaokeFontColorTR);
            lyricParams.normalParams.setHighlightColor(karaokeFontColor);
            lyricParams.transParams.setHighlightColor(karaokeFontColorTR);
            invalidateLyric();
        }

        public void setDefaultTips2(String tips) {
            this.defaultTips = tips;
        }

        public void setDefaultTipsYOffset2(int defaultTipsOffsetY) {
            this.defaultTipsYOffset = defaultTipsOffsetY;
        }

        public void setGravity2(int gravity) {
            this.mGravity = gravity;
            this.invalidateLyric();
        }

        public synchronized void setLyric2(LyricData fileLyricLines, LyricData transLyricLines, LyricData lrcLyricLines, int state) {
            LyricLog.info(tag, " [setLyric] ");
            // Before the first layout viewWidth is 0, so the logger's screen width is used for tip
            // layout until onSizeChanged sets the measured width.
            if (viewWidth == 0 && logger != null) {
                viewWidth = logger.getScreenWidth();
            }
            try {
                if (fileLyricLines != null) {
                    this.state = state;
                    int w = getMeasuredWidth();

                    // In multi-row mode the left padding is kept free on both sides; e.g. a 1080
                    // px view with 43 dp padding at density 3 (129 px) lays rows out in 1080 - 258
                    // = 822 px.
                    if (!lyricParams.singleLine) {
                        w -= getLeftPadding() << 1;
                    }
                    lyricWidth = w;

                    // A new list of the same class is built so header data stays a
                    // LyricHeaderLines, which generateTotalHeights casts to for type 40.
                    LyricData newFileLyricLines = (fileLyricLines instanceof LyricHeaderLines) ? new LyricHeaderLines(0, 0, new ArrayList<>()) : new LyricData(0, 0, new ArrayList<LyricRow>());

                    newFileLyricLines.copy(fileLyricLines);
                    // The field is switched before the previous list is cleared, so readers of
                    // lyricLines get the new rows rather than an emptied list.
                    LyricData oldFileLyricLines = lyricLines;
                    lyricLines = newFileLyricLines;
                    oldFileLyricLines.clear();
                    lyricLines.copy(fileLyricLines);

                    // 空歌词处理
                    if (transLyricLines != null && !transLyricLines.isEmpty())
                        transLines.copy(transLyricLines);
                    else
                        transLines.clear();
                    // A null or empty argument clears the stored list in place, because transLines
                    // and subLines are final and never replaced.
                    if (lrcLyricLines != null && !lrcLyricLines.isEmpty())
                        subLines.copy(lrcLyricLines);
                    else
                        subLines.clear();

                    // Heights are computed only after all three lists are set, since the
                    // translated and secondary heights build on totalHeight and depend on whether
                    // those lists are empty.
                    generateTotalHeights(w, mGravity);

                    // Types 30 and 40 start from the top on their first draw.
                    this.needScrollToTop = lyricLines.type == 30 || lyricLines.type == 40;
                    // 改变状态
                    this.setState2(state);
                } else {
                    LyricLog.error("loadLyric##jordan", "[LyricView->setLyric]->lyric is null,STATE_LOAD_NONE");
                    // A null primary list becomes state 40, which onDraw shows with noLyricTips.
                    this.setState2(40);
                    lyricLines.clear();
                    transLines.clear();
                    subLines.clear();
                }
                // With transSingleLine on, the outer view is shown when translated or secondary
                // rows are active and hidden otherwise; 49 and 50 apply this on the main looper.
                if (lyricParams.transSingleLine) {
                    if (isTransMode()) {
                        uiHandler.sendEmptyMessage(49);
                    } else if (isSingleLineMode()) {
                        uiHandler.sendEmptyMessage(49);
                    } else {
                        uiHandler.sendEmptyMessage(50);
                    }
                }
            } catch (Exception e) {
                // 出错需要设置为错误状态
                this.setState2(60);
                // Any failure while copying or laying out sets state 60, shown with noLyricTips,
                // and empties the lists.
                lyricLines.clear();
                transLines.clear();
                subLines.clear();
            }
            // A redraw is posted on every path, after the state has been updated.
            this.uiHandler.sendEmptyMessage(0);
        }

        public void setMiniMode2(boolean isMiniMode, int roundLyricSizeId, int defaultLineHeightResId) {
            // Only entering mini mode changes paint sizes; leaving it just clears the flag, and a
            // padding value already cached by getLeftPadding is not recomputed.
            this.isMiniMode = isMiniMode;
            if (isMiniMode) {
                Resources resources = this.getResources();
                if (resources != null) {
                    int textSize = resources.getDimensionPixelSize(roundLyricSizeId);

                    if (lyricParams.normalParams.normalPaint != null) {
                        lyricParams.normalParams.normalPaint.setTextSize(textSize);
                        Paint.FontMetrics fontMetrics = lyricParams.normalParams.normalPaint.getFontMetrics();
                        // Row height is the font's bottom minus top, rounded; e.g. top -30.2 and
                        // bottom 8.1 give (int)(38.3 + 0.5) = 38.
                        lyricParams.normalParams.textHeight = (int) (fontMetrics.bottom - fontMetrics.top + 0.5f);
                    } else {
                        // Without a normal paint the row height comes from the fallback dimension
                        // resource instead.
                        lyricParams.normalParams.textHeight = resources.getDimensionPixelSize(defaultLineHeightResId);
                    }
                    if (lyricParams.normalParams.currentPaint != null) {
                        lyricParams.normalParams.currentPaint.setTextSize(textSize);
                    }
                    if (lyricParams.normalParams.karaokePaint != null) {
                        lyricParams.normalParams.karaokePaint.setTextSize(textSize);
                    }
                    if (lyricParams.normalParams.karaokeBasePaint != null) {
                        lyricParams.normalParams.karaokeBasePaint.setTextSize(textSize);
                    }
                }
            }
        }

        public void setNoLyricTips2(String tips) {
            this.noLyricTips = tips;
        }

        public final void setPaintColor2(int defaultFontColor, int defaultFontColorTR, int karaokeFontColor, int karaokeFontColorTR) {
            // Unlike setColor2, the second colour goes to the current-row paint and the fourth to
            // translated text.
            lyricParams.normalParams.normalPaint.setColor(defaultFontColor);
            lyricParams.normalParams.currentPaint.setColor(defaultFontColorTR);
            lyricParams.normalParams.karaokePaint.setColor(karaokeFontColor);
            lyricParams.transParams.setTextColor(karaokeFontColorTR);
            invalidateLyric();
        }

        public void setSearchingTips2(String tips) {
            this.searchingTips = tips;
        }

        public void setSingeMode2(int mode) {
            // Applies only in single-line mode without transSingleLine, and redraws only when the
            // mode changes; drawSingleLines reads 16 and 256 as its two paired layouts.
            if (!lyricParams.singleLine || lyricParams.transSingleLine) {
                return;
            }
            if (lyricParams.singleLineMode != mode) {
                lyricParams.singleLineMode = mode;
                invalidateLyric();
            }
        }

        public void setSpeed2(long baseTime, float speed) {
            // Zero or negative speeds are ignored, keeping the previous speed and base time.
            if (speed <= 0) {
                return;
            }
            this.speed = speed;
            // 基准时间也要进行变更
            this.speedBaseTime = baseTime;
        }

        public void setState2(int state) {
            // Only state 70 keeps the lyric lists; every other state empties them before the
            // redraw.
            this.state = state;
            if (state != 70) {
                this.lyricLines.clear();
                this.transLines.clear();
                this.subLines.clear();
            }
            this.invalidateLyric();
        }

        public void setFontSize2(int defaultFontSize, int defaultFontTrSize) {
            // Each size is passed for both parameters of setTextSize.
            lyricParams.normalParams.setTextSize(defaultFontSize, defaultFontSize);
            lyricParams.transParams.setTextSize(defaultFontTrSize, defaultFontTrSize);
            int w = getMeasuredWidth();
            if (!lyricParams.singleLine) {
                // 映射到当前Mask图片的大小
                w = w - (getLeftPadding() << 1);
            }

            // generateHeights lays the rows out with centre gravity rather than mGravity.
            generateHeights(w);
            // swapy不为0的那部分清0
            this.scrollTo(0, 0);
            ((View) (this.getParent())).scrollTo(0, 0);
            // Both scroll positions and both scroller targets go back to zero, so the newly sized
            // rows start from the top and scrollToLine then moves to the current row.
            scroller.setFinalX(0);
            lyricScroller.setFinalY(0);
            this.invalidateLyric();
        }

        public final void setTransSingleLine2(boolean islyricSingleLine) {
            lyricParams.transSingleLine = islyricSingleLine;
            // Turning it off shows the outer view and leaves singleLine unchanged; turning it on
            // also forces singleLine on.
            if (!lyricParams.transSingleLine) {
                uiHandler.sendEmptyMessage(49);
            } else {
                lyricParams.singleLine = lyricParams.transSingleLine;
            }
        }

        public void startTimer2() {
            // Start and stop both go through the handler, so they run on the main looper under
            // timerLock rather than during this call.
            this.uiHandler.sendEmptyMessage(33);
        }

        public void stopTimer2() {
            this.uiHandler.sendEmptyMessage(34);
        }

        @Override
        public void computeScroll() {
            //判断scroller是否执行完毕：
            if (scroller.computeScrollOffset()) {
                // The scroller still computes without isXScrolling, but the new position is
                // applied only while a pan is active.
                if (isXScrolling) {
                    scrollTo(scroller.getCurrX(), scroller.getCurrY());
                    postInvalidate();
                }
            }
            super.computeScroll();
        }

        /**
         * 从给定行开始查找当前时间所在的行
         */
        public final int findLineIndex(int lineHeight, CopyOnWriteArrayList<LyricRow> lines, long time) {
            // Returns the index of the last row whose start time is not after time, searching from
            // the hint in whichever direction is needed; null rows are skipped.
            if (lines == null) {
                return 0;
            }

            // With a valid hint, e.g. start times 0, 1000, 2000, 3000, hint 1 and time 2500: row 1
            // starts earlier, so the forward scan meets 3000 at row 3 and returns 2.
            if (lineHeight >= 0 && lineHeight < lines.size()) {
                if (lines.get(lineHeight) != null) {
                    long currTime = lines.get(lineHeight).startTime;
                    if (currTime == time) {
                        return lineHeight;
                    }
                    if (currTime < time) {
                        int lastLine = lines.size() - 1;
                        for (int i = lineHeight; i < lines.size(); i++) {
                            if (lines.get(i) != null) {
                                currTime = lines.get(i).startTime;
                                if (currTime == time) {
                                    return i;
                                }
                                if (currTime > time) {
                                    return i - 1;
                                }
                            }
                        }
                        // When time is past every start time, the forward scan ends on the last
                        // row.
                        return lastLine;
                    } else {
                        // When the hint row starts after time, the scan walks back to the first
                        // row at or before time; if none qualifies it falls through to 0.
                        for (int i = lineHeight; i >= 0; i--) {
                            if (lines.get(i) != null && lines.get(i).startTime <= time) {
                                return i;
                            }
                        }
                    }
                }
            } else {
                // An out-of-range hint such as -1 scans from row 0; a time before the first row
                // returns -1, which drawLyric clamps to 0.
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i) != null) {
                        long currTime = lines.get(i).startTime;
                        if (time == currTime) {
                            return i;
                        }
                        if (time < currTime) {
                            return i - 1;
                        }
                    }
                }
            }
            return 0;
        }

        public final void generateHeights(int width) {
            // Always uses centre gravity, unlike setLyric2 and drawLyric, which pass mGravity.
            generateTotalHeights(width, Gravity.CENTER);
        }

        public final void generateTotalHeights(int width, int gravity) {
            // Type 40 lists are laid out as header rows and measured row by row; the other two
            // lists are then cleared and their heights set back to 3500.
            if (lyricLines.type == 40) {
                LyricHeaderLines headerLines = (LyricHeaderLines) lyricLines;
                LyricLog.info(tag, "generateTotalHeights LYRIC_TYPE_FAKE");
                this.generateLineHeights(lyricLines, width, lyricParams.normalParams.normalPaint, lyricParams.transParams.normalPaint, gravity);
                totalHeight = 0;
                for (int i = 0; i < headerLines.size(); ++i) {
                    LyricLine line = (LyricLine) headerLines.lines.get(i);
                    // Height per row kind: lineType 1 uses the primary text height, 2 uses the
                    // translated height with no trailing margin, and others add a full margin or,
                    // before another lineType 0 row, half of lineMargin + transMargin, truncated
                    // by +=. E.g. lineType 1 with 2 lines, textHeight 40, transMargin 10,
                    // lineMargin 30: 2 * 50 - 10 + 30 = 120.
                    if (line.lineType == 1) {
                        totalHeight += ((line.getLineCount() * (lyricParams.normalParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + lyricParams.lineMargin));
                    } else if (line.lineType == 2) {
                        totalHeight += (line.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin));
                    } else {
                        if (i < headerLines.size() - 1 && ((LyricLine) headerLines.lines.get(i + 1)).lineType == 0) {
                            totalHeight += (line.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + (lyricParams.lineMargin + lyricParams.transMargin) * 0.5);
                        } else {
                            totalHeight += ((line.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + lyricParams.lineMargin));
                        }
                    }
                }

                transLines.clear();
                transHeight = 3500;
                subLines.clear();
                subHeight = 3500;

            } else {
                this.generateLineHeights(lyricLines, width, lyricParams.normalParams.currentPaint, lyricParams.normalParams.normalPaint, gravity);
                // Plain height is every wrapped line's text height, one lineMargin per row, and
                // lineSpacing between wrapped lines inside a row; e.g. 10 rows wrapping to 13
                // lines, textHeight 40, lineMargin 30, lineSpacing 8: 520 + 300 + 24 = 844.
                totalHeight = lyricLines.getTotalLineCount() * lyricParams.normalParams.textHeight + lyricLines.size() * lyricParams.lineMargin + (lyricLines.getTotalLineCount() - lyricLines.size()) * lyricParams.normalParams.lineSpacing;

                // hasSubLines tests transLines, so this sizes the translated layout: totalHeight
                // plus one transMargin per translated row plus that list's text and spacing.
                if (hasSubLines()) {
                    this.generateLineHeights(transLines, width, lyricParams.transParams.currentPaint, lyricParams.transParams.normalPaint, gravity);
                    transHeight = totalHeight + transLines.size() * lyricParams.transMargin + transLines.getTotalLineCount() * lyricParams.transParams.textHeight + (transLines.getTotalLineCount() - transLines.size()) * lyricParams.transParams.lineSpacing;
                } else {
                    transLines.clear();
                    transHeight = 3500;
                }
                // hasTransLines tests subLines, so this sizes the secondary layout with the
                // translation paints and parameters.
                if (hasTransLines()) {
                    this.generateLineHeights(subLines, width, lyricParams.transParams.currentPaint, lyricParams.transParams.normalPaint, gravity);
                    subHeight = totalHeight + subLines.size() * lyricParams.transMargin + subLines.getTotalLineCount() * lyricParams.transParams.textHeight + (subLines.getTotalLineCount() - subLines.size()) * lyricParams.transParams.lineSpacing;
                } else {
                    subLines.clear();
                    subHeight = 3500;
                }
            }
        }

        public final void generateLineHeights(LyricData lyricLines, int width, Paint linePaint1, Paint linePaint2, int gravity) {
            // The parameter hides the field, so whichever list is passed gets wrapped, using the
            // two paints, width, singleLine flag and gravity.
            lyricLines.layout(linePaint1, linePaint2, width, lyricParams.singleLine, gravity);
        }

        public final int getLeftPadding() {
            if (lyricParams.leftPadding == -1) {// padding 不可能为负数
                if (logger != null) {
                    // Computed once and cached in lyricParams: 9 dp in mini mode or 43 dp
                    // otherwise, times density; e.g. 43 at density 2.75 gives (int) 118.25 = 118.
                    lyricParams.leftPadding = (int) ((isMiniMode ? 9 : 43) * logger.getDensity());
                } else {
                    lyricParams.leftPadding = 0;
                }
            }
            return lyricParams.leftPadding;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                // Only lastSecond is updated here; nothing else in drawing depends on it.
                if (LyricLog.isDebug()) {
                    final long playTime = this.getCurrentTime();
                    if (this.lastSecond != playTime / 1000) {
                        this.lastSecond = playTime / 1000;
                    }
                }

                // The parent is the outer ScrollView; its height is cached for onMeasure.
                View parent = ((View) this.getParent());
                this.parentHeight = parent.getMeasuredHeight();
                // 得到控件一半的高度
                final int halfHeight = parent.getMeasuredHeight() >> 1;
                // 得到视图一半的高度
                final int halfViewHeight = this.getMeasuredHeight() >> 1;
                // Centre line for the current row: half the outer height in single-line mode,
                // otherwise the smaller of the two half-heights; e.g. outer 600 and inner 1444
                // give 300.
                final int textHeight = lyricParams.singleLine ? halfHeight : Math.min(halfViewHeight, halfHeight);
                // 得到左上角的高度(文本的y坐标)
                final int baseY = (int) (textHeight - lyricParams.normalParams.textHeight / 2 - lyricParams.normalParams.normalPaint.getFontMetrics().ascent);

                // baseY centres one row on that line: centre minus half the row height minus the
                // negative ascent, e.g. 300 - 20 + 30 = 310 for a 40 px row with ascent -30.
                switch (this.state) {
                    case 20:
                    case 50:
                        this.drawTips(parent, canvas, 0, baseY, this.searchingTips);
                        break;
                    case 30:
                    case 40:
                    case 60:
                        this.drawTips(parent, canvas, 0, baseY, this.noLyricTips);
                        break;
                    case 70:
                        this.drawLyric(parent, canvas, 0, baseY, halfHeight);
                        break;
                    default:
                        this.drawTips(parent, canvas, 0, baseY, this.defaultTips);
                        break;
                }
            } catch (Exception e) {
                // A drawing exception is logged and ends only this frame instead of leaving
                // onDraw.
                LyricLog.exception(tag, e);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View parent = ((View) this.getParent());
            int parentWidth = parent.getMeasuredWidth();
            // Width follows the outer view and both specs are EXACTLY; the cached height is used
            // once onDraw has set it.
            int parentHeight = this.parentHeight == 0 ? parent.getMeasuredHeight() : this.parentHeight;
            // With lyrics shown in multi-row mode, the height is the outer height plus the content
            // height, and that content height is at least half the outer height; e.g. outer 600
            // and totalHeight 844 give 1444.
            if (this.state == 70) {
                int minH = 0;
                if (isTransMode()) {
                    minH = this.transHeight;
                } else if (isSingleLineMode()) {
                    minH = this.subHeight;
                } else {
                    minH = this.totalHeight;
                }
                minH = minH < parentHeight / 2 ? parentHeight / 2 : minH;

                // In single-line mode the height stays at the outer height and the width loses
                // both paddings.
                if (lyricParams.singleLine) {
                    // in only one lines mode ,need to consider left padding
                    parentWidth = parentWidth - (getLeftPadding() << 1);
                } else {
                    parentHeight += minH;
                }
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            this.viewWidth = w;
        }

        public String getStringAttr(TypedArray attrs, int index, String def) {
            String s = attrs.getString(index);
            // Empty strings count as missing, so an attribute set to empty text yields def.
            return !TextUtils.isEmpty(s) ? s : def;
        }

        public int getLyricSize2() {
            return lyricLines == null ? 0 : this.lyricLines.size();
        }

        public int getLyricType2() {
            return this.lyricLines.type;
        }

        public final int nextId() {
            return ++IdGenerator.lastId;
        }

        public long getCurrentTime() {
            // Play time is now - startTime - (logger offset + lyric offset), then stretched around
            // speedBaseTime; e.g. raw 10000, base 4000 and speed 1.5 give 1.5 * 6000 + 4000 =
            // 13000.
            long playTime = System.currentTimeMillis() - this.startTime;
            // 计算当前时间
            playTime -= (logger == null ? 0 : logger.getTimeOffset()) + this.lyricLines.offset;

            // 根据速度计算实际歌词滚动时间
            if (this.speed != 1) {
                playTime = (long) ((this.speed * (playTime - this.speedBaseTime)) + this.speedBaseTime);
            }
            return playTime;
        }

        public boolean hasTransLines() {
            // Tests the secondary list, subLines; isSingleLineMode builds on it.
            return !subLines.isEmpty();
        }

        public boolean hasSubLines() {
            // Tests the translated list, transLines; isTransMode builds on it.
            return !transLines.isEmpty();
        }

        public void drawTips(View parent, Canvas canvas, int paddingLeft, int baseY, String text) {
            // With transSingleLine on, tips are not drawn at all.
            if (lyricParams.transSingleLine) {
                return;
            }

            if (text == null) {
                return; // 获取的文字有可能是null
            }

            // Unless a touch is in progress, tips reset both scroll positions and both scroller
            // targets so the text sits at the top.
            if (!isTouching) {
                scrollTo(0, 0);
                parent.scrollTo(0, 0);
                scroller.setFinalX(0);
                lyricScroller.setFinalY(0);
            }

            // A positive offset moves the tip up.
            baseY = baseY - defaultTipsYOffset;
            lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, text, this.viewWidth, paddingLeft, baseY, lyricParams.stroke);
        }

        public void drawLyric(View parent, Canvas canvas, int paddingLeft, int baseY, int parentHeight) {
            // Takes a snapshot of the rows to draw; in transSingleLine mode the translated or
            // secondary rows take the place of the primary rows.
            ArrayList<LyricRow> displayedLines = new ArrayList<LyricRow>(lyricLines.lines);
            if (lyricParams.transSingleLine) {
                if (isTransMode()) {
                    displayedLines = new ArrayList<LyricRow>(transLines.lines);
                } else if (isSingleLineMode()) {
                    displayedLines = new ArrayList<LyricRow>(subLines.lines);
                }
            }

            int lineCount = displayedLines.size();

            // Clamps the stored index into range; with an empty list it becomes -1 and no rows are
            // drawn.
            this.lineHeight = this.lineHeight < 0 ? 0 : this.lineHeight;
            this.lineHeight = this.lineHeight >= lineCount ? lineCount - 1 : this.lineHeight;

            if (!displayedLines.isEmpty() && this.lineHeight >= 0 && this.lineHeight < lineCount) {

                // 这里，添加左右间距
                int lineLeft = !lyricParams.singleLine ? paddingLeft + getLeftPadding() : paddingLeft;

                int w = getMeasuredWidth();

                if (!lyricParams.singleLine) {
                    // 没有半透明背景的，考虑左右间距
                    w -= getLeftPadding() << 1;
                }

                // A width change lays the rows out again with mGravity so wrapping matches the
                // measured width.
                if (w != lyricWidth) {
                    lyricWidth = w;
                    generateTotalHeights(w, mGravity);
                }

                if (lyricParams.singleLine) {
                    drawSingleLines(parent, canvas, lineLeft, baseY, parentHeight, displayedLines);
                } else {
                    drawNormalLines(parent, canvas, lineLeft, baseY, parentHeight, displayedLines);
                }
            }

            // The selection band is drawn after the rows, so it is painted over them.
            if (mNeedToSelect && mSRegionBgDrawableResId > 0 && mSelectRegionFontSizeResId > 0) {
                drawOffsetPosition(canvas, mSelectRegionLineOffset);
            }
        }

        public final void drawNormalLines(View parent, Canvas canvas, int paddingLeft, int baseY, int parentHeight, ArrayList<LyricRow> displayedLines) {
            // 获取指定的高度
            int lineHeight = lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing;
            // The local lineHeight hides the row index field and is a pixel step used only by the
            // type 30 layout; topHeight is the negative ascent, used to turn a baseline into a
            // scroll target.
            int topHeight = (int) lyricParams.normalParams.normalPaint.getFontMetrics().ascent;

            // Type 40 rows step by the same amounts generateTotalHeights measured, so the two must
            // change together.
            if (lyricLines.type == 40) {
                if (scrollEnabled) {

                    for (int i = 0; i < displayedLines.size(); ++i) {
                        LyricLine lyricLine = ((LyricLine) displayedLines.get(i));
                        if (lyricLine.lineType == 1) {
                            lyricStateB.drawFakeLine(displayedLines.get(i), canvas, lyricParams.normalParams.normalPaint, paddingLeft, baseY, lyricParams.normalParams.textHeight + lyricParams.transMargin, false, lyricParams.stroke);
                            baseY += lyricLine.getLineCount() * (lyricParams.normalParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + lyricParams.lineMargin;
                        } else if (lyricLine.lineType == 2) {
                            lyricStateB.drawFakeLine(displayedLines.get(i), canvas, lyricParams.transParams.normalPaint, paddingLeft, baseY, lyricParams.transParams.textHeight + lyricParams.transMargin, false, lyricParams.stroke);
                            baseY += lyricLine.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin);
                        } else {
                            lyricStateB.drawFakeLine(displayedLines.get(i), canvas, lyricParams.transParams.normalPaint, paddingLeft, baseY, lyricParams.transParams.textHeight + lyricParams.transMargin, false, lyricParams.stroke);
                            if (i < displayedLines.size() - 1 && ((LyricLine) displayedLines.get(i + 1)).lineType == 0) {
                                baseY += (lyricLine.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + (lyricParams.lineMargin + lyricParams.transMargin) * 0.5);
                            } else {
                                baseY += lyricLine.getLineCount() * (lyricParams.transParams.textHeight + lyricParams.transMargin) - lyricParams.transMargin + lyricParams.lineMargin;
                            }
                        }
                    }
                } else {
                    // With scrolling off, a type 40 list shows cannotDrawTips instead, and the
                    // padding that drawLyric added is taken back off.
                    if (needScrollToTop) {
                        scrollTo(0, 0);
                        lyricScroller.setFinalY(0);
                        needScrollToTop = false;
                    }

                    int newPaddingLeft = paddingLeft - getLeftPadding();
                    lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, cannotDrawTips, viewWidth, newPaddingLeft, baseY, lyricParams.stroke);
                }
            } else if (displayedLines.size() == 1) {
                // A one-row list is drawn as a plain, non-current row and scrolled to the centre.
                lyricStateB.drawLine(displayedLines.get(0), canvas, lyricParams.normalParams, paddingLeft, baseY, false, lyricParams.stroke);
                // Scroll target = baseline - (half outer height - half row height) + ascent; with
                // baseY 310, half height 300, row 40 and ascent -30: 310 - 280 - 30 = 0.
                scrollToLine(baseY - (parentHeight - lyricParams.normalParams.textHeight / 2) + topHeight);
            } else {
                // Translated mode pairs each primary row with the translated row at the same
                // index; rows past the end of transLines are drawn alone.
                if (isTransMode()) {
                    ArrayList<LyricRow> mLine2List = new ArrayList<>(transLines.lines);
                    for (int i = 0; i < displayedLines.size(); i++) {
                        boolean isCurrentLine = i == this.lineHeight;
                        LyricRow line1 = displayedLines.get(i);
                        LyricRow line2 = null;
                        if (i < mLine2List.size()) line2 = mLine2List.get(i);

                        // Records this row's baseline so drawOffsetPosition can find it.
                        offsetYHashMap.put(i, baseY);

                        lyricStateD.drawLinePair(line1, lyricLines.type == 20, line2, false, canvas,
                                lyricParams.normalParams, lyricParams.transParams, lyricParams.transMargin, paddingLeft, baseY, lyricWidth, getCurrentTime(), isCurrentLine, lyricParams.stroke, lyricParams.singleLine);
                        // With scrolling enabled the current row is centred; otherwise the view
                        // scrolls so the top of the row's text reaches the top edge.
                        if (isCurrentLine && scrollEnabled) {
                            scrollToLine(baseY - (parentHeight - lyricParams.normalParams.textHeight / 2) + topHeight);
                        } else if (isCurrentLine) {
                            scrollToLine(baseY + topHeight);
                        }
                        // Step to the next pair: primary lines and spacing, transMargin,
                        // translated lines with the primary lineSpacing, then lineMargin; e.g. one
                        // line each, heights 40 and 30, transMargin 10, lineMargin 30: 40 + 10 +
                        // 30 + 30 = 110.
                        if (line2 != null) {
                            int tmp = line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing;
                            tmp += lyricParams.transMargin + line2.getLineCount() * lyricParams.transParams.textHeight + (line2.getLineCount() - 1) * lyricParams.normalParams.lineSpacing;
                            baseY += (tmp + lyricParams.lineMargin);
                        } else {
                            baseY += (line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing + lyricParams.lineMargin);
                        }
                    }
                } else if (isSingleLineMode()) {
                    // Secondary mode repeats the translated loop with subLines and passes true to
                    // drawLinePair.
                    ArrayList<LyricRow> mLine2List = new ArrayList<>(subLines.lines);
                    for (int i = 0; i < displayedLines.size(); i++) {
                        boolean isCurrentLine = i == this.lineHeight;
                        LyricRow line1 = displayedLines.get(i);
                        LyricRow line2 = null;
                        if (i < mLine2List.size()) line2 = mLine2List.get(i);
                        offsetYHashMap.put(i, baseY);

                        lyricStateD.drawLinePair(line1, lyricLines.type == 20, line2, true, canvas,
                                lyricParams.normalParams, lyricParams.transParams, lyricParams.transMargin, paddingLeft, baseY, lyricWidth, getCurrentTime(), isCurrentLine, lyricParams.stroke, lyricParams.singleLine);
                        if (isCurrentLine && scrollEnabled) {
                            scrollToLine(baseY - (parentHeight - lyricParams.normalParams.textHeight / 2) + topHeight);
                        } else if (isCurrentLine) {
                            scrollToLine(baseY + topHeight);
                        }
                        if (line2 != null) {
                            int tmp = line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing;
                            tmp += lyricParams.transMargin + line2.getLineCount() * lyricParams.transParams.textHeight + (line2.getLineCount() - 1) * lyricParams.normalParams.lineSpacing;
                            baseY += (tmp + lyricParams.lineMargin);
                        } else {
                            baseY += (line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing + lyricParams.lineMargin);
                        }
                    }
                } else {
                    // Type 20 draws the current row with the karaoke renderer against play time
                    // and the other rows plainly; centring here does not depend on scrollEnabled.
                    if (lyricLines.type == 20) {
                        for (int i = 0; i < displayedLines.size(); i++) {
                            boolean isCurrentLine = i == this.lineHeight;
                            LyricRow line1 = displayedLines.get(i);

                            offsetYHashMap.put(i, baseY);

                            if (isCurrentLine) {
                                lyricStateC.drawKaraokeLine(line1, canvas, lyricParams.normalParams, paddingLeft, baseY, lyricWidth, getCurrentTime(), lyricParams.stroke, lyricParams.singleLine);
                            } else {
                                lyricStateB.drawLine(line1, canvas, lyricParams.normalParams, paddingLeft, baseY, isCurrentLine, lyricParams.stroke);
                            }
                            if (isCurrentLine) {
                                scrollToLine(baseY - (parentHeight - lyricParams.normalParams.textHeight / 2) + topHeight);
                            }
                            baseY += (line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing + lyricParams.lineMargin);
                        }
                    } else if (lyricLines.type == 10) {
                        // Type 10 draws every row with the same renderer and passes the
                        // current-row flag for highlighting.
                        for (int i = 0; i < displayedLines.size(); i++) {
                            boolean isCurrentLine = i == this.lineHeight;
                            LyricRow line1 = displayedLines.get(i);

                            offsetYHashMap.put(i, baseY);

                            lyricStateB.drawLine(line1, canvas, lyricParams.normalParams, paddingLeft, baseY, isCurrentLine, lyricParams.stroke);
                            if (isCurrentLine) {
                                scrollToLine(baseY - (parentHeight - lyricParams.normalParams.textHeight / 2) + topHeight);
                            }
                            baseY += (line1.getLineCount() * lyricParams.normalParams.textHeight + (line1.getLineCount() - 1) * lyricParams.normalParams.lineSpacing + lyricParams.lineMargin);
                        }
                    } else if (lyricLines.type == 30) {
                        // Type 30 has no current row: each row steps by its line count times text
                        // height plus spacing, and the first draw after setLyric2 scrolls the
                        // outer view to the top.
                        if (scrollEnabled) {
                            for (int i = 0; i < displayedLines.size(); ++i) {
                                LyricRow line = displayedLines.get(i);
                                offsetYHashMap.put(i, baseY);
                                lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, false, lyricParams.stroke);
                                if (i == 0 && needScrollToTop) {
                                    parent.scrollTo(0, 0);
                                    lyricScroller.setFinalY(0);
                                    needScrollToTop = false;
                                }
                                baseY += (line.getLineCount() * lineHeight);
                            }
                        } else {
                            if (needScrollToTop) {
                                scrollTo(0, 0);
                                lyricScroller.setFinalY(0);
                                needScrollToTop = false;
                            }

                            int newPaddingLeft = paddingLeft - getLeftPadding();
                            lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, cannotDrawTips, viewWidth, newPaddingLeft, baseY, lyricParams.stroke);
                        }
                    }
                }
            }
        }

        public final void drawSingleLines(View parent, Canvas canvas, int paddingLeft, int baseY, int parentHeight, ArrayList<LyricRow> displayedLines) {

            // isEven is the parity of the current index. Mode 16 shows the current row when the
            // index is even and the next row when it is odd; mode 256 swaps this. Only one row is
            // drawn, at baseY; e.g. index 5 in mode 16 draws row 6.
            boolean isEven = true;
            if (lineHeight % 2 == 0) {
                isEven = true;
            } else {
                isEven = false;
            }

            for (int i = 0; i < displayedLines.size(); i++) {
                boolean currLine = (i == lineHeight);
                LyricRow line = displayedLines.get(i);
                if (lyricParams.singleLineMode == 16 && !lyricParams.transSingleLine) {
                    if ((isEven && currLine) || (!isEven && i == lineHeight + 1)) {

                        // New text, or needResetScroll, stops any pan and returns to x 0 before
                        // drawing.
                        if (!defaultTipsText.equals(line.text) || needResetScroll) {
                            if (needResetScroll) needResetScroll = false;
                            defaultTipsText = line.text;
                            isXScrolling = false;
                            scrollTo(0, 0);
                            scroller.setFinalX(0);
                        }

                        // Only the current row uses karaoke or panning; the following row is drawn
                        // plainly, and lists of other types show cannotDrawTips.
                        if (currLine) {
                            if (lyricLines.type == 20) {
                                lyricStateC.drawKaraokeLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, lyricWidth, getCurrentTime(), lyricParams.stroke, lyricParams.singleLine);
                            } else if (lyricLines.type == 10) {
                                lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, currLine, lyricParams.stroke);

                                // 文本滚动
                                int w = (int) lyricParams.normalParams.currentPaint.measureText(line.text);
                                // A row wider than lyricWidth starts one pan by its overflow
                                // across the row's duration; e.g. 900 px of text in 822 px pans 78
                                // px.
                                if (w > lyricWidth && !isXScrolling) {
                                    isXScrolling = true;
                                    scrollHorizontal2(w - lyricWidth, (int) line.duration);
                                }
                            } else {
                                // 普通文本
                                lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, cannotDrawTips, viewWidth, paddingLeft, baseY, lyricParams.stroke);
                            }
                        } else {
                            if (lyricLines.type == 20 || lyricLines.type == 10) {
                                lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, currLine, lyricParams.stroke);
                            } else {
                                // 普通文本
                                lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, cannotDrawTips, viewWidth, paddingLeft, baseY, lyricParams.stroke);
                            }
                        }
                    }
                } else if (lyricParams.singleLineMode == 256 && !lyricParams.transSingleLine) {
                    // Same as mode 16 with the parity reversed, except that lists of other types
                    // draw nothing.
                    if ((!isEven && currLine) || (isEven && i == lineHeight + 1)) {

                        if (!defaultTipsText.equals(line.text) || needResetScroll) {
                            if (needResetScroll) needResetScroll = false;
                            defaultTipsText = line.text;
                            isXScrolling = false;
                            scrollTo(0, 0);
                            scroller.setFinalX(0);
                        }

                        //双行模式的矫正
                        if (currLine) {
                            if (lyricLines.type == 20) {
                                lyricStateC.drawKaraokeLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, lyricWidth, getCurrentTime(), lyricParams.stroke, lyricParams.singleLine);
                            } else if (lyricLines.type == 10) {
                                lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, currLine, lyricParams.stroke);

                                // 文本滚动
                                int w = (int) lyricParams.normalParams.currentPaint.measureText(line.text);
                                if (w > lyricWidth && !isXScrolling) {
                                    isXScrolling = true;
                                    scrollHorizontal2(w - lyricWidth, (int) line.duration);
                                }
                            }
                        } else {
                            if (lyricLines.type == 20 || lyricLines.type == 10) {
                                lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, currLine, lyricParams.stroke);
                            }
                        }
                    }
                } else if (currLine) {
                    // Any other mode, or transSingleLine on, draws only the current row and resets
                    // the pan when its text changes.
                    if (!defaultTipsText.equals(line.text) || needResetScroll) {
                        if (needResetScroll) needResetScroll = false;
                        defaultTipsText = line.text;
                        isXScrolling = false;
                        scrollTo(0, 0);
                        scroller.setFinalX(0);
                    }

                    if (lyricParams.transSingleLine) {
                        if (isTransMode()) {
                            lyricStateB.drawSecondaryLine(line, canvas, lyricParams.transParams, paddingLeft, baseY, false, lyricParams.stroke);
                            // 文本滚动
                            int w = (int) lyricParams.normalParams.currentPaint.measureText(line.text);
                            // Translated rows are drawn with the translation parameters but
                            // measured with the primary current paint for the pan check.
                            if (w > lyricWidth && !isXScrolling) {
                                isXScrolling = true;
                                scrollHorizontal2(w - lyricWidth, (int) line.duration);
                            }
                        } else if (isSingleLineMode()) {
                            // Secondary rows are drawn with the translation parameters against
                            // play time, and they do not pan.
                            lyricStateD.drawTransKaraokeLine(line, canvas, lyricParams.transParams, paddingLeft, baseY, lyricWidth, getCurrentTime(), lyricParams.stroke, lyricParams.singleLine);
                        }
                    } else {
                        if (lyricLines.type == 20) {
                            lyricStateC.drawKaraokeLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, lyricWidth, getCurrentTime(), lyricParams.stroke, lyricParams.singleLine);
                        } else if (lyricLines.type == 10) {
                            lyricStateB.drawLine(line, canvas, lyricParams.normalParams, paddingLeft, baseY, currLine, lyricParams.stroke);

                            // 文本滚动
                            int w = (int) lyricParams.normalParams.currentPaint.measureText(line.text);
                            if (w > lyricWidth && !isXScrolling) {
                                isXScrolling = true;
                                scrollHorizontal2(w - lyricWidth, (int) line.duration);
                            }
                        } else {
                            // 普通文本
                            lyricStateA.drawText(canvas, lyricParams.normalParams.normalPaint, cannotDrawTips, viewWidth, paddingLeft, baseY, lyricParams.stroke);
                        }
                    }
                }
            }
        }
    }

    // EOF: LyricView end
    // /////////////////////////////////////////////////////////////////////

    /**
     * 判断是否单行模式
     */
    public boolean isSingleLineMode() {
        // True when subLines has rows and subEnabled is set; wherever both modes are tested,
        // isTransMode is checked first, so translated mode wins when both apply.
        return this.lyricView.hasTransLines() && this.lyricParams.subEnabled;
    }

    /**
     * 判断是否双行模式
     */
    public boolean isTransMode() {
        // True when transLines has rows and transEnabled is set.
        return this.lyricView.hasSubLines() && this.lyricParams.transEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the ScrollView are logged and treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LyricLog.error(tag, "onInterceptTouchEvent error is:" + e.toString());
            return false;
        }
    }

    /**
     * set the param height if scrollview's layoutparam is wrapcontent
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a WRAP_CONTENT height is replaced; any other height, or lineCount -1 outside
        // single-line mode, keeps the parent's spec.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            if (lyricParams.singleLine) {
                // Single-line: one row plus spacing above and below, e.g. 40 + 2 * 8 = 56.
                specSize = lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing * 2;
                specMode = MeasureSpec.EXACTLY;
            } else if (lyricParams.lineCount != -1) {
                // 双行模式
                if (this.isTransMode() || this.isSingleLineMode()) {
                    // Paired modes fit lineCount pairs as 2n - 1 row steps; e.g. n 3 with 40 + 8
                    // gives 48 * 5 = 240.
                    specSize = (lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing) * (lyricParams.lineCount * 2 - 1);
                } else {
                    // Otherwise n row steps plus one extra spacing: 48 * 3 + 8 = 152.
                    specSize = (lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing) * (lyricParams.lineCount) + lyricParams.normalParams.lineSpacing;
                }
                specMode = MeasureSpec.EXACTLY;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specSize, specMode));
    }

    @Override
    public boolean isXScrollingFlag() {
        return isXScrolling;
    }

    @Override
    public void scrollHorizontal(int targetXPos, int duration) {
        lyricView.scrollHorizontal2(targetXPos, duration);
    }

    @Override
    public void scrollPosition(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public void setFinalXPos(int finalXPos) {
        scroller.setFinalX(finalXPos);
    }

    @Override
    public void computeScroll() {
        //判断scroller是否执行完毕：
        if (lyricScroller.getDuration() > 0 && lyricScroller.computeScrollOffset()) {
            // getDuration is positive only after a startScroll; while a touch is in progress the
            // animation keeps computing but its position is not applied.
            if (!isTouching) {
                smoothScrollTo(lyricScroller.getCurrX(), lyricScroller.getCurrY());
                postInvalidate();
            }
        }

        super.computeScroll();
    }

    @SuppressLint("NewApi")
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // Reports the content Y at the view's vertical centre each time the ScrollView calls this,
        // only for type 10 and 20 lists.
        if (getLyricType() == 10 || getLyricType() == 20) {
            for (ScrollListener l : listeners) {
                int difHeight = getMeasuredHeight() / 2 + lyricParams.normalParams.textHeight / 2;
                l.onLineScrolled(getScrollY() + difHeight);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void setFinalYPos(int y) {
        lyricScroller.setFinalY(y);
    }

    /**
     * 添加onTouch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling disabled touches are not consumed, so they pass on to views behind this
        // one.
        if (!scrollEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时
                this.setYScrolling(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动中
                this.setYScrolling(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // 取消时
            case MotionEvent.ACTION_UP:
                // 抬起时
                handler.removeMessages(17);
                // Removing before resending means only the last release starts the 3 s countdown
                // that ends the touch pause.
                handler.sendEmptyMessageDelayed(17, 3000);

                // Removing any pending 18 first keeps a single settle poll running.
                handler.removeMessages(18);
                handler.sendEmptyMessage(18);

                break;
            default:
                break;
        }
        try {
            // Stops any running auto-scroll before the ScrollView handles the event; an exception
            // is logged and the event is reported as not handled.
            lyricScroller.forceFinished(true);

            return super.onTouchEvent(event);
        } catch (Exception e) {
            LyricLog.exception(tag, e);
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 是否滚动标志
     */
    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public void setXScrolling(boolean xScrolling) {
        this.isXScrolling = xScrolling;
    }

    public void setYScrolling(boolean yScrolling) {
        this.isTouching = yScrolling;
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToLine(int position) {
        // During a touch, auto-scroll is skipped entirely.
        if (isTouching) {
            return;
        }
        // Returns early when the target is unchanged and the view is within five row steps of it;
        // e.g. 48 px steps allow 240 px.
        int diffY = position - lyricScroller.getFinalY();
        int currDiff = Math.abs(getScrollY() - lyricScroller.getFinalY());
        if (diffY == 0 && (currDiff < 5 * (lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing))) {
            return;
        }
        // Restarts from the view's real position when a fling or touch has moved it away from the
        // last target.
        if (getScrollY() != lyricScroller.getFinalY()) {
            lyricScroller.setFinalY(this.getScrollY()); // 如果当前滚动的位置与最终的位置不符，则改为当前
        }
        diffY = position - lyricScroller.getFinalY();
        // Moves of more than five row steps are applied at once; shorter ones animate over 1000 ms
        // through computeScroll.
        if (Math.abs(diffY) > 5 * (lyricParams.normalParams.textHeight + lyricParams.normalParams.lineSpacing)) {// 差距大于五行，直接显示
            scrollTo(0, position);
            lyricScroller.setFinalY(position);
        } else {
            lyricScroller.startScroll(lyricScroller.getFinalX(), lyricScroller.getFinalY(), 0, diffY, 1000);
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        LyricLog.info(tag, " [setVisibility] " + visibility);
        // Only a change to visible starts the timer, and only if the logger is null or allows it;
        // any non-visible value stops it, even if the view was already hidden.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            if (logger == null || logger.canStartTimer()) {
                startTimer();
            }
        } else if (visibility != VISIBLE) {
            stopTimer();
        }
        super.setVisibility(visibility);
    }

    // /////////////////////////////////////////////////////////////////////////
    // public methods below
    // /////////////////////////////////////////////////////////////////////////

    public void setWakeLockAcquire() {
        LyricLog.info(tag, "hold wakelock LyricScrollView");
        // The isHeld check keeps repeated calls from stacking acquisitions on the lock.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void setWakeLockRelease() {
        LyricLog.info(tag, "release wake lock LyricScrollView");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 开始定时器（谨慎使用）
     */
    public void startTimer() {
        LyricLog.info(tag, " [startTimer] ");
        // Posts 33, so the timer is created on a later pass of the main looper rather than during
        // this call.
        this.lyricView.startTimer2();
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        LyricLog.info(tag, " [stopTimer] ");
        this.lyricView.stopTimer2();
    }

    /**
     * 设置歌词、翻译和罗马音
     *
     * @param lyric
     * @param lyricTrans
     * @param lyricRoma
     */
    public void setLyric(LyricData lyric, LyricData lyricTrans, LyricData lyricRoma, int curState) {
        if (this.lyricView != null) {
            // curState is used only when lyric is non-null; a null lyric sets state 40 instead.
            this.lyricView.setLyric2(lyric, lyricTrans, lyricRoma, curState);
        }
    }

    /**
     * 设置歌词框状态
     *
     * @param curState
     */
    public void setState(int curState) {
        if (this.lyricView != null) {
            this.lyricView.setState2(curState);
        }
    }

    /**
     * 歌词栏播放速度变更
     *
     * @param baseTime
     * @param speed
     */
    public void setSpeed(long baseTime, float speed) {
        this.lyricView.setSpeed2(baseTime, speed);
    }

    /**
     * 歌词栏提示文字
     *
     * @param noLyricTips
     */
    public void setNoLyricTips(String noLyricTips) {
        if (this.lyricView != null) {
            this.lyricView.setNoLyricTips2(noLyricTips);
        }
    }

    /**
     * 歌词栏默认文字
     *
     * @param defaultTips
     */
    public void setDefaultTips(String defaultTips) {
        if (this.lyricView != null) {
            this.lyricView.setDefaultTips2(defaultTips);
        }
    }

    public void setDefaultTipsYOffset(int offset) {
        this.lyricView.setDefaultTipsYOffset2(offset);
    }

    /**
     * 歌词栏搜索中提示文字
     *
     * @param searchingTips
     */
    public void setSearchingTips(String searchingTips) {
        if (this.lyricView != null) {
            this.lyricView.setSearchingTips2(searchingTips);
        }
    }

    /**
     * 设置字体大小
     *
     * @param size 字体大小
     */
    public void setFontSize(int size) {
        // 歌词字体大小
        if (this.lyricView != null) {
            // One size is used for primary and translated text; the inner view then lays the rows
            // out again and scrolls back to the top.
            this.lyricView.setFontSize2(size, size);
        }
    }

    /**
     * 设置字体位置
     *
     * @param gravity 字体位置
     */
    public void setGravity(int gravity) {
        // 歌词字体位置
        if (this.lyricView != null) {
            this.lyricView.setGravity2(gravity);
        }
    }

    /**
     * 设置字体描边
     */
    public void setStrokeText(boolean hasStroke, int strokeColor) {
        this.lyricParams.stroke = hasStroke;
        // Changes parameters only; the change shows on the next redraw, such as the timer's next
        // tick.
        this.lyricParams.normalParams.setStrokeColor(strokeColor);
        this.lyricParams.transParams.setStrokeColor(strokeColor);
    }

    /**
     * 设置字体加粗
     *
     * @param isBold 是否加粗
     */
    public void setIsBold(boolean isBold) {
        this.lyricParams.normalParams.setBold(isBold);
        this.lyricParams.transParams.setBold(isBold);
    }

    /**
     * 设置字体样式
     *
     * @param style 字体样式
     */
    public void setTextStyle(Paint.Style style) {
        this.lyricParams.normalParams.setPaintStyle(style);
        this.lyricParams.transParams.setPaintStyle(style);
    }

    /**
     * 设置字体颜色
     *
     * @param normalColor 字体颜色
     */
    public void setColor(int normalColor) {
        this.lyricView.setColor2(normalColor, normalColor);
    }

    public void setColor(int normalColor, int normalTRColor) {
        this.lyricView.setColor2(normalColor, normalTRColor);
    }

    /**
     * 设置高亮部分颜色
     *
     * @param ktvColor 字体颜色
     */
    public void setColorH(int ktvColor) {
        this.lyricView.setColorH2(ktvColor, ktvColor);
    }

    public void setColorH(int ktvColor, int trColor) {
        this.lyricView.setColorH2(ktvColor, trColor);
    }

    /**
     * 高亮显示歌词部分歌词用的画笔
     */
    public void setPaintColor(int defaultFontColor, int defaultFontColorTR, int karaokeFontColor, int karaokeFontColorTR) {
        if (this.lyricView != null) {
            this.lyricView.setPaintColor2(defaultFontColor, defaultFontColorTR, karaokeFontColor, karaokeFontColorTR);
        }
    }

    /**
     * 设置字体大小
     *
     * @param size 字体大小
     */
    public void setFontSize(int size, int sizeTR) {
        // 歌词字体大小
        if (this.lyricView != null) {
            this.lyricView.setFontSize2(size, sizeTR);
        }
    }

    public void setMiniMode(boolean isMiniMode, int minLyricSizeId, int minLineHeightId) {
        // 设置歌词Item高度
        if (this.lyricView != null) {
            this.lyricView.setMiniMode2(isMiniMode, minLyricSizeId, minLineHeightId);
        }
    }

    /**
     * 设置为单行模式
     */
    public void setSingleLine(boolean isLyricShowed) {
        // 显示单行
        this.lyricParams.singleLine = isLyricShowed;
    }

    /**
     * 设置单行时显示内容
     *
     * @param singleLineType 歌词显示内容（16 或 256）
     */
    public void setSingeMode(int singleLineType) {
        if (this.lyricView != null) {
            this.lyricView.setSingeMode2(singleLineType);
        }
    }

    /**
     * 设置单行歌词
     */
    public void setTransSingleLine(boolean isLyricShowed) {
        this.lyricView.setTransSingleLine2(isLyricShowed);
    }

    public int getLyricSize() {
        return this.lyricView.getLyricSize2();
    }

    /**
     * Reads the current lyricLines type, which the settle poll and onOverScrolled check before
     * notifying listeners.
     */
    public int getLyricType() {
        return this.lyricView.getLyricType2();
    }

    @Override
    public void setClickable(boolean isClick) {
        // Click and touch listeners go to the inner view, so they fire for touches on the lyric
        // content.
        lyricView.setClickable(isClick);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        lyricView.setOnClickListener(listener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        lyricView.setOnTouchListener(listener);
    }

    /**
     * onLineScrolled fires on scroll moves and onLineChanged once scrolling settles; both receive
     * the content Y at the view's vertical centre.
     */
    public interface ScrollListener {
        void onLineScrolled(int offsetY);

        void onLineChanged(int offsetY);
    }
}
