/*
 * Draws one or two lyric tracks as two rows of text into an offscreen bitmap, which onDraw then
 * copies to the screen. The LyricRenderHandler built in init is given this view as its
 * LyricIndexProvider. getIndexAt(time) runs renderToCache, which for each lyric finds the current
 * sentence, redoes line layout when needed, picks the lines for the top and bottom halves, and
 * draws each through a routine chosen by lyric type. With one lyric, two consecutive lines of it
 * fill both halves; with two lyrics, each supplies one line. Style setters and lyric updates set
 * cacheDirty so the next onDraw rebuilds the bitmap, and rendering always takes cacheLock before
 * drawLock, the same order onDraw uses.
 */
package com.bribetro.ui.doublelyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclite.R;
import lyric.engine.data.LyricData;
import lyric.engine.data.LyricSentence;
import lyric.engine.data.SentenceBuilder;
import lyric.engine.util.LyricLog;
import lyric.engine.util.SupportedTypes;
import lyric.render.LyricIndexProvider;
import lyric.engine.ui.render.LyricLine;
import lyric.render.LyricRenderHandler;
import lyric.render.StrokePaint;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoubleLyricView20 extends View implements LyricIndexProvider {
    /**
     * Starts as the simple class name; readLyricName and readStyleAttributes each append to it
     * during init.
     */
    public String logTag = getClass().getSimpleName();

    /**
     * Assigned from SupportedTypes.generateId in init before the tag is built, and also used as
     * the handler's name string.
     */
    public int viewId;

    // 画笔
    public StrokePaint normalPaint;
    /**
     * Starts with the same highlight colour and size as highlightPaint but can diverge through
     * setFontColorH, which changes only highlightPaint.
     */
    public StrokePaint highlightPaint;
    /**
     * Only drawSentenceWithPaints passes this paint on, to drawProgress.
     */
    public StrokePaint emphasisPaint;

    /**
     * Pixel gap between the two rows, added once to the wrap_content height and to the second
     * row's baseline.
     */
    public int lineMargin = 0;

    // 逻辑处理器
    public LyricRenderHandler controller;

    // 歌词数据
    public LyricData[] lyrics = new LyricData[2];

    // 当前显示的句子
    public LyricLine[] currentSentences = new LyricLine[] { null, null };

    // 查最近用
    public int[] lastIndices = new int[2];

    // 缓存
    public Bitmap cacheBitmap = null;
    /**
     * Always recreated together with cacheBitmap, so it draws into the current bitmap.
     */
    public Canvas cacheCanvas = null;

    /**
     * drawPaint copies the cache to the screen; clearPaint uses CLEAR mode to reset one half of
     * the cache to transparent before a new line is drawn there.
     */
    public Paint drawPaint = null;
    public Paint clearPaint = null;

    // 矩形
    public Rect fullRect = null;
    /**
     * Indexed by row: 0 is the top half and 1 the bottom half, matching the xy index used by every
     * draw method.
     */
    public Rect[] halfRects = new Rect[2];

    // 渲染锁
    public final Object drawLock = new Object();
    /**
     * cacheLock covers a whole render pass; drawLock covers only bitmap drawing, so onDraw's plain
     * copy can be held off while a pair is drawn but not for a whole render.
     */
    public final Object cacheLock = new Object();

    // 缓存刷新标志, 根据这个标志判断是否刷新缓存
    public boolean cacheDirty = false;

    // 当前渲染时间
    public long currentTime = -1;

    /**
     * viewId must be set before readLyricName builds the tag, and the paints must exist before the
     * handler that drives rendering is created.
     */
    public final void init(final Context context, AttributeSet attrs) {
        viewId = SupportedTypes.generateId();
        readLyricName(context, attrs);
        readStyleAttributes(context, attrs);

        controller = new LyricRenderHandler(this, String.valueOf(viewId), this, 100);

    }


    public final void readLyricName(final Context context, final AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
        String lyricName = a.getString(R.styleable.LyricUI20_lyric_name);
        // Tag becomes class name plus lyric name plus the view id in brackets.
        logTag += lyricName + "[" + viewId + "]";
        a.recycle();
    }


    public final void readStyleAttributes(final Context context, final AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
            String lyricName = a.getString(R.styleable.LyricUI20_lyric_name);
            // The lyric name is appended a second time, now with the current time in milliseconds.
            logTag += lyricName + "(" + System.currentTimeMillis() + ")";

            // Falls back to 16 pixels when the attribute is absent.
            int textSizeN =
                    a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n, 16);


            int textColor =
                    a.getColor(R.styleable.LyricUI20_lyric_color_n, 0xffb2b2b2);

            int textColorH =
                    a.getColor(R.styleable.LyricUI20_lyric_color_h, 0xff0000ff);


            boolean fakeBold = a.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);

            lineMargin = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0);


            // All three paints share one text size; normal uses the normal colour, the other two
            // the highlight colour.
            normalPaint = new StrokePaint(textColor, textSizeN);
            highlightPaint = new StrokePaint(textColorH, textSizeN);
            emphasisPaint = new StrokePaint(textColorH, textSizeN);

            normalPaint.setFakeBoldText(fakeBold);
            highlightPaint.setFakeBoldText(fakeBold);
            emphasisPaint.setFakeBoldText(fakeBold);

            // Fake bold alone may look thin with stroked text, so the style is switched to
            // FILL_AND_STROKE for all three paints.
            if (fakeBold) {
                normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                emphasisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            a.recycle();
        } catch (Exception e) {
            // Any failure is only logged, so paints not yet built stay null.
            LyricLog.error(logTag, e);
        }
    }


    public void setLyric(LyricData... lyrics) {
        // The handler gets message 36 only when updateLyric accepted the new data.
        if (updateLyric(lyrics)) {
            if(controller != null) {
                controller.sendEmptyMessage(36);
            }
        }
    }

    /**
     * 开始歌词滚动
     */
    public void start() {
        // Message code 33 to the handler; stop sends 34.
        controller.sendEmptyMessage(33);
    }

    /**
     * 停止歌词滚动
     */
    public void stop() {
        controller.sendEmptyMessage(34);
    }

    /**
     * 进度条拖动后调用押入歌词
     */
    public void seek(final long progress) {
        controller.seek(progress);
    }

    /**
     * 设置速度
     * 
     * @param delay 生效延迟
     * @param speed 歌词速度
     */
    public void setSpeed(final long delay, final float speed) {
        controller.setSpeed(delay, speed);
    }

    /**
     * 普通字体颜色
     */
    public void setFontColor(final int color) {
        // Work is posted so the paint change runs on the UI thread; the dirty flag then makes
        // onDraw rebuild the cache with the new colour.
        this.post(new Runnable() {

            @Override
            public void run() {
                LyricLog.info(logTag, " [setFontColor] " + color);

                normalPaint.setColor(color);
                cacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }

    /**
     * 高亮(已读)字体颜色
     */
    public void setFontColorH(final int color) {
        this.post(new Runnable() {

            @Override
            public void run() {
                LyricLog.info(logTag, " [setFontColorH] " + color);

                highlightPaint.setColor(color);

                cacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }

    /**
     * 字体大小
     */
    public void setFontSize(final float size) {
        // requestLayout matters here because text height feeds the wrap_content height in
        // onMeasure.
        this.post(new Runnable() {

            @Override
            public void run() {
                LyricLog.info(logTag, " [setFontSize] " + size);

                normalPaint.setTextSize(size);
                highlightPaint.setTextSize(size);
                emphasisPaint.setTextSize(size);

                cacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }


    /**
     * Returns true only when the first argument is valid; otherwise the current lyrics stay as
     * they are.
     */
    public boolean updateLyric(LyricData... lyrics) {
        LyricData[] tmpLyric = new LyricData[2];
        boolean ret = false;
        if (lyrics != null && lyrics.length > 0) {
            if (lyrics.length > 0 && LyricData.isValid(lyrics[0])) {
                tmpLyric[0] = new LyricData(lyrics[0]);

                // The second lyric is kept only alongside a valid first one, so lyrics[1] is never
                // set while lyrics[0] is null.
                if (lyrics.length > 1 && LyricData.isValid(lyrics[1])) {
                    tmpLyric[1] = new LyricData(lyrics[1]);
                }

                // The whole array is replaced at once rather than filled in place.
                this.lyrics = tmpLyric;
                ret = true;
            }
        }
        if (ret) {
            // Posted so the invalidate happens on the UI thread, where onDraw will see cacheDirty
            // and re-render at the last time.
            this.post(new Runnable() {

                @Override
                public void run() {
                    cacheDirty = true;
                    requestLayout();
                    postInvalidate();
                }
            });
        }
        LyricLog.info(logTag, " [updateLyric] ret " + ret);
        return ret;
    }

    /**
     * 有效歌词的数量
     */
    private int getLyricCnt() {
        // Counts 2 only when both slots are set; a second lyric alone would count as 0.
        if (lyrics[0] != null && lyrics[1] != null)
            return 2;
        else if (lyrics[0] != null)
            return 1;
        return 0;
    }

    /**
     * 从上次的索引开始搜索当前时间应该显示的句子索引
     */
    public static int findLyricIndex(int lastIndex, LyricData lyric, long time) {
        // Returns 0 for a null lyric, null sentence list, or type 30, which only ever shows
        // sentence 0.
        int ret = 0;

        if (lyric == null) {
            return ret;
        }
        if (lyric.type == 30) {
            return ret;
        }
        CopyOnWriteArrayList<LyricSentence> refLyrics = lyric.sentences;
        if (refLyrics == null) {
            return ret;
        }

        int index = 0;

        // With no usable hint, scans from the start for the last sentence starting at or before
        // time. Offsets 0, 1000, 2500, 4000 and time 3000 stop at index 3 (4000 > 3000) and step
        // back to 2.
        if (lastIndex < 0 || lastIndex >= refLyrics.size()) {
            index = 0;
            for (; index < refLyrics.size(); index++) {
                if (refLyrics.get(index) == null) {
                    continue;
                }
                long startTime = refLyrics.get(index).timeOffset;

                if (time == startTime) {
                    break;
                } else if (time < startTime) {
                    // If the very first sentence already starts after time, index becomes -1 here
                    // and is clamped to 0 below.
                    index--;
                    break;
                }
            }
            // 没有找到, 从头开始
            if (index >= refLyrics.size()) {
                index = 0;
            }
        } else {
            // With a valid hint, searches from it in the direction time has moved, so normal
            // playback only needs a step or two.
            index = lastIndex;
            if (refLyrics.get(index) == null) {
                return 0;
            }
            long startTime =  refLyrics.get(index).timeOffset;
            if (startTime == time) {
                return index;
            } else if (startTime < time) // startTime < time
            {
                // Forward case: hint 2 (2500), time 4500. Index 3 (4000) is not greater, the loop
                // ends at 4 = size, and the clamp below yields 3.
                for (; index < refLyrics.size(); index++) {
                    if (refLyrics.get(index) == null) {
                        continue;
                    }

                    long tmpStime =  refLyrics.get(index).timeOffset;
                    if (tmpStime == time) {
                        break;
                    } else if (tmpStime > time) {
                        index--;
                        break;
                    }
                }
            } else // startTime > time
            {
                // Backward case: hint 3 (4000), time 1200. Index 2 (2500) is still later and index
                // 1 (1000) is not, so the result is 1.
                for (; index >= 0; index--) {
                    if (refLyrics.get(index) == null) {
                        continue;
                    }

                    long tmpStime = refLyrics.get(index).timeOffset;
                    if (tmpStime <= time) {
                        break;
                    }
                }
            }
        }

        // Keeps the index inside the list after a forward scan runs off the end.
        if (index >= lyric.sentences.size() && index > 0) {
            index = lyric.sentences.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }

        ret = index;
        return ret;
    }

    /**
     * 挑选 最后一个不晚于当前时间的句子作为第1句歌词, 然后返回len句歌词
     * 
     * @param len 几句歌词
     */
    public static LyricLine[] pickSentencePair(LyricData lyric, int lastIndex, long time, int len) {
        // Both slots stay null when the lyric is missing or the index is past the last sentence.
        LyricLine[] lyricRows = new LyricLine[2];
        if (lyric == null || lyric.sentences == null || lastIndex > lyric.sentences.size() - 1) {
            return lyricRows;
        }
        ArrayList<LyricLine> senList = lyric.sentences.get(lastIndex).getLines();

        int startIndex = 0;
        for (int i = 0; i < senList.size(); i++) {
            if (senList.get(i).timeOffset > time && i > 0) {
                startIndex = i - 1;
                break;
            }
            startIndex = i;
        }

        LyricLine sen1 = senList.get(startIndex);

        lyricRows[0] = sen1;
        // With len 1 the method returns before the swap below, so the chosen line is always in
        // slot 0.
        if (len <= 1) {
            return lyricRows;
        }
        // 对于有第2句的歌词
        if (startIndex < senList.size() - 1) {
            LyricLine sen2 = senList.get(startIndex + 1);
            lyricRows[1] = sen2;
        } else if (lastIndex < lyric.sentences.size() - 1) {
            // 取第一个灰句
            int nextIndex = lastIndex + 1;
            if (lyric.sentences.get(nextIndex).lines != null
                    && lyric.sentences.get(nextIndex).lines.size() > 0) {
                LyricLine sen2 = lyric.sentences.get(nextIndex).lines.get(0);
                lyricRows[1] = sen2;
            } else {
                lyricRows[1] = null;
            }
        } else {
            lyricRows[1] = null;
        }

        // 行号为奇数时交换上下两句
        if (lyricRows[0].rowIndex % 2 != 0) {
            LyricLine temp = lyricRows[0];
            lyricRows[0] = lyricRows[1];
            lyricRows[1] = temp;
        }

        return lyricRows;
    }

    /**
     * 代搜索 挑选 当前时间所在的句子作为第1句歌词, 然后返回len句歌词
     * 
     * @param len 几句歌词
     */
    public static LyricLine[] pickSentencePairSearch(LyricData lyric, int lastIndex,
                                                     long time, int len) {

        LyricLine[] lyricRows = new LyricLine[2];
        if (lyric == null || lyric.sentences == null || lastIndex > lyric.sentences.size() - 1) {
            return lyricRows;
        }
        ArrayList<LyricLine> senList = lyric.sentences.get(lastIndex).getLines();

        int startIndex = 0;
        for (int i = 0; i < senList.size(); i++) {
            LyricLine tmpSentence = senList.get(i);
            LyricLine nextSentence = null;
            if (i < senList.size() - 1) {
                nextSentence = senList.get(i + 1);
            }

            startIndex = i;
            if ((tmpSentence.getStartTime() <= time && tmpSentence.getEndTime() >= time)
                    || (nextSentence != null && nextSentence.getStartTime() > time)) {
                break;
            }
        }

        LyricLine sen1 = senList.get(startIndex);

        lyricRows[0] = sen1;
        if (len <= 1) {
            return lyricRows;
        }
        // 对于有第2句的歌词
        if (startIndex < senList.size() - 1) {
            LyricLine sen2 = senList.get(startIndex + 1);
            lyricRows[1] = sen2;
        } else if (lastIndex < lyric.sentences.size() - 1) {
            // 取第一个灰句
            int nextIndex = lastIndex + 1;
            if (lyric.sentences.get(nextIndex).lines != null
                    && lyric.sentences.get(nextIndex).lines.size() > 0) {
                LyricLine sen2 = lyric.sentences.get(nextIndex).lines.get(0);
                lyricRows[1] = sen2;
            } else {
                lyricRows[1] = null;
            }
        } else {
            lyricRows[1] = null;
        }

        // 行号为奇数时交换上下两句
        if (lyricRows[0].rowIndex % 2 != 0) {
            LyricLine temp = lyricRows[0];
            lyricRows[0] = lyricRows[1];
            lyricRows[1] = temp;
        }

        return lyricRows;
    }

    /**
     * Always returns the first line of sentence 0 in slot 0 with slot 1 empty, whatever time or
     * index is passed.
     */
    public static LyricLine[] pickSentenceFirst(LyricData lyric, int lastIndex, long time, int len) {
        LyricLine[] lyricRows = new LyricLine[2];

        ArrayList<LyricLine> senList = lyric.sentences.get(0).getLines();

        lyricRows[0] = senList.get(0);

        return lyricRows;
    }

    /**
     * 进行画图素材同步
     */
    @Override
    public int getIndexAt(long time) {
        // Entry point for the render handler: the whole render pass runs under cacheLock and its
        // status code is returned as the result.
        int ret = -1;

        synchronized (cacheLock) {
            ret = renderToCache(time, false, "RenderHandler");
        }

        return ret;
    }

    /**
     * 渲染到缓存图
     * 
     * @param time 当前渲染时间
     * @param repair true 时重建缓存并重新排版
     * @param tag 调用标志
     * @return 画图结果
     *         0 成功, -1 失败, -2 不需要绘制
     */
    public final int renderToCache(long time, boolean repair, String tag) {
        // Stored before any early return so onDraw can later re-render at this time when the cache
        // is dirty.
        currentTime = time;

        // 确保cache可用
        if (cacheBitmap == null || repair)
        {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            LyricLog.debug(logTag, "[%s.asyncPreOnDraw] createBitmap %d*%d %b", tag, w, h, repair);
            // Before the view is measured there is nothing to size the bitmap to, so the pass
            // fails with -1 and is retried on the next call.
            if (w <= 0 || h <= 0) {
                return -1;
            }

            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);

            drawPaint = new Paint();
            drawPaint.setAntiAlias(true);
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            fullRect = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
            // Height is split by integer division: a height of 101 gives a top half of rows 0–50
            // and a bottom half of rows 50–101.
            halfRects[0] =
                    new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight() / 2);
            halfRects[1] =
                    new Rect(0, cacheBitmap.getHeight() / 2, cacheBitmap.getWidth(),
                            cacheBitmap.getHeight());
        }

        // One lyric: both rows come from it. The loop runs once and returns from inside, so -1
        // below is reached only when the lyric has no sentences.
        if(getLyricCnt() == 1)
        {
            for(int lyricIndex = 0; lyricIndex < 1; lyricIndex++) {
                LyricData lyric0 = lyrics[lyricIndex];
                if (lyric0 == null) {
                    continue;
                }

                if (lyric0.sentences == null || lyric0.sentences.size() <= 0) {
                    continue;
                }
                // Stores the found index as the hint for the next call.
                lastIndices[lyricIndex] = findLyricIndex(lastIndices[lyricIndex], lyric0, time);


                // Layout is redone when the lyric reports a layout change for this width, or on a
                // forced repair.
                boolean doGenerate = lyric0.isLayoutChanged(getMeasuredWidth(), 17);
                if (doGenerate || repair) {
                    generateSentences(lyric0, getMeasuredWidth());
                }

                LyricLine[] sentencePair = null;
                switch (lyric0.type) {
                    case 10:
                        sentencePair = pickSentencePair(lyric0, lastIndices[lyricIndex], time, 2);
                        break;
                    case 20:
                        sentencePair = pickSentencePairSearch(lyric0, lastIndices[lyricIndex], time, 2);
                        break;
                    case 30:
                        sentencePair = pickSentenceFirst(lyric0, lastIndices[lyricIndex], time, 2);
                        break;
                }

                // Both rows are drawn in the same mode as the single lyric.
                int[] lrcTypes = new int[2];
                lrcTypes[0] = lrcTypes[1] = lyric0.type;

                synchronized (drawLock) {
                    return drawPair(sentencePair, lrcTypes, time);
                }
            }
            return -1;
        }
        else if(getLyricCnt() == 2)
        {
            // Two lyrics: each picks one line (len 1), the first lyric going to the top half and
            // the second to the bottom.
            LyricLine[] sentencePair = new LyricLine[2];

            LyricData[] lyric0 = lyrics;

            int[] lastIndex = new int[2];

            if(lyric0[0] != null) {

                lastIndices[0] = findLyricIndex(lastIndices[0], lyric0[0], time);
                lastIndex[0] = lastIndices[0];

                boolean doGenerate = lyric0[0].isLayoutChanged(getMeasuredWidth(), 17);
                if (doGenerate || repair) {
                    generateSentences(lyric0[0], getMeasuredWidth());
                }

                switch (lyric0[0].type) {
                    case 10:
                        sentencePair[0] = pickSentencePair(lyric0[0], lastIndices[0], time, 1)[0];
                        break;
                    case 20:
                        sentencePair[0] = pickSentencePairSearch(lyric0[0], lastIndices[0], time, 1)[0];
                        break;
                    case 30:
                        sentencePair[0] = pickSentenceFirst(lyric0[0], lastIndices[0], time, 1)[0];
                        break;
                }

            }else{
                return -1;
            }

            if(lyric0[1] != null) {

                lastIndices[1] = findLyricIndex(lastIndices[1], lyric0[1], time);
                lastIndex[1] = lastIndices[1];

                boolean doGenerate = lyric0[1].isLayoutChanged(getMeasuredWidth(), 17);
                if (doGenerate || repair) {
                    generateSentences(lyric0[1], getMeasuredWidth());
                }

                switch (lyric0[1].type) {
                    case 10:
                        sentencePair[1] = pickSentencePair(lyric0[1], lastIndices[1], time, 1)[0];
                        break;
                    case 20:
                        sentencePair[1] = pickSentencePairSearch(lyric0[1], lastIndices[1], time, 1)[0];
                        break;
                    case 30:
                        sentencePair[1] = pickSentenceFirst(lyric0[1], lastIndices[1], time, 1)[0];
                        break;
                }

            }else{
                return -1;
            }

            int[] lrcTypes = new int[2];
            lrcTypes[0] = lyric0[0].type;
            // 第二首歌词的类型 10 按擦除模式 11 绘制
            lrcTypes[1] = (lyric0[1].type == 10 ? 11 : lyric0[1].type);

            synchronized (drawLock) {
                return drawPair(sentencePair, lrcTypes, time);
            }

        }
        else{
            // -2 means no lyric is set, so nothing is drawn.
            return -2;
        }
    }

    /**
     * Draws the top row and then the bottom row, merging the two statuses into one.
     */
    public final int drawPair(LyricLine[] sentencePair, int[] lrcTypes, long time) {
        int[] retXy = new int[] { -1, -1 };
        for (int xy = 0; xy < 2; xy++) {
            retXy[xy] = drawSentenceByType(sentencePair, lrcTypes, xy, time);
        }

        int allRet = mergeResults(retXy);
        return allRet;
    }


    public int drawSentence(LyricLine[] sentencePair, int xy, long time, boolean eraseFirst)
    {
        int ret = 0;

        // Lines are compared by identity; when a half shows a different line, that half is cleared
        // and both old and new lines are reset before drawing.
        if (sentencePair[xy] != currentSentences[xy]) {
            cacheCanvas.drawRect(halfRects[xy], clearPaint);

            if (sentencePair[xy] != null) {
                sentencePair[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
            }
            if (currentSentences[xy] != null) {
                currentSentences[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
            }
        }

        if (sentencePair[xy] == null) {
            if (currentSentences[xy] == null) {
                ret = -1;
            }
        } else {
            // In erase mode the line is drawn with the normal paint; otherwise a line that has
            // started uses the highlight paint.
            StrokePaint usePaint = (sentencePair[xy].timeOffset <= time && !eraseFirst) ? highlightPaint : normalPaint; // 擦除模式,采用普通颜色,否则高亮
            boolean b =
                    sentencePair[xy].drawWithState(cacheCanvas, 0, getBaselineY(xy), time,
                            usePaint, eraseFirst);

            if (b) {
                ret = 0;
            } else {
                // 句子没有任何可显示的字, 则返回错误
                ret = -1;
            }
        }
        // Remembered so the next call can tell whether this half still shows the same line.
        currentSentences[xy] = sentencePair[xy];

        return ret;
    }

    public int drawSentenceByType(LyricLine[] sentencePair, int[] lrcTypes, int xy, long time)
    {
        // An unrecognised type leaves -2, counted as skipped by mergeResults.
        int rst = -2;
        switch(lrcTypes[xy]){
            case 11: {
                rst = drawSentence(sentencePair, xy, time, true);
                break;
            }
            case 10: {
                rst = drawSentence(sentencePair, xy, time, false);
                break;
            }
            case 20: {
                rst = drawSentenceWithPaints(sentencePair, xy, time);
                break;
            }
            case 30: {
                rst = drawSentenceOnce(sentencePair, xy, time);
                break;
            }
        }
        return rst;
    }

    /**
     * Redraws the current line on every call, passing all three paints to drawProgress.
     */
    public final int drawSentenceWithPaints(LyricLine[] sentencePair, int xy, long time) {
        int ret = 0;

        if (sentencePair[xy] != currentSentences[xy]) {
            cacheCanvas.drawRect(halfRects[xy], clearPaint);
            if (sentencePair[xy] != null) sentencePair[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
            if (currentSentences[xy] != null) currentSentences[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
        }

        if (sentencePair[xy] == null) {
            if (currentSentences[xy] == null) {
                ret = -1;
            }
        } else {
            boolean b =
                    sentencePair[xy].drawProgress(cacheCanvas, 0, getBaselineY(xy), time,
                            normalPaint, highlightPaint, emphasisPaint);

            if (b) {
                ret = 0;
            } else {
                // 句子没有任何可显示的字, 则返回错误
                ret = -1;
            }
        }
        currentSentences[xy] = sentencePair[xy];

        return ret;
    }

    /**
     * Draws a line only when it differs from what the half already holds, so an unchanged line
     * costs nothing.
     */
    public int drawSentenceOnce(LyricLine[] sentencePair, int xy, long time) {
        int ret = -2;

        if (sentencePair[xy] != currentSentences[xy]) {
            cacheCanvas.drawRect(halfRects[xy], clearPaint);
            if (sentencePair[xy] != null) {
                sentencePair[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
            }
            if (currentSentences[xy] != null) {
                currentSentences[xy].reset(); // 句子换新, 但前面没有清除, 则清除句子缓存
            }
            ret = 0;
        }

        // ret is 0 only after a change, so a changed half that is now empty is cleared but not
        // drawn.
        if (sentencePair[xy] != null && ret == 0) {
            sentencePair[xy].drawStatic(cacheCanvas, 0, getBaselineY(xy), normalPaint);
        }

        currentSentences[xy] = sentencePair[xy];

        return ret; // 句子未变化时返回 -2, 不需要重绘
    }


    /**
     * 合并两行的绘制结果: 任意一行成功即成功, 两行都跳过则跳过
     */
    public final int mergeResults(int[] retXy)
    {
        // Examples: {0, -1} gives 0, {-1, -2} gives -1, {-2, -2} gives -2.
        if (retXy[0] != 0 && retXy[1] != 0) {
            if (retXy[0] == -2 && retXy[1] == -2) {
                return -2;
            }
            return -1;
        }
        return 0;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 缓存失效时重新渲染
        if (cacheDirty) {
            // Before the first render currentTime is -1, so nothing is drawn and the flag stays
            // set until a render has run.
            if (currentTime >= 0) {
                synchronized (cacheLock) {
                    // A forced repair rebuilds the bitmap at the current size and redoes line
                    // layout with the changed paints.
                    renderToCache(currentTime, true, "CacheDirty");

                    if (cacheBitmap != null && !cacheBitmap.isRecycled() && fullRect != null) {
                        canvas.drawBitmap(cacheBitmap, fullRect, fullRect, drawPaint);
                    }

                    cacheDirty = false;
                }
            }
        } else {
            // Plain path: copies the last rendered cache under drawLock so a half-drawn pair is
            // not copied.
            synchronized (drawLock) {
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    canvas.drawBitmap(cacheBitmap, fullRect, fullRect, drawPaint);
                }
            }
        }
    }

    public DoubleLyricView20(Context context) {
        super(context);
        init(context, null);
    }

    public DoubleLyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DoubleLyricView20(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * View设置高度为wrap_content时, 按两行文字高度加行间距计算高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Only wrap_content height is replaced, by an exact height; other heights pass through
        // unchanged.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSize = 0;
            heightMode = MeasureSpec.EXACTLY;

            // Two rows plus the margin: a text height of 50 and a margin of 10 give 110 pixels.
            if (normalPaint != null) heightSize = normalPaint.getTextHeight() * 2 + lineMargin;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    /**
     * 更新UI上歌词句子排版
     */
    public boolean generateSentences(LyricData lyric, int width) {
        boolean status = false;
        if (lyric == null) {
            LyricLog.warn(logTag, " [generateSentenceUIList] lyric == null");
            return status;
        }

        // Line breaking is done with the highlight and normal paints at the given width.
        SentenceBuilder lyricRenderBuilder =
                new SentenceBuilder(highlightPaint, normalPaint, width);
        // Merging is enabled only for type 30 lyrics.
        lyricRenderBuilder.setMerge(lyric.type == 30);
        status = lyric.generateSentence(lyricRenderBuilder);

        return status;
    }

    /**
     * 获取文本baseline 用于绘制
     */
    public final int getBaselineY(int xy)
    {
        // FontMetrics.top is negative, so subtracting it puts the text top at the row's top edge.
        // With top -40, text height 50 and margin 10, row 0 has baseline 40 and row 1 has baseline
        // 100.
        if (xy == 0) {
            return 0 - (int) normalPaint.getFontMetrics().top;
        }
        return lineMargin + (int) (normalPaint.getTextHeight() - normalPaint.getFontMetrics().top);
    }

}
