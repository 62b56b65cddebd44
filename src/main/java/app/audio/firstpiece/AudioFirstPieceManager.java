/*
 * Keeps the opening bytes of songs in a size-bounded DiskLruCache so playback can start from local
 * data, and preloads the opening of an upcoming song into a temporary file. startPreload creates
 * that file, seeds it from the disk cache and prepares a ranged request that startPreloadDownload
 * later submits, with preLoadCallback recording progress. downloadCallback copies a file into the
 * cache once enough bytes have arrived, and signals downloadLock when a download ends.
 * getFirstPieceFromCache hands the preloaded file over by renaming it, or else rebuilds a file
 * from a cache entry. Cache entries start with a two-digit length field and the decimal total
 * length, followed by the audio bytes.
 */
package app.audio.firstpiece;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;
import download.api.DownloadEngine;
import download.api.DownloadListener;
import download.api.DownloadRequest;
import app.player.ipc.PlayerServiceHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/** 
 * 管理歌曲片头的预加载和磁盘缓存
 */
public class AudioFirstPieceManager
{
	/**
	 * Suffix appended to every hashed cache key, so it also ends the name of each preload file
	 * built by buildCachePath.
	 */
	private static final String CACHE_TAG = ".mqcc";

	private final static String TAG = "AudioFirstPieceManager";

	/**
	 * Lower bound for the DiskLruCache size when free space allows it (100 MB); see openCache.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;
	/**
	 * Seconds of playback the cached opening piece should cover, used by computeRangeLength.
	 */
	private static final int FIRST_PIECE_PLAY_SIZE = 5;

	public static Context appContext;

	public static AudioFirstPieceManager instance;

	private static final int BUFFSIZE = 1024 * 100; //copybuff大小
	private static final int DOWNLOAD_IO_BUFF_SIZE = 1024 * 100; //download buf大小
	public DiskLruCache diskCache;
	public final Object cacheLock = new Object();

	public final Object downloadLock = new Object();
	public final Object preloadLock = new Object();
	/**
	 * Set by startPreload and cleared by preLoadCallback on any status change;
	 * getFirstPieceFromCache cancels the preload download only while it is true.
	 */
	public boolean preloading = false;
	public int preloadRate;
	public SongInfomation preloadSong;
	/**
	 * Filled from preload progress; getFirstPieceFromCache returns it when it hands over the
	 * preloaded file.
	 */
	public long totalLength;
	public long dataSize;
	public QFile cacheFile;
	public QFile preloadFile;
	public int rate;
	public SongInfomation song;
	public DownloadEngine downloader;
	public DownloadRequest request;
	/**
	 * The id that cancelDownload(false) cancels; downloadId is the one cancelled for preloads.
	 */
	public int pendingDownloadId = -1;
	public int downloadId = -1;
	public int pieceCount = 0;

	public static synchronized AudioFirstPieceManager getInstance()
	{
		if (instance == null)
			instance = new AudioFirstPieceManager();
		return instance;
	}

	/**
	 * Clears the singleton, so the next getInstance builds a new manager and opens the cache
	 * again.
	 */
	public static void init(Context context)
	{
		instance = null;
		appContext = context;
	}

	/**
	 * Only records progress while the server reports a positive total size; a status change marks
	 * the preload as no longer running.
	 */
	public DownloadListener preLoadCallback = new DownloadListener()
	{

		@Override
		public void onProgress(DownloadRequest download, long readedSize, long totalSize)
		{
			if (totalSize > 0)
			{
				totalLength = totalSize;
				dataSize = readedSize;
			}
		}

		@Override
		public void onSuccess(DownloadRequest download)
		{
			AppLog.debug(TAG, "mPreLoadCallback onFinish ");
		}

		@Override
		public void onFailure(DownloadRequest download)
		{

		}

		@Override
		public void onCancel()
		{

		}

		@Override
		public void onStatusChanged(DownloadRequest download, int toStatus, int errorType, int errorCode)
		{
			AppLog.debug(TAG, "mPreLoadCallback onUnFinish ");
			preloading = false;
		}

	};

