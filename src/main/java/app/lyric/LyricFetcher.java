/*
 * Lyric source contract: callers can check isReady before calling fetchLyric, which returns a
 * boolean.
 */
package app.lyric;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiclite.business.song.SongKey;

public interface LyricFetcher {
	boolean isReady();

	boolean fetchLyric(SongInfo songInfo, String order, SongKey songKey,
			boolean do_not_cover);
}
