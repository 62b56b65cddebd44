package lyric.render;

/**
 * Called from the timer thread on every tick and from the main thread after a seek.
 */
public interface LyricIndexProvider {

	/** Returns -2 when the timer should pause, 0 when the view needs a redraw. */
	int getIndexAt(long position);
}
