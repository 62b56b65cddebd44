package lyric.engine.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A parsed lyric: its type (10 line-timed, 20 word-timed, 30 plain text, 40 special), the offset in
 * ms and the sentences. Views lay a copy out for their own width and gravity.
 */
public class LyricData {

    public int type;
    public int offset;
    public CopyOnWriteArrayList<LyricLine> lines;
    /**
     * The same list as lines, under the name the scrolling lyric view reads.
     */
    public final CopyOnWriteArrayList<LyricLine> sentences;

    public int layoutWidth = -1;
    public int layoutGravity = -1;

    public LyricData(int type, int offset, List<LyricLine> lines) {
        this.type = type;
        this.offset = offset;
        this.lines = lines == null ? new CopyOnWriteArrayList<LyricLine>() : new CopyOnWriteArrayList<>(lines);
        this.sentences = this.lines;
    }

    /**
     * A copy with copied sentences and no layout, or an empty lyric for null.
     */
    public LyricData(LyricData other) {
        this.lines = new CopyOnWriteArrayList<>();
        this.sentences = this.lines;
        if (other != null) {
            this.type = other.type;
            this.offset = other.offset;
            if (other.lines != null) {
                for (LyricLine line : other.lines) {
                    this.lines.add(line == null ? null : line.copy());
                }
            }
        }
    }

    public static boolean isValid(LyricData lyricData) {
        return lyricData != null && lyricData.lines != null && !lyricData.lines.isEmpty();
    }

    public int size() {
        return lines == null ? 0 : lines.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Same type and the same sentence texts and start times.
     */
    public boolean contentEquals(LyricData other) {
        if (other == null || other.type != type || other.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            LyricLine a = lines.get(i);
            LyricLine b = other.lines.get(i);
            if (a == null || b == null) {
                if (a != b) {
                    return false;
                }
                continue;
            }
            if (a.startTime != b.startTime || (a.text == null ? b.text != null : !a.text.equals(b.text))) {
                return false;
            }
        }
        return true;
    }

    public boolean needsLayout(int width, int gravity) {
        return width != layoutWidth || gravity != layoutGravity;
    }

    /**
     * Wraps every sentence into rows for the helper's width and gravity.
     */
    public void layout(LyricLayoutHelper helper) {
        for (int i = 0; i < size(); i++) {
            relayoutSentence(helper, i);
        }
        layoutWidth = helper.width;
        layoutGravity = helper.gravity;
    }

    public void applyLayout(LyricLayoutHelper helper) {
        layout(helper);
    }

    /**
     * Wraps one sentence again and returns its height in px (0 for an index out of range).
     */
    public int relayoutSentence(LyricLayoutHelper helper, int index) {
        if (index < 0 || index >= size()) {
            return 0;
        }
        LyricLine line = lines.get(index);
        if (line == null) {
            return 0;
        }
        line.segments = helper.wrap(line);
        return helper.heightOf(line.segments.size());
    }

    public ArrayList<LyricLine> copyLines() {
        return new ArrayList<>(lines);
    }
}
