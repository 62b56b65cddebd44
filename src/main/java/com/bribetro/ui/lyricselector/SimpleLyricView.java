/*
 * Draws lyric lines top to bottom with each segment of a line on its own row, and answers position
 * queries over that layout for the selector. Rows stack as top padding, segment text height,
 * segment gap between rows of one line, line gap between lines, then bottom padding. onDraw,
 * computeContentHeight, findIndexAtPosition and computeGapsForLine each walk this same sequence,
 * so a change to one must be made in all. Segments are numbered globally across lines; the
 * selected span is drawn with highlightPaint and the playing line with trPaint.
 */
package com.bribetro.ui.lyricselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bribetro.ui.base.BaseLyricView;

import lyric.core.model.LyricData;
import lyric.core.model.LyricLine;
import lyric.core.model.LyricMeasureSpec;
import lyric.core.render.text.LyricSegment;
import lyric.render.StrokePaint;

import java.util.ArrayList;

public class SimpleLyricView extends BaseLyricView {

    public LyricData lyric;
    /**
     * Line matching the playback time, -1 for none; its rows are measured with highlightPaint's
     * text height.
     */
    public int highlightedLine = -1;
    /**
     * Inclusive global segment indices of the selection, replaced by setSelectionRange.
     */
    public int selectionStartIndex = 0;
    public int selectionEndIndex = 4;
    public int lyricPaddingTop = 0;
    public int lyricPaddingBottom = 0;
    public long playbackTime;

    {
        // Runs right after the BaseLyricView constructor returns, clearing the inherited
        // scrollEnabled flag for every instance.
        scrollEnabled = false;
    }

    public SimpleLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLyric(LyricData... lyric) {
        // Keeps a copy of only the first LyricData; null, empty or invalid input leaves the
        // current lyric in place.
        if (lyric != null && lyric.length > 0 && LyricData.isValid(lyric[0])) {
            this.lyric = new LyricData(lyric[0]);
            postInvalidate();
        }
    }

    public LyricData getLyric() {
        return lyric;
    }

    @Override
    public int updateTime(long currentTimeInMillis) {
        LyricData lyric = this.lyric;
        if (LyricData.isValid(lyric)) {
            // Negative times clear the playing line; the return value is always 0.
            if (currentTimeInMillis >= 0) {
                playbackTime = currentTimeInMillis;
                highlightedLine = findLineIndex(0,lyric.lines,currentTimeInMillis);
            }else{
                playbackTime = 0;
                highlightedLine = -1;
            }
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        LyricData lyric = this.lyric;
        if (LyricData.isValid(lyric)) {
            ArrayList<LyricLine> lines = new ArrayList<>(lyric.lines);
            int top = 0;
            top += lyricPaddingTop;
            LyricLine line;
            ArrayList<LyricSegment> segments;
            boolean isHighlightLine = false;
            boolean isHighlightSeg = false;
            StrokePaint p;
            int index = 0;
            for (int i = 0; i < lines.size() ; i++) {
                if(i != 0){
                    top += lineGap;
                }
                isHighlightLine = i == highlightedLine;
                line = lines.get(i);
                segments = line.getSegments();
                for(int j = 0; j < segments.size() ; j++){
                    // index counts segments across all lines, so it matches the selection indices.
                    isHighlightSeg = index >= selectionStartIndex &&
                            index <= selectionEndIndex;
                    if(j != 0){
                        top += segmentGap;
                    }
                    p = normalPaint;
                    if(isHighlightSeg){
                        p = highlightPaint;
                    }
                    // trPaint for the playing line overrides highlightPaint for selected segments,
                    // while the row advance below uses highlightPaint's height, as the measuring
                    // methods do.
                    if(isHighlightLine){
                        p = trPaint;
                    }
                    segments.get(j).drawNormal(canvas,0,top + p.getAscent(),p);
                    top += (isHighlightLine?highlightPaint:normalPaint).getTextHeight();
                    index++;
                }
            }


        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height starts from the previous measured height and is replaced by the content height
        // only with a valid lyric and a positive width; both sizes are then forced as EXACTLY, so
        // the parent's height limit is not applied.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = getMeasuredHeight();
        LyricData lyric = this.lyric;
        if (LyricData.isValid(lyric)) {
            if (widthSize > 0) {
                // The lyric is remeasured with normalPaint only when wrapLines reports true for
                // this width.
                if(lyric.wrapLines(widthSize, 17)) {
                    lyric.measure(new LyricMeasureSpec(normalPaint, normalPaint, widthSize));
                }
                heightSize = computeContentHeight(lyric);
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.EXACTLY));
    }

    /**
     * Sums the same rows onDraw draws plus both paddings; 0 with no valid lyric.
     */
    public final int computeContentHeight(LyricData lyric) {
        if (LyricData.isValid(lyric)) {
            ArrayList<LyricLine> list = new ArrayList<>(lyric.lines);
            int height = 0;
            height += lyricPaddingTop;
            LyricLine line = null;
            ArrayList<LyricSegment> segments;
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    height += lineGap;
                }
                line = list.get(i);
                segments = line.getSegments();
                for (int j = 0; j < segments.size(); j++) {
                    if(j != 0){
                        height += segmentGap;
                    }
                    height+=(i == highlightedLine?highlightPaint:normalPaint).getTextHeight();
                }
            }
            height += lyricPaddingBottom;
            return height;
        }
        return 0;
    }

