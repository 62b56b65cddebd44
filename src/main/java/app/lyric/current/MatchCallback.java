/*
 * Continues handlePlaySong after the weekly match check: when a match is due it asks MatchManager
 * to match and waits for MatchResultListener, otherwise it loads the song's lyrics at once.
 */
package app.lyric.current;

import com.tencent.qqmusic.core.song.SongInfo;

import app.request.xml2.MatchManager;

public class MatchCallback implements LyricLoadManager.LoadCallback
{
	public final LyricLoadManager manager;
	public final SongInfo song;

	public MatchCallback(LyricLoadManager manager, SongInfo song)
	{
		this.manager = manager;
		this.song = song;
	}

	@Override
	public void onMatchFinished(boolean needMatch)
	{
		if (needMatch)
		{
			MatchManager.MatchListener listener = new MatchResultListener(this);
			MatchManager.getInstance().match(song, true, listener);
		}
		else
		{
			manager.loadSong(song);
		}
	}
}
