package lyric.engine.data;

import java.util.ArrayList;

import lyric.engine.ui.render.LyricSegment;

/**
 * One sentence of a lyric: its text and times, and the display rows (segments) that the last
 * layout wrapped it into.
 */
public class LyricLine {

    public String text;
    public long startTime;
    public long duration;
    public ArrayList<LyricSegment> segments = new ArrayList<>();

    public LyricLine() {
    }

    /**
     * Copies text and times; the segments are not copied, each copy is laid out on its own.
     */
    public LyricLine(LyricLine other) {
        this.text = other.text;
        this.startTime = other.startTime;
        this.duration = other.duration;
    }

    public LyricLine copy() {
        return new LyricLine(this);
    }

    public ArrayList<LyricSegment> getSegments() {
        return segments;
    }

    public int getSegmentCount() {
        return segments == null ? 0 : segments.size();
    }

    /**
     * A sentence that has not been laid out yet still takes one line.
     */
    public int getLineCount() {
        return Math.max(1, getSegmentCount());
    }
}
