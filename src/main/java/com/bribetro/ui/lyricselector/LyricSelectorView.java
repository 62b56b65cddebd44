/*
 * Lets the user pick a span of lyric segments by dragging two handle views over a SimpleLyricView
 * inside this ScrollView. A touch that starts on a handle sets the drag state through the shared
 * touch listener. Later moves go from onTouchEvent to dragBar, which moves the handle by its top
 * margin, clamps it against the bounds from onMeasure and turns both handle centres into a segment
 * range on the lyric view. At a viewport edge the state switches to an auto-scroll variant and the
 * Scroller drives scrolling from computeScroll until the finger leaves the edge, the content ends
 * or the touch ends; resetBars then snaps both handles to line boundaries.
 */
package com.bribetro.ui.lyricselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import lyric.core.LyricIds;
import lyric.core.LyricLayouts;
import lyric.core.LyricStyleables;
import lyric.engine.util.LyricLog;

public class LyricSelectorView extends ScrollView {

    /**
     * IDLE means no handle is held, START_BAR and END_BAR mean a handle follows the finger, and
     * the AUTO_UP and AUTO_DOWN variants mean that handle sits at a viewport edge while the
     * Scroller scrolls. clampMargins and dragBar choose the handle by these groups.
     */
    private static final int STATE_IDLE = 0;//related to #startBar
    private static final int STATE_START_BAR = 1;
    private static final int STATE_START_BAR_AUTO_UP = 2;
    private static final int STATE_START_BAR_AUTO_DOWN = 3;

    private static final int STATE_END_BAR = 4;//related to #endBar
    private static final int STATE_END_BAR_AUTO_UP = 5;
    private static final int STATE_END_BAR_AUTO_DOWN = 6;