    /**
     * Maps a content y to a global segment index. Each segment's boundary is the middle of the gap
     * above it, 0 for the first, and the result is the segment before the first boundary below y,
     * so a y in a gap goes to the nearer segment. With include, y on a boundary counts as above
     * it. Example: one line, 30 px rows, segment gap 10, no padding: segment 1's boundary is 35,
     * so y 35 gives 1 without include and 0 with it. Past every boundary the last index is
     * returned.
     */
    public final int findIndexAtPosition(LyricData lyric, int y,boolean include) {
        int index = 0;
        if (LyricData.isValid(lyric)) {
            ArrayList<LyricLine> list = new ArrayList<>(lyric.lines);
            int height = 0;
            height += lyricPaddingTop;
            int count = 0;
            int boundary = 0;
            LyricLine line = null;
            ArrayList<LyricSegment> segments;
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    boundary = height + lineGap / 2;
                    height += lineGap;
                }
                line = list.get(i);
                segments = line.getSegments();
                for (int j = 0; j < segments.size(); j++) {
                    if(j != 0){
                        boundary = height + segmentGap / 2;
                        height += segmentGap;
                    }
                    // y lies above the middle of the gap in front of this segment
                    if(y < boundary || (include && y == boundary)){
                        // count is this segment's index, so the result is the one before it, or 0
                        // at the first segment.
                        return count > 1 ? count - 1 : index;
                    }
                    height+=(i == highlightedLine?highlightPaint:normalPaint).getTextHeight();
                    count++;
                }
            }
            if(count > 1) {
                index = count - 1;
            }
        }
        return index;
    }

    public void setFontSize(int size) {
        normalPaint.setTextSize(size);
    }

    public void setFontHSize(int size) {
        highlightPaint.setTextSize(size);
    }

    public void setFontTRSize(int size) {
        trPaint.setTextSize(size);
    }

    public void setTRBold(boolean bold) {
        trBold = bold;
        trPaint.setFakeBoldText(bold);
        // Bold is faked by stroking as well as filling the text.
        if(trBold){
            trPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }else{
            trPaint.setStyle(Paint.Style.FILL);
        }
        postInvalidate();
    }

    public void setSelectionRange(int startY, int endY) {
        // The start uses a strict test and the end an inclusive one, so a y on a boundary puts the
        // start on the later segment and the end on the earlier one.
        int startIndex = findIndexAtPosition(lyric, startY,false);
        int endIndex = findIndexAtPosition(lyric, endY,true);
        if (startIndex != selectionStartIndex || endIndex != selectionEndIndex) {
            selectionStartIndex = startIndex;
            selectionEndIndex = endIndex;
            invalidate();
        }
    }

    public int[] getSelectedStartGaps(){
       return computeGapsForLine(selectionStartIndex);
    }

    public int[] getSelectedEndGaps(){
        return computeGapsForLine(selectionEndIndex);
    }

    public long getSelectedStartTime(){
        LyricData lyrics = lyric;
        if(lyrics == null){
            return 0;
        }
        LyricSegment segment = getSegmentAt(selectionStartIndex);
        long time = segment != null?segment.startTime:0;
        // A start time of 0 or less falls back to the start of the line holding the segment,
        // except at index 0; an out-of-range index gives 0.
        if(time <= 0 &&
                selectionStartIndex > 0){
            LyricLine line = getLineAt(selectionStartIndex);
            time = line != null?line.startTime:0;
        }
        return time;
    }

    public long getSelectedEndTime(){
        LyricData lyrics = lyric;
        if(lyrics == null){
            return 0;
        }
        LyricSegment segment = getSegmentAt(selectionEndIndex);
        long time = segment != null?segment.startTime+segment.duration:0;
        // Same fallback as the start time, using start plus duration.
        if(time <= 0 &&
                selectionEndIndex > 0){
            LyricLine line = getLineAt(selectionEndIndex);
            time = line != null?line.startTime+line.duration:0;
        }
        return time;
    }

    /** Computes [top, bottom] gap for the given global segment index.
     * @param  targetIndex a global segment index*/
    public final int[] computeGapsForLine(int targetIndex) {
        int[] gaps = new int[]{0,0};
        if(targetIndex >= 0 && LyricData.isValid(lyric)){
            int top = 0;
            top += lyricPaddingTop;
            ArrayList<LyricLine> lines = new ArrayList<>(lyric.lines);
            LyricLine line;
            ArrayList<LyricSegment> segments;
            int gapTop = 0;
            int current = 0 ;
            for (int i = 0; i < lines.size() ; i++) {
                if(i != 0){
                    gapTop = top + lineGap / 2;
                    top += lineGap;
                }
                line = lines.get(i);
                segments = line.getSegments();
                for (int j = 0,maxSegIndex = segments.size(); j < maxSegIndex ; j++) {
                    if(j != 0){
                        top += segmentGap;
                    }
                    // Matching only at a line's last segment, once the running index has reached
                    // the target, makes every segment of a line return that line's span.
                    if(targetIndex <= current &&
                            segments.size() - 1 == j){
                        gaps[0] = gapTop;
                        gaps[1] = top + (i == highlightedLine?highlightPaint:normalPaint).getTextHeight();
                        if(i == lines.size() - 1){
                            gaps[1] += lyricPaddingBottom;
                        }else{
                            gaps[1] += (lineGap / 2);
                        }
                        return gaps;
                    }else{
                        top+=(i == highlightedLine?highlightPaint:normalPaint).getTextHeight();
                        current++;
                    }
                }
            }
        }
        return gaps;
    }

    public int getLyricPaddingTop() {
        return lyricPaddingTop;
    }

    public void setLyricPaddingTop(int lyricPaddingTop) {
        this.lyricPaddingTop = lyricPaddingTop;
    }

    public int getLyricPaddingBottom() {
        return lyricPaddingBottom;
    }

    public void setLyricPaddingBottom(int lyricPaddingBottom) {
        this.lyricPaddingBottom = lyricPaddingBottom;
    }

    public LyricLine getLineAt(int index) {
        if(!LyricData.isValid(lyric)){
            return null;
        }
        ArrayList<LyricLine> lines = new ArrayList<>(lyric.lines);
        LyricLine line;
        ArrayList<LyricSegment> segments;
        // The counter starts at -1 and is pre-incremented, so the index-th segment overall selects
        // its line; null when out of range.
        int current = -1;
        for (int i = 0; i < lines.size() ; i++) {
            line = lines.get(i);
            segments = line.getSegments();
            for (int j = 0,maxSegIndex = segments.size(); j < maxSegIndex ; j++) {
                if(++current == index){
                    return line;
                }
            }
        }
        return null;
    }

    public LyricSegment getSegmentAt(int index) {
        if(!LyricData.isValid(lyric)){
            return null;
        }
        ArrayList<LyricLine> lines = new ArrayList<>(lyric.lines);
        LyricLine line;
        ArrayList<LyricSegment> segments;
        // Same walk as getLineAt, returning the segment itself.
        int current = -1;
        for (int i = 0; i < lines.size() ; i++) {
            line = lines.get(i);
            segments = line.getSegments();
            for (int j = 0,maxSegIndex = segments.size(); j < maxSegIndex ; j++) {
                if(++current == index){
                    return segments.get(j);
                }
            }
        }
        return null;
    }
}