	public DownloadListener downloadCallback = new DownloadListener()
	{

		@Override
		public void onProgress(DownloadRequest download, long readedSize, long totalSize)
		{
			AppLog.debug(TAG, "onDownloading " + readedSize);
			synchronized (preloadLock)
			{
				// Piece size worked out from the shared rate and song fields, which hold whatever
				// the last caller set.
				long bestSize = computeRangeLength(FIRST_PIECE_PLAY_SIZE, rate, song);
				// Once enough bytes are on disk the download is no longer needed. The file goes
				// into the cache, the download is cancelled and the temp file is removed, all
				// under preloadLock so startPreload cannot swap files midway.
				if (readedSize >= bestSize && totalSize != 0)
				{
					//这个MQCC文件已经够用了，缓存到DiskLruCache，然后删除这个文件
					addFirstPieceToCache(cacheFile, song, rate, totalSize, bestSize);
					cancelDownload(false);
					if (cacheFile != null && cacheFile.exists())
					{
						cacheFile.delete();
						cacheFile = null;
					}
				}
			}
		}

		@Override
		public void onSuccess(DownloadRequest download)
		{
			AppLog.debug(TAG, "onFinish ");
			synchronized (downloadLock)
			{
				// Wakes a thread waiting on downloadLock for this download to end.
				downloadLock.notify();
			}
		}

		@Override
		public void onFailure(DownloadRequest download)
		{

		}

		@Override
		public void onCancel()
		{

		}

		@Override
		public void onStatusChanged(DownloadRequest download, int toStatus, int errorType, int errorCode)
		{
			// On any status change the partial temp file is dropped before the waiter is woken.
			synchronized (preloadLock)
			{
				AppLog.debug(TAG, "onUnFinish ");
				if (cacheFile != null && cacheFile.exists())
				{
					cacheFile.delete();
					cacheFile = null;
				}
			}
			synchronized (downloadLock)
			{
				downloadLock.notify();
			}
		}
	};

	public AudioFirstPieceManager()
	{
		// Picks up the bound service context as appContext before the cache directory is opened.
		init(PlayerServiceHelper.getBindContext());
		ensureCacheOpen();
	}

