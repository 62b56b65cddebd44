/*
 * Loads one song's lyric, translation and saved offset in stages, reporting each stage to the
 * subclass through onStateChanged. start4 moves from 0 to 20 and runs loadInternal on a new
 * thread, which obtains a LyricObject under a class-wide lock and either asks it to load or
 * advances at once. Later source changes arrive through onLyricChanged into advanceState, which
 * maps the source state to 40, 30 or 50 and parses on success. Once cancel sets 80,
 * setStateWithExtra ignores any further state, so the parsing steps check for 80 and stop.
 */
package app.lyric.load;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.Util4File;

import app.lyric.load.fetch.LyricFetcher;
import app.lyric2.LyricCallback;
import app.lyric2.LyricObject;
import app.lyric2.LyricObjectCache;
import lyric.engine.data.LyricData;

/**
 * 歌词加载任务，加载歌词、翻译和偏移，并通过状态回调通知结果
 * 状态：0 未开始，20 开始获取，30 等待歌词源，40 获取失败，50 开始解析，60 解析失败，70 解析完成，80 已取消
 */
public abstract class LyricLoadTask implements LyricCallback
{
	/**
	 * volatile so the loading thread sees the 80 set by cancel.
	 */
	public volatile int state = 0;
	public int extra = 0; // 随状态一起回调的附加参数

	final public SongInfo song;
	public LyricObject source; // 歌词源

	public int savedOffset = 0; // 当前偏移，与加载时不同则在取消时保存
	public int loadedOffset = 0; // 加载时读取的偏移

	public LyricData lyric; // 歌词
	public LyricData transLyric; // 翻译
	/**
	 * Static, so loadInternal runs one task at a time across all instances.
	 */
	public final static Object LOCK = new Object();

	public final boolean allowCache;
	public LyricLoadTask(SongInfo song)
	{
		this(song, true);
	}
	public LyricLoadTask(SongInfo song, boolean allowCache)
	{
		this.song = song;
		this.allowCache = allowCache;
	}

	/**
	 * 状态变化回调，可能在后台线程中调用
	 */
	public abstract void onStateChanged(int extra);

	/**
	 * 歌词源状态变化时推进加载流程
	 */
	@Override
	public void onLyricChanged()
	{
		advanceState(); // 转入下一步
	}

	public void cancel()
	{
		// 取消前的善后工作
		saveOffset();

		if (source != null)
		{
			source.removeCallback(this);
		}

		// 发出取消信号
		synchronized (this)
		{
			state = 80;
		}
	}

	public LyricData getLyric()
	{
		return lyric;
	}

	public int getState()
	{
		return state;
	}

	public LyricData getTransLyric()
	{
		return transLyric;
	}

	public void start4(final boolean online)
	{
		// Only a task still at 0 starts; a second call or a call after cancel does nothing.
		if (state == 0)
		{
			setState(20);

			// 在新的线程读取歌词
			new Thread()
			{
				public void run()
				{
					loadInternal(online);
				}
			}.start();
		}

	}

	/** runs in new thread */
	public final void loadInternal(boolean online)
	{
		synchronized (LOCK)
		{
			source = LyricObjectCache.obtain(song, this, allowCache);

			final int status = source.getState();

			switch (status)
			{
			// Source states 0 and 3 start a load; 2, 4 and 5 advance at once; any other state
			// leaves the task at 20 here.
			case 0:
			case 3:
				// 需要从歌词源加载
				source.loadLyric(allowCache, online);
				break;
			case 2:
			case 4:
			case 5:
				advanceState();
				break;
			}
		}
	}

	// 从指定路径加载歌词
	public void loadFromPath(boolean isQrc, String path)
	{
		if (null == path)
		{
			// 若所有地方搜索不到，给出默认异常
			setState(40);
			return;
		}
		
		// Runs on the caller's thread and reads neither translation nor offset.
		setState(50);
		lyric = LyricFetcher.fetchFromPath(path, isQrc, true);
		if (lyric == null)
		{
			setState(60);
			return;
		}
		setState(70);
	}

	/** 根据歌词源的状态推进加载流程 */
	public final void advanceState()
	{
		if (source == null)
		{
			return;
		}
		final int status = source.getState();
		switch (status)
		{
		case 2:
			setState(40);
			break;
		case 3:
			// The extra value 1000 or 2000 tells source states 3 and 4 apart under the same 30.
			setStateWithExtra(30, 1000);
			break;
		case 4:
			setStateWithExtra(30, 2000);
			break;
		case 5:
			// 成功拿到歌词，开始解析
			setState(50);
			// cancel may have arrived from another thread, in which case parsing is skipped.
			if (state != 80)
			{
				loadLyrics();
			}
			break;
		}
	}

	public final void loadLyrics()
	{
		// parse lyric
		lyric = LyricFetcher.fetchFromObject(source, false, source.isTransLoaded());
		if (lyric == null)
		{
			setState(60);
			return;
		}

		if (state == 80)
		{
			return;
		}

		// parse 歌词翻译
		transLyric = null;
		if (source != null && source.isLocalFileLoaded())
		{
			transLyric = LyricFetcher.fetchFromObject(source, true, false);
		}
		if (state == 80)
		{
			return;
		}

		// parse 歌词偏移
		savedOffset = 0;
		byte[] bs = Util4File.file2Bytes(LyricFiles.getOffsetPath(song));
		if (bs != null)
		{
			String offsetText = new String(bs);
			try
			{
				savedOffset = Integer.parseInt(offsetText.trim());
			}
			catch (Exception e)
			{
			}
		}
		loadedOffset = savedOffset;

		setState(70);

	}

	/**
	 * 以当前状态再次回调
	 */
	public void dispatchResult()
	{
		// Calls onStateChanged directly, so it re-sends the state even when it is 80.
		onStateChanged(extra);
	}

	/**
	 * 偏移被修改过时保存到文件
	 */
	public final void saveOffset()
	{
		if (loadedOffset != savedOffset)
		{
			Util4File.saveFile(LyricFiles.getOffsetPath(song), "" + savedOffset);
		}
	}

	public final void setState(int state)
	{
		setStateWithExtra(state, 0);
	}

	/**
	 * Shares this monitor with cancel. Exceptions and errors from the subclass are logged so they
	 * do not end the loading thread.
	 */
	public final synchronized void setStateWithExtra(int state, int extra)
	{
		if (this.state != 80)
		{
			this.state = state;
			this.extra = extra;
			try {
				onStateChanged(extra);
			} catch (Exception e) {
				MLog.e("LyricLoader", e);
			} catch (Error error) {
				MLog.e("LyricLoader", error);
			}
		}
	}
}
