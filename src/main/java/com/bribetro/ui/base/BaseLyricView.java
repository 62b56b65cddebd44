/*
 * Base view for lyric renderers. It turns styled XML attributes into five stroke paints, margins,
 * counts and gravity settings. It also provides two time searches: findLineIndex for the current
 * line and findSegmentIndex for the segment within it. init reads the attributes, then builds a
 * LyricRenderHandler that receives this view as its LyricIndexProvider along with the refresh
 * interval. Playback control methods forward to that handler. getIndexAt by default delegates to
 * findSentenceIndex, which returns -1. Subclasses supply setLyric and the drawing.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tencent.qqmusiclite.R;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricLine;
import lyric.render.LyricIndexProvider;
import lyric.render.LyricRenderHandler;
import lyric.engine.ui.render.LyricSegment;
import lyric.render.StrokePaint;
import lyric.engine.util.LyricLog;
import lyric.engine.util.SupportedTypes;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseLyricView extends View implements LyricIndexProvider {
    /**
     * Starts as the runtime subclass name; readAttributes appends the lyric_name attribute and the
     * type in brackets.
     */
    public String tag = getClass().getSimpleName();
    public StrokePaint highlightPaint;
    public StrokePaint normalPaint;
    public StrokePaint gradientPaint;
    public StrokePaint trPaint;
    public StrokePaint altPaint;
    /**
     * Passed to the render handler. It is 100 unless the attribute sets it, and stays 0 when
     * attribute reading throws before reaching it.
     */
    public int interval;
    public int lineMargin;
    /**
     * lineNum and sentenceNum are -1 when the attribute is absent; getLineHeight treats a negative
     * lineNum as no height.
     */
    public int lineNum;
    public int sentenceNum;
    public int sentenceMargin;
    public boolean normalBold;
    public boolean highlightBold;
    public boolean trBold;
    public boolean qrcEnabled;
    public int verticalGravity = Gravity.CENTER;
    public int horizontalGravity = Gravity.CENTER;
    public LyricRenderHandler renderHandler;
    public int type;
    public int trMargin;
    // Names the scrolling lyric view reads: the log tag, the sung and unsung word paints (the
    // gradient and alt paints), the word-by-word switch and the number of sentences drawn.
    public String logTag = tag;
    /**
     * Once readAttributes runs, these two are the very gradient and alt paint objects, so a change
     * through either name shows in both. logTag, karaokeEnabled and visibleLineCount are copies
     * taken at that moment and do not follow later changes.
     */
    public StrokePaint sungPaint;
    public StrokePaint unsungPaint;
    public boolean karaokeEnabled;
    public int visibleLineCount = -1;
    
    /**
     * Only the attribute constructors call init, so with this one the paints and renderHandler
     * remain null.
     */
    public BaseLyricView(Context context) {
        super(context);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Returns the index of the last line whose startTime is at or before time, clamped into
     * 0..size-1, and 0 for a null or empty list. A valid lineIndex is a hint. From it the search
     * walks forward when the hinted line started earlier, walks backward when it started later,
     * and keeps the hint on an exact match. Null entries are skipped. An out-of-range hint scans
     * from the start, and a null hinted line restarts the search with -1.
     */
    public int findLineIndex(int lineIndex, CopyOnWriteArrayList<LyricLine> lines, long time) {
        if (lines == null || lines.size() == 0) {
            return 0;
        }
        if (lineIndex >= 0 && lineIndex < lines.size()) {
            if (lines.get(lineIndex) == null) {
                lineIndex = findLineIndex(-1, lines, time);
            } else {
                long start = lines.get(lineIndex).startTime;
                if (start == time) {
                    // use current index.
                } else if (start < time) {
                    // With starts 0, 1000, 2000, 3000, hint 1 and time 2500, the walk passes 1000
                    // and 2000, stops at 3000 and yields 2. When no later line starts after time,
                    // the last index is used.
                    boolean found = false;
                    int i = lineIndex;
                    for (; i < lines.size(); i++) {
                        if (lines.get(i) == null) {
                            continue;
                        }
                        start = lines.get(i).startTime;
                        if (start == time) {
                            lineIndex = i;
                            found = true;
                            break;
                        } else if (start > time) {
                            lineIndex = i - 1;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        lineIndex = lines.size() - 1;
                    }
                } else {
                    // Same starts, hint 2 and time 500: 2000 and 1000 are too late, so 0 at start
                    // 0 is chosen. With no earlier line at all, the result is 0.
                    boolean found = false;
                    int i = lineIndex;
                    for (; i >= 0; i--) {
                        if (lines.get(i) == null) {
                            continue;
                        }
                        start = lines.get(i).startTime;
                        if (start <= time) {
                            lineIndex = i;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        lineIndex = 0;
                    }
                }
            }
        } else {
            boolean found = false;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i) == null) {
                    continue;
                }
                long start = lines.get(i).startTime;
                if (time == start) {
                    lineIndex = i;
                    found = true;
                    break;

                } else if (time < start) {
                    // A time before the first line gives i - 1 = -1 here, which the final clamp
                    // turns into 0.
                    lineIndex = i - 1;
                    found = true;
                    break;
                }

            }
            if (!found) {
                lineIndex = lines.size() - 1;
            }
        }

        return Math.min(Math.max(0, lineIndex), lines.size() - 1);
    }
    
    /**
     * Picks the first segment whose end, startTime plus duration, is at or after time. A time in a
     * gap between segments therefore selects the next one, and a time past every end selects the
     * last. For segments starting at 0 lasting 400 and at 400 lasting 500, time 650 gives 1 and
     * time 1200 also gives 1. A null or empty list, or a null segment met during the scan, gives
     * 0.
     */
    public int findSegmentIndex(LyricLine line, long time) {
        int index = 0;
        
        if (line == null || line.segments == null || line.segments.size() <= 0) {
            return  index;
        }
        
        index = line.segments.size() - 1;
        
        for (int i = 0; i < line.segments.size(); i++) {
            LyricSegment seg = line.segments.get(i);

            if (seg == null) {
                return 0;
            }
            
            long start = seg.startTime;

            if (time <= start + seg.duration) {
                index = i;
                break;
            } else if (start > time) {
                // time is before this segment, take the previous one
                index = Math.max(0, i - 1);
                break;
            }
        }
        
        return index;
    }

    public final void init(Context context, AttributeSet attrs) {
        try {
            // The render handler is created after this block, so it exists even when reading
            // attributes throws. Paints stay null if the failure came before readAttributes
            // created them.
            type = SupportedTypes.getType();
            
            TypedArray arr = context.obtainStyledAttributes(attrs,
                    R.styleable.LyricUI20, 0, 0);

            readAttributes(arr);
            // Recycled once every value has been copied into fields.
            arr.recycle();
        } catch (Exception e) {
            LyricLog.e(tag, e);
        }

        renderHandler = new LyricRenderHandler(this, String.valueOf(type), this, interval);
    }

    public boolean isQrc(LyricData data) {
        // Word-by-word drawing needs both the lyric_enable_qrc attribute, true by default, and
        // data whose type field is 20.
        return qrcEnabled && data != null && data.type ==20;
    }

    public void readAttributes(TypedArray arr) {
        
        String name = arr.getString(R.styleable.LyricUI20_lyric_name);
        
        // A missing name is concatenated as the text null.
        tag = tag + name + "[" + type + "]";
        
        interval = arr.getInteger(R.styleable.LyricUI20_lyric_refresh_interval, 100);

        // Fallbacks chain. Highlight and translation sizes default to the normal size, which
        // defaults to 16 pixels. Colours and highlight boldness fall back the same way to their
        // normal values, while translation boldness defaults to false.
        int fontSizeN = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n, 16);
        int fontSizeH = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_h,
                fontSizeN);
        int fontSizeTr = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_tr,
                fontSizeN);

        int colorN = arr.getColor(R.styleable.LyricUI20_lyric_color_n, 0xFFB2B2B2);
        int colorH = arr.getColor(R.styleable.LyricUI20_lyric_color_h, colorN);
        int colorTr = arr.getColor(R.styleable.LyricUI20_lyric_color_tr, colorN);

        normalBold = arr.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);
        highlightBold = arr.getBoolean(R.styleable.LyricUI20_lyric_font_bold_h, normalBold);
        trBold = arr.getBoolean(R.styleable.LyricUI20_lyric_font_bold_tr, false);

        qrcEnabled = arr.getBoolean(R.styleable.LyricUI20_lyric_enable_qrc, true);

        {
            String gravity = arr.getString(R.styleable.LyricUI20_lyric_horizontal_gravity);

            // Any value other than left or right, including a missing attribute, gives centre; the
            // vertical block below handles top and bottom the same way.
            if ("left".equals(gravity)) {
                horizontalGravity = Gravity.LEFT;
            } else if ("right".equals(gravity)) {
                horizontalGravity = Gravity.RIGHT;
            } else {
                horizontalGravity = Gravity.CENTER;
            }
        }

        {
            String gravity = arr.getString(R.styleable.LyricUI20_lyric_vertical_gravity);

            if ("top".equals(gravity)) {
                verticalGravity = Gravity.TOP;
            } else if ("bottom".equals(gravity)) {
                verticalGravity = Gravity.BOTTOM;
            } else {
                verticalGravity = Gravity.CENTER;
            }
        }

        lineMargin = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0);
        
        // Defaults to the line margin read just above, so these two reads must keep their order.
        sentenceMargin = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_sentence_margin, lineMargin);

        trMargin = arr.getDimensionPixelSize(R.styleable.LyricUI20_lyric_tr_margin, 0);
        
        lineNum = arr.getInteger(R.styleable.LyricUI20_lyric_line_num, -1);
        
        sentenceNum = arr.getInteger(R.styleable.LyricUI20_lyric_sentence_num, -1);
        
        // gradientPaint takes the highlight colour and size; altPaint pairs the normal colour with
        // the highlight size.
        normalPaint = new StrokePaint(colorN, fontSizeN);
        highlightPaint = new StrokePaint(colorH, fontSizeH);
        gradientPaint = new StrokePaint(colorH, fontSizeH);
        trPaint = new StrokePaint(colorTr, fontSizeTr);
        altPaint = new StrokePaint(colorN, fontSizeH);
        // These copies must come after the paints and the tag suffix exist; moved earlier they
        // would capture null paints and the old tag.
        sungPaint = gradientPaint;
        unsungPaint = altPaint;
        logTag = tag;
        karaokeEnabled = qrcEnabled;
        visibleLineCount = sentenceNum;

        // Shadow and stroke go only to the normal, highlight and translation paints; the gradient
        // and alt paints get neither.
        if (arr.getBoolean(R.styleable.LyricUI20_lyric_shadow, false)) {
            float radius = arr.getFloat(R.styleable.LyricUI20_lyric_shadow_radius, 1.0f);
            float dx = arr.getFloat(R.styleable.LyricUI20_lyric_shadow_dx, 1.0f);
            float dy = arr.getFloat(R.styleable.LyricUI20_lyric_shadow_dy, 1.0f);
            int color = arr.getColor(R.styleable.LyricUI20_lyric_shadow_color, 0x5f000000);
            normalPaint.setShadowLayer(radius, dx, dy, color);
            highlightPaint.setShadowLayer(radius, dx, dy, color);
            trPaint.setShadowLayer(radius, dx, dy, color);
        }

        if (arr.getBoolean(R.styleable.LyricUI20_lyric_stroke, false)) {
            normalPaint.setStrokeEnabled(true);
            highlightPaint.setStrokeEnabled(true);
            trPaint.setStrokeEnabled(true);    
        }
        
        // Fake bold is set in every case, so false clears it. FILL_AND_STROKE is applied only to
        // bold paints, and other paints keep their style.
        trPaint.setFakeBoldText(trBold);
        
        if (trBold) {
            trPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        normalPaint.setFakeBoldText(normalBold);
        if (normalBold) {
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Gradient and alt paints follow highlight boldness, matching the highlight size they were
        // built with.
        highlightPaint.setFakeBoldText(highlightBold);
        gradientPaint.setFakeBoldText(highlightBold);
        altPaint.setFakeBoldText(highlightBold);
        if (highlightBold) {
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            altPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

    }

    public int findIndexAt(int lineIndex, CopyOnWriteArrayList<LyricLine> lines, long time) {
        // Same search as findLineIndex under another name.
        return findLineIndex(lineIndex, lines, time);
    }

    /**
     * 0 asks the render timer for a redraw, -1 for none, -2 pauses it.
     */
    public int findSentenceIndex(long time) {
        // The base default never asks for a redraw; subclasses override this or getIndexAt, as the
        // single-line view does.
        return -1;
    }

    @Override
    public int getIndexAt(long position) {
        // Provider entry point; by default it only forwards to findSentenceIndex.
        return findSentenceIndex(position);
    }

    public void pause() {
        // Pause, resume, start and stop each post a distinct empty message code to renderHandler;
        // seek and setSpeed call its methods directly.
        renderHandler.sendEmptyMessage(35);
    }

    public void resume() {
        renderHandler.sendEmptyMessage(36);
    }

    public void seek(long position) {
        renderHandler.seek(position);
    }

    /**
     * Height of lineNum lines with margins only between them. Three lines of 40 px with a 10 px
     * margin give 3 * 40 + 2 * 10 = 140; a negative lineNum, the default, gives 0.
     */
    public int getLineHeight() {
        if (lineNum < 0) {
            return 0;
        }
        int contentHeight = lineNum * normalPaint.getTextHeight()
                + (lineNum - 1) * lineMargin ;
        return contentHeight;
    }
    
    public abstract void setLyric(LyricData... lyricDatas);

    public void start() {
        // begin message
        renderHandler.sendEmptyMessage(33);
    }

    public void stop() {
        // stop message
        renderHandler.sendEmptyMessage(34);
    }

    public void setColor(int color) {
        // Only the normal paint changes; postInvalidate lets these colour setters be called from
        // any thread.
        normalPaint.setColor(color);
        postInvalidate();
    }
    
    public void setHColor(int color) {
        // Only highlightPaint changes; gradientPaint, built with the same colour, keeps its
        // current one.
        highlightPaint.setColor(color);
        postInvalidate();
    }

    public void setSpeed(long time, float speed) {
        renderHandler.setSpeed(time, speed);
    }

    public void setTRColor(int color) {
        trPaint.setColor(color);
        postInvalidate();
    }
    
}
