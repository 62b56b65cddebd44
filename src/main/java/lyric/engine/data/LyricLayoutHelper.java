/*
 * Splits a lyric sentence into display rows that fit the set width, gives each row an indent for
 * the normal and the highlight paint from the horizontal gravity, and shares the sentence's time
 * out over the rows by character count. LyricData calls wrap for each sentence and heightOf for
 * its row count. update, setGravity and setMeasurePaint only affect later wrap calls, and update
 * clears the measure paint, so it has to be set again after each update.
 */
package lyric.engine.data;

import android.view.Gravity;

import java.util.ArrayList;

import lyric.engine.ui.render.LyricSegment;
import lyric.render.StrokePaint;

/**
 * Wraps a sentence into rows that fit a width, with the indents that the gravity gives for the
 * normal and the highlight paint. The sentence time is shared out over the rows by length.
 */
public class LyricLayoutHelper {

    public StrokePaint highlightPaint;
    public StrokePaint normalPaint;
    public StrokePaint measurePaint;
    public int width;
    public int gravity = Gravity.CENTER;

    public LyricLayoutHelper(StrokePaint highlightPaint, StrokePaint normalPaint, int width) {
        update(highlightPaint, normalPaint, width);
    }

    public void update(StrokePaint highlightPaint, StrokePaint normalPaint, int width) {
        this.highlightPaint = highlightPaint;
        this.normalPaint = normalPaint;
        this.measurePaint = null;
        this.width = width;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMeasurePaint(StrokePaint measurePaint) {
        this.measurePaint = measurePaint;
    }

    /**
     * Measures with the measure paint when one is set, else with whichever of the two paints has
     * the larger text size, the highlight paint on a tie.
     */
    private StrokePaint wrapPaint() {
        if (measurePaint != null) {
            return measurePaint;
        }
        if (highlightPaint == null) {
            return normalPaint;
        }
        if (normalPaint == null) {
            return highlightPaint;
        }
        return highlightPaint.getTextSize() >= normalPaint.getTextSize() ? highlightPaint : normalPaint;
    }

    public int heightOf(int rows) {
        // Height is rows times one text height of the normal paint, or of the highlight paint when
        // there is no normal paint; for example 3 rows at a text height of 40 give 120.
        StrokePaint paint = normalPaint != null ? normalPaint : highlightPaint;
        return paint == null ? 0 : rows * paint.getTextHeight();
    }

    public ArrayList<LyricSegment> wrap(LyricLine line) {
        ArrayList<String> rows = new ArrayList<>();
        String text = line.text == null ? "" : line.text;
        StrokePaint paint = wrapPaint();
        // With no paint, a width of 0 or less, or empty text, the whole text becomes one row.
        if (paint == null || width <= 0 || text.isEmpty()) {
            rows.add(text);
        } else {
            int start = 0;
            while (start < text.length()) {
                // The longest run from start that fits the width, at least one character.
                int end = start + 1;
                while (end < text.length() && paint.measureText(text, start, end + 1) <= width) {
                    end++;
                }
                if (end < text.length()) {
                    // Prefer to break after a space, so a word is not cut in two.
                    int space = text.lastIndexOf(' ', end - 1);
                    // The check space > start keeps the row from being empty when the only space
                    // in range sits at its start.
                    if (space > start) {
                        end = space + 1;
                    }
                }
                // Trimming drops the break space, so row lengths, and with them the time shares,
                // count no edge spaces.
                rows.add(text.substring(start, end).trim());
                start = end;
            }
        }
        ArrayList<LyricSegment> segments = new ArrayList<>(rows.size());
        int totalChars = 0;
        for (String row : rows) {
            totalChars += row.length();
        }
        long time = line.startTime;
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.get(i);
            long rowDuration;
            // The last row takes whatever time is left, so the rows add up to the full duration
            // despite integer division: for 1000 ms over rows of 3 and 4 characters, the first
            // gets 1000*3/7 = 428 and the last 572.
            if (i == rows.size() - 1) {
                rowDuration = line.startTime + line.duration - time;
            } else {
                // totalChars is 0 only when every row is empty, for instance whitespace-only text;
                // the time is then split evenly.
                rowDuration = totalChars == 0 ? line.duration / rows.size() : line.duration * row.length() / totalChars;
            }
            segments.add(new LyricSegment(row, indent(row, normalPaint), indent(row, highlightPaint), i, time, rowDuration));
            time += rowDuration;
        }
        return segments;
    }

    private int indent(String row, StrokePaint paint) {
        if (paint == null) {
            return 0;
        }
        float rowWidth = paint.measureText(row);
        // The mask drops the relative-direction bit, so START counts as LEFT and END as RIGHT; any
        // other value is centred.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT) {
            return (int) Math.max(0, width - rowWidth);
        } else if (horizontal == Gravity.LEFT) {
            return 0;
        }
        // A row wider than the width gets an indent of 0, not a negative one.
        return (int) Math.max(0, (width - rowWidth) / 2);
    }
}