	/**
	 * Builds the shared request field but does not submit it; startPreloadDownload adds the URL
	 * and sends it, so this must run first because it creates the headers map.
	 */
	public final void requestFirstPiece(SongInfomation song, boolean isWifi, int songRate, String filePath, boolean isPreload)
	{
		request = new DownloadRequest();
		request.savePath = filePath;

		long rangeLength = 0;
		if (!isPreload)
			rangeLength = computeRangeLength(FIRST_PIECE_PLAY_SIZE, songRate, this.song);
		else
			rangeLength = computePreloadLength(song, isWifi, songRate);
		request.headers = new HashMap<String, String>();
		// The range starts after the bytes already in the preload file, so data copied from the
		// cache is not fetched again. Example: 102400 bytes seeded and an end of 983040 give
		// "bytes=102400-983040".
		request.headers.put("Range", "bytes=" + preloadFile.length() + "-" + rangeLength);
		AppLog.info(TAG, "Name=" + song.getMid() + ",id=" + song.getId() + ",rangeLength=" + rangeLength);
		try
		{
            QQPlayerServiceNew.getHandleUrlInterface().onHandleUrl(song, true, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (e instanceof DeadObjectException)
				QQPlayerServiceNew.restartMainService();
		}
	}

	/**
	 * Holding preloadLock keeps the preload file and song fields consistent with downloadCallback,
	 * which locks the same object.
	 */
	public void startPreload(SongInfomation song, DownloadEngine d, int songRate)
	{
		synchronized (this.preloadLock)
		{
			//如果是同一首歌曲，就不再预加载了
			if (preloadSong != null && preloadSong.equals(song))
				return;

			AppLog.debug(TAG, "startPreload: " + (song == null ? "null" : song.getMid()) + ", songRate = " + songRate);

			// The engine and rate are kept even when song is null and the method returns early.
			downloader = d;
			boolean isWifi = ApnManager.isWifiNetWork();
			preloadRate = songRate;
			if (song == null)
			{
				return;
			}
			else
			{
				String filePath = buildCachePath(song, preloadRate);
				AppLog.debug(TAG, "Preload path = " + filePath);
				try
				{
					// Only one preload file exists at a time; the previous song's file is removed
					// before a new one is created.
					if (preloadFile != null && preloadFile.exists())
					{
						preloadFile.delete();
						preloadFile = null;
					}
					//创建预加载的文件。
					preloadFile = new QFile(filePath);
					if (preloadFile.exists())
						preloadFile.delete();
					preloadFile.createNewFile();

					//先读一遍是否已经缓存的文件，先复制过去
					getFirstPieceFromCache(preloadFile, song, preloadRate);
				}
				catch (Exception e)
				{
					AppLog.exception(TAG, e);
					return;
				}

				// preloadSong is set only after the file is ready, so a failure above leaves the
				// previous value in place.
				preloadSong = song;
				preloading = true;
				requestFirstPiece(song, isWifi, preloadRate, filePath, true);
			}
		}
	}

	public void startPreloadDownload(SongInfomation song)
	{
		request.url = song.getFileName();
		String hostHeader = (TextUtils.isEmpty(request.url)) ? null : Util4Common.getHost(request.url);
		if (hostHeader != null)
		{
			String referer = hostHeader;
			if (!referer.startsWith("http://"))
				referer = "http://" + referer;
			request.headers.put("Referer", referer);
		}
		AppLog.debug(TAG, "startPreloadDownload, url = " + request.url);
		try
		{
			// The preload id is recorded so cancelDownload(true) and getFirstPieceFromCache can
			// stop it.
			downloadId = downloader.download(request, preLoadCallback);
		}
		catch (Exception e)
		{
			AppLog.exception(TAG, e);
		}
	}

	public final void cancelDownload(boolean isPreLoad)
	{
		int id;
		if (isPreLoad)
		{
			id = downloadId;
		}
		else
		{
			id = pendingDownloadId;
		}
		try
		{
			if (downloader != null)
			{
				downloader.cancelDownload(id);
			}
		}
		catch (Exception e)
		{
			AppLog.exception(TAG, e);
			// A failed cancel of the pending download still wakes the downloadLock waiter, because
			// no callback may arrive to do it.
			if (!isPreLoad)
			{
				synchronized (downloadLock)
				{
					downloadLock.notify();
				}
			}
		}
	}

	public void addFirstPieceToCache(QFile cacheFile, SongInfomation song, int rate, long totalLength, long size)
	{
		if (cacheFile == null || !cacheFile.exists())
			return;

		// Only files that reached the wanted size are cached, so a cache entry never holds less
		// than that size.
		if (cacheFile.length() >= size)
		{
			AppLog.debug(TAG, "addFirstPieceToCache: filename = " + cacheFile.getName() + " and filesize = " + cacheFile.length() + " and songname = " + song.getMid());
			writeToCache(cacheFile, cacheKey(song, rate), totalLength, size);
		}
	}

	public final void writeToCache(QFile localFile, String key, long totalLength, long size)
	{
		synchronized (cacheLock)
		{
			if (diskCache != null)
			{
				DiskLruCache.Editor editor = null;
				BufferedOutputStream stream = null;
				try
				{
					// An existing entry is kept as it is; the first copy written for a key wins.
					if (diskCache.containsKey(key))
					{
						AppLog.debug(TAG, "addNewFirstPiece first piece of this song has cached before -- "
								+ key);
						return;
					}
					else
					{
						AppLog.debug(TAG, "addNewFirstPiece first piece of this song has not cached before -- "
								+ key);
					}
				}
				catch (Exception e)
				{
					AppLog.exception(TAG, e);
					return;
				}

				try
				{
					DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot != null)
					{
						snapshot.getInputStream(0).close();
						snapshot.close();
					}
					else
					{
						// DiskLruCache.edit returns null while another edit of the key is open; in
						// that case nothing is written.
						editor = diskCache.edit(key);
						if (editor != null)
						{
							stream = new BufferedOutputStream(editor.newOutputStream(0), DOWNLOAD_IO_BUFF_SIZE);
							writeCacheEntry(localFile, stream, totalLength, size);
							stream.close();
							stream = null;
							// Commit comes after the stream is closed so the buffered bytes are
							// flushed into the entry; until then editor stays set and the finally
							// block aborts the half-written entry.
							editor.commit();
							editor = null;
						}
					}
				}
				catch (IOException e)
				{
					AppLog.exception(TAG, e);
				}
				catch (Exception e)
				{
					AppLog.exception(TAG, e);
				}
				finally
				{
					if (stream != null)
					{
						try
						{
							stream.close();
						}
						catch (IOException ex)
						{
							//ignore
						}
					}
					if (editor != null)
					{
						try
						{
							editor.abort();
						}
						catch (Exception ex)
						{
							//ignore
						}
					}
				}
			}
			else
			{
				AppLog.error(TAG, "mDiskLruCache == null");
			}
		}
	}

