/*
 * Draws one lyric line at a time, or a fixed priority text in its place. The render timer calls
 * getIndexAt with the playback time. That call stores the time, lays the lyric data out for the
 * current width when needed, and finds the current line and segment with the base class searches.
 * It returns 0 only when something visible changed. onDraw repeats the same search with the stored
 * time and paints one segment, as a word-by-word gradient for data that isQrc accepts and plain
 * otherwise. While priority text is set, it is drawn alone and lyric progress stays frozen.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bribetro.ui.base.BaseLyricView;

import lyric.engine.data.LyricLayoutHelper;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricLine;
import lyric.engine.ui.render.LyricSegment;
import lyric.engine.util.LyricLog;

/**
 * 单行歌词效果
 */

public class SingleLyricView extends BaseLyricView {
    
    public SingleLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Centres one text line inside the padded content area. For a 100 px tall view with 10 px
     * padding on each side and a 40 px text height, the content height is 80, so the baseline is
     * the paint's ascent plus 20 plus 10. When the text is taller than the content area, the half
     * gap is clamped to 0 and the text starts at the top padding.
     */
    private int getBaseLine() {
        int hei = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int textHeight = normalPaint.getTextHeight();
        int y = normalPaint.getAscent() +
                Math.max((hei - textHeight), 0) / 2 + getPaddingTop();
        return y;
    }
    
    public LyricData lyricData;
    /**
     * Progress saved between ticks. Line and segment start at -1 and the hash at 0, so the first
     * valid tick always differs and requests a redraw.
     */
    public int lineIndex = -1;
    public int segmentIndex = -1;
    public int stateHash = 0;
    /**
     * When non-empty, this text replaces the lyric in onDraw and makes getIndexAt return -1.
     */
    public String priorityText;
    /**
     * Written by getIndexAt and read by onDraw, so a frame draws the time of the last tick, not
     * its own.
     */
    public long currentTime = 0;
    
    @Override
    public void setLyric(LyricData... lyricDatas) {
       
        // Only the first argument is used. It is copied into a new LyricData and kept only if
        // isValid accepts the copy; otherwise the view falls back to no lyric.
        if (lyricDatas != null && lyricDatas.length > 0) {
            LyricData lyricData = new LyricData(lyricDatas[0]);
            if (LyricData.isValid(lyricData)) {
               this.lyricData = lyricData;
               return;
            }
        } 
            
        lyricData = null;
    }
    
    public void setPriorityText(String priorityText) {
        // Calls from other threads are dropped silently, without logging.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        
        this.priorityText = priorityText;
        
        postInvalidate();
    }
    
    public void setHorizontalGravity(int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        
        // No redraw is requested here; the new value reaches the layout only through the
        // needsLayout check in getIndexAt and onDraw.
        horizontalGravity = gravity;    
    }
    
    @Override
    public int getIndexAt(long time) {
        // Stored before any check, so onDraw uses this time even when the method returns -1 early.
        this.currentTime = time;
        int lineIndex = -1;
        int segmentIndex = -1;
        int stateHash = 0;
        
        
        // Read once into a local, because setLyric has no thread check and could replace the field
        // between the steps below.
        LyricData lyricData = this.lyricData;
        
        if (LyricData.isValid(lyricData)) {
       
            int width = getMeasuredWidth();
            
            // Until the view is measured there is no width to lay out against, so no redraw is
            // requested.
            if (width <= 0) {
                return -1;
            }
            
            if (lyricData.needsLayout(width, horizontalGravity)) {
                LyricLayoutHelper pagerAdapter = new LyricLayoutHelper(highlightPaint,
                            normalPaint, getMeasuredWidth());
                pagerAdapter.setGravity(horizontalGravity);
                lyricData.applyLayout(pagerAdapter );
                
                //重置进度
                this.lineIndex = 0;
                this.segmentIndex = -1;
                this.stateHash = 0;
            }
            
            // The saved line index is the search hint, so steady playback scans only a line or two
            // forward.
            lineIndex = findLineIndex(this.lineIndex, lyricData.lines, time);
            
            LyricLine line = lyricData.lines.get(lineIndex);
            
            segmentIndex = findSegmentIndex(line, time);
            
            // The hash joins the comparison, so a change in the data's hashCode triggers a redraw
            // even when line and segment stay the same.
            stateHash = lyricData.hashCode();
        }
        
        // Word-by-word data always asks for a redraw, because the gradient moves inside a segment;
        // other data only when line, segment or hash changed. If the lyric became invalid, the -1,
        // -1, 0 defaults differ from the saved values once, giving one redraw that clears the old
        // line.
        if (isQrc(lyricData) || lineIndex != this.lineIndex ||
                segmentIndex != this.segmentIndex || stateHash != this.stateHash) {
            
            String t = priorityText;
            
            // With priority text showing, the saved progress is left untouched. Once the text is
            // cleared, the first tick still sees the change and redraws.
            if (!TextUtils.isEmpty(t)) {
                return -1;
            }
            
            this.lineIndex = lineIndex;
            this.segmentIndex = segmentIndex;
            this.stateHash = stateHash;

            return 0;
        }
        
        return -1;
    }
    