    private static final String TAG = "LyricSelectorView";
    /**
     * Written by the touch listener, onTouchEvent and checkStateTransition; read by computeScroll
     * and applyScrollMargin to choose which handle moves with the scroll.
     */
    public int state = STATE_IDLE;
    public SimpleLyricView   lyricView;
    public ViewGroup         endBar;
    public ViewGroup         startBar;
    /**
     * The linear interpolator makes the huge distance and duration passed in handleAutoScroll
     * scroll at a steady one pixel per millisecond.
     */
    public Scroller          scroller;
    public final     int originTop                    = 0;
    /**
     * Filled in onMeasure: row 0 holds the min and max top margin of the start handle, row 1 the
     * same for the end handle, and [2][0] the least gap between the two margins.
     */
    public           int bounds[][]                   = new int[3][2];
    /**
     * Set once in onMeasure to half a handle's height, rounded up, so a handle centre can reach
     * the first and last line; 0 until the handles are measured.
     */
    public           int minPaddingTop                = 0;
    public           int minPaddingBottom             = 0;
    /**
     * Only records which handle a gesture started on; it returns false so the event goes on, and
     * the drag itself arrives through onTouchEvent.
     */
    public           View.OnTouchListener touchListener              = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(v == startBar){
                        state = STATE_START_BAR;
                    }else if(v == endBar){
                        state = STATE_END_BAR;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    state = STATE_IDLE;
                    break;
            }
            return false;
        }
    };

    /**
     * True while the finger is still in the edge zone that started the given auto state: a strip
     * as tall as the dragged handle at the viewport top or bottom. getY is in viewport
     * coordinates, so the scroll offset plays no part. Plain drag states and IDLE always give
     * false.
     */
    public final boolean isTouchInBar(int dragState,MotionEvent event){
        if(dragState == STATE_START_BAR_AUTO_UP){
            if( event.getY() < startBar.getMeasuredHeight()){
                return true;
            }
        }else if(dragState == STATE_START_BAR_AUTO_DOWN){
              if(event.getY() > (getMeasuredHeight() - startBar.getMeasuredHeight())){
                  return true;
              }
        }else if(dragState == STATE_END_BAR_AUTO_UP){
            if( event.getY() < endBar.getMeasuredHeight()){
                return true;
            }
        }else if(dragState == STATE_END_BAR_AUTO_DOWN){
            if(event.getY() > (getMeasuredHeight() - endBar.getMeasuredHeight())){
                return true;
            }
        }
        return false;
    }

    public SimpleLyricView getLyricView(){
        return lyricView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public LyricSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    /**
     * Inflates the selector layout as this ScrollView's single child and finds the lyric view and
     * both handles in it. The handles' layout params are later cast to
     * RelativeLayout.LayoutParams, so the handles must sit in a RelativeLayout.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        addView(LayoutInflater.from(context).inflate(LyricLayouts.lyric_selector_container,this,false),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER_HORIZONTAL));
        lyricView   = (SimpleLyricView) findViewById(LyricIds.lyric_selector_lyric);
        startBar    = (ViewGroup)findViewById(LyricIds.lyric_selector_start_bar);
        endBar      = (ViewGroup)findViewById(LyricIds.lyric_selector_end_bar);
        startBar.setOnTouchListener(touchListener);
        endBar.setOnTouchListener(touchListener);
        scroller = new Scroller(context, new LinearInterpolator());

        // Left and right attributes become margins of the lyric view; top and bottom become its
        // internal padding, which shifts every position it computes.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) lyricView.getLayoutParams();
        TypedArray a = context.obtainStyledAttributes(attrs, LyricStyleables.LyricSelector, 0, 0);
        int paddingTop = a.getDimensionPixelSize(LyricStyleables.LyricSelector_lyric_padding_top,0);
        int paddingLeft = a.getDimensionPixelSize(LyricStyleables.LyricSelector_lyric_padding_left,0);
        int paddingRight = a.getDimensionPixelSize(LyricStyleables.LyricSelector_lyric_padding_right,0);
        int paddingBottom = a.getDimensionPixelSize(LyricStyleables.LyricSelector_lyric_padding_bottom,0);

        params.leftMargin   = paddingLeft;
        params.rightMargin  = paddingRight;
        // The minimum paddings are still 0 here, so this only floors negative values at 0;
        // onMeasure raises them later.
        lyricView.setLyricPaddingTop(paddingTop <= minPaddingTop?minPaddingTop:paddingTop);
        lyricView.setLyricPaddingBottom(paddingBottom <= minPaddingBottom?minPaddingBottom:paddingBottom);

        a.recycle();
    }

    /**
     * Only the four auto states move anything. The offset is clamped to 0 through lyric height
     * minus viewport height, and reaching a limit calls resetBars, which stops the Scroller, so
     * the finished check below skips pinning the handle. Otherwise the dragged handle is pinned to
     * the edge before scrollTo, and invalidate schedules the next frame.
     */
    @Override
    public void computeScroll() {
        if(!scroller.isFinished()){
            int y = 0;
            switch (state){
                case STATE_START_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_UP:
                    scroller.computeScrollOffset();
                    y = scroller.getCurrY();
                    if(y < 0){
                        y = 0;
                        resetBars();
                    }
                    if(!scroller.isFinished()){
                        applyScrollMargin(y);
                    }
                    scrollTo(0,y);
                    invalidate();
                    break;
                case STATE_START_BAR_AUTO_DOWN:
                case STATE_END_BAR_AUTO_DOWN:
                    scroller.computeScrollOffset();
                    y = scroller.getCurrY();
                    // Example: a 1500 px lyric in a 600 px viewport caps y at 900.
                    if(y > lyricView.getMeasuredHeight() - getMeasuredHeight()){
                        y = lyricView.getMeasuredHeight() - getMeasuredHeight();
                        resetBars();
                    }
                    if(!scroller.isFinished()){
                        applyScrollMargin(y);
                    }
                    scrollTo(0,y);
                    invalidate();
                    break;
            }
        }else{
            super.computeScroll();
        }

    }

    /**
     * At scroll offset y the handle's top margin becomes y when scrolling up, or y plus viewport
     * height minus handle height when scrolling down, so its bottom meets the viewport bottom.
     * Example: y 300, viewport 600, handle 40 gives 860.
     */
    public final void applyScrollMargin(int y) {
        switch (state){
            case STATE_START_BAR_AUTO_UP:
                {
                    RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
                    RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
                    startLp.topMargin = y;
                    updateBarsAndLyric(startLp, endLp, state);
                }
                break;
            case STATE_START_BAR_AUTO_DOWN:
                {
                    RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
                    RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
                    startLp.topMargin = y+getMeasuredHeight()-startBar.getMeasuredHeight();
                    updateBarsAndLyric(startLp, endLp, state);
                }
                break;
            case STATE_END_BAR_AUTO_UP:
                {
                    RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
                    RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
                    endLp.topMargin = y;
                    updateBarsAndLyric(startLp, endLp, state);
                }
                break;
            case STATE_END_BAR_AUTO_DOWN:
                {
                    RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
                    RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
                    endLp.topMargin = y+getMeasuredHeight()-endBar.getMeasuredHeight();
                    updateBarsAndLyric(startLp, endLp, state);
                }
                break;
        }
    }


    /**
     * The handle centres, in content coordinates, become segment indices; the lyric view redraws
     * only if the range changed.
     */
    public final void updateBarsAndLyric(RelativeLayout.LayoutParams startLp,RelativeLayout.LayoutParams endLp,int dragWhat) {
        clampMargins(startLp, endLp,dragWhat);
        lyricView.setSelectionRange(startLp.topMargin + startBar.getHeight()/2, endLp.topMargin + endBar.getHeight()/2);
    }

    /**
     * The visible window spans scrollY to scrollY plus viewport height. A plain drag turns to
     * auto-up when the handle's top reaches the window top and scrollY is above 0, and to
     * auto-down when its bottom passes the window bottom and content remains below. An auto state
     * turns back once the handle is inside the window again. Returns true only when the state
     * changed.
     */
    public final boolean checkStateTransition(RelativeLayout.LayoutParams startLp,RelativeLayout.LayoutParams endLp,int dragWhat) {
        switch (dragWhat){
            case STATE_START_BAR:
                if(startLp.topMargin <= getScrollY()){
                    if(getScrollY() > 0){
                        state = STATE_START_BAR_AUTO_UP;
                        return true;
                    }
                }
                if( startLp.topMargin > (getMeasuredHeight() + getScrollY() - startBar.getMeasuredHeight())){
                    if( lyricView.getMeasuredHeight() > (getScrollY() + getMeasuredHeight())){
                        state = STATE_START_BAR_AUTO_DOWN;
                        return true;
                    }
                }
                break;
            case STATE_START_BAR_AUTO_UP:
                if(startLp.topMargin > getScrollY()){
                    state = STATE_START_BAR;
                    return true;
                }
                break;
            case STATE_START_BAR_AUTO_DOWN:
                if(startLp.topMargin < ( getMeasuredHeight() + getScrollY() - startBar.getMeasuredHeight())){
                    state = STATE_START_BAR;
                    return true;
                }
                break;
            case STATE_END_BAR:
                if(endLp.topMargin < getScrollY()){
                    if(getScrollY() > 0){
                        state = STATE_END_BAR_AUTO_UP;
                        return true;
                    }
                }
                if(endLp.topMargin > ( getMeasuredHeight() + getScrollY() - endBar.getMeasuredHeight())) {
                    if (lyricView.getMeasuredHeight() > (getScrollY() + getMeasuredHeight())) {
                        state = STATE_END_BAR_AUTO_DOWN;
                        return true;
                    }
                }
                break;
            case  STATE_END_BAR_AUTO_UP:
                if(endLp.topMargin > getScrollY()){
                    state = STATE_END_BAR;
                    return true;
                }
                break;
            case STATE_END_BAR_AUTO_DOWN:
                if(endLp.topMargin < (getMeasuredHeight() + getScrollY() - endBar.getMeasuredHeight())){
                    state = STATE_END_BAR;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Keeps each handle in its range from bounds and the end at least bounds[2][0] below the
     * start. When they come too close, the dragged handle keeps its place and the other is pushed;
     * IDLE counts as the start handle. Example: gap 40, dragging the end to 100 with the start at
     * 80 moves the start to 60.
     */
    public void clampMargins(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp,int dragWhat) {
        if(lyricView.getMeasuredHeight() == 0){
            startLp.topMargin = 0;
            endLp.topMargin = 0;
        }
        if(startLp.topMargin < bounds[0][0]){
            startLp.topMargin = bounds[0][0];
        }
        if(startLp.topMargin > bounds[0][1]){
            startLp.topMargin = bounds[0][1];
        }
        if(endLp.topMargin < bounds[1][0]){
            endLp.topMargin = bounds[1][0];
        }
        if(endLp.topMargin > bounds[1][1]){
            endLp.topMargin = bounds[1][1];
        }
        //preventing start bar over end bar
        int minDistance = bounds[2][0];
        if(endLp.topMargin - startLp.topMargin < minDistance){
            switch(dragWhat){
                case STATE_IDLE:
                case STATE_START_BAR:
                case STATE_START_BAR_AUTO_UP:
                case STATE_START_BAR_AUTO_DOWN:
                    endLp.topMargin = startLp.topMargin + minDistance;
                    break;
                case STATE_END_BAR:
                case STATE_END_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_DOWN:
                    startLp.topMargin = endLp.topMargin - minDistance;
                    break;
            }
        }

        //apply margin offset to bar`s parent renderer:RelativeLayout
        startBar.setLayoutParams(startLp);
        endBar.setLayoutParams(endLp);
    }

    /**
     * Release or cancel ends a drag and snaps the handles. Moves while a handle is held are
     * consumed here, so the content does not scroll under the finger; down events and moves
     * without a handle fall through to normal scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            if(state != STATE_IDLE){
                state = STATE_IDLE;
                resetBars();
            }
        }
        if(state != STATE_IDLE &&
                event.getAction() != MotionEvent.ACTION_DOWN) {
            dragBar(state, event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Centres the held handle on the finger in content coordinates: y 200, scrollY 500 and a 40 px
     * handle give margin 680. Moves inside the edge zone of an auto state are ignored so the
     * Scroller keeps the handle pinned.
     */
    public void dragBar(int dragState,MotionEvent event) {
        if(isTouchInBar(dragState,event)){
            return;
        }
        RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
        RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
        switch (dragState){
            case STATE_START_BAR:
            case STATE_START_BAR_AUTO_UP:
            case STATE_START_BAR_AUTO_DOWN:
                startLp.topMargin = (int) (event.getY() + getScrollY() - startBar.getHeight()/2.0);
                break;
            case STATE_END_BAR:
            case STATE_END_BAR_AUTO_UP:
            case STATE_END_BAR_AUTO_DOWN:
                endLp.topMargin = (int) (event.getY() + getScrollY() - endBar.getHeight()/2.0);
                break;
        }
        updateBarsAndLyric(startLp, endLp, dragState);
        handleAutoScroll(startLp, endLp, dragState);
    }

    /**
     * Scrolling starts only on the move that changed the state and only if no scroll is running.
     * The distance never completes, so it ends only at computeScroll's range limits or through
     * resetBars, which also runs when the state falls back to a plain drag mid-scroll.
     */
    public final void handleAutoScroll(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp, int dragWhat) {
        if(!checkStateTransition(startLp, endLp, dragWhat)){
            return;
        }
        if(scroller.isFinished()){
            switch (state){
                case STATE_START_BAR_AUTO_UP:
                    LyricLog.log(TAG,"STATE_START_BAR_AUTO_UP");
                    scroller.startScroll(0,getScrollY(),
                            0,Integer.MIN_VALUE + 1,Integer.MAX_VALUE);
                    invalidate();
                    break;
                case STATE_START_BAR_AUTO_DOWN:
                    LyricLog.log(TAG,"STATE_START_BAR_AUTO_DOWN");
                    scroller.startScroll(0,getScrollY(),
                            0,Integer.MAX_VALUE,Integer.MAX_VALUE);
                    invalidate();
                    break;
                case STATE_END_BAR_AUTO_UP:
                    LyricLog.log(TAG,"STATE_START_BAR_AUTO_UP");
                    scroller.startScroll(0,getScrollY(),
                            0,Integer.MIN_VALUE + 1,Integer.MAX_VALUE);
                    invalidate();
                    break;
                case STATE_END_BAR_AUTO_DOWN:
                    LyricLog.log(TAG,"STATE_START_BAR_AUTO_DOWN");
                    scroller.startScroll(0,getScrollY(),
                            0,Integer.MAX_VALUE,Integer.MAX_VALUE);
                    invalidate();
                    break;
            }
        }else if (!scroller.isFinished()){
            switch (state){
                case STATE_START_BAR:
                case STATE_END_BAR:
                    resetBars();
                    break;
            }
        }
    }

    /**
     * Snaps the start handle's centre to the top of the line holding the first selected segment
     * and the end handle's centre to the bottom of the line holding the last, then recomputes the
     * selection as IDLE.
     */
    public void resetBars() {
        LyricLog.log(TAG,"forceFinished 222222");
        scroller.forceFinished(true);
        RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
        startLp.topMargin = lyricView.getSelectedStartGaps()[0] - startBar.getHeight()/2;
        RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
        endLp.topMargin = lyricView.getSelectedEndGaps()[1] - endBar.getHeight()/2;
        updateBarsAndLyric(startLp,endLp,STATE_IDLE);
    }

    /**
     * Bounds depend on measured child sizes, so they are redone on every pass. Example: 40 px
     * handles on a 1000 px lyric view give start 0 to 920, end 40 to 960 and a least gap of 40.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds[0][0] = originTop;
        bounds[0][1] = originTop + lyricView.getMeasuredHeight() - startBar.getMeasuredHeight() - endBar.getMeasuredHeight();
        bounds[1][0] = originTop + startBar.getMeasuredHeight();
        bounds[1][1] = originTop + lyricView.getMeasuredHeight() - endBar.getMeasuredHeight();
        bounds[2][0] = originTop + startBar.getMeasuredHeight();
        // Taken once, at the first pass where the handle has a height; a 41 px handle gives 21.
        // The lyric padding only grows to it.
        if(minPaddingTop <= 0 && startBar.getMeasuredHeight() > 0 ){
            minPaddingTop = (int) Math.ceil(startBar.getMeasuredHeight() / 2D);
            if(lyricView.getLyricPaddingTop() <minPaddingTop){
                lyricView.setLyricPaddingTop(minPaddingTop);
            }
        }
        if(minPaddingBottom <= 0 && endBar.getMeasuredHeight() > 0){
            minPaddingBottom = (int) Math.ceil(endBar.getMeasuredHeight() / 2D);
            if(lyricView.getLyricPaddingBottom() < minPaddingBottom){
                lyricView.setLyricPaddingBottom(minPaddingBottom);
            }
        }
    }

    /**
     * Swaps the container's content and keeps the container with its listener and layout params; a
     * null argument changes nothing.
     */
    public void setStartBar(View startBar){
        if(this.startBar != null && startBar != null){
            this.startBar.removeAllViews();
            this.startBar.addView(startBar);
        }
    }

    public void setEndBar(View endBar){
        if(this.endBar != null && endBar != null) {
            this.endBar.removeAllViews();
            this.endBar.addView(endBar);
        }
    }

    /**
     * 0 when there is no lyric view.
     */
    public long getSelectedStartTime(){
        return lyricView!=null?lyricView.getSelectedStartTime():0;
    }

    public long getSelectedEndTime(){
        return lyricView!=null?lyricView.getSelectedEndTime():0;
    }

}