	public long getFirstPieceFromCache(QFile toFile, SongInfomation song, int rate)
	{
		AppLog.debug(TAG, "getFirstPieceFromCache: " + (song == null ? "null" : song.getMid()) + ", songRate = " + rate);
		String key = cacheKey(song, rate);
		InputStream in = null;
		BufferedOutputStream out = null;
		DiskLruCache.Snapshot snap = null;
		long totalLength = 0;

		if (toFile == null)
			return 0;

		//预加载的文件，直接Rename就行了
		if (preloadSong != null && preloadSong.equals(song) && key != null && key.equals(preloadFile.getName()))
		{
			AppLog.info(TAG, "Read preload data and data size is " + dataSize + " total length: " + this.totalLength + " song:" + song.getMid()
					+ " key:" + key);
			// The download is stopped before the rename so no more bytes go to the moved file.
			if (preloading)
				cancelDownload(true);

			try
			{
				if (toFile.exists())
					toFile.delete();
			}
			catch (Exception e)
			{
				AppLog.exception(TAG, e);
			}

			boolean renamed = false;
			try
			{
				renamed = preloadFile.renameTo(toFile);
				if (preloadFile.exists())
					preloadFile.delete();
			}
			catch (Exception e)
			{
				AppLog.exception(TAG, e);
			}

			preloadSong = null;
			// Returns the total length reported by the preload download, or 0 when the rename
			// failed.
			return renamed ? this.totalLength : 0;
		}

		synchronized (cacheLock)
		{
			if (diskCache != null)
			{
				try
				{
					if (!diskCache.containsKey(key))
					{
						AppLog.debug(TAG, "first piece of this song has not cached before -- " + key);
						return 0;
					}
					else
					{
						AppLog.debug(TAG, "first piece of this song has cached before -- " + key);
					}
				}
				catch (Exception e)
				{
					AppLog.exception(TAG, e);
					return 0;
				}

				try
				{
					snap = diskCache.get(key);
					if (snap != null)
					{
						in = snap.getInputStream(0);
						if (in != null)
						{
							try
							{
								// Opening the target can fail; then out stays null and nothing is
								// copied.
								out = new BufferedOutputStream(new FileOutputStream(toFile.getFile()), BUFFSIZE);
							}
							catch (IOException e)
							{
								AppLog.exception(TAG, e);
							}
							if (out != null)
								totalLength = copyFirstPiece(in, out);
						}
						snap.close();
					}
				}
				catch (IOException e)
				{
					AppLog.exception(TAG, e);
				}
				finally
				{
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (IOException ex)
						{
							//ignore
						}
					}
					if (out != null)
					{
						try
						{
							out.close();
						}
						catch (IOException ex)
						{
							//ignore
						}
					}
				}
			}
		}

