package lyric.engine.data;

/**
 * A sentence of a special (type 40) lyric, with its role: 1 a main line, 2 a line drawn with the
 * translation paint and no closing margin.
 */
public class SpecialLyricLine extends LyricLine {

    public int role;

    public SpecialLyricLine() {
    }

    public SpecialLyricLine(SpecialLyricLine other) {
        super(other);
        this.role = other.role;
    }

    @Override
    public LyricLine copy() {
        return new SpecialLyricLine(this);
    }
}
