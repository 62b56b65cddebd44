/*
 * Holds one timed span with fixed start and end times and indexes, plus mutable state starting at
 * 0, text, and progress starting at -1.
 */
package lyric.render;

public class LyricSpan {
	public final long startTime;
	public final long endTime;
	public final int startIndex;
	public final int endIndex;
	public int state;
	public String text;
	public float progress;

	public LyricSpan(final long startTime, final long endTime, final int startIndex, final int endIndex) {
		this.state = 0;
		this.progress = -1.0f;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
}
