/*
 * FrameLayout that lets the user drag its content downward to dismiss it, using its own scroll
 * offset, where a negative scrollY moves the content down. onInterceptTouchEvent claims a gesture
 * once a mostly vertical move passes the touch slop, unless a child under the finger can scroll
 * that way. onTouchEvent then follows the finger with scrollBy. A fast downward fling, or a
 * release past half the height, starts the finish animation; any other release animates back to
 * zero. Scroller and computeScroll drive both animations, and onScrollChanged turns the resulting
 * offsets into finish, return or position callbacks for the listener.
 */
package com.tencent.qqmusiclite.activity.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class PlayerFrameLayout extends FrameLayout {
    public int lastRawX;
    public int lastRawY;

    public int touchSlop;
    public int maxFlingVelocity;
    /**
     * Pixels per second, compared with a velocity computed over 1000 ms. Because that velocity is
     * capped at maxFlingVelocity, a device whose maximum is below 5000 never reaches this
     * threshold.
     */
    public int flingVelocityThreshold = 5000;
    public boolean isDragging;
    /**
     * Set when a finish animation starts. It blocks interception and further moves until
     * onScrollChanged sees the offset reach -height or 0.
     */
    public boolean isFinishing;
    /**
     * False once content has been dragged down; upward moves scroll back only while it is false.
     */
    public boolean isAtOriginal;
    public boolean slideEnabled;
    public VelocityTracker velocityTracker;

    /**
     * Captured whenever layout bounds change, and used for the half-height release threshold.
     */
    public int layoutHeight;
    /**
     * Pointer id from the latest ACTION_DOWN, used to read the Y velocity.
     */
    public int activePointerId = -1;

    public Scroller scroller;
    public OnScrollChangeListener scrollChangeListener;
    public OnDispatchTouchListener dispatchTouchListener;

    public interface OnScrollChangeListener {

        void onFinishScroll();

        void onReturnToOriginal();

        void onScrollPosition(int y);

        void onFling();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollChangeListener = onScrollChangeListener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch();
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener onDispatchTouchListener) {
        this.dispatchTouchListener = onDispatchTouchListener;
    }

    public PlayerFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayerFrameLayout(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerFrameLayout(
            Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Field initializers run before constructor bodies, so gestureListener is already set when
        // init passes it to the detector.
        scroller = new Scroller(context, new FastOutSlowInInterpolator());
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        isAtOriginal = true;
        slideEnabled = true;
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnabled = slideEnable;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller and applies its Y. postInvalidate requests the next
        // frame until computeScrollOffset reports the animation has ended.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    public final void resetVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker is recycled back to the pool and nulled, so the next event obtains a
            // fresh one.
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void requestDisallowParentIntercept(boolean disallowIntercept) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public final void resetTouchState() {
        resetVelocityTracker();
        isDragging = false;
        isAtOriginal = true;
    }

    public final void scrollToFinish() {
        MLog.i("AnimationController", "[scrollToFinish]");
        // Targets scrollY = -height, which moves the content fully below the view. For example,
        // with a height of 1000 and scrollY of -300, dy is -700.
        int dy = -(getScrollY() + getHeight());
        scroller.startScroll(0, getScrollY(), 0, dy, 200);
        postInvalidate();
    }

    public void scrollToFinishImmediately() {
        MLog.i("AnimationController", "[scrollToFinishImmediately]");
        int dy = -(getScrollY() + getHeight());
        // Same 200 ms animation as scrollToFinish; this is the path taken by a fast downward drag.
        scroller.startScroll(0, getScrollY(), 0, dy, 200);
        postInvalidate();
    }

    public final void scrollToOriginal() {
        MLog.i("AnimationController", "[scrollToOriginal]");
        int dy = -getScrollY();
        scroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidate();
        // Set immediately, not when the 300 ms animation ends.
        isAtOriginal = true;
    }

    public GestureDetector gestureDetector;
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector
            .SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null, so both events are checked first. Returning false in every case
            // leaves the event to normal dispatch.
            if (e1 != null && e2 != null) {
                if (e1.getY() > e2.getY()) { // 向上滑动
                    return false;
                }
                // Reports only downward flings covering more than 300 px with any non-zero
                // vertical velocity.
                if (Math.abs(e1.getY() - e2.getY()) > 300 && Math.abs(velocityY) > 0 &&
                        scrollChangeListener !=
                        null) {
                    scrollChangeListener.onFling();
                }
            }
            return false;
        }

    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action
                ==
                MotionEvent.ACTION_UP) {
            // Cleared at the start and end of every gesture, before the early returns, so a
            // previous fling never blocks a new drag.
            isFlingTriggered = false;
        }
        if (!slideEnabled) {
            return false;
        }
        if (isFinishing) {
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouchState();
            return false;
        }
        // Once a drag is under way, every later event of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && isDragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                isDragging = false;
                activePointerId = ev.getPointerId(0);
                // Touching during a running animation stops it and turns this touch into a drag at
                // once, so the user catches the content where it is.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) ev.getRawX();
                int currentY = (int) ev.getRawY();
                int dx = currentX - lastRawX;
                int dy = currentY - lastRawY;
                // lastRaw is not updated on moves here, so the delta is measured from the down
                // point. For example, with a slop of 16, dx 5 and dy 20 start a drag, while dx 25
                // and dy 20 do not.
                if (Math.abs(dy) > touchSlop && Math.abs(dx) < Math.abs(dy)) {
                    isDragging = true;
                    requestDisallowParentIntercept(true);
                    // When a child under the finger can still scroll against dy (not at its top
                    // for a downward drag), the gesture is left to that child.
                    if (dy != 0 && canChildScroll(this, false, dy, currentX, currentY)) {
                        isDragging = false;
                    }
                }
                break;
        }
        // Events seen during interception also feed the tracker, so the fling velocity includes
        // the start of the gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return isDragging;
    }

    /**
     * Walks the children from the topmost one down and recurses with coordinates shifted by this
     * view's scroll and the child's left/top. checkV is false for the root call, so the layout's
     * own scrolling never counts.
     */
    public boolean canChildScroll(View view, boolean checkV, int direction, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canChildScroll(child, true, direction, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && view.canScrollVertically(-direction);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layoutHeight = getHeight();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching -height while finishing or dragging reports onFinishScroll and clears
        // isFinishing. Getting back to 0 or above reports onReturnToOriginal. Every other change
        // reports the raw offset.
        if (t < oldt && t <= -getHeight() && (isFinishing || isDragging)) {
            isFinishing = false;
            if (scrollChangeListener != null) {
                scrollChangeListener.onFinishScroll();
            }
        } else if (t > oldt && t >= 0 && (isFinishing || isDragging)) {
            isFinishing = false;
            if (scrollChangeListener != null) {
                scrollChangeListener.onReturnToOriginal();
            }
        } else {
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollPosition(t);
            }
        }
    }

    public boolean isFlingTriggered = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With sliding disabled, events are still handled while a drag that had already started
        // continues.
        if (!slideEnabled && !isDragging) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a fling-triggered finish, the remaining moves are ignored until the next
                // down event clears isFlingTriggered.
                if (isFinishing || isFlingTriggered) {
                    return false;
                }
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                int dx = currentX - lastRawX;
                int dy = currentY - lastRawY;

                // Updating the last position on each move makes dy the step since the previous
                // event rather than since the down point.
                lastRawX = currentX;
                lastRawY = currentY;

                if (!isDragging && Math.abs(dy) > touchSlop && Math.abs(dx) < Math.abs(dy)) {
                    isDragging = true;
                    requestDisallowParentIntercept(true);
                    if (dy != 0 && canChildScroll(this, false, dy, currentX, currentY)) {
                        isDragging = false;
                    }
                }
                if (isDragging) {
                    if (dy > 0) { // 向下滑动
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocityY = velocityTracker.getYVelocity(activePointerId);
                        // For example, a downward velocity of 6000 px/s meets the 5000 threshold
                        // and ends the drag with the finish animation.
                        if (velocityY >= flingVelocityThreshold) {
                            isFinishing = true;
                            isDragging = false;
                            isFlingTriggered = true;
                            scrollToFinishImmediately();
                            return true;
                        }
                        // Negative scroll moves the content down by the same distance as the
                        // finger.
                        scrollBy(0, -dy);
                        isAtOriginal = false;
                    } else { //向上滑动
                        if (!isAtOriginal) {
                            int scrollY = getScrollY();
                            if (scrollY <= 0) {
                                // Moves back up only when that keeps scrollY at or below 0. For
                                // example, scrollY -100 with dy -40 goes to -60, while scrollY -30
                                // with dy -50 stays put for that event.
                                scrollBy(0, scrollY - dy > 0 ? 0 : -dy);
                            }
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // For example, with a layoutHeight of 1000 the threshold is -500: scrollY -400
                    // springs back, and -600 finishes.
                    if (getScrollY() > (int) (-layoutHeight * 0.5F)) {
                        isFinishing = false;
                        scrollToOriginal();
                    } else {
                        isFinishing = true;
                        scrollToFinish();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener hears every event before the gesture detector or children see it.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouch();
        }
        // When the detector reports the event as handled, normal dispatch to
        // onInterceptTouchEvent, onTouchEvent and the children is skipped.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
