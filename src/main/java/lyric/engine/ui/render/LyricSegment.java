package lyric.engine.ui.render;

import android.graphics.Canvas;

import lyric.render.LyricLine;
import lyric.render.StrokePaint;

/**
 * One display row of a sentence: the render line of lyric.render, with the name and the gradient
 * call the lyric views use.
 */
public class LyricSegment extends LyricLine {

    public LyricSegment(String text, int normalIndent, int highlightIndent, int lineNumber, long startTime, long duration) {
        super(text, normalIndent, highlightIndent, lineNumber, startTime, duration);
    }

    public boolean draw(Canvas canvas, int x, int y, StrokePaint paint, boolean highlighted) {
        return drawText(canvas, x, y, paint, highlighted);
    }

    public boolean drawKaraoke(Canvas canvas, int x, int y, long time, StrokePaint normal, StrokePaint low, StrokePaint high) {
        return drawHighlight(canvas, x, y, time, normal, low, high);
    }

    public boolean drawGradientLine(Canvas canvas, int x, int y, long time, StrokePaint normal, StrokePaint low, StrokePaint high) {
        return drawHighlight(canvas, x, y, time, normal, low, high);
    }
}
