/*
 * A vertical scroll container holding one inner LyricView that draws every lyric line, with any
 * translation lines beneath each, at full content height. setLyric and setTypeFace move their work
 * onto the main thread. The inner view then requests layout, and its onMeasure lays out the text
 * and computes the content height. Each onDraw finds the current line, draws everything, and calls
 * scrollToLine. That call either jumps or starts a Scroller animation, which computeScroll plays
 * out. Touching sets userTouching, which blocks automatic scrolling until a handler message 3000
 * ms after release clears it.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.ui.base.BaseLyricView;

import com.tencent.qqmusiclite.R;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricLine;
import lyric.engine.data.LyricMeasure;
import lyric.engine.render.text.Sentence;
import lyric.render.StrokePaint;
import lyric.engine.util.LyricLog;

import java.util.ArrayList;

public class MultiLyricView extends ScrollView {
    /**
     * Used only as the log tag when touch handling throws.
     */
    public String tag;

    public LyricView lyricView;

    /**
     * When false, onTouchEvent consumes nothing, so the user cannot drag the lyrics.
     */
    public boolean scrollable = true;

    /**
     * Drives the animated automatic scroll. Its final Y also records the last scroll target, which
     * scrollToLine compares against.
     */
    public Scroller scroller;

    /**
     * Set on down and move, and cleared only by the delayed USER_TOUCH_TIMEOUT message. While it
     * is set, neither scrollToLine nor computeScroll moves the view.
     */
    public boolean userTouching = false;

    /**
     * The last scroll Y seen by the SMOOTH_SCROLLING_Y polling, used to detect when a fling has
     * stopped.
     */
    public int scrollPosition = 0;

    public class LyricView extends BaseLyricView {
        /**
         * The primary lyrics. setLyric always replaces them, while the translation is optional and
         * set to null when absent.
         */
        public LyricData lyricLines;
        public LyricData translationLines;
        /**
         * The total height computed in onMeasure. onMeasure forces the inner view to exactly this
         * height, so the ScrollView can scroll over all lines.
         */
        public int contentHeight = 0;
        /**
         * Holds the size read from the width spec in onMeasure. It is used as the layout width for
         * LyricMeasure and as the width the view measures itself to.
         */
        public int viewHeight = 0;
        /**
         * The index of the line at the current playback time, or -1 before any draw. onDraw
         * updates it, and computeContentHeight uses it to pick a paint.
         */
        public int currentLine = -1;

        public LyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(R.id.inner_lyric_view);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Text is laid out again only when LyricData reports it needs it for this width and
            // style. The content height is recomputed only when the width is positive.
            viewHeight = MeasureSpec.getSize(widthMeasureSpec);
            if (viewHeight > 0) {
                if (lyricLines != null && lyricLines.needsLayout(viewHeight, style)) {
                    LyricMeasure measure = new LyricMeasure(normalPaint, highlightPaint, viewHeight);
                    measure.setStyle(style);
                    lyricLines.layout(measure);
                }

                if (translationLines != null && translationLines.needsLayout(viewHeight, style)) {
                    LyricMeasure measure = new LyricMeasure(translationPaint, translationPaint, viewHeight);
                    measure.setStyle(style);
                    translationLines.layout(measure);
                }

                contentHeight = computeContentHeight();
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Nothing is drawn until the primary lyrics are valid.
            if (!LyricData.isValid(lyricLines)) {
                return;
            }

            long time = timer.now();

            // The previous index is passed back together with the timer's current time, so the
            // current line is updated each frame.
            currentLine = findCurrentLine(currentLine, lyricLines.lines, time);

            ArrayList<LyricLine> lines = new ArrayList<>(lyricLines.lines);
            ArrayList<LyricLine> trLines = new ArrayList<>();
            if (LyricData.isValid(translationLines)) {
                trLines = new ArrayList<>(translationLines.lines);
            }

            // The running Y must grow exactly as computeContentHeight does (line gap, segment
            // gaps, text heights, translation gaps), or drawn text would overrun the measured
            // height.
            int currentTextY = 0;
            for (int i = 0; i < lines.size(); i++) {
                // With visibleLines of 3 and currentLine of 5, drawing stops after index 7.
                if (visibleLines > 0) {
                    if (i > currentLine + visibleLines - 1) {
                        return;
                    }
                }

                if (i != 0) {
                    currentTextY += lineGap;
                }

                boolean isFocus = i == currentLine;
                ArrayList<Sentence> lineList = lines.get(i).getWords();
                for (int j = 0; j < lineList.size(); j++) {
                    if (j != 0) {
                        currentTextY += segmentGap;
                    }

                    final Sentence line = lineList.get(j);
                    StrokePaint paint;
                    // Type 20 gets a time-driven gradient on the focused line when gradients are
                    // enabled. Type 30 draws every line with highlightPaint. Otherwise the focused
                    // line uses normalPaint and all others use highlightPaint.
                    if (lyricLines.type == 20 && isFocus && gradientEnabled) {
                        paint = normalPaint;
                        line.drawGradientLine(canvas, 0, currentTextY + normalPaint.getAscent(), time, highlightPaint, normalPaint, progressPaint);
                    } else if (lyricLines.type == 30) {
                        paint = highlightPaint;
                        line.drawNormal(canvas, 0, currentTextY + paint.getAscent(), paint);
                    } else {
                        paint = isFocus ? normalPaint : highlightPaint;
                        line.drawNormal(canvas, 0, currentTextY + paint.getAscent(), paint);
                    }

                    // The scroll target is computed from the first segment of the current line
                    // only. Type 30 never auto-scrolls.
                    if (lyricLines.type != 30 && i == currentLine && j == 0) {
                        int lineY = getLineY(currentTextY, paint);
                        MultiLyricView.this.scrollToLine(lineY, getTopPadding());
                    }
                    currentTextY += paint.getTextHeight();
                }

                // Translation lines pair with lyric lines by index. Extra translation lines beyond
                // the lyric count are not drawn.
                if (i < trLines.size()) {
                    ArrayList<Sentence> currentLineList = trLines.get(i).getWords();
                    for (int j = 0; j < currentLineList.size(); j++) {
                        currentTextY += (j != 0 ? segmentGap : translationTopGap);
                        final Sentence line = currentLineList.get(j);
                        line.drawNormal(canvas, 0, currentTextY + translationPaint.getAscent(), translationPaint);
                        currentTextY += translationPaint.getTextHeight();
                    }
                }
            }
        }

        /**
         * Mirrors the spacing in onDraw and returns 0 when the lyrics are invalid. For example,
         * two one-segment lines of height 40 with a lineGap of 20 and no translation give 40 + 20
         * + 40 = 100.
         */
        public final int computeContentHeight() {
            int height = 0;

            if (!LyricData.isValid(lyricLines)) {
                return height;
            }

            ArrayList<LyricLine> lines = new ArrayList<>(lyricLines.lines);
            ArrayList<LyricLine> trLines = new ArrayList<>();
            if (LyricData.isValid(translationLines)) {
                trLines = new ArrayList<>(translationLines.lines);
            }

            for (int i = 0; i < lines.size(); i++) {
                if (i != 0) {
                    height += lineGap;
                }

                ArrayList<Sentence> lineList = lines.get(i).getWords();
                for (int j = 0; j < lineList.size(); j++) {
                    if (j != 0) {
                        height += segmentGap;
                    }
                    StrokePaint paint = i == currentLine ? normalPaint : highlightPaint;
                    height += paint.getTextHeight();
                }

                if (i < trLines.size()) {
                    ArrayList<Sentence> currentLineList = trLines.get(i).getWords();
                    for (int j = 0; j < currentLineList.size(); j++) {
                        height += (j != 0 ? segmentGap : translationTopGap);
                        height += translationPaint.getTextHeight();
                    }
                }
            }

            // Extra space of translationExtraLines translation-text heights is added only when
            // there is content.
            if (height > 0 && translationExtraLines > 0) {
                height = height + translationPaint.getTextHeight() * translationExtraLines;
            }

            return height;
        }

        /**
         * With CENTER gravity the line's middle is aligned to the middle of the parent's viewport.
         * For example, y=400, text height 40 and parent height 300 give 400 + 20 - 150 = 270.
         */
        public final int getLineY(int y, StrokePaint paint) {
            int targetY = y;
            if (gravity == Gravity.CENTER) {
                targetY = y + paint.getTextHeight() / 2 - ((View) this.getParent()).getMeasuredHeight() / 2;
            }
            return targetY;
        }

        /**
         * Five highlight-line steps. scrollToLine uses this both as the limit past which it jumps
         * instead of animating, and as the drift tolerance for skipping a request.
         */
        public final int getTopPadding() {
            return (highlightPaint.getTextHeight() + segmentGap) * 5;
        }

        @Override
        public int getIndexAt(long time) {
            if (viewHeight <= 0) return -1;

            return 0;
        }

        @Override
        public void setLyric(LyricData... lyric) {
            if (lyric == null || lyric.length <= 0) {
                return;
            }

            lyricLines = new LyricData(lyric[0]);
            if (lyric.length > 1) {
                translationLines = new LyricData(lyric[1]);
            } else {
                translationLines = null;
            }

            // requestLayout triggers onMeasure, which lays out the new text and recomputes the
            // height. The scroll resets to the top.
            requestLayout();
            MultiLyricView.this.scrollToLine(0, getTopPadding());
        }

        /**
         * All five paints get the same typeface. The text heights may change, so layout is
         * requested as well as a redraw.
         */
        public void setTypeFace(Typeface typeFace) {
            normalPaint.setTypeface(typeFace);
            highlightPaint.setTypeface(typeFace);
            progressPaint.setTypeface(typeFace);
            translationPaint.setTypeface(typeFace);
            translationProgressPaint.setTypeface(typeFace);

            requestLayout();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position while the animation runs. If the
        // user is touching, the animation is not applied.
        if (scroller.getDuration() > 0 && scroller.computeScrollOffset()) {
            if (!userTouching) {
                smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * Example with finalY=100, scrollY=100 and topPadding=250: lineY=160 gives a distance of 60,
     * animated over 1000 ms, while lineY=500 gives 400, which jumps at once.
     */
    public void scrollToLine(int lineY, int topPadding) {
        if (userTouching) {
            return;
        }

        int scrollDistance = lineY - scroller.getFinalY();

        int dY = Math.abs(getScrollY() - scroller.getFinalY());
        // An unchanged target is skipped unless the view has drifted topPadding or more away from
        // it, for example after a user scroll.
        if (scrollDistance == 0 && dY < topPadding) {
            return;
        }

        // Re-anchors the Scroller at the real scroll position, so a manual scroll does not make
        // the animation start from a stale point.
        if (getScrollY() != scroller.getFinalY()) {
            scroller.setFinalY(getScrollY());
        }

        scrollDistance = lineY - scroller.getFinalY(); // 重新计算滚动距离
        if (Math.abs(scrollDistance) > topPadding) {
            scrollTo(0, lineY);
            scroller.setFinalY(lineY);
        } else {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, scrollDistance, 1000);
            invalidate();
        }
    }

    public MultiLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The interpolator eases each automatic scroll in and out.
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        lyricView = new LyricView(context, attrs);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        addView(lyricView, params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the inner view reports a positive line height, this container's height is fixed
        // exactly to it. Otherwise the parent's spec is used unchanged.
        int lineHeight = lyricView.getLineHeight();
        if (lineHeight > 0) {
            int spec = MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, spec);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        // Release or cancel schedules the touch flag to clear after 3000 ms. It also restarts
        // scroll polling, so scrollPosition tracks any fling until it settles.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollHandler.removeMessages(USER_TOUCH_TIMEOUT);
                userTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollHandler.removeMessages(USER_TOUCH_TIMEOUT);
                scrollHandler.sendEmptyMessageDelayed(USER_TOUCH_TIMEOUT, AFTER_USER_TOUCHED_DELAY_MILLIS);

                scrollHandler.removeMessages(SMOOTH_SCROLLING_Y);
                scrollHandler.sendEmptyMessage(SMOOTH_SCROLLING_Y);
                break;
            case MotionEvent.ACTION_MOVE:
                userTouching = true;
                break;
        }

        try {
            // Any touch stops a running automatic scroll animation before the ScrollView handles
            // the event.
            scroller.forceFinished(true);
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            LyricLog.error(tag, e);
            return false;
        }
    }

    public void setColor(int color) {
        lyricView.setColor(color);
    }

    public void setHColor(int hColor) {
        lyricView.setHColor(hColor);
    }

    public void setLyric(final LyricData... lyricLines) {
        // The inner view may only be changed on the main thread, so calls from other threads are
        // posted to it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setLyric(lyricLines);
                }
            });
        } else {
            lyricView.setLyric(lyricLines);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSpeed(long targetTime, float speed) {
        lyricView.setSpeed(targetTime, speed);
    }

    public void setTRColor(int trColor) {
        lyricView.setTRColor(trColor);
    }

    public void setTypeFace(final Typeface typeFace) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    lyricView.setTypeFace(typeFace);
                }
            });
        } else {
            lyricView.setTypeFace(typeFace);
        }
    }

    private static final int SMOOTH_SCROLLING_Y = 18;
    private static final int AFTER_USER_TOUCHED_DELAY_MILLIS = 3000;
    private static final int USER_TOUCH_TIMEOUT = 17;
    private static final int INVALIDATE_SCREEN = 19;

    /**
     * A main-looper handler, so its messages run on the UI thread.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_TOUCH_TIMEOUT:
                    userTouching = false;
                    break;
                case SMOOTH_SCROLLING_Y:
                    // Polls every 50 ms and stops once two samples show the same Y, which means
                    // scrolling has stopped.
                    int nowY = getScrollY();
                    if (scrollPosition == nowY) {
                        break;
                    }
                    scrollPosition = nowY;
                    scrollHandler.sendEmptyMessageDelayed(SMOOTH_SCROLLING_Y, 50);
                    break;
                case INVALIDATE_SCREEN:
                    lyricView.invalidate();
                    break;
            }
        }
    };
}
