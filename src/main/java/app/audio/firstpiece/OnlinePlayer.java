/*
 * Streams an online song by downloading it with HTTP Range requests into a temporary buffer file
 * while a media player reads that same file, starting playback once enough bytes are present.
 * Download callbacks arrive in ProgressListener, which records written byte spans in BufferRanges
 * and posts message 2 to StateController; that state machine runs on looperThread's looper and
 * decides when to prepare, start, pause for buffering, resume or recover from errors. Public calls
 * such as getPlayerType, seekTo, stopObserver and startObserver mostly post messages or go through
 * startDownload and stopDownload, which start a task only when downloadIndex shows none is active
 * and queue a restart range while a cancel finishes. Fields such as downloadLength, totalLength
 * and currTime are shared by the download callbacks, the state machine thread and PlayTimeThread,
 * and the buffer file handles are guarded by lock3.
 */
package app.audio.firstpiece;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.innovation.common.util.ConditionUtils;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import download.api.DownloadEngine;
import download.api.DownloadListener;
import download.api.DownloadRequest;

import app.audio.firstpiece.statemachine.State;
import app.audio.firstpiece.statemachine.StateMachine;
import app.audio.stats.PlayBufferTracker;
import app.device.DeviceInfo;
import app.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class OnlinePlayer extends BasePlayer {
	private static final String TAG = "OnlinePlayer";

	/**
	 * Delay in milliseconds before StartedState re-posts message 3, its periodic playback and
	 * buffer check.
	 */
	private static final int TIME_CHECK_INTERVAL = 500;

	/**
	 * Error codes stored by onPlayerErrorHandled; ErrorState.enter picks its recovery path from
	 * them and zeroes them afterwards.
	 */
	protected int mErrWhat;
	protected int mErrExtra;

	private DownloadEngine downloader;
	/**
	 * Downloaded byte spans of the buffer file; a new instance is created on each IdleState entry
	 * and on the ErrorState reload path, so earlier spans are dropped.
	 */
	private BufferRanges bufferRanges;
	public ProgressListener progressListener;
	/**
	 * StateController is built on this thread's looper, so every state's enter and processMessage
	 * runs there rather than on the caller's thread.
	 */
	private PlayerLooper looperThread = null;
	private PlayTimeThread playTimeThread;
	private StateController stateController;
	/**
	 * Guards bufferAccess and bufferFile, which the download callbacks, the state machine thread
	 * and the delete thread in onPlayStateChanged all touch.
	 */
	private final Object lock3 = new Object();
    AudioPlayerManager.LowdownQualityListener lowdownListener;
	/**
	 * Opened on bufferFile by preparePlayer, truncated to the next download's start offset by
	 * startDownload and releaseSource, and closed in deleteBufferFile.
	 */
	private RandomAccessFile bufferAccess;
	/**
	 * Set once the whole file is present, either from the cached first piece in IdleState or in
	 * onSuccess.
	 */
	protected boolean finishDownload;
	
	public boolean decryptRetried = false;
	
	private String bufferPath;
	private QFile bufferFile;
	/**
	 * lastTime and stallCount belong to PlayTimeThread's stall detection: stallCount counts
	 * consecutive polls in which the position did not move.
	 */
	private long lastTime = 0;
	protected boolean saveToCache;
	private int stallCount = 0;
	/**
	 * Set from player.getDuration in PreparedState and StartedState and overwritten with the
	 * song's file size by getTotalDuration; isBufferEnough scales byte counts by it.
	 */
	private long duration;
	/**
	 * Last known playback position in milliseconds, refreshed by PlayTimeThread, seekTo2 and the
	 * StartedState check.
	 */
	private long currTime;
	/**
	 * Value last passed as size to onProgress; it is treated as the absolute offset just past the
	 * newest downloaded byte, not as a byte count of this task alone.
	 */
	protected long downloadLength;
	/**
	 * Id returned by downloader.download for the running task; -1 means no task, and
	 * startDownload, releaseSource and stopDownload all branch on that value.
	 */
	int downloadIndex = -1;
	/**
	 * Full file size in bytes, taken from the cached first piece or from onProgress; 0 until one
	 * of them supplies it.
	 */
	long totalLength;
	/**
	 * Counts error recoveries that happened after a seek; ErrorState retries only while it is at
	 * most 2 and resets it on the giving-up path.
	 */
	private int errorRetries = 0;
	/**
	 * Playback position in milliseconds to restore after an ErrorState re-prepare; while non-zero
	 * it takes priority in getCurrentPosition.
	 */
	private int seekPauseTime = 0;
	/**
	 * pendingStartPos and pendingEndPos hold the range to restart once a cancelled task reports
	 * back: -100 means nothing is pending, -1 means stop without restarting, and non-negative
	 * values are restarted by onSuccess or onFailure.
	 */
	private long pendingEndPos = -100;
	private long pendingStartPos = -100;
	/**
	 * startTimeMs and startOffsetMs are the wall-clock times read by getBufferPosition;
	 * startOffsetMs is set when IdleState creates the buffer file.
	 */
	private long startTimeMs = 0;
	private long startOffsetMs = 0;
	/**
	 * Byte length that computeRangeLength gives for the first 5 seconds; it becomes blockSize and
	 * the minimum pieceSize.
	 */
	private long firstPieceSize = 0;
	
	// for segment downloading
	private long clipStart = 0;
	/**
	 * Offset of the last byte recorded by onProgress for the current task; reset to 0 whenever a
	 * task ends.
	 */
	private long downloadEnd = 0;
	/**
	 * Bytes per download segment when isWifiBuffering held on IdleState entry, otherwise 0, which
	 * turns segmented downloading off.
	 */
	private long pieceSize = 0;
	/**
	 * Minimum amount of new data, in bytes, that the buffering states wait for before preparing or
	 * resuming.
	 */
	private long blockSize;
	/**
	 * Set when the buffer file lives in the app's private "oltmp" directory; ProgressListener then
	 * skips saving the first piece to the cache.
	 */
	private boolean usedBackupLocation = false;
	/**
	 * Last request handed to the downloader; releaseSource reuses it with a fresh Range header to
	 * resume.
	 */
	DownloadRequest downloadRequest;
	
	/**
	 * Target of a seek that is waiting for data, in milliseconds; PauseBufferingState seeks there
	 * once enough bytes arrive, and StartedState.enter clears it.
	 */
	protected long seekPos = 0;
	/**
	 * Safety margin in bytes ahead of a seek target, sourceType / 8 * 15 * 1024; with sourceType
	 * 128 that is 16 * 15 * 1024 = 245760.
	 */
	private long adjustLength = 0;
	/**
	 * Position recorded by seekTo while playing, so that ErrorState resumes from where playback
	 * was instead of from the seek target.
	 */
	private long playedBeforeError = 0;
	/**
	 * Counts buffer shortfalls in StartedState (the fifth asks for lower quality) and error
	 * retries without a seek in ErrorState (the third asks for lower quality).
	 */
	private int retryCount = 0;
	/**
	 * Playback time in seconds after which StartedState requests the next segment; it starts at
	 * segmentScale - bufferSeconds.
	 */
	private int restartSeconds = 0;
	/**
	 * Byte offset at which playback was last prepared, resumed or targeted; the buffering states
	 * wait until downloadLength is at least blockSize past it.
	 */
	protected long lastRealizeSize = 0;
	int codecType;
	/**
	 * Segment length in seconds; 0 makes isWifiBuffering false, so the song downloads in one
	 * open-ended request.
	 */
	int segmentScale = 0;
	/**
	 * Seconds before the end of the current segment at which the next segment's download is
	 * started.
	 */
	int bufferSeconds = 30;
	private String urlType;
	boolean localOnly = false;
	/**
	 * Set when IdleState finds a cached first piece; reported by isRestartFlag and cleared on each
	 * IdleState entry.
	 */
	boolean wasPlaying = false;
	/**
	 * Set by stopWithError so segment restarts and seek restarts are skipped; cleared whenever a
	 * download is started; PauseBufferingState retries through releaseSource while it is set.
	 */
	private boolean downloadPaused = false;
	boolean hasSeeked = false;
	/**
	 * Set by the ErrorState retry path: play() then pauses again right away and
	 * PauseBufferingState.enter seeks back to seekPauseTime.
	 */
	boolean pendingPause = false;
	/**
	 * Marks that the first piece was handed to the cache, so ProgressListener does it at most
	 * once.
	 */
	boolean bufferingFlag = false;
	/**
	 * While true, IdleState skips reading the first piece from the cache.
	 */
	boolean pieceSaved = false;
	/**
	 * Cleared by seekTo and set again on IdleState entry; StartedState requests the next segment
	 * only while it is true.
	 */
	protected boolean canRestart = true;
	protected boolean noSaveFlag = false;
	boolean resumeAfterSeek = false;
	int formatType;
	/**
	 * Number of consecutive backup-location attempts; retryWithBackup gives up and resets it after
	 * 3.
	 */
	private int backupRetry = 0;
	/**
	 * Segments requested so far; the end of the current segment is pieceCount * pieceSize, capped
	 * at totalLength - 1.
	 */
	int pieceCount = 0;
	/**
	 * Needs the looper thread before the state controller, because every state callback runs on
	 * that looper; the listener keeps only a weak reference so a pending download cannot keep the
	 * player alive.
	 */
	public OnlinePlayer(Context context, SongInfomation songInfo, int rate, String url,
			boolean saveToCache, AudioPlayerManager.LowdownQualityListener lowdownListener,
			PlayerCallback callback, DownloadEngine downloader) {
		super(context, songInfo, rate, url, callback);
		this.saveToCache = saveToCache;
		this.downloader = downloader;
		this.lowdownListener = lowdownListener;
		looperThread = LooperFactory.create();
		playTimeThread = new PlayTimeThread("PlayTimeObserverThread");
		stateController = new StateController(TAG, looperThread.getLooper());
		stateController.start();
		// PlayTimeThread is created here but only started by StartedState.enter.
		progressListener = new ProgressListener(new WeakReference<>(this));
		dispatchEvent(5, 0, 0);
	}

	
	@Override
	public long getStartPosition() {
		return getCurrentPosition();
	}
	
	
	/**
	 * A pending error-restore position wins over a pending seek, which wins over the real
	 * position; after a seek to 60000 ms that still waits for data this returns 60000 even though
	 * the player has not moved.
	 */
	@Override
	public long getCurrentPosition() {
		if (seekPauseTime != 0) {
			AppLog.info(TAG, "When getCurrTime mSeekAndPauseTime = " + seekPauseTime);
			return seekPauseTime;
		}
		if (seekPos != 0) {
			AppLog.info(TAG, "When getCurrTime mSeekPos = " + seekPos);
			return seekPos;
		}
		return super.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		// Returns the downloaded byte offset reported by onProgress, not a time.
		return downloadLength;
	}

	@Override
	public long getBufferPosition() {
		// Yields 0 when the first prepare ran before the latest buffer-file creation in IdleState.
		return startTimeMs > startOffsetMs ? startTimeMs - startOffsetMs : 0;
	}

	/**
	 * @return totalLength
	 */
	@Override
	public long getBufferTime() {
		return totalLength;
	}

	@Override
	public boolean isLocalSource() {
		// Relies on bufferRanges, which exists only after IdleState has been entered.
		return bufferRanges.isDownloadFinished();
	}

	@Override
	public int getAudioType() {
		return formatType;
	}

	/**
	 * Order matters: the download is cancelled before the file is deleted, and stopLogic stops and
	 * resets the player before closeLogic releases it and quits the state machine, after which no
	 * further messages are handled.
	 */
	@Override
	public void onPlayStateChanged(boolean needReleaseWakeLock) {
		AppLog.info(TAG, "onClose");
		stopDownload(-1, -1);
		// delete the buffer file on a separate thread
		new Thread() {
			@Override
			public void run() {
				deleteBufferFile();
			}
		}.start();
		stopLogic();
		if (needReleaseWakeLock) {
			BasePlayer.releaseWakeLock();
			BasePlayer.releaseWifiLock();
		}
		closeLogic();
	}

	@Override
	public void onPlaybackCompleted(BaseMediaPlayer mp) {
		AppLog.info(TAG, "onPlaybackCompleted");
		if (songInfo != null) {
			AppLog.debug(TAG, "send PLAY_EVENT_END from onPlaybackCompleted");
			// currTime is captured before the end event so listeners reading it see the final
			// position.
			currTime = getCurrentPosition();
			dispatchEvent(1, 1, 0);
		}
	}

	/**
	 * The codes are stored before the transition because ErrorState.enter reads them as soon as it
	 * runs.
	 */
	@Override
	public void onPlayerErrorHandled(BaseMediaPlayer mp, int what, int extra) {
		AppLog.info(TAG, "onPlayerErrorHandled");
		mErrWhat = what;
		mErrExtra = extra;
		try {
			stateController.enterErrorState();
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	@Override
	public void stopObserver() {
		AppLog.debug(TAG, "Online player on pause");
		super.stopObserver();
		// Message 4 pauses the player in StartedState; in the buffering states it only sets the
		// player state to 5.
		stateController.sendMessage(4);
	}

	@Override
	public void play() {
		AppLog.warn("PlayBuffer", "step 3: " + (System.currentTimeMillis() - PlayBufferTracker.lastPlayStartTime));
		super.play();
		AppLog.info(TAG, "onPlay");
		acquireWakeLock();
		acquireWifiLock();
		if (player != null) {
			player.start();
			// Set by ErrorState's retry: the player starts briefly so it can be paused and sought,
			// then PauseBufferingState.enter moves it back to seekPauseTime.
			if (pendingPause) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					AppLog.error(TAG, e);
				}
				player.pause();
				releaseWakeLock();
				releaseWifiLock();
				setPlayerState(101);
				stateController.enterPauseBuffering();
			} else {
				// notifyState lets dispatchState move the machine to the state matching the
				// player's current state, for example 4 to StartedState.
				notifyState(getPlayerState());
			}
		} else {
			notifyState(getPlayerState());
		}
	}

	/**
	 * Hardware decoding needs more than 30 KB beyond the player's file read position. Software
	 * decoding converts fileLength to a playable time, fileLength * duration / totalLength, and
	 * needs currTime plus a margin below it; the margin is the smaller of 3000 and blockSize /
	 * (sourceType / 8), or 0 when sourceType is below 8. Example: 1000000 of 4000000 bytes with
	 * duration 240000 gives 60000; sourceType 128 and blockSize 80000 give min(3000, 5000) = 3000,
	 * and currTime 57500 fails since 60500 >= 60000. Callers ensure totalLength > 0.
	 */
	private boolean isBufferEnough(long fileLength) {
		boolean isHardwareDecode = isHardwareDecoder();
		boolean isEnough = true;
		if (isHardwareDecode) {
			AppLog.info(TAG, "bufferLen = " + fileLength + " and current position = "
					+ player.getCurrentPositionFromFile());
			if (fileLength <= player.getCurrentPositionFromFile() + 30 * 1024) {
				isEnough = false;
			}
		} else {
			long dur = (duration < 0) ? 0 : duration;
			int time = (int) (fileLength * dur / totalLength);
			AppLog.info(TAG, "maxSkipPos = " + time + " and mCurrTime = " + currTime);
			int skip = 3000;
			if (sourceType >= 8) {
				int tmp = (int) (blockSize / (sourceType / 8));
				skip = skip > tmp ? tmp : skip;
			} else {
				skip = 0;
			}
			if (currTime + skip >= time) {
				isEnough = false;
			}
		}
		return isEnough;
	}

	/**
	 * The service's URL handler picks a new URL from changeIndex, which handleNetworkError fills
	 * with the HTTP code; the URL replaces customPath only when non-null. Failure returns false,
	 * and a DeadObjectException also restarts the main service.
	 */
	public final boolean changeHost(int changeIndex) {
		try {
			String newUrl = QQPlayerServiceNew.getHandleUrlInterface().onChangeHost(changeIndex,
					sourceType, songInfo, customPath);
			if (newUrl != null) {
				customPath = newUrl;
				return true;
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "sendStatistic error =" + e.getMessage());
			if (e instanceof DeadObjectException) {
				QQPlayerServiceNew.restartMainService();
			}
		}
		return false;
	}

	@Override
	public int getPlayerType() {
		// Despite its name, this starts loading: it builds the buffer path and posts message 1,
		// which only IdleState handles, to create the file and start the download; it always
		// returns 0.
		AppLog.info(TAG, "onPrepare");
		urlType = Util4File.getUrlType(customPath);
		bufferPath = createBufferPath();
		// bufferPath is null when no writable directory was found, and buildBufferFilePath has
		// already dispatched event 8 in that case, so nothing is posted.
		if (bufferPath != null) {
			stateController.sendMessage(1);
		}
		return 0;
	}

	/**
	 * Allows three attempts in a row; the fourth call resets the counter and returns false so the
	 * caller reports the error. The path comes from StorageHelper's backup location, or else the
	 * same file name inside the app's private "oltmp" directory.
	 */
	private boolean retryWithBackup() {
		if (backupRetry >= 3) {
			backupRetry = 0;
			return false;
		}
		++backupRetry;
		String backupPath = StorageHelper.getBackupLocationPath(bufferPath, false);
		if (backupPath == null) {
			backupPath = context.getDir("oltmp", Context.MODE_PRIVATE).getAbsolutePath();
			backupPath += bufferPath.substring(bufferPath.lastIndexOf(File.separator));
			usedBackupLocation = true;
		}
		AppLog.info(TAG, "changeToBackupLocationAndRetry, backupPath = " + backupPath);
		if (backupPath != null) {
			if (getCurrentPosition() > 0) {
				dispatchEvent(2, 2, 0);
			}
			bufferPath = backupPath;
			// Stops the current task and deletes the old file, then message 1 makes IdleState
			// rebuild the buffer at the new path.
			stopObserverInternal();
			stateController.sendMessage(1);
			return true;
		}
		return false;
	}

	/**
	 * Runs once the player is prepared: message 9 makes PreparedState start playback, then the
	 * download resumes from the first gap at or after lastRealizeSize, capped at the current
	 * segment end unless an error-restore seek is pending. Example: pieceCount 1, pieceSize
	 * 500000, totalLength 3000000 give clipSize 500000; a gap at 200000 downloads 200000-500000,
	 * while a gap at 500001 means the segment is done and nothing starts.
	 */
	@Override
	public boolean checkReady() {
		AppLog.info(TAG, "onPrepared");
		notifyState(getPlayerState());
		stateController.sendMessage(9);
		if (!isLocalSource() && !localOnly) {
			long start = bufferRanges.findDownloadEnd(lastRealizeSize);
			long end = totalLength;
			if (start != end) {
				long clipSize = pieceCount * pieceSize < totalLength - 1 ? pieceCount * pieceSize
						: totalLength - 1;
				if (seekPauseTime == 0) {
					if (start == clipSize + 1) {
						AppLog.info(TAG, "mStartPos == clippedSize in onPrepared");
						return true;
					}
					end = start < clipSize ? clipSize : end;

				}
				// Both values are -1 only while a cancel without restart is still in flight; then
				// stopDownload records start and end as the pending range so the cancel callback
				// restarts it, and otherwise a download starts now if none is running.
				if (pendingStartPos != -1 || pendingEndPos != -1) {
					if (downloadIndex == -1) {
						AppLog.warn(TAG, "start download in onPrepared : " + start + " - " + end);
						if (!startDownload(start, end)) {
							dispatchEvent(2, 4, 1);
						}
					}
				} else {
					AppLog.warn(TAG, "First stop then start download in onPrepared : " + start + " - "
							+ end);
					stopDownload(start, end);
				}
			} else {
				AppLog.debug(TAG, "start == mTotalLength, does not start download");
				// The whole file is present, so there is no buffering left to pause for.
				pendingPause = false;
			}
		}
		return true;
	}

	/**
	 * Must run last: the player is released and the state machine and looper are shut down, so no
	 * later message is processed; context is cleared as well.
	 */
	private void closeLogic() {
		AppLog.info(TAG, "closeLogic");
		player.release();
		context = null;
		stateController.quit();
		looperThread.quitLooper();
		playTimeThread.stopThread();
		try {
			playTimeThread.join();
		} catch (InterruptedException e) {
			AppLog.error(TAG, e);
		}
	}

	@Override
	public void startObserver() {
		AppLog.info(TAG, "onResume");
		// Message 5 resumes playback in StartedState and PausedState and re-checks buffered data
		// in the buffering states.
		stateController.sendMessage(5);
	}

	/**
	 * Both handles are set to null after closing and deleting, so a second call does nothing; it
	 * runs on the background thread from onPlayStateChanged and inline from stopObserverInternal.
	 */
	public void deleteBufferFile() {
		try {
			synchronized (lock3) {
				RandomAccessFile access = bufferAccess;
				if (access != null) {
					try {
						access.close();
					} catch (IOException e) {
						AppLog.error(TAG, e);
					} finally {
						bufferAccess = null;
					}
				}
				QFile file = bufferFile;
				if (file != null) {
					file.delete();
					bufferFile = null;
				}
			}
		} catch (Exception e) {
			bufferFile.delete();
			AppLog.error(TAG, e);
		}
	}

	public int getPieceCountValue() {
		return pieceCount;
	}

	@Override
    public void stopObserverInternal() {
        AppLog.info(TAG, "onStop");
        stopDownload(-1, -1);
        deleteBufferFile();
        stateController.sendMessage(6);
    }

	public String getUrl() {
		return customPath;
	}

	/**
	 * The suffix follows the file type (700 and 2400 give ".flac.tmp", 800 gives ".ape.tmp",
	 * others ".tmp") and the directory is StorageHelper.getFilePath(8). It falls back to the app's
	 * private "oltmp" directory when that directory is unusable or the service reports special
	 * storage, and returns null after dispatching event 8 if the fallback is unusable too. Name
	 * 12345 with type 800 yields the directory, a fixed prefix, "12345" and ".ape.tmp".
	 */
	public String buildBufferFilePath(String fileName, int fileType) {
		String fileSuffix;
		String path;
		switch (fileType) {
		case 700:
		case 2400:
			fileSuffix = ".flac.tmp";
			break;
		case 800:
			fileSuffix = ".ape.tmp";
			break;
		default:
			fileSuffix = ".tmp";
			break;
		}
		path = StorageHelper.getFilePath(8);
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			if (!file.exists() || !file.isDirectory() || !file.canWrite() 
					|| QQPlayerServiceNew.getSpecialNeedInterface().isSpecialStorage()) {
				File dirPath = context.getDir("oltmp", Context.MODE_PRIVATE);
				if (dirPath.exists() && dirPath.isDirectory() && dirPath.canWrite()) {
					path = dirPath.getAbsolutePath() + File.separator;
					usedBackupLocation = true;
				} else {
					dispatchEvent(8, 0, 0);
					return null;
				}
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "getOnlineSongFilePath error =" + e.getMessage());
			if (e instanceof DeadObjectException) {
				QQPlayerServiceNew.restartMainService();
			}
		}
		return path + "QQPlayerbuffer" + fileName + fileSuffix;
	}

	/**
	 * The name joins the hash of the song id plus URL type with a random number, so repeated plays
	 * of one song get different files; a negative hash is written as "0" followed by its
	 * magnitude, for example hash -42 with random 7 gives "0427".
	 */
	public String createBufferPath() {
		String realPath;
		int songId = (songInfo.getId() + urlType).hashCode();
		int randomInt = Util4Common.randomBetween(0, 10000);
		if (songId < 0) {
			realPath = buildBufferFilePath("0" + (songId * -1) + randomInt, sourceType);
		} else {
			realPath = buildBufferFilePath("" + songId + randomInt, sourceType);
		}
		AppLog.verbose(TAG, "getRealPath " + realPath);
		return realPath;
	}

	public String getBufferFileName() {
		return bufferPath;
	}

	/** The last player error, for the play statistic. */
	public String getErrorDetail() {
		return "what=" + mErrWhat + ",extra=" + mErrExtra;
	}

	/** Bytes downloaded of the file's total, for the play statistic. */
	public String getDownloadInfo() {
		return downloadLength + "/" + totalLength;
	}

	public boolean isRestartFlag() {
		return this.wasPlaying;
	}

	/**
	 * True only when every byte is downloaded, saving is not disabled by noSaveFlag and a song is
	 * set.
	 */
	public final boolean canCacheWhilePlaying() {
		return isLocalSource() && (!noSaveFlag) && (songInfo != null);
	}

	/**
	 * Segmented downloading applies only on Wi-Fi, for streamed sources and with a non-zero
	 * segmentScale; IdleState.enter reads this to size pieces.
	 */
	private boolean isWifiBuffering() {
		return ApnManager.isWifiNetWork() && !localOnly && segmentScale != 0;
	}

	/**
	 * Any exception from the service interfaces counts as not allowed.
	 */
	public boolean canSaveWhenPlay() {
		try {
			return QQPlayerServiceNew.getSpecialNeedInterface().isSaveWhenPlay()
					&& (!noSaveFlag) && QQPlayerServiceNew.getHandleUrlInterface()
					.canDownload(songInfo);
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
		return false;
	}

	@Override
	public void releaseSource() {
		AppLog.info(TAG, "retryDownload");
		if (downloadRequest != null && downloadIndex == -1) {
			downloadRequest.url = customPath;
			try {
				synchronized (lock3) {
					if (bufferAccess != null) {
						try {
							// The resume point is the first gap after offset 0, not after the play
							// position.
							long size = bufferRanges.findDownloadEnd(0);
							long curPlayPos = AudioFirstPieceManager.getInstance().computeRangeLength(
									(int) (currTime / 1000), sourceType, songInfo);

							// While playing, a play position whose byte offset is already past
							// that gap means the retry is skipped.
							if (curPlayPos > size && getPlayerState() == 4) {
								AppLog.info(TAG, "curPlayPos > startPos, curPlayPos = " + curPlayPos
										+ ", and startPos = " + size);
								return;
							}

							clipStart = size;
							// Same segment cap as checkReady; with pieceSize 0 the cap is 0, so
							// end becomes totalLength and the header is open-ended, for example
							// "bytes=1000000-".
							long clippedSize = pieceCount * pieceSize < totalLength - 1 ? pieceCount
							* pieceSize : totalLength - 1;
							if (size == clippedSize + 1) {
								AppLog.info(TAG, "mStartPos == clippedSize in retryDownload");
								return;
							}
							long end = size < clippedSize ? clippedSize : totalLength;
								downloadRequest.headers = new HashMap<>();
							if ((end == totalLength) || (end == 0)) {
								AppLog.info(TAG, "Range : bytes=" + size + "-");
								downloadRequest.headers.put("Range", "bytes=" + size + "-");
							} else {
								AppLog.info(TAG, "Range : bytes=" + size + "-" + end);
								downloadRequest.headers.put("Range", "bytes=" + size + "-" + end);
							}

							String referer = Util4Common.getHost(customPath);
							if ((referer != null)) {
								if (!referer.startsWith("http://")) {
									referer = "http://" + referer;
								}
								downloadRequest.headers.put("Referer", referer);
							}

							// Truncating the file to the resume offset keeps its length equal to
							// the write position of the new task.
							bufferAccess.setLength(clipStart);
						} catch (IOException e) {
							AppLog.error(TAG, e);
						}
					}
				}
				try {
					downloadPaused = false;
					downloadIndex = downloader.download(downloadRequest, progressListener);
					AppLog.debug(TAG, "retry Task:" + downloadIndex + ",curSongName:"
							+ songInfo.getMid() + ",URL=" + customPath);
				} catch (Exception e) {
					AppLog.error(TAG, e);
				}
			} catch (Exception e) {
				AppLog.debug(TAG, e.getMessage());
			}
		}
	}

	private void pauseLogic() {
		AppLog.info(TAG, "pauseLogic");
		if (player != null) {
			player.pause();
		}
		notifyState(getPlayerState());
		releaseWakeLock();
		releaseWifiLock();
	}

	/**
	 * Return codes: 0 on success or when there is no player, 3 when the buffer file is missing, 2
	 * when the device is out of space, 32 for other open or sizing failures, 33 when setting the
	 * data source fails and 1 for anything else. IdleState treats any non-zero code as failure,
	 * IdleBufferingState ignores 3, and ErrorState ignores the result.
	 */
	private int preparePlayer() {
		AppLog.debug(TAG, "preparePlayer: mTotalLength = " + totalLength);
		// Set only on the first call, so getBufferPosition measures from the latest IdleState
		// load to the first prepare. It clamps to 0 when the load came later.
		if (this.startTimeMs == 0) {
			this.startTimeMs = System.currentTimeMillis();
		}
		try {
			if (player != null) {
				synchronized (lock3) {
					try {
						if (bufferAccess != null) {
							// The file is reopened on every prepare, so the earlier handle is
							// closed first.
							bufferAccess.close();
						}
						if (bufferFile == null) {
							AppLog.debug(TAG, "FILE NOT FOUND");
							return 3;
						} else {
							bufferAccess = new RandomAccessFile(bufferFile.getFile(), "rw");
							// pre-allocate the file unless hardware decoding
							if (!isHardwareDecoder()) {
								bufferAccess.setLength(totalLength);
							}
						}
					} catch (Exception e123) {
						AppLog.error(TAG, e123);
						String msg = e123.getMessage();
						if (msg != null && msg.contains("No space left on device")) {
							return 2;
						}
						return 32;
					}
					if (bufferAccess != null) {
						try {
							// Software decoding reads through the open file descriptor of the
							// pre-sized file, while hardware decoding opens the file by path.
							if (!isHardwareDecoder()) {
								player.setDataSource(bufferAccess.getFD());
							} else {
								player.setDataSource(bufferPath);
							}
						} catch (Exception e3) {
							AppLog.error(TAG, e3);
							return 33;
						}
						if (!isHardwareDecoder())
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						prepare();
						return 0;
					} else {
						AppLog.debug(TAG, "FILE NOT FOUND");
						return 3;
					}
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
			return 1;
		}
		return 0;
	}

	@Override
	public synchronized long seekTo(int msec) {
		if (getPlayerState() == 9) {
			AppLog.debug(TAG, "Seek cancel when error");
			return msec;
		}
		canRestart = false;
		int resultMsec = 0;
		if (msec >= 0 && totalLength > 0) {
			adjustLength = sourceType / 8 * 15 * 1024;
			long seekLen = AudioFirstPieceManager.getInstance().computeRangeLength(msec / 1000, sourceType,
					songInfo);
			AppLog.info(TAG, "seeklength = " + seekLen);
			// A target at or past the end is pulled back by adjustLength plus blockSize so a
			// margin of data remains before the end.
			if (seekLen >= totalLength) {
				seekLen = totalLength - adjustLength - blockSize;
			}
			long startPos = seekLen - adjustLength >= 0 ? seekLen - adjustLength : 0;
			bufferRanges.logRanges();
			hasSeeked = true;
			// seek directly when enough data behind the target is already downloaded
			if (bufferRanges.isPositionDownloaded(startPos)
					&& (!bufferRanges.isPositionDownloaded(startPos)
						|| (bufferRanges.findDownloadEnd(startPos) - startPos) 
								> adjustLength)) {
				Message message = new Message();
				message.what = 8;
				message.arg1 = msec;
				stateController.sendMessage(message);
				lastRealizeSize = seekLen;
				AppLog.info(TAG, "When seek2 mLastRealizeSize = " + lastRealizeSize);
				if (!localOnly) {
					// The first call cancels the running task without restart; if the cancel has
					// not completed, the second call records the new range as pending so the
					// cancel callback starts it, otherwise it starts the range now.
					stopDownload(-1, -1);
				}

				if (!isLocalSource() && !downloadPaused
						&& ApnManager.isNetworkAvailable()) {
					long start = bufferRanges.findDownloadEnd(seekLen);
					long end = totalLength;
					if (start != end) {
						if (!localOnly) {
							stopDownload(start, end);
						}
					} else {
						AppLog.debug(TAG, "startPos == mTotalLength, does not start download");
					}
				}
				resultMsec = msec;
			} else if (getPlayerState() == 101 || getPlayerState() == 0) {
				AppLog.debug(TAG, "Seek cancel when buffering");
				resultMsec = (int) (currTime = getCurrentPosition());
			} else {
				if (getPlayerState() == 4) {
					// The played position is saved so that an error during the coming re-buffer
					// resumes from here rather than from the seek target.
					playedBeforeError = getCurrentPosition();
				}
				seekPos = msec;
				lastRealizeSize = seekLen;
				AppLog.info(TAG, "When seek1 mLastRealizeSize = " + lastRealizeSize);
				player.pause();
				setPlayerState(101);
				stateController.enterPauseBuffering();
				if (!localOnly) {
					// The download restarts at the end of the downloaded block containing
					// startPos, or at startPos when that byte is missing.
					long start = bufferRanges.isPositionDownloaded(startPos) ? bufferRanges
							.findDownloadEnd(startPos) : startPos;
					long end = bufferRanges.getTotal(startPos);
					stopDownload(start, end);
				}
				currTime = msec;
				resultMsec = msec;
			}
		}
		return resultMsec;
	}

	private void resumeLogic() {
		AppLog.info(TAG, "resumeLogic");
		play();
	}

	private void moveToCache() {
		try {
			synchronized (lock3) {
					if (bufferFile == null) {
						return;
					}
					long startTime = System.currentTimeMillis();
					if (SongCacheManager.getInstance().isCopyrightSong(songInfo.getAddTime())) {
						AppLog.warn(TAG, "[SongCopyright][saveFileToCache] " +
								"this song " + songInfo.getAddTime()
								+ " is restricted! can't save to cache.");
						return;
					}
					AppLog.verbose(TAG, "start move to cache or song currentThread is main ? : " 
							+ (Thread.currentThread() == Looper.getMainLooper().getThread()));
					if (canSaveWhenPlay()) {
						SongCacheManager.getInstance().saveSongWhenPlaying(
								bufferFile, songInfo, sourceType, customPath);
						AppLog.verbose(TAG, "move song save when play end");
					} else if (canCacheWhilePlaying()) {
						SongCacheManager.getInstance().saveSong(bufferFile, songInfo, sourceType);
						long endTime = System.currentTimeMillis();
						AppLog.info(TAG, "move cache file end time: " +
								(endTime - startTime) + " song name: " + songInfo.getMid()
								+ " mSongRate:" + sourceType);
					}
			}

		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}
	
	private void seekTo2(int msec) {
		AppLog.debug(TAG, "Seek to " + msec);
		player.seekTo(msec);
		// currTime is refreshed through getCurrentPosition, so a pending seekPos or seekPauseTime
		// is returned instead of the player's position.
		currTime = getCurrentPosition();
	}

	/**
	 * Returns true without doing anything while a task is running and false when end < start. The
	 * file is first truncated to start, dropping any bytes after it, which is why
	 * BufferRanges.addRange discards ranges past a new start. An end equal to totalLength or 0
	 * gives an open-ended Range header, so the first load with pieceSize 0 requests "bytes=0-".
	 */
	public synchronized boolean startDownload(long start, long end) {
		if (downloadIndex != -1) {
			AppLog.debug(TAG, "mLoadingIndex != -1");
			return true;
		}
		AppLog.info(TAG, "startDownload:" + start + "-" + end);
		if (end < start) {
			AppLog.debug(TAG, "end < start in startDownload");
			return false;
		}
		synchronized (lock3) {
			// Start 0 is left alone so a cached first piece written at the beginning of the file
			// is kept.
			if (bufferAccess != null && start != 0) {
				try {
					clipStart = start;
					bufferAccess.setLength(start);
				} catch (IOException e) {
					AppLog.debug(TAG, e.getMessage());
					return false;
				}
			}

		}

		AppLog.info(TAG, "prepare file over");
		AppLog.warn(TAG, "Name=" + songInfo.getMid() + ",id=" + songInfo.getId() + ",URL="+ customPath);
		downloadRequest = new DownloadRequest();
		downloadRequest.url = customPath;
		downloadRequest.savePath = bufferPath;
		if (customPath.contains(".tkv") || customPath.contains(".tkm")) {
			downloadRequest.resumable = true;
		}
		synchronized (lock3) {
			// The file object may have been cleared by deleteBufferFile, so a new one is made for
			// the same path.
			if (bufferFile == null) {
				bufferFile = new QFile(bufferPath);
			}
			downloadRequest.headers = new HashMap<>();
			if ((end == totalLength) || (end == 0)) {
				AppLog.info(TAG, "Range : bytes=" + start + "-");
				downloadRequest.headers.put("Range", "bytes=" + start + "-");
			} else {
				AppLog.info(TAG, "Range : bytes=" + start + "-" + end);
				downloadRequest.headers.put("Range", "bytes=" + start + "-" + end);
			}
		}
		String referer = Util4Common.getHost(customPath);
		if ((referer != null)) {
			if (!referer.startsWith("http://"))
				referer = "http://" + referer;
			downloadRequest.headers.put("Referer", referer);
		}
		try {
			downloadPaused = false;
			// A failure to queue the task returns false, and callers then dispatch an error event.
			downloadIndex = downloader.download(downloadRequest, progressListener);
			AppLog.debug(TAG, "startTask:" + downloadIndex + ",curSongName:"
					+ songInfo.getMid());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * With a running task it cancels and stores start and end; onSuccess or onFailure later
	 * restart that range when both are non-negative, and -1, -1 means stop only. With no task it
	 * starts the range at once unless either value is -1. The stored values also stop onProgress
	 * from recording ranges until a callback resets them to -100.
	 */
	public synchronized void stopDownload(long start, long end) {
		AppLog.info(TAG, "stopDownload, " + start + " - " + end);
		try {
			if (downloadIndex != -1) {
				pendingStartPos = start;
				pendingEndPos = end;
				downloader.cancelDownload(downloadIndex);
				AppLog.debug(TAG, "cancel:" + downloadIndex + ",curSongName:"
						+ songInfo.getMid());
			} else if (downloadIndex == -1) {
				if (start != -1 && end != -1) {
					AppLog.info(TAG, "Restart download in stopDownload, " + start + " - " + end);
					startDownload(start, end);
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	private void stopLogic() {
		super.stopObserverInternal();
		AppLog.info(TAG, "stopLogic");
		if (player != null) {
			// States 0 and 101 mean the player never started, so it is only reset.
			if ((getPlayerState() != 0)
					&& (getPlayerState() != 101)) {
				player.stop();
			}
			player.reset();
		}
		notifyState(getPlayerState());
	}

	/**
	 * Does nothing while stateController is still null.
	 */
	public final void notifyState(int state) {
		if (stateController != null) {
			stateController.dispatchState(state);
		}
	}

	/**
	 * Checked in order: no network stops with an error; otherwise a new host, when the service
	 * provides one, is retried through releaseSource; statuses 2 and -4 ask lowdownListener for a
	 * lower quality unless the player is paused or idle (state 5 or 0), dispatching event 8 when
	 * it declines; anything else stops with an error.
	 */
	private void handleNetworkError(int status, int errorType, int httpCode) {
		if (!ApnManager.isNetworkAvailable()) {
			stopWithError(errorType, status);
		} else if (changeHost(httpCode)) {
			AppLog.warn(TAG, "Change host");
			downloadRequest.url = customPath;
			this.releaseSource();
		} else if (status == 2 || status == -4) {
				if (getPlayerState() != 5 && getPlayerState() != 0) {
					AppLog.warn(TAG, "Low down quality");
					if (!lowdownListener.onLowdownQuality(sourceType, songInfo)) {
						dispatchEvent(8, 0, 0);
					}
				} else {
					stopWithError(errorType, status);
				}
			} else {
				stopWithError(errorType, status);
			}
	}

	/**
	 * Marks the download as paused so restarts are skipped. A player still loading (state 0 or
	 * 101) is set to 6, a playing one (state 4) keeps playing what is buffered, and others are
	 * stopped; the error is recorded even when there is no player.
	 */
	private void stopWithError(int errorType, int errorCode) {
		int playState = getPlayerState();
		AppLog.debug(TAG, "stopCaseErrorLogic() errorState:" + errorType
				+ " errorCode:" + errorCode + " playState:" + playState
				+ " mPlayer:" + player);
		if (player != null) {
			downloadPaused = true;
			if (playState == 0
					|| playState == 101) {
				setPlayerState(6);
			} else if (playState != 4) {
				AppLog.debug(TAG, "stopCaseErrorLogic() try to stop play.");
				stopLogic();
			}
			dispatchEvent(2, errorType, errorCode);
		}
		setError(2, Integer.toString(errorCode));
	}

	/**
	 * Static and holding a weak reference so the download engine does not keep the player alive;
	 * every callback returns early once the player has been collected.
	 */
	public static class ProgressListener implements DownloadListener {
		private WeakReference<OnlinePlayer> playerRef;

		public ProgressListener(WeakReference<OnlinePlayer> playerRef) {
			this.playerRef = playerRef;
		}

		@Override
		public void onProgress(DownloadRequest request, long size, long total) {
			OnlinePlayer player = playerRef.get();
			if (player == null) {
				AppLog.debug(TAG, "player in weak reference is null in onProgress");
				return;
			}
			player.setPlayMode(1);
			player.downloadLength = size;
			if (total != 0) {
				player.totalLength = total;
			}
			// An offset equal to the task's start means nothing new was written.
			if (size == player.clipStart) {
				AppLog.verbose(TAG, "onProgress, size == player.mStartPos, return");
				return;
			}

			if (((player.pendingStartPos == -100) && (player.pendingEndPos == -100)
					&& player.downloadLength <= player.totalLength && player.downloadLength > 0)
					|| player.localOnly) {

				player.downloadEnd = player.downloadLength - 1;
				// A false result means size was behind clipStart, so there is nothing to record or
				// announce.
				if (!player.bufferRanges.addRange(player.clipStart, player.downloadEnd)) {
					return;
				}
				if (player.downloadIndex != -1 || player.localOnly) {
					player.stateController.sendMessage(2);
				}
			}
			// Hands the first piece to the cache once its bytes, counted from offset 0, are
			// downloaded; a download after an early seek leaves the start missing. bufferingFlag is
			// set afterwards and never cleared here, so this happens at most once per player. Files
			// in the private fallback directory (usedBackupLocation) are never cached this way.
			if ((!player.pieceSaved) && !player.bufferingFlag
					&& (player.bufferRanges.findDownloadEnd(0) >= player.firstPieceSize) && player.totalLength != 0
					&& !player.usedBackupLocation) {
					synchronized (player.lock3) {
						AppLog.info("AudioFirstPieceManager", "save first piece player.mDLLength size:"
								+ player.downloadLength + " player.mBufferFile size:"
								+ player.bufferFile.length() + " player.mFirstPieceSize size:"
								+ player.firstPieceSize + " song: " + player.songInfo.getMid());
						AudioFirstPieceManager.getInstance().addFirstPieceToCache(player.bufferFile,
								player.songInfo,
								player.sourceType, player.totalLength,
								player.firstPieceSize);
						player.bufferingFlag = true;
					}
			}
		}

		@Override
		public void onStatusChanged(DownloadRequest request, int status, int httpCode, int errorCode) {
			AppLog.warn(TAG, "onUnFinish");
			OnlinePlayer player = playerRef.get();
			if (player == null) {
				AppLog.debug(TAG, "player in weak reference is null");
				return;
			}
			player.downloadEnd = 0;
			player.clipStart = 0;
			player.bufferRanges.logRanges();
			if (!player.isLocalSource()) {
				try {
					player.downloadIndex = -1;
					int errorType = 3;
					switch (status) {
						case -4:
							AppLog.warn(TAG, "unfinish:CONN_NO_FOUND");
							player.handleNetworkError(-4, 3, httpCode);
							break;
						case -1:
							AppLog.warn(TAG, "unfinish:CONN_TIMEOUT");
							// Timeouts are passed on as status 2, which lets handleNetworkError
							// ask for a lower quality; with no network the timeout is ignored
							// here.
							if (ApnManager.isNetworkAvailable()) {
								player.handleNetworkError(2, 1, httpCode);
							}
							break;
						case -3:
						case -2:
						case -8:
						case -16:
						case -15:
						case -14:
						case -13:
						case -12:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
							AppLog.warn(
									TAG,
									"unfinish:CONN_SERVER_ERROR or CONN_ERROR:error:" + status
											+ ",httpCode = " + httpCode + ",errorCode = "
											+ errorCode);
							// Without a network these errors are only logged and the task stays
							// stopped.
							if (!ApnManager.isNetworkAvailable()) {
								AppLog.info(TAG, "Network not available");
							} else {
								player.handleNetworkError(status, errorType, httpCode);
							}
							break;
						case -6:
							AppLog.warn(TAG, "unfinish:CONN_FULLSTORE");
							// Storage is full: a player still loading is marked 6 and both caches
							// are cleared. With more than 41943040 bytes (40 * 1024 * 1024) free
							// the load restarts at the same path; otherwise a backup location is
							// tried, and when that is exhausted playback stops with an error.
							int playerState = player.getPlayerState();
							if (playerState == 0
									|| playerState == 101) {
								player.setPlayerState(6);
							}
							AppLog.warn(TAG, "clear cache first");
							AudioFirstPieceManager.getInstance().closeCache();
							SongCacheManager.getInstance().clearAllCache();

							long availableSpace = StorageHelper
									.getAvailableSpace(player.bufferPath);
							// 40 MB
							if (availableSpace > 41943040L) {
								player.stopObserverInternal();
								player.stateController
										.sendMessage(1);
							} else if (player.retryWithBackup()) {
								break;
							} else {
								player.stopWithError(2, 6);
								player.stopObserverInternal();
							}
							break;
						case -7:
							player.stopWithError(8, errorCode);
							break;
						default:
							if (status == -1000) {
								player.stopWithError(9, errorCode);
								break;
							}
							player.stopWithError(errorType, errorCode);
							break;
					}
				} catch (Exception e) {
					AppLog.error(TAG, e);
				}
				player.setPlayMode(3);
			}
			player.pendingEndPos = -100;
			player.pendingStartPos = -100;
		}

		@Override
		public void onSuccess(DownloadRequest request) {
			AppLog.warn(TAG, "onFinish");
			OnlinePlayer player = playerRef.get();
			if (player == null) {
				AppLog.debug(TAG, "player in weak reference is null");
				return;
			}
			player.downloadIndex = -1;
			if (player.downloadEnd != 0) {
				player.downloadEnd = 0;
				player.clipStart = 0;
				player.bufferRanges.logRanges();
			}

			if (player.isLocalSource()) {
				if (player.errorType == 2) {
					player.setError(0, Integer.toString(0));
				}
				AppLog.debug(TAG, "finish download");
				player.finishDownload = true;
				player.setPlayMode(2);
				player.dispatchEvent(4, 0, 0);
				player.moveToCache();
			} else if (player.pendingStartPos >= 0 && player.pendingEndPos >= 0) {
				AppLog.info(TAG, "Restart download in onFinish, " + player.pendingStartPos
						+ " - " + player.pendingEndPos);
				player.startDownload(player.pendingStartPos, player.pendingEndPos);
			}
			player.pendingEndPos = -100;
			player.pendingStartPos = -100;
		}

		@Override
		public void onFailure(DownloadRequest request) {
			AppLog.warn(TAG, "onCancel");
			OnlinePlayer player = playerRef.get();
			if (player == null) {
				AppLog.debug(TAG, "player in weak reference is null");
				return;
			}
			player.downloadIndex = -1;
			player.downloadEnd = 0;
			player.clipStart = 0;
			player.bufferRanges.logRanges();
			if (player.pendingStartPos >= 0 && player.pendingEndPos >= 0) {
				AppLog.info(TAG, "Restart download in CONN_CANCEL, " + player.pendingStartPos
						+ " - " + player.pendingEndPos);
				player.startDownload(player.pendingStartPos, player.pendingEndPos);
			}
			player.setPlayMode(3);
			player.pendingEndPos = -100;
			player.pendingStartPos = -100;
		}

		@Override
		public void onCancel() {
			AppLog.warn(TAG, "onNetworkRestore");
			OnlinePlayer player = playerRef.get();
			if (player == null) {
				AppLog.debug(TAG, "player in weak reference is null");
				return;
			}
			// Resumes the download from the first gap through releaseSource, which does nothing
			// while a task is running.
			player.releaseSource();
		}
	}

	@Override
	public int getDecodeType() {
		String os = Build.VERSION.RELEASE;
		String phoneModel = Util4Common.encodeXMLString(DeviceInfo.getPhoneModel());
		if (os != null && os.equals("4.0.4") && phoneModel != null
				&& phoneModel.equals("Android TV on MStar Amber3")) {
			return 1;
		}
		return 3;
	}
	
	@Override
	public long getTotalDuration() {
		// No total is reported in states 0, 8 and 6; otherwise the song's file size is stored in
		// duration and returned.
		if (ConditionUtils.isAny(getPlayerState(), 0, 8, 6)) {
			return 0;
		}
		return duration = songInfo.getFileSize();
	}

	@Override
	public int getVolume() {
		return codecType;
	}

	@Override
	public int getSampleRate() {
		return retryCount;
	}

	@Override
	public void onBufferingUpdate2(BaseMediaPlayer mp, int percent) {
	}
	

	/**
	 * Observe the player timer.
	 */
	public class PlayTimeThread extends Thread {
		/**
		 * Set at the top of run; StartedState.enter reads it to avoid starting a second observer.
		 */
		private boolean running = false;
		private final Object waitLock = new Object();

		public PlayTimeThread(String string) {
			super(string);
		}

		public boolean isRunning() {
			return running;
		}

		/**
		 * Notifying waitLock ends the current 400 ms wait at once, so the loop sees the cleared
		 * flag without waiting out the timeout.
		 */
		public void stopThread() {
			running = false;
			synchronized (waitLock) {
				waitLock.notifyAll();
			}
		}

		@Override
		public void run() {
			running = true;
			while (running) {
				synchronized (waitLock) {
					try {
						currTime = getCurrentPosition();
						if (!isHardwareDecoder()) {
							// Any movement resets the count, so only an uninterrupted stall ends
							// playback.
							if (lastTime != currTime) {
								lastTime = currTime;
								stallCount = 0;
							} else {
								if (currTime != 0
										&& getPlayerState() == 4) {
									stallCount += 1;
								}
							}
							// position unchanged for too long: treat as finished
							if (stallCount >= 10) {
								stallCount = 0;
								AppLog.debug(TAG, "send PLAY_EVENT_END from getCurrTime");
								dispatchEvent(1, 0, 0);
								return;
							}
						}
						waitLock.wait(400);
					} catch (Exception e) {
						AppLog.error(TAG, e);
					}
				}
			}
		}
	}

	/**
	 * Sorted list of inclusive byte ranges [start, end] already written to the buffer file.
	 */
	public class BufferRanges {
		private ArrayList<BufferRange> ranges = new ArrayList<>();

		/**
		 * A begin equal to an existing range's start replaces that range's end; a begin before
		 * some range removes that range and every later one, then inserts the new range there,
		 * matching the truncation startDownload applies; otherwise the range is appended. Example:
		 * [0,999],[5000,5999] plus (2000,2499) gives [0,999],[2000,2499]. begin > end, as from
		 * size 0, is rejected.
		 */
		public boolean addRange(long beginPos, long endPos) {
			if (beginPos > endPos) {
				AppLog.debug(TAG, "When addDownloadData, beginPos > endPos, beginPos = " +
						beginPos + ".endPos = " + endPos);
				return false;
			}
			int size;
			if (ranges.size() == 0) {
				ranges.add(new BufferRange(beginPos, endPos));
			} else {
				int i, j;
				size = ranges.size();
				for (i = 0; i < size; i++) {
					if (beginPos == ranges.get(i).start) {
						ranges.get(i).end = endPos;
						break;
					} else if (beginPos > ranges.get(i).start) {
						// do nothing.
					} else {
						for (j = size - 1; j >= i; j--) {
							ranges.remove(j);
						}
						ranges.add(i, new BufferRange(beginPos, endPos));
						break;
					}
				}
				if (i == size) {
					ranges.add(new BufferRange(beginPos, endPos));
				}
			}
			return true;
		}

		/**
		 * pos is ignored; the download always runs to the end of the file.
		 */
		public long getTotal(long pos) {
			return totalLength;
		}

		/**
		 * Returns the first byte offset that is not downloaded, starting from pos and following
		 * ranges that touch end to start. With ranges [0,999], [1000,1999] and [5000,5999], pos
		 * 500 gives 2000. No ranges gives 0. A pos past every range end gives the last end + 1.
		 * When pos lies in a gap not directly before range i, the answer is the end of range i-1 +
		 * 1, or pos itself when i is the first range.
		 */
		public long findDownloadEnd(long pos) {
			int i, j;
			int size = ranges.size();
			if (size == 0) {
				return 0;
			}
			for (i = 0; i < size; i++) {
				if (pos < ranges.get(i).end) {
					// A pos one byte before a range start counts as touching it: with [1000,1999],
					// pos 999 walks on to 2000 while pos 500 returns 500.
					if (pos < ranges.get(i).start && (pos + 1 != ranges.get(i).start)) {
						return i == 0 ? pos : ranges.get(i - 1).end + 1;
					}
					// walk over contiguous ranges to the end of the downloaded block
					j = i;
					while (j < size) {
						if (((j + 1) < size)
								&& (ranges.get(j).end + 1 == ranges.get(j + 1).start)) {
							j++;
						} else if (ranges.get(j).end != totalLength) {
							return ranges.get(j).end + 1;
						}
					}
				}
			}
			return ranges.get(size - 1).end + 1;
		}

		/**
		 * Both ends are inclusive, so a range's end byte counts as downloaded.
		 */
		public boolean isPositionDownloaded(long position) {
			AppLog.warn(TAG, "isDataDownloaded, position =" + position);
			for (int i = 0; i < ranges.size(); i++) {
				if (position >= ranges.get(i).start
						&& position <= ranges.get(i).end) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True when the ranges join end to start with no gap and the last one ends at totalLength
		 * - 1: [0,999],[1000,1999] with totalLength 2000 is finished, while a one-byte gap or an
		 * empty list is not.
		 */
		public boolean isDownloadFinished() {
			int size = ranges.size();
			if (size == 0) {
				return false;
			}
			try {
				if (size >= 2) {
					for (int i = 0; i < (size - 1); i++) {
						if ((ranges.get(i).end + 1) != ranges.get(i + 1).start) {
							return false;
						}
					}
					return (ranges.get(size - 1).end + 1 == totalLength);
				}
				return (ranges.get(size - 1).end + 1 == totalLength);
			} catch (Exception e) {
				AppLog.error(TAG, "isDownloadFinished error ", e);
				return false;
			}
		}

		public void logRanges() {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < ranges.size(); i++) {
				buf.append(ranges.get(i).toString());
			}
			AppLog.info(TAG, buf.toString());
		}
	}

	/**
	 * Inclusive on both ends; addRange edits end in place when a download grows.
	 */
	public class BufferRange {
		long start;
		long end;

		public BufferRange(long beginPos, long endPos) {
			start = beginPos;
			end = endPos;
		}

		@Override
		public String toString() {
			return new String("[" + start + ", " + end + "]");
		}
	}

	/**
	 * Messages: 1 loads the buffer (IdleState only), 2 reports new data (buffering states), 3 is
	 * StartedState's periodic check, 4 pauses, 5 resumes, 6 stops, 7 closes, 8 seeks to arg1
	 * milliseconds, and 9 starts playback (PreparedState only). A state returns false for messages
	 * it does not handle.
	 */
	public class StateController extends StateMachine {
		private State idleState;
		private State idleBufferingState;
		private State preparedState;
		private State startedState;
		private State pausedState;
		// Pausing while is buffering.
		private State pauseBufferingState;
		private State errorState;

		public StateController(String name, Looper looper) {
			super(name, looper);
			// Add all states.
			addState(idleState = new IdleState());
			addState(idleBufferingState = new IdleBufferingState());
			addState(preparedState = new PreparedState());
			addState(startedState = new StartedState());
			addState(pausedState = new PausedState());
			addState(pauseBufferingState = new PauseBufferingState());
			addState(errorState = new ErrorState());
			// Initial state is idle state.
			setInitialState(idleState);
		}

		/**
		 * Maps player state codes onto machine states; codes not listed leave the current state
		 * unchanged.
		 */
		public void dispatchState(int playState) {
			switch (playState) {
			case 0:
			case 6:
			case 8:
				transitionTo(idleState);
				break;
			case 2:
				transitionTo(preparedState);
				break;
			case 4:
				transitionTo(startedState);
				break;
			case 5:
				transitionTo(pausedState);
				break;
			case 101:
				transitionTo(idleBufferingState);
				break;
			case 9:
				transitionTo(errorState);
				break;
			default:
				break;
			}
		}

		public void enterErrorState() {
			transitionTo(errorState);
			stateController.sendMessage(1);
		}

		public void enterPauseBuffering() {
			transitionTo(pauseBufferingState);
		}

		/**
		 * Resets the per-load counters and sizes on every entry. Example: on Wi-Fi with
		 * segmentScale 60 and bufferSeconds 30, pieceCount starts at 1, restartSeconds at 30 and
		 * pieceSize at the bytes for 60 seconds, raised to at least firstPieceSize; blockSize
		 * equals the bytes for 5 seconds.
		 */
		public class IdleState extends State {
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to IdleState");
				canRestart = true;
				wasPlaying = false;
				currTime = 0;
				duration = 0;
				downloadLength = 0;
				totalLength = 0;
				lastRealizeSize = 0;
				downloadIndex = -1;
				pieceCount = isWifiBuffering() ? 1 : 0;
				restartSeconds = segmentScale - bufferSeconds;
				AppLog.info(TAG, "In idle state enter mLastRealizeSize = " + lastRealizeSize);
				firstPieceSize = AudioFirstPieceManager.getInstance().computeRangeLength(5, sourceType, songInfo);
				pieceSize = (isWifiBuffering()) ? AudioFirstPieceManager.getInstance().computeRangeLength(
						segmentScale, sourceType, songInfo) : 0;
				if (pieceSize != 0 && pieceSize < firstPieceSize) {
					pieceSize = firstPieceSize;
				}
				blockSize = firstPieceSize;
				bufferRanges = new BufferRanges();
			}

			@Override
			public boolean processMessage(Message msg) {
				AppLog.info(TAG, "IdleState.processMessage what=" + msg.what);
				switch (msg.what) {
					case 1:
						long start;
						long clippedSize;
						String dirPath = StorageHelper.getFilePath(8);
						QFile dirFile = new QFile(dirPath);
						if (!dirFile.exists()) {
							Util4File.mkDirs(dirPath);
						}
						int ret = -1;
						synchronized (lock3) {
							// A file left at this path is deleted so the download writes into an
							// empty file.
							bufferFile = new QFile(bufferPath);

							if (bufferFile.exists()) {
								bufferFile.delete();
							}
							if (!bufferFile.createNewFile()) {
								dispatchEvent(2, 4, 32);
								return false;
							}
							startOffsetMs = System.currentTimeMillis();
							if (!pieceSaved) {
								// A cached first piece fills the file and returns the full file
								// size; 0 means no usable piece.
								try {
									totalLength = AudioFirstPieceManager.getInstance().getFirstPieceFromCache(
											bufferFile, songInfo, sourceType);
								} catch (IllegalStateException e) {
									AppLog.error(TAG, e);
									totalLength = 0;
								}
							}
							if (totalLength != 0) {
								wasPlaying = true;
								downloadLength = bufferFile.length();
								bufferRanges.addRange(0, downloadLength - 1);
								if (downloadLength == totalLength) {
									AppLog.info(TAG, "mFinishDownload = true");
									finishDownload = true;
								}
								AppLog.info(TAG, "load buffer size:" + downloadLength);
								// Prepares right away only when the cached piece holds at least
								// one block or the whole file; otherwise ret stays -1 and the
								// state waits for data.
								if (downloadLength >= blockSize || isLocalSource()) {
									ret = preparePlayer();
									if (ret != 0) {
										AppLog.info(TAG, "prepare fail in IdleState");
										dispatchEvent(2, 4, ret);
										return false;
									} else {
										AppLog.info(TAG, "prepare success in IdleState");
									}
								}
							}
						}
						// Picks the first download range: no cache gives 0 to pieceSize,
						// open-ended when pieceSize is 0; a cache shorter than one segment
						// finishes that segment; shorter than two segments downloads to 2 *
						// pieceSize and counts one piece; longer runs to the end. Example:
						// pieceSize 500000 with 700000 cached gives 700000 to 1000000.
						if (totalLength == 0) {
							start = 0;
							clippedSize = pieceSize;
						} else if (downloadLength < pieceSize) {
							start = downloadLength;
							clippedSize = pieceSize;
						} else if (downloadLength < 2 * pieceSize) {
							start = downloadLength;
							clippedSize = 2 * pieceSize;
							pieceCount = 1;
						} else {
							start = downloadLength;
							clippedSize = totalLength;
						}

						AppLog.warn("AudioFirstPieceManager", "OnlinePlayer IdleState song:"
										+ songInfo.getMid() + " mDLLength:" + downloadLength
										+ " mTotalLength:" + totalLength + " start:" + start
										+ " end:" + clippedSize);
						if (!startDownload(start, clippedSize)) {
							dispatchEvent(2, 3, 0);
						} else {
							// player not prepared yet: wait for buffering
							if (ret != 0) {
								setPlayerState(101);
								transitionTo(idleBufferingState);
							}
						}
						break;
					case 6:
						// Resets the player and lets dispatchState follow whatever state the reset
						// leaves.
						player.reset();
						stateController.dispatchState(getPlayerState());
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		/**
		 * Waits for the first block before preparing. Message 4 only records pause state 5 and
		 * message 5 restores 101 and re-checks. On message 2, preparing happens only in state 101
		 * once blockSize new bytes past lastRealizeSize have arrived or the file is complete:
		 * blockSize 80000 with 90000 downloaded prepares and moves lastRealizeSize to 90000. Code
		 * 3, a missing file, is not reported.
		 */
		public class IdleBufferingState extends State {
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to IdleBufferingState");
			}

			@Override
			public boolean processMessage(Message msg) {
				switch (msg.what) {
					case 4:
						setPlayerState(5);
						break;
					case 5:
						setPlayerState(101);
						stateController.sendMessage(2);
						break;
					case 2:
						if ((downloadLength != 0)
								&& ((downloadLength - lastRealizeSize >= blockSize) || (downloadLength == totalLength))) {
							AppLog.verbose(TAG, "mDLLengtht=" + downloadLength + " and mLastRealizeSize = " + lastRealizeSize + " and blockSize = " + blockSize);
							if (getPlayerState() == 101) {
								lastRealizeSize = downloadLength;
								AppLog.info(TAG, "In IdleBufferingState mLastRealizeSize = " + lastRealizeSize);
								int ret = preparePlayer();
								if (ret != 0 && ret != 3) {
									dispatchEvent(2, 4, ret);
								}
							}
						}
						break;
					case 6:
						player.reset();
						stateController.dispatchState(getPlayerState());
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		public class PreparedState extends State {
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to PreparedState");
				// Message 9 is posted to this state itself, so playback starts from the looper
				// after the transition completes.
				if (stateController != null) {
					stateController.sendMessage(9);
				}
			}

			@Override
			public boolean processMessage(Message msg) {
				AppLog.info(TAG, "PreparedState.processMessage what=" + msg.what);
				switch (msg.what) {
					case 9:
						duration = player.getDuration();
						play();
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		public class StartedState extends State {
			/**
			 * Clearing the seek markers makes getCurrentPosition return the player's real position
			 * again; message 3 starts the periodic check.
			 */
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to StartedState");
				seekPos = 0;
				seekPauseTime = 0;
				duration = player.getDuration();
				stateController.sendMessage(3);
				if (!playTimeThread.isRunning() && !playTimeThread.isAlive()) {
					new Thread(playTimeThread).start();
				}
			}

			@Override
			public boolean processMessage(Message msg) {
				switch (msg.what) {
					case 8:
						seekTo2(msg.arg1);
						break;
					case 6:
						stopLogic();
						break;
					case 4:
						pauseLogic();
						break;
					case 5:
						// Seeking to the remembered position before resuming restores where
						// playback stood when it was paused.
						seekTo2((int) currTime);
						resumeLogic();
						break;
					case 3:
					// for segment play, after the segment has been played.
						currTime = getCurrentPosition();
						// Requests the next segment once playback passes restartSeconds. Example:
						// segmentScale 60, bufferSeconds 30 and pieceCount 1 trigger at 30000 ms;
						// pieceCount becomes 2, the next threshold is 90 seconds, and bytes from
						// the first gap up to 2 * pieceSize are requested.
						if ((currTime > restartSeconds * 1000) && (pieceSize != 0)
								&& (downloadIndex == -1) && !isLocalSource()
								&& !downloadPaused && ApnManager.isNetworkAvailable()
								&& canRestart) {
							AppLog.info(TAG, "restart download after " + restartSeconds);
							++pieceCount;
							restartSeconds = segmentScale * pieceCount - bufferSeconds;
							long pos1 = bufferRanges.findDownloadEnd(0);
							long pos2 = (pieceCount * pieceSize < totalLength - 1) ? pieceCount
									* pieceSize
									: totalLength - 1;
							startDownload(pos1, pos2);
						}
						if (!isLocalSource() && (totalLength > 0)) {
							long fileLength = downloadLength;
							// Only software decoding is checked here. The fifth shortfall in a row
							// asks lowdownListener for a lower quality and breaks before
							// rescheduling, so the periodic check stops; earlier shortfalls pause
							// playback and move to PauseBufferingState, which resumes after
							// blockSize more bytes.
							if (currTime != 0L && !isHardwareDecoder()
									&& !isBufferEnough(fileLength)) {
								AppLog.debug(TAG, "Can not play for lack of buffe------mCurrTime:" + currTime);
								try {
									++retryCount;
									if (retryCount >= 5) {
										retryCount = 0;
										if (!lowdownListener.onLowdownQuality(sourceType, songInfo)) {
											dispatchEvent(2, 1, 0);
										}
										break;
									} else {
										player.pause();
										releaseWakeLock();
										releaseWifiLock();
									}
								} catch (Exception e) {
									stopObserverInternal();
									AppLog.error(TAG, e);
								}
								lastRealizeSize = fileLength;
								AppLog.info(TAG, "In StartedState mLastRealizeSize = " + lastRealizeSize);
								setPlayerState(101);
								transitionTo(pauseBufferingState);
							} else {
								// The check re-posts itself only while the file is incomplete and
								// its size known, so it ends once downloading completes.
								stateController.sendMessageDelayed(3, TIME_CHECK_INTERVAL);
							}
						}
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		public class PausedState extends State {
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to PausedState");
			}

			@Override
			public boolean processMessage(Message msg) {
				AppLog.info(TAG, "PausedState.processMessage what=" + msg.what);
				switch (msg.what) {
					case 5:
						resumeLogic();
						break;
					case 6:
						stopLogic();
						break;
					case 8:
						seekTo2(msg.arg1);
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		/**
		 * Pauses playback until enough data has arrived for the current position or a pending
		 * seek.
		 */
		public class PauseBufferingState extends State {
			@Override
			public void enter() {
				AppLog.debug(TAG, "Enter to PauseBufferingState");

				// After an ErrorState re-prepare: with the whole file present, playback goes back
				// to seekPauseTime and resumes; otherwise the player is only moved there and waits
				// for message 2.
				if (pendingPause) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						AppLog.error(TAG, e);
					}

					if (isLocalSource()) {
						if (!isHardwareDecoder()) {
							currTime = getCurrentPosition();
							seekTo2((int) currTime);
						}
						seekTo2(seekPauseTime);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							AppLog.error(TAG, e);
						}
						resumeLogic();
						pendingPause = false;
						AppLog.warn(TAG, "resume in  PauseBufferingState");
					} else {
						pendingPause = false;
						seekTo2(seekPauseTime);
						seekPauseTime = 0;
					}
				}
				// With no network or an error-paused download there is no data to wait for, so the
				// pause is made explicit and an error event is sent.
				if (!ApnManager.isNetworkAvailable() || downloadPaused) {
					setPlayerState(5);
					dispatchEvent(2, 3, 0);
				}
			}

			@Override
			public boolean processMessage(Message msg) {
				AppLog.info(TAG, "PauseBufferingState.processMessage what=" + msg.what);
				switch (msg.what) {
					case 4:
						setPlayerState(5);
						break;
					case 5:
						setPlayerState(101);
						if (!ApnManager.isNetworkAvailable()) {
							setPlayerState(5);
							dispatchEvent(2, 3, 0);
						} else {
							stateController.sendMessage(2);
						}
						break;
					case 6:
						stopLogic();
						break;
					case 8:
						seekTo2(msg.arg1);
						resumeLogic();
						break;
					case 2: {
						// An error-paused download is resumed first; playback continues on a later
						// message 2.
						if (downloadPaused) {
							AppLog.warn(TAG, "retryDownload in PauseBufferingState");
							releaseSource();
						} else if (seekPos > 0) {
							AppLog.warn(TAG, "in PauseBufferingState, mDLLength = " + downloadLength + ", mLastRealizeSize=" + lastRealizeSize);
							AppLog.info(TAG, "In PauseBufferingState mTotalLength = " + totalLength + " mBlockSize = " + blockSize + " mAdjustLength = " + adjustLength);
							// A pending seek needs blockSize plus adjustLength past
							// lastRealizeSize, which seekTo set to the target offset: target
							// 2000000, blockSize 80000 and adjustLength 245760 resume at 2325760
							// bytes.
							if (isLocalSource() || (downloadLength - lastRealizeSize) >= blockSize + adjustLength || downloadLength == totalLength) {
								seekTo2((int) seekPos);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									AppLog.error(TAG, e);
								}
								resumeLogic();
							}
						} else if (isLocalSource() || (downloadLength - lastRealizeSize) >= blockSize) {
							// Plain buffering waits for one new block; for example lastRealizeSize
							// 1000000 and blockSize 80000 resume once downloadLength reaches
							// 1080000.
							lastRealizeSize = downloadLength;
							AppLog.info(TAG, "In PauseBufferingState mLastRealizeSize = " + lastRealizeSize);
							if (!isHardwareDecoder()) {
								seekTo2((int) currTime);
							}
							resumeLogic();
						}
					}
					break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}
		}

		public class ErrorState extends State {
			@Override
			public synchronized void enter() {
				AppLog.debug(TAG, "Enter to ErrorState, mCurrTime = " + currTime + " mHasSeeked:" + hasSeeked);
				AppLog.debug(TAG, "Enter to ErrorState, mErrWhat = " + mErrWhat + " mErrExtra:" + mErrExtra);

				if ((localOnly && mErrWhat == 92 && mErrExtra == 67)) {
					clearCache();
					if (!decryptRetried) {
						AppLog.info(TAG, "In ErrorState need Decrypt again use old decrypt method");
						decryptRetried = true;
						mErrWhat = 0;
						mErrExtra = 0;
						bufferRanges = new BufferRanges();
						player.stop();
						stopDownload(-1, -1);
						stateController.dispatchState(getPlayerState());
						getPlayerType();
						return;
					}
				}

				if ((!isLocalSource()) && (mErrWhat == 92) && (mErrExtra == 67) 
						&& (currTime > 0) && (errorRetries <= 2)) {
					clearCache();
					setError(0, Integer.toString(0));
					// Three retries without a seek ask for a lower quality instead of re-preparing
					// again.
					if (retryCount >= 3) {
						retryCount = 0;
						if (!lowdownListener.onLowdownQuality(sourceType, songInfo)) {
							dispatchEvent(2, 3, 0);
						}
						return;
					}
					if (!hasSeeked) {
						retryCount++;
					} else {
						errorRetries++;
					}
					// The restore point prefers the position saved by seekTo while playing over
					// currTime, and its byte offset is capped at totalLength - adjustLength so it
					// stays inside the file.
					seekPauseTime = (int) (playedBeforeError != 0 ? playedBeforeError : currTime);
					playedBeforeError = 0;
					lastRealizeSize = AudioFirstPieceManager.getInstance().computeRangeLength(
							(seekPauseTime / 1000), sourceType, songInfo);
					if (lastRealizeSize > totalLength - adjustLength) {
						lastRealizeSize = totalLength - adjustLength;
					}
					AppLog.info(TAG, "In ErrorState mLastRealizeSize = " + lastRealizeSize);
					player.stop();
					stopDownload(-1, -1);
					preparePlayer();
					pendingPause = true;
				} else {
					errorRetries = 0;
					clearCache();
					stopDownload(-1, -1);
					dispatchEvent(3, 0, 0);
				}
				mErrWhat = 0;
				mErrExtra = 0;
			}

			@Override
			public boolean processMessage(Message msg) {
				AppLog.info(TAG, "ErrorState.processMessage what=" + msg.what);
				switch (msg.what) {
					case 6:
						player.reset();
						stateController.dispatchState(getPlayerState());
						break;
					case 7:
						closeLogic();
						break;
					default:
						return false;
				}
				return true;
			}

			/**
			 * Closes the first-piece cache and clears the whole song cache.
			 */
			private void clearCache() {
				AppLog.warn(TAG, "clear cache first");
				AudioFirstPieceManager.getInstance().closeCache();
				SongCacheManager.getInstance().clearAllCache();
			}
		}
	}
}