    /**
     * @param canvas 歌词画布
     * @return 是否绘制过
     */
    public final boolean drawPriorityText(Canvas canvas) {
        
        String t = priorityText;
        
        if (!TextUtils.isEmpty(t)) {
            float lineWidth = normalPaint
                    .measureText(t);
            float left = 0;
            
            // Centred text starts at half the free width, e.g. 100 for 100 px of text in a 300 px
            // view, clamped to 0 when the text is wider. Right gravity is not clamped and may
            // start left of 0; any other gravity starts at 0.
            if (horizontalGravity == Gravity.CENTER) {
                left = Math.max(
                        (getMeasuredWidth() - lineWidth) / 2f,
                        0);
            } else if (horizontalGravity == Gravity.RIGHT) {
                left = getMeasuredWidth() - lineWidth;
            }
            
            canvas.drawText(t, left, getBaseLine(),
                    normalPaint);
            
            // True tells onDraw to skip the lyric for this frame.
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onDraw(Canvas canvas) {

        try {
            if (drawPriorityText(canvas)) {
                return;
            }
            
            
            LyricData lyricData = this.lyricData;
            long time = this.currentTime;
            
            if (LyricData.isValid(lyricData)) {
                int width = getMeasuredWidth();
                
                if (width <= 0) {
                    return;
                }
                
                // Layout is redone here when needed but, unlike in getIndexAt, the saved progress
                // is not reset.
                if (lyricData.needsLayout(width, horizontalGravity)) {
                    LyricLayoutHelper pagerAdapter = new LyricLayoutHelper(highlightPaint,
                                normalPaint, getMeasuredWidth());
                    pagerAdapter.setGravity(horizontalGravity);
                    lyricData.applyLayout(pagerAdapter);
                }
                
                
                
                
                // The saved lineIndex is only a hint here; this search does not update it.
                int index = findLineIndex(lineIndex, lyricData.lines, time);
                
                int segIndex = findSegmentIndex(lyricData.lines.get(index), time);
                     
                if (index < lyricData.lines.size()) {
                    LyricLine line = lyricData.lines.get(index);
                    
                    // When a line has no segments, findSegmentIndex returns 0, this check fails
                    // and nothing is drawn.
                    if (segIndex < line.segments.size()) {
                        LyricSegment seg =  line.segments.get(segIndex);
                        //两种情况 逐字 ＋ 普通
                        if (isQrc(lyricData)) {
                            seg.drawGradientLine(canvas, 0, getBaseLine(), currentTime,
                                    normalPaint, highlightPaint, gradientPaint);
                        } else {
                            seg.drawNormal(canvas, 0, getBaseLine(), normalPaint);
                        }
                    }
                    
                }
            }
        }  catch (Exception e) {
            // An exception while drawing is logged under the view's tag and not rethrown, so the
            // frame keeps whatever was drawn before it.
            LyricLog.e(tag, e);
        }
        
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        
        // With wrap_content height the view is exactly one text line plus padding, whatever the
        // parent's height spec. Width follows the spec, with the suggested minimum used when the
        // spec is unspecified.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int dw = getSuggestedMinimumWidth();
            int h = normalPaint.getTextHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getDefaultSize(dw, widthMeasureSpec), h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    /**
     * The typeface goes to all five paints. requestLayout is needed because text height, and with
     * it a wrap_content height, can change. Plain invalidate, unlike postInvalidate, must run on
     * the UI thread.
     */
    public void setTypeFace(Typeface typeface) {
        normalPaint.setTypeface(typeface);
        highlightPaint.setTypeface(typeface);
        gradientPaint.setTypeface(typeface);
        trPaint.setTypeface(typeface);
        altPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }
    
    public void setFontSize(int size) {
        // Only the normal and highlight paints are resized. Calls off the main thread are logged
        // and ignored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LyricLog.c(tag, "setFontSize called in wrong thread.");
            return;
        }
        
        normalPaint.setTextSize(size);
        highlightPaint.setTextSize(size);
        requestLayout();
        postInvalidate();
    }
}