		AppLog.info(TAG, "got first piece from cache. data size: " + toFile.length() + " total length: " + totalLength
				+ " song:" + song.getMid() + " key:" + key);
		return totalLength;
	}

	/**
	 * Bytes needed for the opening seconds: kbps/8 gives KB per second, plus a term from the file
	 * size. Example: rate 128, 5 s, size 4,000,000 gives 16*5*1024 = 81920 plus 66*10*1024 =
	 * 675840, total 757760. Rates of 700 or more get 200 added, so 800 gives 125*5*1024 = 640000.
	 * The result is at least BUFFSIZE (102400).
	 */
	public long computeRangeLength(int playTime4FirstPiece, int rate, SongInfomation song)
	{
		long bestSize = 0;
		//在高品质下，提高一下阈值
		if (rate >= 700)
			rate += 200;

		if (rate > 48)
			bestSize = (rate / 8) * playTime4FirstPiece * 1024
					+ ((song.getFileSize() / 1000) / 60) * (long) 10 * 1024;
		else
			bestSize = (rate / 8) * playTime4FirstPiece * 1024
					+ ((song.getFileSize() / 1000) / 60) * (long) 5 * 1024;

		bestSize = Math.max(BUFFSIZE * 1, bestSize);
		return bestSize;
	}

	public final String buildCachePath(SongInfomation song, int rate)
	{
		String filePath = StorageHelper.getFilePath(8);
		File file = new File(filePath);
		if (!file.exists())
			file.mkdirs();

		try
		{
			// Falls back to the app-private "oltmp" directory when the storage directory is
			// unusable or special storage is reported. If that directory is also unusable the path
			// becomes null.
			if (!file.exists() || !file.isDirectory()
                    || !file.canWrite() || QQPlayerServiceNew.getSpecialNeedInterface().isSpecialStorage())
			{
				file = appContext.getDir("oltmp", Context.MODE_PRIVATE);
				if (file.exists() && file.isDirectory() && file.canWrite())
				{
					filePath = file.getAbsolutePath() + File.separator;
				}
				else
				{
					filePath = null;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
            if (e instanceof DeadObjectException)
                QQPlayerServiceNew.restartMainService();
		}

		// The file name is the cache key, which getFirstPieceFromCache relies on to recognise the
		// preload file.
		if (filePath != null)
			filePath += cacheKey(song, rate);
		return filePath;
	}

	/**
	 * Reads the header written by writeCacheEntry: two ASCII digits giving the length, then that
	 * many digits of total length, then copies the rest. Example: "07" then "4500000" returns
	 * 4500000. It returns 0 if a read hits end of stream, and 0 or the parsed length if parsing or
	 * copying throws.
	 */
	public final long copyFirstPiece(InputStream fromStream, BufferedOutputStream toStream)
	{
		long totalLength = 0;
		try
		{
			byte[] metaChar = new byte[2];
			int readSize = fromStream.read(metaChar, 0, 2);
			if (readSize != -1)
			{
				int metaLength = Integer.parseInt(new String(metaChar));
				metaChar = new byte[metaLength];
				readSize = fromStream.read(metaChar, 0, metaLength);
				if (readSize != -1)
				{
					totalLength = Long.parseLong(new String(metaChar));
					byte[] buf = new byte[1024];
					while ((readSize = fromStream.read(buf)) != -1)
						toStream.write(buf, 0, readSize);
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
		catch (FileNotFoundException e)
		{
			AppLog.exception(TAG, e);
		}
		catch (Exception e)
		{
			AppLog.exception(TAG, e);
		}
		finally
		{
			if (fromStream != null)
			{
				try
				{
					fromStream.close();
				}
				catch (IOException e)
				{
					AppLog.exception(TAG, e);
				}
			}
		}
		return totalLength;
	}

	public static String cacheKey(SongInfomation song, int rate)
	{
		// Rates of 100 or below get a leading zero, so 96 becomes "096" and 100 becomes "0100".
		// The rate-plus-id string is then reduced to its hashCode, e.g. "128" + id, plus
		// CACHE_TAG.
		String realRate = rate > 100 ? Integer.toString(rate) : "0" + Integer.toString(rate);
		String key = realRate + song.getId();
		return key.hashCode() + CACHE_TAG;
	}

	public final long computePreloadLength(SongInfomation song, boolean isWifi, int rate)
	{
		long bestLength = 0;
		// On Wi-Fi, 60 seconds at the given rate (128 kbps gives 16*60*1024 = 983040). Otherwise,
		// 12 seconds plus the same file-size term as computeRangeLength.
		if (isWifi)
		{
			bestLength = ((rate / 8) * 60) * 1024;
		}
		else
		{
			if (rate > 48)
				bestLength = (rate / 8) * 12 * 1024
						+ ((song.getFileSize() / 1000) / 60) * (long) 10 * 1024;
			else
				bestLength = (rate / 8) * 12 * 1024
						+ ((song.getFileSize() / 1000) / 60) * (long) 5 * 1024;
		}
		bestLength = Math.max(BUFFSIZE * 1, bestLength);
		return bestLength;
	}

	public final long directorySize(QFile file) //计算文件夹大小
	{
		long size = 0;
		QFile[] temp = file.listFiles();
		if (temp == null)
			return 0;

		for (int i = 0; i < temp.length; i++)
		{
			if (temp[i].isDirectory())
			{
				size += directorySize(temp[i]);
			}
			else
			{
				size += temp[i].length();
			}
		}
		return size;
	}

	public final long availableSpace(QFile path) //计算可用的空间
	{
		StatFs stats = new StatFs(path.getPath());
		// The cast comes before the multiplication so large volumes do not overflow int; 4096-byte
		// blocks times 1,000,000 blocks is more than an int can hold.
		return (long) stats.getBlockSize() * stats.getAvailableBlocks();
	}

	public final void ensureCacheOpen()
	{
		synchronized (cacheLock)
		{
			openCache();
		}
	}

	public final void openCache()
	{
		// Only opens when there is no cache or it was closed, so repeated calls are cheap.
		if (diskCache == null || diskCache.isClosed())
		{
			try
			{
				QFile cacheDir = new QFile(StorageHelper.getFilePath(27));
				//判断缓存目录是否存在，不存在则创建
				if (!cacheDir.exists())
					cacheDir.mkdirs();

				long diskCacheSize = DISK_CACHE_SIZE;
				long freeSpace = availableSpace(cacheDir);
				// With more than 100 MB free the cache takes 10% of free space, but never less
				// than 100 MB. For example, 2 GB free gives about 214 MB, and 500 MB free gives
				// 100 MB.
				if (freeSpace > diskCacheSize) //如果SD卡剩余的空间大于缓存的空间
				{
					diskCacheSize = (long) (freeSpace * 0.1);
					AppLog.debug(TAG, "diskCacheSize = " + diskCacheSize);
					if (diskCacheSize < DISK_CACHE_SIZE)
						diskCacheSize = DISK_CACHE_SIZE;
					diskCache = DiskLruCache.open(cacheDir.getFile(), 1, 1, diskCacheSize);
				}
				else
				{
					// With little free space the cache is capped at what the directory already
					// uses, so it does not grow; an empty directory means caching is off.
					long dirSize = directorySize(cacheDir);
					if (dirSize > 0)
					{
						diskCache = DiskLruCache.open(cacheDir.getFile(), 1, 1, dirSize);
					}
					else
					{
						diskCache = null;
					}
				}
			}
			catch (Exception e)
			{
				diskCache = null;
			}
		}
	}

	public void closeCache()
	{
		synchronized (cacheLock)
		{
			if (diskCache != null && !diskCache.isClosed())
			{
				try
				{
					// Deletes the cache and all its files, then reopens an empty cache sized again
					// from current free space.
					diskCache.delete();
				}
				catch (Exception e)
				{
					AppLog.exception(TAG, e);
				}
				diskCache = null;
				openCache();
			}
		}
	}

	/**
	 * 写入缓存数据。数据大小满足一播放时长的片头长度就不再继续写入。
	 * 首选写入长度 {@link #computeRangeLength(int, int, SongInfomation)}。
	 */
	public final void writeCacheEntry(QFile from, BufferedOutputStream toStream, long totalLength, long size) throws IOException
	{
		InputStream fromStream = null;
		BufferedInputStream reader = null;
		try
		{
			if (!from.exists())
				return;

			fromStream = new FileInputStream(from.getFile());
			reader = new BufferedInputStream(fromStream);
			String totalLengthStr;
			// Without a server total, the file's own length is recorded instead, so copyFirstPiece
			// always has a number to parse.
			if (totalLength == 0) //如果长度为0，说明没有总长度
				totalLengthStr = Long.toString(from.length());
			else
				totalLengthStr = Long.toString(totalLength);
			int metaLength = totalLengthStr.length();
			// The length field is always two digits, so a 7-digit total is written as "07"; a long
			// has at most 19 digits.
			String metaLengthStr = (metaLength > 9) ? Integer.toString(metaLength) : "0"
					+ Integer.toString(metaLength);
			toStream.write(metaLengthStr.getBytes(), 0, 2);
			toStream.write(totalLengthStr.getBytes(), 0, totalLengthStr.length());

			long streamSize = 0;
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = reader.read(buf)) != -1)
			{
				// Copying stops once at least size bytes have been written, so an entry can exceed
				// size by up to one 1024-byte buffer.
				if ((streamSize < size))
				{
					streamSize += len;
					toStream.write(buf, 0, len);
				}
				else
				{
					break;
				}
			}
			reader.close();
			fromStream.close();
			reader = null;
			fromStream = null;
		}
		catch (FileNotFoundException e)
		{
			AppLog.exception(TAG, e);
			throw e;
		}
		catch (IOException e)
		{
			AppLog.exception(TAG, e);
			throw e;
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
				if (fromStream != null)
					fromStream.close();
			}
			catch (IOException e)
			{
				AppLog.exception(TAG, e);
			}
		}
	}
}
