/*
 * Keeps one lyric load task for the playing song and one for an extra song, and passes their state
 * changes to separate current and extra listener lists, with a third list for search results.
 * Player events arrive through eventHandler into onPlayerEvent. A song change goes through
 * handlePlaySong, which may first run a background match check through matchAndCallback and
 * MatchCallback before calling loadSong. loadSong replaces currentLoader only when hasChanged
 * reports a missing, cancelled or different task; otherwise it re-sends the existing result.
 * lyricSearchCallback turns a search response into ListLyricLoader instances collected in
 * pendingLoaders and reports them to the search listeners.
 */
package app.lyric.current;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import app.connection.CallbackListener;
import app.lyric.load.LyricLoadTask;
import app.lyric.load.listener.LyricListener;
import app.lyric.tips.LyricSearchResponse;
import app.player.PlayStateHelper;
import app.res.InstanceManager;
import app.res.MainListener;
import lyric.engine.data.LyricData;
import music.folder.manager.SpecialFolderManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 正在播放歌曲的歌词加载管理器
 */
public class LyricLoadManager extends InstanceManager implements MainListener.ProgressListener
{
	/**
	 * Singleton built lazily by getInstance and dropped by programStart, which calls clearAll on
	 * it first.
	 */
	public static LyricLoadManager instance;
	/**
	 * Set by programStart; register, unregister and clearAll skip all receiver work while it is
	 * null.
	 */
	public static Context appContext;

	/**
	 * Task for the playing song, replaced by loadSong and read by getCurrentOffset.
	 */
	public CurrentLyricLoader currentLoader;

	public List<LyricListener> currentListeners = new ArrayList<LyricListener>();

	public ExtraLyricLoader extraLoader;
	public List<LyricListener> extraListeners = new ArrayList<LyricListener>();
	/**
	 * Keys passed to register; the receiver is registered when the first key arrives and
	 * unregistered once the list is empty again.
	 */
	public List<Integer> activeKeys = new ArrayList();

