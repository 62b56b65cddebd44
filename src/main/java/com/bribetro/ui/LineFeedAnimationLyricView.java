/*
 * Shows time-synced lyrics in a vertical scroll container whose single child draws every sentence,
 * highlights the one matching the playback time and animates the change from one sentence to the
 * next. The outer ScrollView keeps its own Scroller, which the child's onDraw drives through
 * scrollToSmoothly or scrollToImmediately; touch handling suspends that auto-scroll, and a delayed
 * handler message hands control back. Most setters called off the main thread are posted to the
 * view, so the child's paints, margins and lyric data change on the UI thread. The child computes
 * rest positions in onMeasure, and each onDraw derives frame positions, sizes and alphas from them
 * and from a transition clock. Any requestLayout empties those rest positions, so nothing is drawn
 * until the next measure.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.ui.base.BaseLyricView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.tencent.qqmusiclite.R;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricLayoutHelper;
import lyric.engine.data.LyricLine;
import lyric.engine.ui.render.LyricSegment;
import lyric.render.StrokePaint;
import lyric.engine.data.SpecialLyricLine;
import lyric.engine.util.ColorUtils;
import lyric.engine.util.LyricLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class LineFeedAnimationLyricView extends ScrollView {

    /**
     * Substrings that keep a sentence out of the line-feed transition. isCreditLine matches them
     * anywhere in the text, not only at its start. Most entries appear twice, once with an ASCII
     * colon and once with a full-width colon, because matching is exact. Each InnerLyricView
     * copies the list when it is constructed, so entries added later reach only views created
     * afterwards.
     */
    public static final CopyOnWriteArrayList<String> creditPrefixes = new CopyOnWriteArrayList<>();
    /**
     * Drives the automatic scroll to the current sentence and is separate from ScrollView's fling
     * scroller, which isScrollerRunning inspects. computeScroll reads its interpolated position on
     * each frame. Its final Y is the reference against which both scroll methods compare a new
     * target.
     */
    public Scroller scroller;
    public int defaultDuration = 420;
    public InnerLyricView lyricView;
    public boolean scrollable = true;
    public boolean touching = false;
    /**
     * Last target given to either scroll method; the delayed resume message scrolls back to it
     * after a touch.
     */
    public int targetScrollY = 0;
    private static final String TAG = "LineFeedAnimationLyricView";
    /**
     * Used for the auto-scroll Scroller. A Scroller's interpolator is fixed when it is
     * constructed, so setLFAnimationScrollInterpolator has to build a new Scroller to change it.
     */
    public Interpolator scrollInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1.0f, 1.0f);
    /**
     * Length in milliseconds of both the smooth scroll and the sentence transition. InnerLyricView
     * divides elapsed time by it, and setLineFeedAnimationDuration accepts only positive values,
     * so that division stays defined.
     */
    public long animationDuration = defaultDuration;
    /**
     * Y of the last reported touch, which findLineIndexAt offsets by the outer scroll position.
     * Float.MAX_VALUE exceeds any measured height, so findLineIndexAt returns -1 and no line is
     * drawn as touched until setLastTouchY is called.
     */
    public float lastTouchY = Float.MAX_VALUE;

    /**
     * Bound to the main looper, so the delayed resume runs on the UI thread alongside drawing.
     * touching is cleared whether or not the child is paused, so later scroll requests are
     * accepted again. Only a paused child is scrolled back and reported to listeners.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // message 18 is sent some time after the finger was lifted to return to the current line
            if (msg.what == 18) {
                touching = false;
                if (lyricView != null && lyricView.isPaused()) {
                    scrollToSmoothly(targetScrollY, 0);
                    for (LyricScrollListener listener : scrollListeners) {
                        listener.onAutoScrollResume();
                    }
                }
            }
        }
    };

    /**
     * Observer callbacks. onScrollChanged fires for each scroll step that ScrollView routes
     * through onOverScrolled. onAutoScrollResume fires once the delayed resume message has
     * scrolled a paused lyric back to its target.
     */
    public interface LyricScrollListener {
        void onScrollChanged();

        void onAutoScrollResume();
    }

    public ArrayList<LyricScrollListener> scrollListeners = new ArrayList<>();

    public LineFeedAnimationLyricView(Context context) {
        super(context, null);
        initView(context, null);
    }

    public LineFeedAnimationLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    static {
        creditPrefixes.add("词:");
        creditPrefixes.add("曲:");
        creditPrefixes.add("编曲:");
        creditPrefixes.add("ci:");
        creditPrefixes.add("qu:");
        creditPrefixes.add("Written by:");
        creditPrefixes.add("词：");
        creditPrefixes.add("曲：");
        creditPrefixes.add("编曲：");
        creditPrefixes.add("ci：");
        creditPrefixes.add("qu：");
        creditPrefixes.add("Written by：");
        creditPrefixes.add("OP：");
        creditPrefixes.add("SP：");
        creditPrefixes.add("录音：");
        creditPrefixes.add("和声：");
        creditPrefixes.add("曲绘：");
        creditPrefixes.add("美工：");
        creditPrefixes.add("出品人：");
        creditPrefixes.add("母带后期处理录音室：");
        creditPrefixes.add("制作人：");
    }

    /**
     * Builds the scroll Scroller and the single child. When an attribute set is given, the child
     * receives it too, so styling read by the lyric base view applies to the drawn text. The child
     * fills the container and is centred horizontally.
     */
    public final void initView(Context context, AttributeSet attrs) {
        scroller = new Scroller(context, scrollInterpolator);
        if (attrs != null) {
            lyricView = new InnerLyricView(context, attrs);
        } else {
            lyricView = new InnerLyricView(context);
        }

        LayoutParams lyricViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        this.addView(lyricView, lyricViewParams);
    }

    public void invalidateLyric() {
        lyricView.invalidate();
    }

    /**
     * Drops a scheduled resume message, so a lifted finger no longer brings the view back after
     * the 3000 ms delay set in onTouchEvent.
     */
    public void cancelPendingResume() {
        handler.removeMessages(18);
    }

    public void clearTouching() {
        touching = false;
    }

    public synchronized void addScrollListener(LyricScrollListener listener) {
        scrollListeners.add(listener);
    }

    // reads the fling scroller that ScrollView keeps private
    public boolean isScrollerRunning() {
        boolean computingScroll = false;

        try {
            Field mScroller = ScrollView.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            OverScroller overScroller = (OverScroller) mScroller.get(this);
            // A fling still in progress makes both scroll methods skip their request, so
            // auto-scroll does not interrupt the user's fling. If reflection fails, the exception
            // is logged and false is returned, which lets scroll requests proceed.
            computingScroll = !(Boolean) OverScroller.class.getMethod("isFinished").invoke(overScroller);
        } catch (Exception e) {
            LyricLog.exception(TAG, e);
        }
        return computingScroll;
    }

    public synchronized void removeScrollListener(LyricScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * Jumps to y without animation and records y as the target. Nothing happens while a finger is
     * down or a fling runs. Otherwise it acts when y differs from the Scroller's final Y, or when
     * the real scroll position has drifted from that final Y by at least lines pixels. The callers
     * in this file pass 0, so any drift of one pixel or more is enough. Example: final Y 500, y
     * 500 and getScrollY 480 give a delta of 0 and a drift of 20, so the view still jumps to 500.
     */
    public void scrollToImmediately(int y, int lines) {
        if (!touching && !isScrollerRunning()) {
            int deltaY = y - scroller.getFinalY();
            int scrollOffset = Math.abs(getScrollY() - scroller.getFinalY());
            if (deltaY != 0 || scrollOffset > 0 && scrollOffset >= lines) {
                scroller.setFinalY(y);
                // Finishing the Scroller before scrollTo keeps computeScroll from pulling the view
                // back toward an older animation.
                this.stopScroller();
                scrollTo(getScrollX(), y);
                targetScrollY = y;
                invalidate();
            }
        }
    }

    /**
     * Uses the same guards and trigger as scrollToImmediately, but animates over animationDuration
     * with the Scroller. computeScroll then passes each interpolated position to the ScrollView.
     */
    public void scrollToSmoothly(int y, int lines) {
        if (!touching && !isScrollerRunning()) {
            int deltaY = y - scroller.getFinalY();
            int scrollOffset = Math.abs(getScrollY() - scroller.getFinalY());
            if (deltaY != 0 || scrollOffset > 0 && scrollOffset >= lines) {
                this.stopScroller();
                // A finger or an earlier jump may have moved the real scroll position away from
                // the Scroller's final Y. Rebasing the Scroller there makes the animation start
                // where the content actually is. Example: final Y 300, scroll Y 360 and target 500
                // reset the Scroller to 360, so it animates by +140 rather than +200.
                if (getScrollY() != scroller.getFinalY()) {
                    scroller.setFinalY(getScrollY());
                }

                deltaY = y - scroller.getFinalY();
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, deltaY, (int) animationDuration);
                targetScrollY = y;
                invalidate();
            }
        }
    }

    /**
     * A call from another thread is posted, so the child's seek, which ends any transition and
     * invalidates, runs on the UI thread. A call from the main thread runs at once.
     */
    public void seekTo(long timeMs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.seek(timeMs);
                }
            });
        } else {
            lyricView.seek(timeMs);
        }
    }

    /**
     * touching and the pending resume are cleared first, so the view follows the new position at
     * once. Otherwise a touch that was still marked would block every scroll request until the
     * resume message arrived.
     */
    public void resetAndSeek(long timeMs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    clearTouching();
                    cancelPendingResume();
                    lyricView.seek(timeMs);
                }
            });
        } else {
            clearTouching();
            cancelPendingResume();
            lyricView.seek(timeMs);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public int getOutScrollY() {
        return this.getScrollY();
    }

    public int getOutMeasuredHeight() {
        return this.getMeasuredHeight();
    }

    /**
     * touching is cleared but a scheduled resume message is kept, so a paused lyric that was
     * scrolled by hand still returns after the delay.
     */
    public void pause() {
        clearTouching();
        if (lyricView != null) {
            lyricView.pause();
        }
    }

    public void setBottomMargin(final int bottomMargin) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setBottomMargin(bottomMargin);
                }
            });
        } else {
            lyricView.setBottomMargin(bottomMargin);
        }
    }

    public void setColor(final int color) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setColor(color);
                }
            });
        } else {
            lyricView.setColor(color);
        }
    }

    public void setHColor(final int color) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setHColor(color);
                }
            });
        } else {
            lyricView.setHColor(color);
        }
    }

    public void setHTextSize(final float textSize) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setHTextSize(textSize);
                }
            });
        } else {
            lyricView.setHTextSize(textSize);
        }
    }

    public void setHorizontalGravity(final int horizontalGravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setHorizontalGravity(horizontalGravity);
                }
            });
        } else {
            lyricView.setHorizontalGravity(horizontalGravity);
        }
    }

    public void setLFAnimationInterpolator(Interpolator interpolator) {
        if (lyricView != null) {
            lyricView.setLFAnimationInterpolator(interpolator);
        }
    }

    /**
     * A null interpolator is ignored. The new Scroller discards any running auto-scroll and
     * reports a final Y of 0 until its first animation, so the next scroll request sees a change
     * and proceeds.
     */
    public void setLFAnimationScrollInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            scrollInterpolator = interpolator;
            scroller = new Scroller(this.getContext(), scrollInterpolator);
        }
    }

    /**
     * Zero and negative durations are ignored. The child's transition code divides by this value.
     */
    public void setLineFeedAnimationDuration(long duration) {
        if (duration > 0) {
            animationDuration = duration;
        }
    }

    public void setLineFeedAnimationMode(int mode) {
        if (lyricView != null) {
            lyricView.setLineFeedAnimationMode(mode);
        }
    }

    public void setLyric(final LyricData... lyricData) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setLyric(lyricData);
                }
            });
        } else {
            lyricView.setLyric(lyricData);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The call is posted even when made on the main thread, so the switch runs after the current
     * message. touching is cleared so that the snap scroll, which the child requests on its next
     * frame, is not blocked by a touch still marked.
     */
    public void setSecondLyricIndex(final int index) {
        this.post(new Runnable() {
            @Override
            public void run() {
                clearTouching();
                lyricView.setSecondLyricIndex(index);
            }
        });
    }

    public void setSentenceMargin(final int sentenceMargin) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setSentenceMargin(sentenceMargin);
                }
            });
        } else {
            lyricView.setSentenceMargin(sentenceMargin);
        }
    }

    /**
     * Forwarded directly without posting to the main thread, unlike most setters here.
     */
    public void setSpeed(long nowTimeMs, float speed) {
        lyricView.setSpeed(nowTimeMs, speed);
    }

    public void setTRColor(final int color) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTRColor(color);
                }
            });
        } else {
            lyricView.setTRColor(color);
        }
    }

    public void setTextSize(final float textSize) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTextSize(textSize);
                }
            });
        } else {
            lyricView.setTextSize(textSize);
        }
    }

    public void setTopMargin(final int topMargin) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTopMargin(topMargin);
                }
            });
        } else {
            lyricView.setTopMargin(topMargin);
        }
    }

    public void setTrMargin(final int trMargin) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTrMargin(trMargin);
                }
            });
        } else {
            lyricView.setTrMargin(trMargin);
        }
    }

    public void setTrTextSize(final float trTextSize) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTrTextSize(trTextSize);
                }
            });
        } else {
            lyricView.setTrTextSize(trTextSize);
        }
    }

    public void setTypeFace(final Typeface typeface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTypeFace(typeface);
                }
            });
        } else {
            lyricView.setTypeFace(typeface);
        }
    }

    public void setVerticalGravity(final int verticalGravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setVerticalGravity(verticalGravity);
                }
            });
        } else {
            lyricView.setVerticalGravity(verticalGravity);
        }
    }

    public LyricLine getSentence(int index) {
        return lyricView != null ? lyricView.getSentence(index) : null;
    }

    public int getLineIndexAt(float y) {
        return lyricView == null ? -1 : lyricView.findLineIndexAt(y);
    }

    public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
        if (lyricView != null) {
            lyricView.setWrapBySmallTextSize(wrapBySmallTextSize);
        }
    }

    /**
     * Removes every pending message and callback on the handler, including a scheduled resume, so
     * a resume queued during the pause cannot scroll again after playback has resumed.
     */
    public void resume() {
        clearTouching();
        handler.removeCallbacksAndMessages(null);
        if (lyricView != null) {
            lyricView.resume();
        }
    }

    /**
     * When the child reports a positive value from getLineHeight, the container is forced to
     * exactly that height whatever the parent's spec says. Otherwise the standard ScrollView
     * measuring applies.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedHeight = lyricView.getLineHeight();
        if (fixedHeight > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * forceFinished leaves the Scroller's current and final positions unchanged, so later
     * comparisons against getFinalY still see the last target. Exceptions are logged and not
     * rethrown.
     */
    public void stopScroller() {
        try {
            if (scroller != null && !scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        } catch (Exception e) {
            LyricLog.exception(TAG, e);
        }
    }

    /**
     * touching blocks every auto-scroll request. Lifting the finger does not clear it: only the
     * resume message, clearTouching and the pause, resume and reset paths do. On lift or cancel, a
     * resume is scheduled 3000 ms later, but only for a normal-type lyric whose child is paused;
     * any new down or move cancels it. Every event that reaches the switch finishes the
     * auto-scroll Scroller before ScrollView handles the finger. With scrolling disabled, the
     * event is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                handler.removeMessages(18);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeMessages(18);
                if (lyricView != null && lyricView.isNormalType() && lyricView.isPaused()) {
                    handler.sendEmptyMessageDelayed(18, 3000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                handler.removeMessages(18);
                break;
            default:
                break;
        }
        stopScroller();
        return super.onTouchEvent(event);
    }

    /**
     * Listeners are told before super applies the new position, so a getScrollY read inside
     * onScrollChanged can still return the previous value.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        for (LyricScrollListener listener : this.scrollListeners) {
            listener.onScrollChanged();
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * While the auto-scroll Scroller is running and no finger is down, each frame passes its
     * interpolated position to ScrollView's smoothScrollTo and requests another frame. A Scroller
     * whose duration is 0, as when no startScroll has run, is skipped. super.computeScroll then
     * advances ScrollView's own fling.
     */
    @Override
    public void computeScroll() {
        if (scroller.getDuration() > 0 && scroller.computeScrollOffset() && !touching) {
            smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setLastTouchY(float touchY) {
        lastTouchY = touchY;
    }

    /**
     * Draws the lyric sentences and owns the transition state. onMeasure lays out the text and
     * fills lineOffsets with rest positions. onDraw picks the current sentence, starts or advances
     * a transition, writes the frame positions into sentenceOffsets, draws, and finally asks the
     * outer view to scroll the current sentence into alignment. As an inner class it reads the
     * outer view's animationDuration, scroll position and last touch Y directly.
     */
    public class InnerLyricView extends BaseLyricView {

        /**
         * Fresh copies of the main entry and of the selected secondary entry from the last
         * setLyric call. lyricArray keeps the caller's array, so setSecondLyricIndex can switch
         * the secondary entry later.
         */
        public LyricData lyric;
        public LyricData secondLyric;
        public LyricData[] lyricArray;

        /**
         * Height reported by the last measure; it is reused unchanged when no width is known yet.
         */
        public int contentHeight = 0;
        public int viewWidth = 0;
        /**
         * Sentence matching the animation time, recomputed at the top of each drawn frame.
         */
        public int currentIndex = -1;

        /**
         * Top Y of each sentence as drawn in the current frame, keyed by sentence index and
         * rebuilt by every onDraw. Only sentences visited by the draw loop have entries.
         * SparseIntArray.get returns 0 for missing keys, and prepareTransition and isLineVisible
         * treat that 0 as absent.
         */
        public final SparseIntArray sentenceOffsets = new SparseIntArray(20);
        /**
         * Mode 1 uses bitmap scaling during the transition. Any positive mode enables the
         * transition, and 0 or below disables it, as set by setLineFeedAnimationMode.
         */
        public int animationMode = 1;
        public boolean animationEnabled = true;
        public boolean wrapBySmallTextSize = true;
        public Interpolator animInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1.0f, 1.0f);
        /**
         * Uptime in milliseconds at which the current transition began; onDraw subtracts it from
         * the clock to get the elapsed time.
         */
        public long animStartTime = 0;
        public boolean animating = false;

        /**
         * The current sentence moves from animStartY to animEndY and the following sentence from
         * nextStartY to nextEndY. prepareTransition sets all four, and onDraw interpolates them on
         * each frame.
         */
        public int animStartY;
        public int animEndY;
        public int nextStartY;
        public int nextEndY;

        /**
         * Endpoints set by updatePaints. highlightAlpha and highlightTextSize come from
         * normalPaint, while normalAlpha and normalTextSize come from highlightPaint. Blending
         * from the first value to the second therefore takes the incoming sentence from the normal
         * look to the highlight look.
         */
        public float highlightAlpha = 0.0f;
        public float normalAlpha = 0.0f;
        public float trAlpha = 0.0f;
        public float trBaseAlpha = 0.0f;
        public int sentenceTrGap;
        public float highlightTextSize = 0.0f;
        public float normalTextSize = 0.0f;

        /**
         * lastIndex is the previous frame's current sentence; a new lyric resets it to -1, so the
         * next frame counts as a change. scaleIndex is the outgoing sentence that shrinks during a
         * transition, or -1 when that sentence was not drawn active.
         */
        public int lastIndex = -1;
        public int scaleIndex = -1;

        /**
         * Whether the current sentence was drawn active in the last frame. prepareTransition uses
         * it to measure the outgoing sentence at highlight height or at normal height.
         */
        public boolean currentSelected = false;

        /**
         * Per-segment text bitmaps of the incoming and outgoing sentence in mode 1. An entry is
         * null when its bitmap could not be created, and onDraw then draws that segment as text.
         */
        public final ArrayList<Bitmap> currentBitmaps = new ArrayList<>();
        public final ArrayList<Bitmap> scaleBitmaps = new ArrayList<>();
        public final Paint fillPaint = new Paint();
        public final Paint strokePaint = new Paint();

        /**
         * Copies of the base paints whose size, color or alpha applyAnimationFrame changes on each
         * frame, so the transition leaves the base paints untouched.
         */
        public StrokePaint activeFillPaint;
        public StrokePaint activeOutlinePaint;
        public StrokePaint activeHintPaint;
        public StrokePaint activeTrPaint;
        public StrokePaint trHighlightPaint;
        public StrokePaint trAnimPaint;
        public StrokePaint trOutlinePaint;

        public int topMargin = 0;
        public int bottomMargin = 0;
        /**
         * animTime is the time used by the next unpaused frame and is set by seek. While paused is
         * set, onDraw reads renderHandler's clock instead. secondLyricIndex chooses which setLyric
         * argument becomes the secondary lyric and starts at 1.
         */
        public final AtomicLong animTime = new AtomicLong(0);
        public final AtomicBoolean paused = new AtomicBoolean(false);
        public final AtomicInteger secondLyricIndex = new AtomicInteger(1);

        /**
         * Animates no property. It only acts as a timer that invalidates on each update and ends
         * the transition when it finishes.
         */
        public final ViewPropertyAnimatorCompat lyricAnimator = ViewCompat.animate(this);
        /**
         * One-frame flags that setScrollImmediatelyOnce and setScaleAnimationClosedOnce raise.
         * onDraw clears both at the end of every pass, drawn or not.
         */
        public boolean scrollImmediately = false;
        public boolean scaleAnimationClosed = false;
        public float scaleFrom = 1.0f;
        public float scaleTo = 1.0f;
        public float currentScale = 1.0f;
        public float otherScale = 1.0f;

        public final CopyOnWriteArrayList<String> creditPrefixCopy = new CopyOnWriteArrayList<>(creditPrefixes);
        /**
         * Rest top Y of each sentence with every sentence at normal size, filled by
         * computeTotalHeight. Its size must equal the sentence count for canDraw to pass, and
         * requestLayout empties it.
         */
        public final ArrayList<Integer> lineOffsets = new ArrayList<>(100);
        /**
         * Shared by every layout call. Each caller first updates its paints, width and gravity,
         * because viewWidth is still 0 when this field is initialized.
         */
        public final LyricLayoutHelper layoutHelper = new LyricLayoutHelper(highlightPaint, normalPaint, viewWidth);
        public final RectF tempRect = new RectF();

        public InnerLyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(R.id.inner_lyric_view);
            initLayout();
        }

        public InnerLyricView(Context context) {
            super(context);
            setId(R.id.inner_lyric_view);
            initLayout();
        }

        public boolean isPaused() {
            return paused.get();
        }

        /**
         * Returns -1 until a width has been measured and 0 afterwards. onDraw finds the current
         * sentence itself through findIndexAt.
         */
        @Override
        public int findSentenceIndex(long time) {
            return viewWidth <= 0 ? -1 : 0;
        }

        /**
         * True only for a non-null lyric whose type is none of 0, 30 or 40. onTouchEvent schedules
         * a resume only for these lyrics.
         */
        public boolean isNormalType() {
            return lyric != null && lyric.type != 0 && 30 != lyric.type && 40 != lyric.type;
        }

        /**
         * For types 30 and 40, onDraw skips the transition, the touched coloring, the secondary
         * lines and the final alignment scroll, and draws every sentence with normalPaint.
         */
        public boolean isSpecialType() {
            return 30 == (lyric == null ? 0 : lyric.type)
                    || 40 == (lyric == null ? 0 : lyric.type);
        }

        /**
         * Reports whether any single segment of the line is wider than viewWidth with the given
         * paint; after the first such segment, the rest are not measured. A null paint, a null
         * line or a missing segment list counts as no overflow.
         */
        public final boolean needsWrap(LyricLine line, StrokePaint paint) {
            if (paint == null) {
                return false;
            }
            int size = line != null && line.segments != null ? line.segments.size() : 0;
            boolean exceeded = false;
            for (int i = 0; i < size; i++) {
                LyricSegment segment = line.segments.get(i);
                if (exceeded) {
                    continue;
                }
                exceeded = segment != null && segment.text != null && paint.measureText(segment.text) > viewWidth;
            }
            return exceeded;
        }

        /**
         * Calls relayoutSentence for one sentence index on the main lyric and on the secondary
         * lyric, and returns whether either call reported a nonzero height. With
         * forceHighlightLayout on a non-special lyric, normalPaint becomes the helper's measure
         * paint. The secondary lyric uses trPaint for both paint roles.
         */
        public final boolean measureSentence(int index, boolean forceHighlightLayout) {
            int normalHeight = 0;
            int highlightHeight = 0;
            if (lyric != null) {
                layoutHelper.update(highlightPaint, normalPaint, viewWidth);
                layoutHelper.setGravity(horizontalGravity);
                if (forceHighlightLayout && !isSpecialType()) {
                    layoutHelper.setMeasurePaint(normalPaint);
                }
                normalHeight = lyric.relayoutSentence(layoutHelper, index);
            }
            if (secondLyric != null) {
                layoutHelper.update(trPaint, trPaint, viewWidth);
                layoutHelper.setGravity(horizontalGravity);
                highlightHeight = secondLyric.relayoutSentence(layoutHelper, index);
            }
            return normalHeight != 0 || highlightHeight != 0;
        }

        /**
         * Passes the elapsed fraction through animInterpolator and blends each animated paint
         * between its updatePaints endpoints. The incoming fill, hint and tr paints grow from
         * normalPaint's size to highlightPaint's, the outgoing outline paint shrinks the other
         * way, and the two tr color paints cross-fade. Example with highlightPaint at 60,
         * normalPaint at 40 and progress 0.5: both sentences are drawn at size 50. In mode 1,
         * currentScale is (1 + 0.5 × 0.5) × 0.667 ≈ 0.83 and otherScale is 1 − 0.333 × 0.5 ≈ 0.83.
         */
        public final void applyAnimationFrame(long elapsed) {
            float progress = animInterpolator.getInterpolation((float) elapsed / animationDuration);
            float animatedTextSize = highlightTextSize + (normalTextSize - highlightTextSize) * progress;
            float animatedAlpha = highlightAlpha + (normalAlpha - highlightAlpha) * progress;
            int animatedFillAlpha = (int) animatedAlpha;

            activeFillPaint.setColor(ColorUtils.withAlpha(animatedFillAlpha, highlightPaint.getColor()));
            activeFillPaint.setTextSize(animatedTextSize);
            activeHintPaint.setTextSize(animatedTextSize);
            activeTrPaint.setTextSize(animatedTextSize);
            activeOutlinePaint.setTextSize(normalTextSize + (highlightTextSize - normalTextSize) * progress);

            int animatedTrAlpha = (int) (trAlpha + (trBaseAlpha - trAlpha) * progress);
            trAnimPaint.setColor(ColorUtils.withAlpha(animatedTrAlpha, trHighlightPaint.getColor()));

            int animatedOutlineAlpha = (int) (trBaseAlpha + (trAlpha - trBaseAlpha) * progress);
            trOutlinePaint.setColor(ColorUtils.withAlpha(animatedOutlineAlpha, trHighlightPaint.getColor()));

            // mode 1 scales cached bitmaps of the lines instead of relayouting text
            if (1 == animationMode) {
                currentScale = (1.0f + (scaleFrom - 1.0f) * progress) * scaleTo;
                otherScale = 1.0f - (1.0f - scaleTo) * progress;
                fillPaint.setAlpha(animatedFillAlpha);
                strokePaint.setAlpha((int) (normalAlpha + (highlightAlpha - normalAlpha) * progress));
            }
        }

        /**
         * Bitmaps replace text only in mode 1, during a transition, for the incoming or outgoing
         * sentence of a non-special lyric, and only for segment indexes the bitmap list covers.
         */
        public final boolean shouldDrawBitmap(int index, List<Bitmap> bitmaps, int line) {
            return !isSpecialType()
                    && bitmaps != null
                    && line < bitmaps.size()
                    && animating
                    && (scaleIndex == index || currentIndex == index)
                    && 1 == animationMode;
        }

        /**
         * A positive sentenceMargin from the base view becomes both the top and the bottom margin.
         * renderHandler's layout is switched off; this view lays out its text in onMeasure and
         * measureSentence.
         */
        public final void initLayout() {
            if (sentenceMargin > 0) {
                bottomMargin = topMargin = sentenceMargin;
            }
            sentenceTrGap = trMargin;
            updatePaints();
            if (renderHandler != null) {
                renderHandler.setLayoutEnabled(false);
            }
        }

        /**
         * Each lyric is laid out only when its needsLayout returns true for the current width and
         * gravity; lineOffsets and the content height are then rebuilt. With wrapBySmallTextSize
         * set, the main lyric wraps with the smaller of the two text paints, and otherwise with
         * the larger. For example, highlight 60 and normal 40 with the flag set wrap with
         * normalPaint. Below the content, three highlight text heights are added per line of the
         * current sentence, so a two-line sentence at height 60 adds 360. Both dimensions are then
         * forced exact.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (viewWidth > 0 && lyric != null && lyric.needsLayout(viewWidth, horizontalGravity)) {
                layoutHelper.update(highlightPaint, normalPaint, viewWidth);
                layoutHelper.setGravity(horizontalGravity);
                StrokePaint sizeReferencePaint = highlightPaint.getTextSize() > normalPaint.getTextSize()
                        ? (wrapBySmallTextSize ? normalPaint : highlightPaint)
                        : (wrapBySmallTextSize ? highlightPaint : normalPaint);
                layoutHelper.setMeasurePaint(sizeReferencePaint);
                lyric.layout(layoutHelper);
            }

            if (viewWidth > 0 && secondLyric != null && secondLyric.needsLayout(viewWidth, horizontalGravity)) {
                layoutHelper.update(trPaint, trPaint, viewWidth);
                layoutHelper.setGravity(horizontalGravity);
                secondLyric.layout(layoutHelper);
            }

            int newMeasuredHeight;
            if (viewWidth > 0) {
                lineOffsets.clear();
                contentHeight = computeTotalHeight();
                if (lyric != null && currentIndex > -1 && currentIndex < lyric.size()) {
                    contentHeight += 3 * lyric.sentences.get(currentIndex).getLineCount() * highlightPaint.getTextHeight();
                }
                newMeasuredHeight = contentHeight;
            } else {
                // With no width, the offsets are emptied so canDraw fails, and the previous
                // content height is reported again.
                LyricLog.warn(logTag, "measuredWidth <= 0: " + viewWidth);
                newMeasuredHeight = contentHeight;
                lineOffsets.clear();
            }

            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.EXACTLY));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With no valid lyric, no width or stale offsets, nothing is drawn, but the one-frame
            // flags are still consumed.
            if (!canDraw()) {
                scrollImmediately = false;
                scaleAnimationClosed = false;
                return;
            }

            // While paused, the time comes from renderHandler; otherwise it comes from animTime.
            // The lyric's offset is subtracted before the lookup, which also receives the previous
            // index.
            long newAnimationTime = paused.get() ? renderHandler.getCurrentTime() : animTime.get();
            animTime.set(newAnimationTime);
            int lastActiveIndex = currentIndex;
            currentIndex = findIndexAt(lastActiveIndex, lyric.sentences, newAnimationTime - lyric.offset);
            // Credit lines, sentences shorter than max(animationDuration, 670) ms and special
            // types keep the fixed layout, with no transition and drawing in normalPaint. With the
            // default 420 ms, a 500 ms sentence stays fixed while a 900 ms sentence animates.
            boolean useFixedActiveLayout = needsRedraw();
            boolean drawAnimatedFrame = animationEnabled && !isSpecialType();

            // On a sentence change, the incoming sentence is laid out again only when a transition
            // will run and its highlight size overflows the width. The outgoing sentence is laid
            // out again at normal size. With transitions disabled, an overflowing incoming
            // sentence falls back to the fixed layout instead.
            if (lastIndex != currentIndex) {
                boolean wrapChanged = wrapBySmallTextSize
                        && highlightPaint.getTextSize() > normalPaint.getTextSize()
                        && needsWrap(lyric.sentences.get(currentIndex), highlightPaint);
                useFixedActiveLayout = useFixedActiveLayout || (!animationEnabled && wrapChanged);
                if (animationEnabled && !animating && wrapChanged && !useFixedActiveLayout) {
                    measureSentence(currentIndex, false);
                }
                measureSentence(lastIndex, true);
            }

            // A changed sentence restarts the transition. A running transition ends once elapsed
            // exceeds animationDuration, and that frame then draws the rest layout.
            long elapsed = 0;
            if (drawAnimatedFrame) {
                if (lastIndex != currentIndex) {
                    resetAnimation();
                    if (!useFixedActiveLayout) {
                        prepareTransition(currentIndex);
                    }
                }

                if (animating) {
                    elapsed = getCurrentUpTimeMillis() - animStartTime;
                    if (elapsed > animationDuration) {
                        resetAnimation();
                    } else {
                        applyAnimationFrame(elapsed);
                    }
                }
            } else {
                resetAnimation();
            }

            lastIndex = currentIndex;

            final List<LyricLine> mainLines = lyric.sentences;
            final List<LyricLine> secondaryLines = LyricData.isValid(secondLyric) ? secondLyric.sentences : null;
            final int sentenceTotal = mainLines.size();
            // visibleBottom adds this view's own measured height to the outer scroll position. The
            // loop stops after the first sentence whose top lies below it.
            final int visibleBottom = getOutScrollY() + getMeasuredHeight();
            final int touchedIndex = findLineIndexAt(lastTouchY);
            final int firstVisibleIndex = getFirstVisibleIndex();

            sentenceOffsets.clear();

            int targetOffset = -1;
            int totalDelta = 0;

            // Drawing starts a few sentences above the current one. When visibleLineCount is
            // positive, the loop stops after that many sentences counted from the current one.
            for (int i = firstVisibleIndex; i < sentenceTotal; i++) {
                if (visibleLineCount > 0 && i > currentIndex + visibleLineCount - 1) {
                    break;
                }

                final LyricLine line = mainLines.get(i);
                StrokePaint mainPaint = highlightPaint;
                StrokePaint hintPaint = unsungPaint;
                StrokePaint mainOutlinePaint = sungPaint;
                StrokePaint secondaryPaint = trHighlightPaint;
                boolean active = i == currentIndex && !useFixedActiveLayout;
                float drawScale = 1.0f;
                Paint bitmapPaint = null;
                List<Bitmap> highlightedBitmaps = null;

                // During a transition, the outgoing and incoming sentences switch to the animated
                // paints, bitmap lists and scales, and both are drawn as active.
                if (animating) {
                    if (i == scaleIndex) {
                        mainPaint = activeOutlinePaint;
                        highlightedBitmaps = scaleBitmaps;
                        drawScale = otherScale;
                        bitmapPaint = strokePaint;
                        secondaryPaint = trOutlinePaint;
                        active = true;
                    } else if (i == currentIndex) {
                        mainPaint = activeFillPaint;
                        hintPaint = activeHintPaint;
                        mainOutlinePaint = activeTrPaint;
                        highlightedBitmaps = currentBitmaps;
                        drawScale = currentScale;
                        bitmapPaint = fillPaint;
                        secondaryPaint = trAnimPaint;
                        active = true;
                    }
                }

                // lines after the current one follow the animated position of the next line
                if (i < currentIndex) {
                    sentenceOffsets.put(i, lineOffsets.get(i));
                } else if (i == currentIndex) {
                    // The current sentence uses the same interpolated progress as the next one, so
                    // the two stay in step.
                    int activeTargetY = lineOffsets.get(i);
                    if (animating) {
                        float progress = animInterpolator.getInterpolation((float) elapsed / animationDuration);
                        activeTargetY = (int) (animStartY + (animEndY - animStartY) * progress);
                    }
                    sentenceOffsets.put(i, activeTargetY);
                } else if (i == currentIndex + 1) {
                    // Example: with the current sentence animating, a next sentence whose rest top
                    // is 1000 and whose interpolated top is 1040 gives totalDelta 40, so sentence
                    // current + 2 with rest top 1100 is drawn at 1140. Without a transition, the
                    // next top is the current top plus the current sentence's full height and
                    // sentenceMargin.
                    int nextTargetY;
                    if (animating) {
                        float progress = animInterpolator.getInterpolation((float) elapsed / animationDuration);
                        nextTargetY = (int) (nextStartY + (nextEndY - nextStartY) * progress);
                    } else {
                        nextTargetY = sentenceOffsets.get(currentIndex)
                                + computeOffset(currentIndex, !useFixedActiveLayout)
                                + sentenceMargin;
                    }
                    sentenceOffsets.put(i, nextTargetY);
                    totalDelta = nextTargetY - lineOffsets.get(i);
                } else {
                    sentenceOffsets.put(i, lineOffsets.get(i) + totalDelta);
                }

                if (i == currentIndex) {
                    currentSelected = active;
                }

                final ArrayList<LyricSegment> segments = line.getSegments();
                StrokePaint drawPaint = active && !isSpecialType() ? mainPaint : normalPaint;
                StrokePaint secondaryDrawPaint = active ? secondaryPaint : trPaint;

                // The touched sentence is drawn with copies recolored to the secondary paint's
                // color, so the shared paints keep their colors for the other sentences.
                if (touchedIndex == i && !isSpecialType()) {
                    drawPaint = drawPaint.copy();
                    drawPaint.setColor(secondaryPaint.getColor());
                    secondaryDrawPaint = secondaryDrawPaint.copy();
                    secondaryDrawPaint.setColor(secondaryPaint.getColor());
                }

                // Segments stack downward. Each one adds the draw paint's text height, and each
                // segment after the first also adds lineMargin for type 40 or sentenceTrGap
                // otherwise. Text is drawn at the segment top plus the paint's ascent.
                int drawTop = sentenceOffsets.get(i);
                for (int segIndex = 0; segIndex < segments.size(); segIndex++) {
                    if (segIndex != 0) {
                        drawTop += 40 == lyric.type ? lineMargin : sentenceTrGap;
                    }

                    // A bitmap is scaled from its top edge and placed horizontally by
                    // computeHorizontalOffset. An active sentence of a type 20 lyric with
                    // karaokeEnabled is drawn through drawKaraoke with the frame time and three
                    // paints. Every other case draws plain text.
                    if (shouldDrawBitmap(i, highlightedBitmaps, segIndex) && highlightedBitmaps.get(segIndex) != null) {
                        Bitmap segmentBitmap = highlightedBitmaps.get(segIndex);
                        final float bitmapWidth = segmentBitmap.getWidth() * drawScale;
                        final float left = computeHorizontalOffset(bitmapWidth);
                        tempRect.set(left, drawTop, left + bitmapWidth, drawTop + segmentBitmap.getHeight() * drawScale);
                        canvas.drawBitmap(segmentBitmap, null, tempRect, bitmapPaint);
                    } else if (20 == lyric.type && active && karaokeEnabled) {
                        segments.get(segIndex).drawKaraoke(
                                canvas,
                                0,
                                drawTop + drawPaint.getAscent(),
                                newAnimationTime,
                                hintPaint,
                                drawPaint,
                                mainOutlinePaint
                        );
                    } else {
                        segments.get(segIndex).draw(
                                canvas,
                                0,
                                drawTop + drawPaint.getAscent(),
                                drawPaint,
                                active
                        );
                    }
                    drawTop += drawPaint.getTextHeight();
                }

                // Secondary lines follow the main segments, with trMargin before the first and
                // lineMargin before each later one.
                if (secondaryLines != null && i < secondaryLines.size() && !isSpecialType()) {
                    ArrayList<LyricSegment> secondarySegments = secondaryLines.get(i).getSegments();
                    for (int segIndex = 0, segTotal = secondarySegments.size(); segIndex < segTotal; segIndex++) {
                        drawTop += (segIndex != 0 ? lineMargin : trMargin);
                        secondarySegments.get(segIndex).draw(canvas, 0, drawTop + secondaryDrawPaint.getAscent(), secondaryDrawPaint, active);
                        drawTop += secondaryDrawPaint.getTextHeight();
                    }
                }

                // Holds the current sentence's text height for the alignment below; a value other
                // than -1 also shows the loop reached that sentence.
                if (currentIndex == i) {
                    targetOffset = drawPaint.getTextHeight();
                }

                if (sentenceOffsets.get(i) > visibleBottom) {
                    break;
                }
            }

            // The alignment scroll runs only when no transition is active, because
            // prepareTransition has already started its own scroll. It jumps instead of animating
            // when the one-frame snap flag is set.
            if (!isSpecialType() && -1 != targetOffset && !animating) {
                int targetScroll = computeAlignedY(sentenceOffsets.get(currentIndex), targetOffset);
                if (scrollImmediately) {
                    scrollToImmediately(targetScroll, 0);
                } else {
                    scrollToSmoothly(targetScroll, 0);
                }
            }
            scrollImmediately = false;
            scaleAnimationClosed = false;
        }

        /**
         * Normally starts five sentences above the current one. If that sentence's top lies below
         * the scroll position, because the user scrolled up, a binary search finds the last top at
         * or above the scroll position and backs off five more. Example: tops 0, 100 … 900,
         * current 8 and scroll Y 150: index 3 has top 300 > 150, the search ends with begin 1, and
         * 1 − 5 is clamped to 0.
         */
        public final int getFirstVisibleIndex() {
            final int scrollY = getOutScrollY();
            int index = Math.max(0, currentIndex - 5);
            int firstVisibleY = lineOffsets.get(index);
            if (firstVisibleY > scrollY) {
                int begin = 0;
                for (int end = lineOffsets.size() - 1; begin < end - 1; ) {
                    int mid = (begin + end) / 2;
                    int midY = lineOffsets.get(mid);
                    if (scrollY >= midY) {
                        begin = mid;
                    } else {
                        end = mid;
                    }
                }
                int lowerBound = begin - 5;
                index = Math.max(0, lowerBound);
            }
            return index;
        }

        /**
         * Reads the current sentence, so currentIndex must be a valid index when this is called.
         */
        public final boolean needsRedraw() {
            boolean needsRedraw = isCreditLine(lyric.sentences.get(currentIndex).text)
                    || lyric.sentences.get(currentIndex).duration < Math.max(animationDuration, 670L)
                    || isSpecialType();
            return needsRedraw;
        }

        /**
         * The offsets check detects a requestLayout or lyric change whose measure has not run yet.
         * Each failing frame is logged.
         */
        public final boolean canDraw() {
            boolean hasLyric = LyricData.isValid(lyric);
            int sentenceCount = lyric == null ? 0 : lyric.size();
            boolean hasOffsets = lineOffsets.size() == sentenceCount;
            boolean viewReady = viewWidth > 0;
            boolean canDraw = hasLyric && viewReady && hasOffsets;
            if (!canDraw) {
                LyricLog.warn(logTag, "[canDraw] can not draw: isValid: " + hasLyric + " sentenceSize: " + sentenceCount + " normalSentenceOffsetSize: " + lineOffsets.size() + " measuredWidth: " + viewWidth);
            }
            return canDraw;
        }

        /**
         * Fills lineOffsets with each sentence's rest top and returns the total height. Example
         * for a normal type without a secondary lyric: topMargin 20, sentenceMargin 30, text
         * height 50, lineMargin 10. Sentence 0 has one segment and gets top 20, reaching 70.
         * Sentence 1 gets top 100, and its two segments add 50 + 10 + 50, reaching 210.
         */
        public final int computeTotalHeight() {
            if (!LyricData.isValid(lyric)) {
                return 0;
            }

            final List<LyricLine> mainLines = new ArrayList<>(lyric.sentences);
            List<LyricLine> secondaryLines = new ArrayList<>();
            if (LyricData.isValid(secondLyric)) {
                secondaryLines = new ArrayList<>(secondLyric.sentences);
            }

            int totalHeight = topMargin;
            final int sentenceCount = mainLines.size();

            for (int i = 0; i < sentenceCount; i++) {
                if (i != 0) {
                    totalHeight += sentenceMargin;
                }
                lineOffsets.add(totalHeight);

                LyricLine line = mainLines.get(i);
                // Type 40 sizes by role. Example for role 1 with two segments, normal text height
                // 50, sentenceTrGap 8 and sentenceMargin 30: 2 × 58 − 8 + 30 = 138. Role 2 adds a
                // trailing gap and no margin.
                if (40 == lyric.type) {
                    SpecialLyricLine ms3 = (SpecialLyricLine) line;
                    if (ms3.role == 1) {
                        totalHeight += ms3.getSegmentCount() * (normalPaint.getTextHeight() + sentenceTrGap) - sentenceTrGap + sentenceMargin;
                    } else if (ms3.role == 2) {
                        totalHeight += ms3.getSegmentCount() * (trPaint.getTextHeight() + sentenceTrGap);
                    } else {
                        totalHeight += ms3.getSegmentCount() * (trPaint.getTextHeight() + sentenceTrGap) - sentenceTrGap + sentenceMargin;
                    }
                } else {
                    ArrayList<LyricSegment> mainSegments = line.getSegments();
                    for (int segIndex = 0; segIndex < mainSegments.size(); segIndex++) {
                        if (segIndex != 0) {
                            totalHeight += lineMargin;
                        }
                        totalHeight += normalPaint.getTextHeight();
                    }
                }

                if (i < secondaryLines.size() && !isSpecialType()) {
                    LyricLine secondarySentence = secondaryLines.get(i);
                    ArrayList<LyricSegment> secondarySegments = secondarySentence.getSegments();
                    for (int segIndex = 0; segIndex < secondarySegments.size(); segIndex++) {
                        totalHeight += segIndex != 0 ? lineMargin : trMargin;
                        totalHeight += trPaint.getTextHeight();
                    }
                }
            }

            // The bottom padding is at least half the outer container's height, which leaves room
            // to scroll the last sentences upward. An 800 px container adds 400 unless
            // bottomMargin is larger.
            double bottomPadding = Math.max(getOutMeasuredHeight() / 2.0, bottomMargin);
            return (int) (totalHeight + bottomPadding);
        }

        /**
         * Height of one sentence without sentenceMargin, using highlightPaint or normalPaint for
         * the main text; callers add the margin themselves. Example: two segments at height 60
         * with a gap of 8 give 128, and one secondary segment at height 40 with trMargin 12 adds
         * 52, for 180. An index past the end gives 0.
         */
        public final int computeOffset(int index, boolean highlighted) {
            final List<LyricLine> mainLines = lyric.sentences;
            final List<LyricLine> secondaryLines = LyricData.isValid(secondLyric) ? secondLyric.sentences : null;
            int offset = 0;

            if (mainLines != null && index < mainLines.size()) {
                LyricLine line = mainLines.get(index);
                int gap = 40 == lyric.type ? lineMargin : sentenceTrGap;
                StrokePaint paint = highlighted ? highlightPaint : normalPaint;
                int segmentCount = line.getSegmentCount();
                offset += paint.getTextHeight() * segmentCount + Math.max(0, segmentCount - 1) * gap;

                if (secondaryLines != null && index < secondaryLines.size()) {
                    LyricLine secondaryLine = secondaryLines.get(index);
                    int secondarySegmentCount = secondaryLine.getSegmentCount();
                    offset += trPaint.getTextHeight() * secondarySegmentCount + Math.max(0, secondarySegmentCount - 1) * lineMargin + trMargin;
                }
            }
            return offset;
        }

        /**
         * Cancels any previous run, then starts the property-less animator for animationDuration.
         * Its updates invalidate this view, and its end clears the transition and redraws.
         */
        public final void startAnimation() {
            stopAnimation();

            lyricAnimator.setDuration(animationDuration)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            invalidate();
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            resetAnimation();
                            invalidate();
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                        }
                    })
                    .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(View view) {
                            invalidate();
                        }
                    });
            lyricAnimator.start();
        }

        public final void prepareTransition(int index) {
            beginAnimation();
            // Backdating the start by a full duration makes the elapsed time reach
            // animationDuration at once, so the transition shows at most its end state.
            if (scaleAnimationClosed) {
                animStartTime -= animationDuration;
            }

            // Scrolls so that the incoming sentence's rest top sits at topMargin.
            int alignedY = lineOffsets.get(index) - topMargin;
            if (scrollImmediately) {
                scrollToImmediately(alignedY, 0);
            } else {
                scrollToSmoothly(alignedY, 0);
            }

            animStartY = 0;
            animEndY = 0;
            nextStartY = 0;
            nextEndY = 0;

            // The incoming sentence starts just below the outgoing one, at the height it was
            // drawn. The outgoing sentence counts as highlighted when currentSelected was set.
            // Example: previous rest top 300, highlighted height 120 and margin 30 give animStartY
            // 450. A rest top of 400 makes the sentence glide up by 50.
            int previousIndex = index - 1;
            if (previousIndex != -1) {
                animStartY = lineOffsets.get(previousIndex) + computeOffset(previousIndex, currentSelected) + sentenceMargin;
            } else {
                animStartY = topMargin;
            }

            int activeBottom = animStartY + computeOffset(index, false);

            // Uses the next sentence's top from the last frame. When that top is missing (0), or
            // the incoming sentence's normal-height bottom reaches it, sentenceMargin is added.
            int nextOffset = sentenceOffsets.get(index + 1);
            int nextGap = nextOffset == 0 || activeBottom >= nextOffset ? sentenceMargin : 0;
            nextStartY = nextGap + activeBottom;

            animEndY = lineOffsets.get(index);
            nextEndY = animEndY + computeOffset(index, true) + sentenceMargin;

            currentBitmaps.clear();
            scaleBitmaps.clear();
            // The outgoing sentence shrinks only if it was drawn active; otherwise it is simply
            // drawn normal.
            scaleIndex = currentSelected ? lastIndex : -1;

            if (1 == animationMode) {
                List<LyricLine> mainLines = lyric.sentences;
                if (scaleIndex > -1) {
                    ArrayList<LyricSegment> lastSegments = mainLines.get(scaleIndex).segments;
                    for (int segIndex = 0; segIndex < lastSegments.size(); segIndex++) {
                        scaleBitmaps.add(createTextBitmap(lastSegments.get(segIndex).text, highlightPaint));
                    }
                }

                ArrayList<LyricSegment> activeSegments = mainLines.get(index).segments;
                // Outgoing bitmaps are rendered with highlightPaint. Incoming bitmaps use a copy
                // of unsungPaint for type 20 and a copy of highlightPaint otherwise.
                StrokePaint measurePaint = 20 == lyric.type ? unsungPaint.copy() : highlightPaint.copy();
                for (int segIndex = 0; segIndex < activeSegments.size(); segIndex++) {
                    currentBitmaps.add(createTextBitmap(activeSegments.get(segIndex).text, measurePaint));
                }
            }
        }

        /**
         * Turns renderHandler's redraw back on and cancels the timer animator; an exception from
         * cancel is logged instead of rethrown.
         */
        public final void stopAnimation() {
            if (renderHandler != null) {
                renderHandler.setRedrawEnabled(true);
            }

            try {
                lyricAnimator.cancel();
            } catch (Exception e) {
                LyricLog.exception(logTag, e);
            }
        }

        /**
         * Marks the transition as started at the current uptime, starts the invalidation timer and
         * suspends renderHandler's redraw until stopAnimation turns it back on. A failure is
         * logged, and animating stays set.
         */
        public final void beginAnimation() {
            animStartTime = getCurrentUpTimeMillis();
            animating = true;
            try {
                startAnimation();
                if (renderHandler != null) {
                    renderHandler.setRedrawEnabled(false);
                }
            } catch (Exception e) {
                LyricLog.exception(logTag, e);
            }
        }

        public final void resetAnimation() {
            animating = false;
            stopAnimation();
        }

        private long getCurrentUpTimeMillis() {
            return SystemClock.uptimeMillis();
        }

        /**
         * Gravity 17 centres the content and 5 aligns it to the right edge; any other value aligns
         * it left. Example: width 1000 and content 400 give 300, 600 and 0.
         */
        public final float computeHorizontalOffset(float contentWidth) {
            int gravity = horizontalGravity;
            if (17 == gravity) {
                return (viewWidth - contentWidth) / 2.0f;
            }
            return 5 == gravity ? viewWidth - contentWidth : 0.0f;
        }

        /**
         * With vertical gravity 17, the middle of the sentence is placed at half the parent's
         * height. Example: top 1200, text height 60 and parent 800 give 1230 − 400 = 830.
         * Otherwise the top is placed at topMargin.
         */
        public final int computeAlignedY(int centerY, int targetAlignY) {
            int anchorY;
            if (verticalGravity == 17) {
                centerY += targetAlignY / 2;
                anchorY = ((View) getParent()).getMeasuredHeight() / 2;
            } else {
                anchorY = topMargin;
            }
            return centerY - anchorY;
        }

        /**
         * Matches any prefix contained anywhere in the text; null text or an exception during the
         * scan yields false.
         */
        public final boolean isCreditLine(String text) {
            if (text == null) {
                return false;
            }

            try {
                for (String prefix : creditPrefixCopy) {
                    if (prefix != null && text.contains(prefix)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LyricLog.exception(logTag, e);
            }
            return false;
        }

        @Override
        public void seek(long time) {
            // The time is stored as given; onDraw takes the lyric offset off when it looks up the
            // sentence.
            super.seek(time);
            animTime.set(time);
            resetAnimation();
            invalidate();
        }

        /**
         * Ends any transition before marking the view paused, so onDraw switches to
         * renderHandler's clock without a half-finished animation.
         */
        @Override
        public void pause() {
            super.pause();
            resetAnimation();
            paused.set(true);
        }

        @Override
        public void resume() {
            super.resume();
            paused.set(false);
            resetAnimation();
        }

        /**
         * Emptying lineOffsets makes canDraw fail until the next onMeasure rebuilds them, so no
         * frame uses offsets from an older layout.
         */
        @Override
        public void requestLayout() {
            super.requestLayout();
            lineOffsets.clear();
        }

        public LyricLine getSentence(int index) {
            return LyricData.isValid(lyric) && index > -1 && index < lyric.size() ? lyric.sentences.get(index) : null;
        }

        /**
         * Negative margins are clamped to 0; the following layout rebuilds the offsets and the
         * content height.
         */
        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin < 0 ? 0 : bottomMargin;
            requestLayout();
            invalidate();
        }

        @Override
        public void setColor(int color) {
            super.setColor(color);
            updatePaints();
            invalidate();
        }

        @Override
        public void setHColor(int color) {
            // sungPaint takes the same color before the base call, and updatePaints then copies it
            // into activeTrPaint.
            sungPaint.setColor(color);
            super.setHColor(color);
            updatePaints();
            invalidate();
        }

        /**
         * Keeps the highlight, sung and unsung paints at the same size. updatePaints then
         * recomputes the transition endpoints and the bitmap scales from the new size.
         */
        public void setHTextSize(float textSize) {
            highlightPaint.setTextSize(textSize);
            sungPaint.setTextSize(textSize);
            unsungPaint.setTextSize(textSize);
            updatePaints();
            requestLayout();
            invalidate();
        }

        /**
         * Only invalidates without requesting layout; the next draw and the next measure read the
         * new value.
         */
        public void setHorizontalGravity(int horizontalGravity) {
            this.horizontalGravity = horizontalGravity;
            invalidate();
        }

        public void setLFAnimationInterpolator(Interpolator interpolator) {
            if (interpolator != null) {
                animInterpolator = interpolator;
            }
        }

        /**
         * A mode of 0 or below disables the transition and also wrapping by the smaller text size.
         */
        public void setLineFeedAnimationMode(int mode) {
            animationMode = mode;
            animationEnabled = mode > 0;
            if (!animationEnabled) {
                setWrapBySmallTextSize(false);
            }
        }

        @Override
        public void setLyric(LyricData... lyricData) {
            lyricArray = lyricData;
            boolean ignoredSecondLyric = false;
            if (lyricData != null && lyricData.length > 0) {
                if (lyricData[0] != null) {
                    // Unchanged non-empty main lyrics keep lastIndex, so the transition is not
                    // replayed. The fields still get fresh copies without rows, so the layout is
                    // requested either way. The second lyric is picked by secondLyricIndex, which
                    // starts at 1.
                    ignoredSecondLyric = lyric != null && !lyric.isEmpty() && lyric.contentEquals(lyricData[0]);
                    lyric = new LyricData(lyricData[0]);
                } else {
                    lyric = null;
                }

                // An index out of range, or one pointing at a null entry, leaves no secondary
                // lyric.
                int index = secondLyricIndex.get();
                if (index > -1 && lyricData.length > index && lyricData[index] != null) {
                    secondLyric = new LyricData(lyricData[index]);
                } else {
                    secondLyric = null;
                }
            } else {
                lyric = null;
                secondLyric = null;
            }

            if (!ignoredSecondLyric) {
                lastIndex = -1;
            }
            requestLayout();
            invalidate();

            LyricLog.info(logTag, "[setLyric] lyricNotChanged: " + ignoredSecondLyric);
        }

        public void setScaleAnimationClosedOnce() {
            scaleAnimationClosed = true;
        }

        public void setScrollImmediatelyOnce() {
            scrollImmediately = true;
        }

        /**
         * Ends any transition and swaps the secondary lyric from the saved array. Both one-frame
         * flags are raised, so the next frame snaps to position and skips the scale animation.
         */
        public void setSecondLyricIndex(int index) {
            resetAnimation();
            secondLyricIndex.set(index);

            if (lyricArray != null && index > -1 && lyricArray.length > index && lyricArray[index] != null) {
                secondLyric = new LyricData(lyricArray[index]);
            } else {
                secondLyric = null;
            }

            setScrollImmediatelyOnce();
            setScaleAnimationClosedOnce();
            requestLayout();
            invalidate();
        }

        public void setSentenceMargin(int sentenceMargin) {
            this.sentenceMargin = sentenceMargin;
            requestLayout();
            invalidate();
        }

        @Override
        public void setTRColor(int color) {
            super.setTRColor(color);
            updatePaints();
            invalidate();
        }

        public void setTextSize(float textSize) {
            normalPaint.setTextSize(textSize);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin < 0 ? 0 : topMargin;
            requestLayout();
            invalidate();
        }

        /**
         * sentenceTrGap mirrors trMargin; it separates main segments and sizes type-40 sentences.
         */
        public void setTrMargin(int trMargin) {
            this.trMargin = trMargin;
            sentenceTrGap = trMargin;
            requestLayout();
            invalidate();
        }

        public void setTrTextSize(float trTextSize) {
            trPaint.setTextSize(trTextSize);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setTypeFace(Typeface typeface) {
            highlightPaint.setTypeface(typeface);
            normalPaint.setTypeface(typeface);
            sungPaint.setTypeface(typeface);
            trPaint.setTypeface(typeface);
            unsungPaint.setTypeface(typeface);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setVerticalGravity(int verticalGravity) {
            this.verticalGravity = verticalGravity;
            invalidate();
        }

        public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
            this.wrapBySmallTextSize = wrapBySmallTextSize;
        }

        /**
         * y outside this view's measured height, or an invalid lyric, gives -1. Otherwise every
         * sentence drawn in the last frame is tested, and the last hit is kept.
         */
        public int findLineIndexAt(float y) {
            int result = Integer.MIN_VALUE;
            if (y < 0 || y > getMeasuredHeight() || !LyricData.isValid(lyric)) {
                return -1;
            }

            for (int i = 0; i < sentenceOffsets.size(); i++) {
                int index = sentenceOffsets.keyAt(i);
                if (isLineVisible(sentenceOffsets.get(index), index, (int) y)) {
                    result = index;
                }
            }

            if (result == Integer.MIN_VALUE) {
                return -1;
            }
            return result;
        }

        /**
         * A hit band runs from half a margin above the sentence's top to half a margin above the
         * next drawn top. Without a next top, the band ends two normal text heights and half a
         * margin below the top. Example: top 1000, next 1150, margin 30, scroll Y 800 and touch Y
         * 250 give 1050, which lies within 985 to 1135.
         */
        public final boolean isLineVisible(int lineTop, int index, int touchY) {
            int nextTop = sentenceOffsets.get(index + 1);
            if (nextTop != 0) {
                if (lineTop - (sentenceMargin / 2) > touchY + getOutScrollY() || nextTop - (sentenceMargin / 2) < touchY + getOutScrollY()) {
                    return false;
                }
            } else {
                if (lineTop - (sentenceMargin / 2) > touchY + getOutScrollY() || lineTop + (sentenceMargin / 2) + normalPaint.getTextHeight() * 2 < touchY + getOutScrollY()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Derives every transition endpoint from the base paints. unsungPaint is recolored with
         * normalPaint's color and highlightPaint's alpha, and the tr paints take trPaint's color
         * with highlightPaint's alpha. scaleFrom and scaleTo are reciprocal size ratios, so their
         * product is 1; this is how currentScale reaches 1 at the end of a transition.
         */
        public final void updatePaints() {
            highlightAlpha = ColorUtils.getAlpha(normalPaint.getColor());
            normalAlpha = ColorUtils.getAlpha(highlightPaint.getColor());
            highlightTextSize = normalPaint.getTextSize();
            normalTextSize = highlightPaint.getTextSize();
            activeFillPaint = highlightPaint.copy();
            activeOutlinePaint = normalPaint.copy();
            unsungPaint.setColor(ColorUtils.withAlpha((int) normalAlpha, normalPaint.getColor()));
            activeHintPaint = unsungPaint.copy();
            activeTrPaint = sungPaint.copy();
            trAlpha = ColorUtils.getAlpha(trPaint.getColor());
            trBaseAlpha = normalAlpha;
            trHighlightPaint = trPaint.copy();
            trHighlightPaint.setColor(ColorUtils.withAlpha((int) trBaseAlpha, trPaint.getColor()));
            trAnimPaint = trHighlightPaint.copy();
            trOutlinePaint = trHighlightPaint.copy();
            scaleFrom = normalTextSize / highlightTextSize;
            scaleTo = highlightTextSize / normalTextSize;
            fillPaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Sizes the bitmap to the rounded-up text width and the paint's text height, then draws
         * the text at the ascent offset. An exception, such as the one for text of zero width, is
         * logged and null is returned; onDraw then draws that segment as text.
         */
        public final Bitmap createTextBitmap(String text, StrokePaint paint) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(
                        (int) Math.ceil(paint.measureText(text)),
                        paint.getTextHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawText(text, 0.0f, paint.getAscent(), paint);
            } catch (Exception e) {
                LyricLog.error(logTag, "getBitmap ERROR：" + text, e);
            }
            return bitmap;
        }
    }
}
