/*
 * A SeekBar laid out and drawn a quarter turn counterclockwise. Measure and size calls swap width
 * and height for the base class. Its own touch handling never calls the base class, so touches do
 * not move the progress. Instead, each press reports to an AnimationCallback how far it lies from
 * where the previous touch was lifted.
 */
package com.tencent.qqmusiclite.ui.mv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import app.ui.callback.AnimationCallback;

public class VerticalSeekBar extends SeekBar {


    /**
     * Set on each press to the previous lift y minus the new press y.
     */
    public float dragOffset; //拖动偏移距离
    /**
     * downY and upY both start at 0, so the first press measures its offset from the top of the
     * view.
     */
    public float downY,upY=0f;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String TAG = "VerticalSeekBar";

    /**
     * 把SeekBar逆时针旋转90度绘制
     */
    @Override
    public void onDraw(Canvas c) {
        // Turns the horizontal drawing so that progress runs from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back to fit the rotation.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY=event.getY();
                // For upY 120, a press at y 80 and height 200, the callback gets 40/200 = 0.2; a
                // press below the last lift gives a negative value.
                dragOffset = upY-downY;
                if(motionDownListener!=null){
                    motionDownListener.onProgress(dragOffset/getHeight());
                    // A press calls onProgress and then onStop; lifting the finger calls onStart.
                    motionDownListener.onStop();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(motionDownListener!=null){
                    motionDownListener.onStart();
                }
                // Saved after the callback runs, so the next press measures against this lift.
                upY= event.getY();
                break;
        }
        // Moves are ignored, but every event is still consumed while enabled.
        return true;
    }

    public AnimationCallback motionDownListener;
    public void setMotionDownListener(AnimationCallback downListener){
        this.motionDownListener= downListener;
    }
}
