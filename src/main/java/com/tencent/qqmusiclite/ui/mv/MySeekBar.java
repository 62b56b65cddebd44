/*
 * A seek bar shown vertically by rotating the canvas, with its own touch handling that maps the
 * finger's y position to progress and reports to an OnSeekChangeListener. type picks the
 * direction: 0 puts zero at the top, while any other value (1 by default) puts zero at the bottom.
 * onMeasure stores the size that onDraw uses for its translation. onSizeChanged hands the base
 * class swapped dimensions so its horizontal layout fits the rotated view, and each progress
 * change runs onSizeChanged again.
 */
package com.tencent.qqmusiclite.ui.mv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class MySeekBar extends AbsSeekBar {
    /**
     * May be null, and every callback checks for that before calling it.
     */
    public OnSeekChangeListener seekBarChangeListener;
    /**
     * Set by onMeasure and read in onDraw to move the rotated canvas back into view.
     */
    public int height;
    public int width;
    public Drawable thumb;
    /**
     * 0 means progress grows downward; any other value means it grows upward.
     */
    public int type = 1;
    public interface OnSeekChangeListener {
        void onProgressChanged(MySeekBar verticalSeekBar, int progress,
                               boolean fromUser);

        void onStopTrackingTouch(MySeekBar verticalSeekBar);

        void onStartTrackingTouch(MySeekBar verticalSeekBar);

    }

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Called during a drag so a scrolling parent does not take the gesture away from the bar.
     */
    public final void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }


    public void startTracking() {
        if (seekBarChangeListener != null)
            seekBarChangeListener.onStartTrackingTouch(this);
    }

    public void stopTracking() {
        if (seekBarChangeListener != null)
            seekBarChangeListener.onStopTrackingTouch(this);
    }

    /**
     * For a height of 200 with 10 px padding top and bottom and y = 60: scale = 50/180 ≈ 0.278,
     * and with max 100, type 0 gives 27 while other types give (int) 72.2 = 72. A touch above or
     * below the padded area clamps the result to the end.
     */
    public final void trackTouchEvent(MotionEvent event) {

        final int heightParent = getHeight();
        MLog.i("6","trackTouchEvent==>Height"+heightParent);
        final int scale0 = heightParent - getPaddingBottom() - getPaddingTop();
        int y = (int) event.getY();
        MLog.i("6","trackTouchEvent==>Y"+y);
        float scale;
        final int max = getMax();
        if (y > heightParent - getPaddingBottom()) {
            scale = 1.0f;
        } else if (y < getPaddingTop()) {
            scale = 0.0f;
        } else {
            scale = 1.0f * (y - getPaddingTop()) / scale0;
        }

        final int progress;
        float progress0 = scale * max;
        if (type == 0) {
            progress = (int) progress0;
        } else {
            progress = (int) (max - progress0);
        }
        setProgress(progress);
        // Lays out the thumb and track again at the current size, since the base class works with
        // swapped axes.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }




    /**
     * 左右键与上下键互相映射
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; everything else returns false. Left and right map to
        // down and up, and the reverse, so the arrows move along the rotated bar. Other keys are
        // rebuilt as a bare key-down with the same code.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEvent  newEvent = null;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                default: newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
            }
            // KeyEvent.dispatch sends the new event straight to this view's key callbacks, so it
            // does not come back through this method.
            return newEvent.dispatch(this);
        }
        return false;
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode is, so the bar fills all the space the
        // parent allows.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        MLog.i("6","onMeasure==>height,,width"+height+"     "+width);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas c) {
        MLog.i("6","onDraw==>height"+height);
        // Rotating +90° and shifting by width makes progress run downward; rotating -90° and
        // shifting by height makes it run upward. This matches the two branches in
        // trackTouchEvent.
        if (type == 0) {
            c.rotate(90);
            c.translate(0, -width);
        } else {
            c.rotate(-90);
            c.translate(-height, 0);
        }


        super.onDraw(c);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        MLog.i("6","onSizeChanged==>w,,h,,oldw,,oldh"+w+"     "+h+"     "+oldw+"     "+oldh);
        // Swaps the new width and height for the base class, but passes the old values through
        // unswapped.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the event, so it can reach other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // The down and up steps move the progress but do not call onProgressChanged; only
            // moves report it.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startTracking();
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);

                if (seekBarChangeListener != null)
                    seekBarChangeListener.onProgressChanged(MySeekBar.this,
                            getProgress(), true);

                disallowParentIntercept();
                break;

            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                stopTracking();
                setPressed(false);
                break;

            // A cancelled drag leaves progress where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                setPressed(false);
                break;
        }
        // Every action is consumed while enabled, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener l) {
        seekBarChangeListener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        super.setThumb(thumb);
    }
    /**
     * Does not redraw; the new direction applies from the next draw or touch.
     */
    public void setType(int type) {
        this.type = type;
    }
}
