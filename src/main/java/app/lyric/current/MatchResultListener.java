/*
 * Receives MatchManager's result and, when matching failed, returned no song or the song is
 * flagged as a match failure, reloads lyrics for the song held by its MatchCallback.
 */
package app.lyric.current;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.request.xml2.MatchManager;

/**
 * 匹配结束后，匹配失败时按原歌曲加载歌词
 * 
 */
public class MatchResultListener implements MatchManager.MatchListener
{
	public final MatchCallback callback;

	public MatchResultListener(MatchCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResult(boolean result, SongInfo song)
	{
		if (!result || song == null || song.isMatchFail())
		{
			callback.manager.loadSong(callback.song);
		}

		// A successful match triggers no load here.
		MLog.i("CurrentLyricLoadManager", " [onMatch]" + " result: " + result + " "
				+ callback.song.getId() + " " + callback.song.getName() + " isMatchFail:"
				+ callback.song.isMatchFail());
	}
}