	/**
	 * Search-result listeners; besides search events they also get position seeks and online
	 * changes, as the current listeners do.
	 */
	public List<LyricListener> pendingListeners = new ArrayList<LyricListener>();
	/**
	 * onResult accepts a response only when its arg1 equals this id.
	 */
	public int requestId;
	public BroadcastReceiver changeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};

	/**
	 * Last value of PlayStateHelper.isSongActive() stored by refreshOnline; onProgress retries
	 * refreshOnline while it is false.
	 */
	public boolean online = true;

	// 歌词搜索结果回调，结果交给搜索结果列表的监听者
	public CallbackListener lyricSearchCallback = new CallbackListener.CallbackListenerStub()
	{
		@Override
		public void handleState(int state) throws RemoteException
		{
			MLog.d("CurrentLyricLoadManager", "currState=" + state);
		}

		@Override
		public void onResult(int resultCode, int arg1, int arg2, ResponseMsg msg) throws RemoteException
		{
			// Only a code 0 response to the current request is parsed; a -1 for it reports -1, and
			// anything else, including answers to older requests, reports 30 to the search
			// listeners.
			if (msg != null && arg1 == requestId && resultCode == 0)
			{
				try
				{
					// Search listeners get 50, the parse-start state of LyricLoadTask, before the
					// body is read.
					notifyListeners(258, 50);
					byte[] data = msg.getBody();
					if (data != null)
					{
						LyricSearchResponse response = new LyricSearchResponse();
						response.parse(data);
						VelocityStatistics statistics = msg.getStatistics();
						if (statistics != null)
						{
							int code = response.getCode();
							// A response code other than 100 is recorded as the error, and
							// sendRandom gets true unless the code is 0.
							if (code != 100)
							{
								statistics.setErr(code);
								statistics.sendRandom(code != 0);
							}
						}
						response.parseItems();
						ArrayList<LyricSearchResponse.SongItem> items = response.getItems();
						if (pendingLoaders == null)
						{
							pendingLoaders = new ArrayList<>();
						}
						// The list is emptied before refilling. Each ListLyricLoader adds itself
						// only when it reaches state 70, so items whose lyric fails to parse never
						// appear.
						pendingLoaders.clear();
						if (items != null)
						{
							int size = items.size();
							for (int index = 0; index < size; index++)
							{
								LyricSearchResponse.SongItem item = items.get(index);
								ListLyricLoader loader = new ListLyricLoader(null);
								loader.responseItem = item;
								// A non-empty qrc path is loaded as QRC, otherwise the plain lyric
								// path is used; a null path sets state 40 and leaves the item out.
								// loadFromPath runs synchronously on this callback thread.
								boolean isQrc = !TextUtils.isEmpty(item.qrc);
								loader.loadFromPath(isQrc, isQrc ? item.qrc : item.lyric);
							}
						}
						response.clearResult();
					}
					else
					{
						// With no body, listeners still receive a non-null empty list.
						pendingLoaders = new ArrayList<>();
					}
					// This fresh loader only selects the search branch of dispatchToListeners;
					// listeners read pendingLoaders through onSearchSuccess, not its lyric.
					dispatchToListeners(new ListLyricLoader(null), 70);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e.toString());
					// Any exception while parsing reports 60 to the search listeners.
					notifyListeners(258, 60);
				}
			}
			else if (msg != null && arg1 == requestId && resultCode == -1)
			{
				notifyListeners(258, -1);
			}
			else
			{
				notifyListeners(258, 30);
			}
		}
	};

	/**
	 * Registers with the MainListener instance so that onProgress is called.
	 */
	public LyricLoadManager()
	{
		((MainListener) getInstance(50)).addListener(this);
	}

	/**
	 * synchronized, so concurrent callers create only one instance before it is stored in
	 * InstanceManager.
	 */
	public static synchronized void getInstance()
	{
		if (instance == null)
		{
			instance = new LyricLoadManager();
		}
		InstanceManager.setInstance(instance, 17);
	}

	/** called when a song changed */
	public final void loadSong(SongInfo song)
	{
		boolean changed;
		try
		{
			// True when there is no loader, the loader was cancelled (state 80), or the song
			// differs.
			changed = hasChanged(song, currentLoader);
			MLog.i("CurrentLyricLoadManager", "hasChanged " + changed);

			if (changed)
			{
				// 1.尝试终止并清除已有缓存
				if (currentLoader != null)
				{
					// cancel saves an edited offset and detaches the old source before the loader
					// is replaced.
					currentLoader.cancel();
				}
				if (song != null)
				{
					// 2.创建新的缓存，并从缓存请求数据
					currentLoader = new CurrentLyricLoader(song);

					// 3. 匹配失败的歌曲不加载歌词，只通知当前状态
					boolean isMatchFail = song.isMatchFail();
					if (isMatchFail)
					{
						// The new loader is still at state 0, so current listeners get
						// notifyListeners(257, 0) through the default branch of
						// CurrentLyricLoader.
						currentLoader.dispatchResult();
						return;
					}

					currentLoader.start4(true);
				}
				else if (currentLoader != null)
				{
					// The old loader was just cancelled, so this reports 80 to current listeners;
					// currentLoader keeps pointing at it.
					currentLoader.dispatchResult();
				}
			}
			else
			{
				if (currentLoader != null)
				{
					// Same song and a live task: the current state is re-sent without reloading.
					currentLoader.dispatchResult();
				}
				else if (song != null)
				{
					currentLoader = new CurrentLyricLoader(song);
					currentLoader.start4(true);
					notifyProgress();
				}
			}

		}
		catch (Exception e)
		{
			MLog.e("CurrentLyricLoadManager", e);
		}

	}

	/**
	 * Chooses the listener list by the loader's class. Each listener is called inside its own try,
	 * so one throwing listener does not stop the others.
	 */
	public final void dispatchToListeners(LyricLoadTask loader, int state)
	{
		LyricData lyric = loader.getLyric(), trans = loader.getTransLyric();

		if (loader instanceof CurrentLyricLoader)
		{
			Iterator<LyricListener> it = currentListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onLoadSuccess(lyric, trans, state);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
		}
		if (loader instanceof ExtraLyricLoader)
		{
			Iterator<LyricListener> it = extraListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onLoadSuccess(lyric, trans, state);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
		}

		if (loader instanceof ListLyricLoader)
		{
			Iterator<LyricListener> it = pendingListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onSearchSuccess(pendingLoaders);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
		}
	}

	/**
	 * 257 selects current, 256 extra and 258 search listeners; any other type notifies nobody.
	 * Each listener gets an empty string and the code.
	 */
	public final void notifyListeners(int errorType, int errorCode)
	{
		Iterator<LyricListener> it;
		switch (errorType)
		{
		case 257: // 当前歌曲
			it = currentListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onLoadOther("", errorCode);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
			break;
		case 256: // 额外歌词
			it = extraListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onLoadOther("", errorCode);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
			break;
		case 258: // 搜索结果列表
			it = pendingListeners.iterator();
			while (it.hasNext())
			{
				LyricListener listener = it.next();
				try
				{
					listener.onLoadOther("", errorCode);
				}
				catch (Exception e)
				{
					MLog.e("CurrentLyricLoadManager", e);
				}
			}
			break;
		default:

		}
	}

	/**
	 * Sent to current and search listeners only; extra listeners are not told.
	 */
	public final void notifyOnlineChanged(boolean online)
	{
		Iterator<LyricListener> it = currentListeners.iterator();
		while (it.hasNext())
		{
			LyricListener listener = it.next();
			try
			{
				listener.onLyricStart(online);
			}
			catch (Exception e)
			{
				MLog.e("CurrentLyricLoadManager", e);
			}
		}

		it = pendingListeners.iterator();
		while (it.hasNext())
		{
			LyricListener listener = it.next();
			try
			{
				listener.onLyricStart(online);
			}
			catch (Exception e)
			{
				MLog.e("CurrentLyricLoadManager", e);
			}
		}
	}

	/**
	 * 205 pushes the play position, 202 reloads the playing song, 200 refreshes the online flag;
	 * other ids are ignored.
	 */
	public final void onPlayerEvent(int msgId)
	{

		switch (msgId)
		{
		case 205:
			notifyProgress();
			break;
		case 202:
			handlePlaySong();
			break;
		case 200:
			refreshOnline();
			break;
		default:
			break;
		}
	}

	/**
	 * After this, the next getInstance builds a fresh manager.
	 */
	public static void programStart(Context context)
	{
		if (instance != null)
		{
			instance.clearAll();
			instance = null;
		}
		appContext = context;
	}

	public void removeCurrentListener(LyricListener listener)
	{
		if (currentListeners.contains(listener))
		{
			currentListeners.remove(listener);
		}
	}

	/**
	 * 通知播放进度
	 */
	public final void notifyProgress()
	{
		// Stays 0 when the player helper is null; if getCurrTime throws, no listener is notified
		// at all.
		long pos = 0;
		try
		{
			if (MusicPlayerHelper.getInstance() != null)
			{
				pos = MusicPlayerHelper.getInstance().getCurrTime();
			}
		}
		catch (Exception e)
		{
			MLog.e("CurrentLyricLoadManager", e);
			return;
		}

		Iterator<LyricListener> it = currentListeners.iterator();
		while (it.hasNext())
		{
			LyricListener listener = it.next();
			try
			{
				listener.onLyricSeek(pos);
			}
			catch (Exception e)
			{
				MLog.e("CurrentLyricLoadManager", e);
			}
		}

		it = pendingListeners.iterator();
		while (it.hasNext())
		{
			LyricListener listener = it.next();
			try
			{
				listener.onLyricSeek(pos);
			}
			catch (Exception e)
			{
				MLog.e("CurrentLyricLoadManager", e);
			}
		}
	}

	public void register(int key)
	{
		// Registration happens only for the first key, so repeated register calls do not register
		// the receiver twice.
		if (appContext != null && activeKeys.size() == 0)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastAction.ACTION_PLAYSONG_CHANGED);
			filter.addAction(BroadcastAction.ACTION_PLAYSTATE_CHANGED);
			filter.addAction(BroadcastAction.ACTION_SEEK_CHANGED);
			appContext.registerReceiver(changeReceiver, filter);
		}

		// A duplicate key is ignored; a new key triggers an immediate reload and online refresh so
		// the new caller gets the current state.
		if (!activeKeys.contains(key))
		{
			activeKeys.add(key);
			handlePlaySong();
			refreshOnline();
		}
	}

	public void unregister(int key)
	{
		if (activeKeys.contains(key))
		{
			// The cast removes by value; remove(int) would remove by index.
			activeKeys.remove((Integer) key);
		}

		// Android throws IllegalArgumentException for a receiver that is not registered, for
		// example when appContext was null at register time; that exception is ignored here.
		if (activeKeys.size() == 0)
		{
			// unregister sysbroadcast receiver
			try
			{
				if (appContext != null)
				{
					appContext.unregisterReceiver(changeReceiver);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	// ////////////////////////////////////////////////////////// 应由监感器响应触发
	@Override
	public void onProgress()
	{
		// Retries only while offline and a song is active, so the flag can flip back to true and
		// listeners are told.
		if (!online && PlayStateHelper.isSongActive())
		{
			refreshOnline();
		}
	}

	public void addCurrentListener(LyricListener listener)
	{
		if (!currentListeners.contains(listener))
		{
			currentListeners.add(listener);
		}
	}

	public void addExtraListener(LyricListener listener)
	{
		if (!extraListeners.contains(listener))
		{
			extraListeners.add(listener);
		}
	}

	public void registerEvents()
	{
		try
		{
			MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler);
		}
		catch (Exception e)
		{
			MLog.e("CurrentLyricLoadManager", e);
		}
	}

	/** 注销广播并清除所有监听 */
	public final void clearAll()
	{
		// With no active keys nothing is cleared, not even the listener lists.
		if (activeKeys.size() > 0)
		{
			try
			{
				if (appContext != null)
				{
					appContext.unregisterReceiver(changeReceiver);
				}
			}
			catch (Exception e)
			{
			}
			activeKeys.clear();
			currentListeners.clear();
			extraListeners.clear();
			pendingListeners.clear();
		}
	}

	public void unregisterEvents()
	{
		try
		{
			MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler);
		}
		catch (Exception e)
		{
			MLog.e("CurrentLyricLoadManager", e);
		}
	}

	public int getCurrentOffset()
	{
		if (currentLoader != null)
		{
			return currentLoader.savedOffset;
		}
		return 0;
	}

	/**
	 * If the player helper fails or returns null, the getName call throws inside the try and song
	 * stays null; shouldMatch then returns false and loadSong(null) runs.
	 */
	public final void handlePlaySong()
	{
		SongInfo song = null;
		try
		{
			song = MusicPlayerHelper.getInstance().getPlaySong();
			MLog.i("CurrentLyricLoadManager", "handlePlaySongChanged " + song.getName());
		}
		catch (Exception e)
		{
		}
		if (shouldMatch(song))
		{
			// Cancels and reports the previous loader at once; the real load comes later from
			// MatchCallback or MatchResultListener.
			loadSong(null);
			LoadCallback matchCallback = new MatchCallback(this, song);
			matchAndCallback(song, matchCallback);
		}
		else
		{
			loadSong(song);
		}
	}

	public final void refreshOnline()
	{
		// The flag is updated before listeners get the position and then the online change.
		online = PlayStateHelper.isSongActive();
		notifyProgress();
		notifyOnlineChanged(online);
	}

	public final boolean hasChanged(SongInfo song, LyricLoadTask loader)
	{
		if (loader == null)
		{
			return true;
		}

		// A cancelled task counts as changed even for the same song, so it is always rebuilt.
		if (loader.getState() == 80)
		{
			return true;
		}

		// With no song, the result is changed only if the loader had one.
		if (song == null)
		{
			return loader.song != null;
		}

		SongInfo lyricSong = loader.song;
		if (lyricSong == null)
		{
			return true;
		}

		// Depends on SongInfo.equals.
		return !song.equals(lyricSong);
	}

	public interface LoadCallback
	{
		/**
		 * Called on the background thread started by matchAndCallback.
		 */
		public void onMatchFinished(boolean needMatch);
	}

	/**
	 * 搜索结果列表中单条歌词的加载任务
	 */
	public class ListLyricLoader extends LyricLoadTask
	{
		public LyricData loadedLyric = null;
		public LyricSearchResponse.SongItem responseItem = null;

		public ListLyricLoader(SongInfo song)
		{
			// Search-result loaders pass allowCache false to the task.
			super(song, false);
		}

		@Override
		public void onStateChanged(int extra)
		{
			// Only a parsed lyric adds the loader to pendingLoaders; this runs on the thread that
			// called loadFromPath.
			if (getState() == 70)
			{
				loadedLyric = getLyric();
				pendingLoaders.add(this);
			}
		}

	}

	/**
	 * Null until the first search response, then rebuilt for each successful response.
	 */
	public ArrayList<ListLyricLoader> pendingLoaders = null;

	/**
	 * 加载额外歌词
	 */
	public void loadExtra(SongInfo song)
	{
		// Same replace-or-redispatch pattern as loadSong, without match handling.
		if (hasChanged(song, extraLoader))
		{
			if (extraLoader != null)
			{
				extraLoader.cancel();
			}
			extraLoader = new ExtraLyricLoader(song);
			// false reaches loadInternal as online, and from there source.loadLyric.
			extraLoader.start4(false);
		}
		else
		{
			if (extraLoader != null)
			{
				extraLoader.dispatchResult();
			}
		}

	}

	/**
	 * States 20 to 60 reach extra listeners as codes and 70 delivers the lyric; 0 and 80 send
	 * nothing.
	 */
	public class ExtraLyricLoader extends LyricLoadTask
	{
		public ExtraLyricLoader(SongInfo song)
		{
			super(song);
		}

		@Override
		public void onStateChanged(int extra)
		{
			final int state = getState();
			switch (state)
			{
			case 20:
			case 30:
			case 40:
			case 50:
			case 60:
				notifyListeners(256, state);
				break;
			case 70:
				// notify content update & state update
				dispatchToListeners(this, state);
				break;
			}
		}

	}

	/**
	 * 负责加载当前歌曲的歌词
	 * 
	 */
	public class CurrentLyricLoader extends LyricLoadTask
	{
		public CurrentLyricLoader(SongInfo song)
		{
			super(song);
		}

		@Override
		public void onStateChanged(int extra)
		{
			final int state = getState();
			switch (state)
			{
			// 歌词解析完成，通知监听者
			case 70:
				// notify content update & state update
				dispatchToListeners(this, state);
				break;
			// 其余状态都作为错误通知监听者
			default:
				notifyListeners(257, state);
				break;
			}
		}

	}

	public final void matchAndCallback(final SongInfo song, final LoadCallback callback)
	{
		// song must be non-null, since getLastMatchTime is called on the background thread;
		// handlePlaySong ensures this through shouldMatch.
		JobDispatcher.doOnBackground(new Runnable()
		{
			@Override
			public void run()
			{
				long now = System.currentTimeMillis();
				MLog.d("CurrentLyricLoadManager", "lastMatchTime: " + song.getLastMatchTime());
				// 匹配时间限制1周
				if (now - song.getLastMatchTime() >= 7L * 24 * 3600 * 1000)
				{
					song.setLastMatchTime(now);
					callback.onMatchFinished(true);
					// 保存歌曲信息
					((SpecialFolderManager) InstanceManager.getInstance(39)).saveSongInfo(song);
				}
				else
				{
					callback.onMatchFinished(false);
				}
			}
		});
	}

	/**
	 * Kept in one field so registerEvents and unregisterEvents pass the same object.
	 */
	public MusicEventHandleInterface eventHandler = msgId -> onPlayerEvent(msgId);

	/**
	 * True only in the main process, for a non-null song, with network available and canMatch
	 * agreeing.
	 */
	public final boolean shouldMatch(SongInfo song)
	{
		boolean isMainProcess = ProcessUtil.inMainProcess(GlobalContext.context);
		if (isMainProcess && song != null && ApnManager.isNetworkAvailable())
		{
			return SongInfoHelper.canMatch(song);
		}
		return false;
	}
}
