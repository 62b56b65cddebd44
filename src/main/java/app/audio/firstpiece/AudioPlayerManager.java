/*
 * Coordinates playback of one song at a time: it picks a cached, local, decrypting, URL or
 * download-backed player for each request, reports play statistics, and retries or lowers quality
 * when a player reports trouble. Requests from addToQueue and from the retry checks pass through
 * startPlay, which either posts WHAT_START to a private handler thread or, during a fade, leaves
 * the end of the fade to start the next song. WHAT_START runs prepareAndPlay, which either plays
 * at once through playLogic or waits for onQueryDone and then posts WHAT_QUERY_START. Player
 * events come back through onEvent and go on to the PlaybackListener unless a replay check
 * consumes them. currentPlayer and statistic are shared between the handler thread and callers and
 * are swapped under playLock, while handler work and volume ramps run under stateLock.
 */
package app.audio.firstpiece;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.monitorsdk.audio.AVMonitor;
import com.tencent.monitorsdk.audio.AVUtil;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusiccommon.storage.PlayerUtil4File;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.QQMusicMTAReportUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.network.DownloadService;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;
import com.tencent.qqmusicsdk.protocol.SessionInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import audio.effects.prefs.RaldeRixManager;
import app.device2.PlayerProcessHelper;
import app.log.AppLog;
import app.media.control.AudioFocusManager;
import app.media.control.BluetoothListener;
import app.media.control.MediaAliveState;
import app.media.focus.MediaControlServiceHelper;
import app.monitor.MonitorConfig;
import h.o.t.playback.PlaybackListener;
import app.player.PlayerConfig;
import app.player.factory.MediaPlayerFactory;
import app.player.ipc.PlayerServiceHelper;
import app.player.shuffle.PlayListManager;
import download.api.DownloadEngine;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPlayerManager extends PlayerController implements BasePlayer.PlayerCallback {
	private static final String TAG = "AudioPlayerManager";

	/**
	 * Message codes for playerHandler: WHAT_START runs prepareAndPlay, WHAT_STOP steps a volume
	 * ramp up, WHAT_VOLUME steps a volume ramp down and then pauses or switches songs, WHAT_SCO
	 * rechecks Bluetooth SCO routing, and WHAT_QUERY_START runs playLogic after a query.
	 */
	private static final int WHAT_START = 10;
	private static final int WHAT_STOP = 11;
	private static final int WHAT_VOLUME = 12;
	private static final int WHAT_SCO = 15;
	private static final int WHAT_QUERY_START = 16;

	/**
	 * 正常播放
	 */
	private static final int SONG_TYPE_NORMAL = 0;
	/**
	 * 本地歌曲
	 */
	private static final int SONG_TYPE_LOCAL = 1;
	/**
	 * 在线歌曲
	 */
	private static final int SONG_TYPE_NET = 4;
	/**
	 * Engine from the default download service; when it is null, online songs use the URL-based
	 * players and canPlay2 refuses to preload.
	 */
	private DownloadEngine downloadEngine;
	private HandlerThread handlerThread;
	private Context context;
	private BasePlayer currentPlayer;
	/**
	 * Song whose URL query is pending; onQueryDone only starts playback for a result that equals
	 * it.
	 */
	private SongInfomation waitingSong;
	/**
	 * Song handed to the preloader by canPlay2; onQueryDone sends matching results to the preload
	 * download.
	 */
	private SongInfomation preloadSong;

	/**
	 * stateLock serialises handler messages, the Bluetooth receiver and the volume writes;
	 * playLock guards swapping currentPlayer and reading or clearing statistic.
	 */
	private final Object stateLock = new Object();
	private final Object playLock = new Object();
	/**
	 * True while a fade is about to stop the current player and start the next song itself, so
	 * startPlay must not also post WHAT_START; stopPlayer and playLogic clear it.
	 */
	private boolean asyncPlay = false;
	private boolean stopped = false;
	/**
	 * State that getVolume reports when no player exists: 0 after a failed or diverted start, 101
	 * while a URL query is pending.
	 */
	private int lastStatus;
	/**
	 * Resume attempts checkPlayComplete has made for the current online player; reset when a new
	 * OnlinePlayer is built or when the limit of two is passed.
	 */
	private int resumeRetries = 0;
	/**
	 * Replay reason written into the next statistic: 1 for the soft-decode replay, 2 for abnormal
	 * completion or decode errors; sendStatistic resets it to 0.
	 */
	private int replayType = 0;

	private PlayerHandler playerHandler;
	public PlaybackListener playbackListener;
	private PlayInfoStatistic statistic;
	/**
	 * Requested bit rate from setPlayMode; used to look up caches, to limit quality changes and as
	 * the value getPlayMode falls back to.
	 */
	private int playBitRate;
	private boolean pendingStop = false;
	/**
	 * Static, so every instance shares the pending Bluetooth check; the receiver cancels it before
	 * it schedules a new one.
	 */
	private static SttuckCheckTask currentSttuckTask;
	private boolean hardDecode = false;
	private boolean eventsEnabled = true;

	/**
	 * Snapshots taken by the receiver and read by the WHAT_SCO handler three seconds later.
	 */
	private boolean headsetConnected;
	private boolean a2dpConnected;
	private Timer headsetTimer = new Timer(true);
	/**
	 * Source code from addToQueue: 1005 limits cache use to the requested rate, 107 marks the
	 * statistic as pending, and 4003 lets startPlay go on in state 601.
	 */
	private int playSource = 0;
	/**
	 * autoPlay flag that prepareAndPlay saves while a URL query runs, so WHAT_QUERY_START can pass
	 * it on; cleared once used.
	 */
	private boolean shouldAutoPlay = false;
	/**
	 * Makes playLogic start the stuck-play monitor only on its first call.
	 */
	private boolean firstPlay = true;

	/**
	 * On each A2DP or headset connection change, snapshots both states and restarts a three-second
	 * timer, so a burst of broadcasts leads to one SCO check that uses the last snapshot.
	 */
	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			synchronized (stateLock) {
				if (action != null && (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
						|| action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))) {
					headsetConnected = BluetoothListener.getInstance().isHeadsetConnected();
					a2dpConnected = BluetoothListener.getInstance().isA2dpConnected();
					AppLog.trace(TAG, "headsetConnected is " + headsetConnected + ", a2dpConnected is " + a2dpConnected);
					if (currentSttuckTask != null) {
						currentSttuckTask.cancel();
					}
					currentSttuckTask = new SttuckCheckTask();
					headsetTimer.schedule(currentSttuckTask, 3000);
				}
			}
		}

	};
	/**
	 * Callback given to the decrypting, URL and online players so they can ask for a lower-quality
	 * source; true means a replacement source has started.
	 */
	public interface LowdownQualityListener {
		/**
		 * 降低品质回调
		 * @param info 歌曲信息
		 */
		public boolean onLowdownQuality(int newPlayMode, SongInfomation info);
	}

	/**
	 * Tries a local lower-quality file first, then a lower-quality URL from the URL handler. A
	 * zero from getPlayerType counts as success and is announced with events 9 (carrying the old
	 * mode) and 5; any other value is reported as event 2 with sub-code 4 and returns false.
	 */
	private LowdownQualityListener lowdownListener = new LowdownQualityListener() {
		@Override
		public boolean onLowdownQuality(int oldPlayMode, SongInfomation song) {
			if (song == null || !song.isAvailable()) {
				return false;
			}

			try {
				// Songs that need hardware decoding are never lowered.
				if (QQPlayerServiceNew.getSpecialNeedInterface().needHardDecode(song)) {
					return false;
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}

			String path = null;
			try {
				//先尝试本地退位质量
				if (currentPlayer == null) {
					return false;
				}
				// A song type above zero with an existing file is played from that file: the
				// current player is stopped and its statistic sent before a new local-type player
				// replaces it.
				if(song.getType()>0&&Util4File.isExists(song.getFilePath())) {
                    currentPlayer.onPlayStateChanged(true);

                    sendStatistic(false);
                    if (SongPlayerKt.shouldUseTryPlay(song)) {
                        AppLog.info(TAG,"shouldUseTryPlay");
                        currentPlayer = new OffsetPlayer(context, song, song.getType(), song.getFilePath(), self);
                    }else {
                        currentPlayer = new LocalPlayer(context, song, song.getType(), song.getFilePath(),
                                self);
                    }
                    int error = currentPlayer.getPlayerType();
                    startStatistic(song, null, song.getType(),SONG_TYPE_LOCAL);
					AppLog.info(TAG, "Use local lower bit rate file first to play "
							+ song.getMid()
							+ "and bit rate is "+currentPlayer.getSourceType());
					if (error == 0) {
						notifyPlayerEvent(9, oldPlayMode, 0);
						notifyPlayerEvent(5, 0, 0);
						return true;
					} else {
						notifyPlayerEvent(2, 4, error);
						return false;
					}
                }
                // Without a network the handler is not asked, and the method fails as if it had
                // returned null.
                String playUrl = ApnManager.isNetworkAvailable() ? QQPlayerServiceNew.getHandleUrlInterface().onLowdownQuality(oldPlayMode, song) : null;
                if (playUrl == null) {
					currentPlayer.stopObserverInternal();
					AppLog.error(TAG, "low down fail");
					return false;
				}
				// Unlike the local branch, the current player is kept and only given the new path
				// and bit rate before it is restarted.
				sendStatistic(false);
				currentPlayer.stopObserverInternal();
				path = playUrl;
				currentPlayer.setCustomPath(path);
				currentPlayer.setSourceType(playBitRate);
				int error = currentPlayer.getPlayerType();
				startStatistic(song, path, playBitRate,SONG_TYPE_NET);
				AppLog.info(TAG, "After low down quality restart to play "
						+ song.getMid()
						+"and bit rate is "+currentPlayer.getSourceType());
				if (error == 0) {
					notifyPlayerEvent(9, oldPlayMode, 0);
					notifyPlayerEvent(5, 0, 0);
					return true;
				} else {
					notifyPlayerEvent(2, 4, error);
					return false;
				}
			} catch (Exception e) {
				AppLog.info(TAG, "mLowdownQualityListener error =" + e.getMessage());
				// A DeadObjectException means the remote process is gone, so the main service is
				// restarted.
				if (e instanceof DeadObjectException) {
					QQPlayerServiceNew.restartMainService();
				}
			}
			return false;
		}

	};
	/**
	 * History of finished plays that sendStatistic trims to the two newest entries; copy-on-write,
	 * so readers on other threads iterate a stable list.
	 */
	private CopyOnWriteArrayList<PlayInfoEntry> playInfoHistory = new CopyOnWriteArrayList<>();
	/**
	 * Callback that openMonitorPlayStuck registers with AVMonitor.
	 */
	private PlayStuckReporter audioListener = new PlayStuckReporter();
	/**
	 * Reference to this instance for the anonymous and inner classes that build players.
	 */
	private AudioPlayerManager self;

	/**
	 * Timer task that moves the SCO check onto the handler thread; any exception from posting is
	 * ignored.
	 */
	public class SttuckCheckTask extends TimerTask {
		@Override
		public void run() {
			try {
				playerHandler.sendEmptyMessage(WHAT_SCO);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * One row of playInfoHistory: the song's mid, the player's sample rate and whether an online
	 * player had restarted.
	 */
	public class PlayInfoEntry {
		public String	songMid;
		public int		sampleRate;
		public boolean	restartFlag	= false;
	}

	/**
	 * Runs on handlerThread and handles every message under stateLock, so messages never overlap
	 * with the Bluetooth receiver; an exception is logged and that message is dropped.
	 */
	public class PlayerHandler extends Handler {
		public PlayerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (stateLock) {
				try {
					switch (msg.what) {
						case WHAT_START: {
							// A nonzero start result is reported to the listener as event 2 with
							// sub-code 4.
							int errCode = prepareAndPlay((SongInfomation) msg.obj, msg.arg1 == 1);
							if (errCode != 0) {
								notifyPlayerEvent(2, 4, errCode);
							}
							break;
						}
						case WHAT_STOP:
							// Ramp up: with fadeStep 0.15 from 0, the volume goes 0.15, 0.30 and
							// so on to 0.90 in six 100 ms steps, and once it reaches 0.85 it is
							// set to 1.0 and the ramp ends.
							if (fadeState == 2) {
								if (volume < 0.0f) {
									volume = 0.0f;
								}
								if (volume < 0.85f) {
									volume += fadeStep;
									setSpeed(volume);
									playerHandler.sendEmptyMessageDelayed(WHAT_STOP, 100);
									break;
								}
								if (fadeState == 2) {
									volume = 1.0f;
									setSpeed(volume);
									fadeState = 0;
								}
							}
							break;
						case WHAT_VOLUME:
							// arg1 13: pause after the fade, 14: stop and play the song in obj
							if (msg.arg1 == 14) {
								// A song switch clears every queued ramp message of both kinds, so
								// an earlier pause or ramp up cannot act on the new song; the
								// follow-up message below is posted after this removal.
								playerHandler.removeMessages(WHAT_VOLUME);
								playerHandler.removeMessages(WHAT_STOP);
							}
							// Ramp down: with fadeStep 0.5 from 1.0, the volume goes 0.5 and then
							// 0.0 in 200 ms steps, and the next pass finds it at or below 0.15 and
							// finishes; with 0.15 it takes six steps.
							if (fadeState == 1) {
								if (volume > 1.0f) {
									volume = 1.0f;
								}
								if (volume > 0.15f) {
									volume -= fadeStep;
									setSpeed(volume);
									// A new Message is built because the handled one is recycled
									// after handleMessage returns.
									Message next = Message.obtain();
									next.what = msg.what;
									next.arg1 = msg.arg1;
									next.obj = msg.obj;
									playerHandler.sendMessageDelayed(next, 200);
									break;
								}
								if (fadeState == 1) {
									// The stored volume goes back to 1.0 without being applied to
									// the player; arg1 13 then calls stopCurrentObserver, and 14
									// stops the player and starts the song carried in obj.
									volume = 1.0f;
									fadeState = 0;
									if (msg.arg1 == 13) {
										stopCurrentObserver();
									} else if (msg.arg1 == 14) {
										stopPlayer((SongInfomation) msg.obj, true);
									}
								}
							}
							break;
						case WHAT_SCO:
							try {
								// A headset connected without A2DP keeps SCO routing; otherwise
								// the audio mode is set to normal (0) and SCO is switched off.
								AudioManager manager = (AudioManager) context.getSystemService("audio");
								if (!a2dpConnected && headsetConnected) {
									AppLog.trace(TAG, "Use SCO");
									break;
								}
								AppLog.trace(TAG, "Use Normal");
								manager.setMode(0);
								manager.stopBluetoothSco();
								manager.setBluetoothScoOn(false);
							} catch (Exception e) {
								AppLog.exception(TAG, e);
							}
							break;
						case WHAT_QUERY_START: {
							// Runs after a successful URL query; arg1 carries the autoPlay flag
							// saved by prepareAndPlay.
							int errCode = playLogic((SongInfomation) msg.obj, msg.arg1 == 1);
							if (errCode != 0) {
								notifyPlayerEvent(2, 4, errCode);
							}
							break;
						}
						default:
							break;
					}
				} catch (Exception e) {
					AppLog.exception(TAG, e);
				}
			}
		}
	}

	/**
	 * Ramp state: 0 idle, 1 ramping down through WHAT_VOLUME, 2 ramping up through WHAT_STOP.
	 */
	private int fadeState = 0;
	/**
	 * Last level a ramp handed to setSpeed.
	 */
	private float volume = 1.0f;
	/**
	 * Change per ramp step: 0.15 for pauses and resetFadeAndOut, 0.5 for the faster ramp before a
	 * song switch.
	 */
	private float fadeStep = 0.15f;

	/**
	 * The handler thread is started before the receiver is registered, because the receiver's
	 * timer task posts to playerHandler.
	 */
	public AudioPlayerManager(Context context, PlaybackListener listener) {
		super();
		playbackListener = listener;
		currentPlayer = null;
		this.context = context;
		self = this;
		BasePlayer.initLocks(context);
		this.handlerThread = new HandlerThread("AudioPlayerManager");
		this.handlerThread.start();
		this.playerHandler = new PlayerHandler(handlerThread.getLooper());
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		context.registerReceiver(headsetReceiver, headsetFilter);
		DownloadEngine engine = createDownloadEngine();
		this.downloadEngine = engine;
		if (engine != null) {
			engine.init(context);
		}
	}

	/**
	 * Handles events 3 and 8 by clearing the player's error and replaying the same song with
	 * autoPlay true and replay type 1; event 8 goes out first with hardDecode as its sub-code.
	 * Returns true when the event is consumed.
	 */
	public final boolean checkSoftDecodeReplay(int what) {
		BasePlayer player = currentPlayer;
		if (player != null && (what == 3 || what == 8)) {
			player.setError(0, null);
			MediaPlayerFactory.onQQMediaPlayerError();
			SongInfomation songInfomation = currentPlayer.getSongInfo();
			AppLog.error(TAG, "replay(soft decode -> hard decode) " + songInfomation.getMid());
			setReplayType(1);
			notifyPlayerEvent(8, hardDecode ? 1 : 0, 0);
			startPlay(songInfomation, true, false);
			return true;
		}
		return false;
	}

	/**
	 * Opens a new statistic for the song about to play, which sendStatistic later completes and
	 * sends. The song's add time serves as its id, and a file flag of 1 means the file is not
	 * available.
	 */
	private void startStatistic(SongInfomation song, String fileName, int bitRate, int type) {
		if (song == null) {
			AppLog.info(TAG, "startSendstatistic songInfo is null");
			return;
		}
		int fileFlag = !song.isFileAvailable() ? 1 : 0;
		long songId = song.getAddTime();
		statistic = new PlayInfoStatistic(songId, song.getType(), fileFlag, type, song.duration,
				song.getSongSource());
		statistic.setExtraInfo(song.getExtraInfo());
		int playType = SongPlayerKt.shouldUseTryPlay(song) ? PlayInfoStatistic.PlayType.TRY
				: PlayInfoStatistic.PlayType.NORMAL;
		statistic.setPlayType(playType);
		statistic.setAudioEffect(RaldeRixManager.getInstance().getReport());
		// The play-list source is recorded only for songs that are not normal, and only for list
		// type 10014.
		if (!song.isNormal()) {
			try {
				int listType = PlayListManager.getInstance(context).playList.getSourceType();
				long listId = PlayListManager.getInstance(context).playList.getSourceId();
				AppLog.debug(TAG, "startSendstatistic playListType:" + listType + ", id: " + listId);
				if (isTargetListType(listType)) {
					statistic.setPlayListType(listType);
					statistic.setPlayListId(listId);
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}
		}
		// Device code: 2 when A2DP has a connected device; otherwise 1 for a plugged headset and 0
		// for none. The playback helper is asked first, and the AudioManager wired check is used
		// when the helper says no or throws.
		BluetoothListener bluetooth = BluetoothListener.getInstance();
		boolean deviceSet;
		if (bluetooth.isA2dpConnected()) {
			if (bluetooth.getConnectedA2dpDevice() != null) {
				statistic.setPlayDevice(2);
				deviceSet = true;
			} else {
				AppLog.trace(TAG, "No a2dp devices");
				deviceSet = false;
			}
		} else {
			AppLog.trace(TAG, "No a2dp connected");
			deviceSet = false;
		}
		if (!deviceSet) {
			AudioManager manager = (AudioManager) context.getSystemService("audio");
			int headset = 0;
			try {
				headset = QQPlayerServiceNew.getPlaybackHelper((QQPlayerServiceNew) QQPlayerServiceNew.getService()).isHeadsetPlugged() ? 1 : 0;
				if (headset == 0 && manager != null) {
					headset = manager.isWiredHeadsetOn() ? 1 : 0;
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
				if (manager != null) {
					headset = manager.isWiredHeadsetOn() ? 1 : 0;
				}
			}
			statistic.setPlayDevice(headset);
		}
		// Source 107 marks a pending record; sendStatistic later attaches any pending info for the
		// song and clears the flag.
		if (playSource == 107) {
			PlayerServiceHelper.getInstance().setPending(true);
		}
		// Maps the bit rate to a quality code, e.g. 320 gives 6 and 2400 gives 13; an unlisted
		// rate such as 64 gives 0.
		switch (bitRate) {
			case 24:
				statistic.setQuality(1);
				break;
			case 48:
				statistic.setQuality(4);
				break;
			case 96:
				statistic.setQuality(5);
				break;
			case 128:
				statistic.setQuality(3);
				break;
			case 192:
				statistic.setQuality(8);
				break;
			case 320:
				statistic.setQuality(6);
				break;
			case 700:
				statistic.setQuality(10);
				break;
			case 800:
				statistic.setQuality(9);
				break;
			case 2400:
				statistic.setQuality(13);
				break;
			default:
				statistic.setQuality(0);
				break;
		}
		statistic.setFileName(fileName);
		AppLog.info(TAG, "startSendstatistic send ");
	}

	/**
	 * First stage of a start, on the handler thread. A usable local cache plays at once through
	 * playLogic; otherwise the song becomes waitingSong, the state becomes 101 and playback goes
	 * on in onQueryDone. When the URL handler returns null, the state is set to 0 and 0 is
	 * returned without playing. Returns 6 for a null song and 122 when the song cannot play.
	 */
	private int prepareAndPlay(SongInfomation song, boolean autoPlay) {
		// Pending ramps are cancelled so they cannot pause or stop the player about to start.
		playerHandler.removeMessages(WHAT_VOLUME);
		playerHandler.removeMessages(WHAT_STOP);
		if (song == null) {
			return 6;
		}
		String cachePath = PlayerUtil4File.checkPlaySongCachePathExist(song, playBitRate, playSource == 1005);
		int playRate = PlayerUtil4File.getPlayRate();
		// During a quality change, a cache above the requested rate is ignored, e.g. a found rate
		// of 320 when 128 was requested.
		if (playSource == 1005 && playRate > playBitRate) {
			cachePath = null;
		}
		boolean localCacheUsable = isLocalCacheUsable(cachePath, song);
		try {
			if (localCacheUsable) {
				if (QQPlayerServiceNew.getHandleUrlInterface().onHandleUrl(song, false, localCacheUsable) != null) {
					AppLog.debug(TAG, "local song " + cachePath);
					waitingSong = song;
					return playLogic(song, autoPlay);
				}
				AppLog.debug(TAG, "local song but need play mv");
				lastStatus = 0;
				onStateChanged2(0);
				return 0;
			}
			// Saved only for the query path; the local path passes autoPlay straight to playLogic.
			shouldAutoPlay = autoPlay;
			song.setAvailable(QQPlayerServiceNew.getHandleUrlInterface().canPlay(song));
			if (!song.isAvailable()) {
				lastStatus = 0;
				onStateChanged2(0);
				return 122;
			}
			if (QQPlayerServiceNew.getHandleUrlInterface().onHandleUrl(song, false, localCacheUsable) == null) {
				AppLog.debug(TAG, "online song but need play mv");
				lastStatus = 0;
				onStateChanged2(0);
				return 0;
			}
		} catch (Exception e) {
			AppLog.exception(TAG, e);
			if (e instanceof DeadObjectException) {
				QQPlayerServiceNew.restartMainService();
			}
		}
		waitingSong = song;
		AppLog.error(TAG, "Wait for onSongQueryDone " + waitingSong.getMid());
		lastStatus = 101;
		onStateChanged2(101);
		return 0;
	}

	/**
	 * With fadeInfo set and the player playing, ramps down and leaves the end of the fade to stop
	 * the player and start song; otherwise stops at once, and song is not started here.
	 */
	public final void playWithFade(SongInfomation song, boolean fadeInfo, final boolean stopEvent) {
		if (fadeInfo && isPrepared()) {
			asyncPlay = true;
			beginFadePlay(song);
		} else {
			stopPlayer(null, stopEvent);
		}
	}

	/**
	 * Second stage of a start: stops any current player, finds a cache or local file and builds
	 * the player that fits the source, the encryption need and trial play. Returns 6 for a null
	 * song, 123 when encrypted but unavailable, 12 for a missing file with network or an
	 * unavailable song with a path, 122 for an unavailable song without a path, 5 without network,
	 * 1 on exception, and otherwise the code from getPlayerType.
	 */
	@SuppressLint("NewApi")
	private int playLogic(SongInfomation song, boolean autoPlay) {
		// Stuck-play monitoring starts only below Android N, and at most once per instance.
		if (firstPlay) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
				openMonitorPlayStuckAsync();
			}else {
				AppLog.trace(TAG,"Need not openMonitorPlayStuck");
			}
			firstPlay = false;
		}
		boolean wifiNetWork = ApnManager.isWifiNetWork();
		String path = null;
		playerHandler.removeMessages(WHAT_VOLUME);
		playerHandler.removeMessages(WHAT_STOP);

		if (song == null) {
			return 6;
		}

		int bitType = 0;
		String cachePath = null;
		int error = 0;
		int songType = SONG_TYPE_NORMAL;
		// Under playLock, stopping the old player and assigning the new one form one step as seen
		// by sendStatistic and stopPlayer.
		synchronized (playLock) {
			if (currentPlayer != null) {
				AppLog.trace(TAG,  "[playLogic] player is not null, so stop the player and go on.");
				stopPlayer(null, false);
			}

			try {
				cachePath = PlayerUtil4File.checkPlaySongCachePathExist(song, playBitRate, (playSource == 1005));
				bitType = PlayerUtil4File.getPlayRate();

				//音质切换中不使用其它音质作为源
				if (playSource == 1005) {
					AppLog.info(TAG, "quality change cachePath:" + cachePath + " bitType:" + bitType);
					// During a quality change, a higher-rate cache is dropped and the requested
					// rate is used.
					if (bitType > playBitRate) {
						cachePath = null;
						bitType = playBitRate;
					}
				}

				AppLog.info(TAG, "playLogic song:" + song.getMid() + " from:" + playSource + " cachePath:" + cachePath + " mPlayBitRate:" + playBitRate + " bitType:" + bitType + " isLocalType:" + song.isNormal());

				// A cached copy of a restricted song with nonzero status is deleted, so the
				// existence check in isLocalCacheUsable below no longer finds it.
				boolean isUse = Util4File.isExists(cachePath);
				if (isUse && SongCacheManager.getInstance().isCopyrightSong(song.getAddTime())
						&& song.getStatus() != 0) {
					AppLog.info(TAG, "[SongCopyright][playLogic] this song "
							+ song.getAddTime() + " is restricted! path = "
							+ cachePath);

					Util4File.deleteGeneralFile(cachePath);
				}

				try {
					// Availability and the encryption need are refreshed here; the encryption
					// answer is stored through setFavorite and read back by isFavorite below.
					boolean canPlay = QQPlayerServiceNew.getHandleUrlInterface().canPlay(song);
					song.setAvailable(canPlay);

					boolean needEncrypt = QQPlayerServiceNew.getHandleUrlInterface().needEncrypt(song);
					song.setFavorite(needEncrypt);
				} catch (Exception e) {
					AppLog.exception(TAG, e);
					if (e instanceof DeadObjectException) {
						QQPlayerServiceNew.restartMainService();
					}
				}

				// 检查是否是非空的本地缓存
				if (isLocalCacheUsable(cachePath, song)) {
					// 本地文件
					songType = SONG_TYPE_LOCAL;
					AppLog.info(TAG, "file path is " + cachePath);
					// A decrypting player is used for an encrypted file, or when encryption is
					// needed and the file is not a normal one; trial songs get the clipped or
					// offset variant.
					if (cachePath != null && FileConfig.isEncryptFile(cachePath)
							|| song.isFavorite() && !FileConfig.isNormalFile(cachePath)) {
						AppLog.info(TAG, "use DecryptPlayer");
						if (!song.isAvailable()) {
							error = 123;
						}else {
							if (SongPlayerKt.shouldUseTryPlay(song)) {
								AppLog.info(TAG,"shouldUseTryPlay");
								currentPlayer = new ClippedPlayer(context, song, bitType, cachePath, wifiNetWork,
										lowdownListener,self);
							}else {
								currentPlayer = new DecryptPlayer(context, song, bitType, cachePath, wifiNetWork,
										lowdownListener,self);
							}
						}
					} else {
						AppLog.info(TAG, "use LocalPlayer");
						if (SongPlayerKt.shouldUseTryPlay(song)) {
							AppLog.info(TAG,"shouldUseTryPlay");
							currentPlayer = new OffsetPlayer(context, song, bitType, cachePath, self);
						}else {
							currentPlayer = new LocalPlayer(context , song, bitType, cachePath, self);
						}
					}
				} else {
					// With no usable cache, an available song with no file name falls back to its
					// own file path and type; one that has a file name is streamed.
					String fileName = null;
					if (song.isAvailable()) {
						if (TextUtils.isEmpty(song.getFileName())) {
							fileName = song.getFilePath();
							bitType = song.getType();
							AppLog.info(TAG, "cachePath:" + fileName + " bitType:" + bitType);
							if (!Util4File.isExists(fileName)) {
								if (ApnManager.isNetworkAvailable()) {
									AppLog.info(TAG, "songinfo url is null");
									error = 12;
								} else {
									AppLog.info(TAG, "PlayLogic: Network is not available 2");
									error = 5;
								}
							} else {
								songType = SONG_TYPE_LOCAL;
								AppLog.info(TAG, "file path is " + fileName);
								// Here the encryption need alone selects a decrypting player, with
								// no normal-file check as in the cache branch.
								if (fileName != null && FileConfig.isEncryptFile(fileName) || song.isFavorite()) {
									AppLog.info(TAG, "use DecryptPlayer");
									if (!song.isAvailable()) {
										error = 123;
									}else {
										if (SongPlayerKt.shouldUseTryPlay(song)) {
											AppLog.info(TAG,"shouldUseTryPlay");
											currentPlayer = new ClippedPlayer(context, song, bitType, fileName,
													wifiNetWork, lowdownListener,self);
										}else {
											currentPlayer = new DecryptPlayer(context, song, bitType, fileName,
													wifiNetWork, lowdownListener,self);
										}

									}
								} else {
									AppLog.info(TAG, "use LocalPlayer");
									if (SongPlayerKt.shouldUseTryPlay(song)) {
										AppLog.info(TAG,"shouldUseTryPlay");
										currentPlayer = new OffsetPlayer(context, song, bitType, fileName, self);
									}else {
										currentPlayer = new LocalPlayer(context, song, bitType, fileName, self);
									}
								}
							}
						} else {
							// 正常的网络
							if (ApnManager.isNetworkAvailable()) {
								fileName = song.getFileName();
								if (fileName == null) {
									fileName = "";
								}

								// The URL player is used when there is no download engine, when
								// autoPlay is set or when the factory picks the system player;
								// otherwise a download-backed player gets downloadEngine and the
								// resume count restarts.
								if (downloadEngine == null || autoPlay
										|| MediaPlayerFactory
												.checkPlayerType(song, bitType) == MediaPlayerFactory.useSystemPlayer) {
									AppLog.info(TAG, "use urlPlayer");
									if (SongPlayerKt.shouldUseTryPlay(song)) {
										AppLog.info(TAG,"shouldUseTryPlay");
										currentPlayer = new ClippedTryPlayer(context, song, fileName, bitType,
												lowdownListener,self);
									}else {
										currentPlayer = new UrlPlayer(context, song, fileName, bitType,
												lowdownListener,self);
									}
								} else {
									AppLog.info(TAG, "use OnlinePlayer");
									this.resumeRetries = 0;
									if (SongPlayerKt.shouldUseTryPlay(song)) {
										AppLog.info(TAG,"shouldUseTryPlay");
										currentPlayer = new OffsetCachedPlayer(context, song, bitType, fileName,
												wifiNetWork, lowdownListener,this,downloadEngine);
									}else {
										currentPlayer = new OnlinePlayer(context, song, bitType, fileName, wifiNetWork,
												lowdownListener, self,downloadEngine);
									}
								}
								songType = SONG_TYPE_NET;
								path = fileName;
							} else {
								AppLog.info(TAG, "PlayLogic: Network is not available");
								error = 5;
							}
						}
					} else {
						AppLog.info(TAG, "songinfo can not play");
						// An unavailable song reports 122 when it has no file path and 12 when it
						// has one.
						if (TextUtils.isEmpty(song.getFilePath())) {
							error = 122;
						} else {
							error = 12;
						}
					}
				}

			} catch (Exception e) {
				AppLog.exception(TAG, e);
				error = 1;
			}
		}

		// The start runs outside playLock, and getPlayerType's result becomes the error code.
		try {
			if (currentPlayer != null) {
				if (error == 0) {
					AppLog.info(TAG, "Start to play " + song.getMid() + "and bit rate is "+currentPlayer.getSourceType());
					error = currentPlayer.getPlayerType();
				}
				// A local player that returns 4 for a cached file whose path contains ".mqcc"
				// deletes that file, clears the song's path and queues the song again through
				// addToQueue, so the next attempt cannot find that file; this attempt returns 0.
				if(currentPlayer instanceof LocalPlayer&& error == 4){
					cachePath = PlayerUtil4File.checkPlaySongCachePathExist(song, playBitRate);
					AppLog.info(TAG,"playErr == PLAY_ERR_UNSUPPORT:"+song.getMid()+" cachePath:"+cachePath);
					if(Util4File.isExists(cachePath)){
						if(cachePath.contains(".mqcc")){
							AppLog.info(TAG,"replay again for PLAY_ERR_UNSUPPORT using onlineplayer");
							Util4File.deleteGeneralFile(cachePath);
							song.setFilePath(null);
							addToQueue(song,playSource);
							return 0;
						}

					}
				}
				// A statistic opens only when none is open, which addToQueue ensures by sending
				// the previous one first; the start record is sent right away.
				if (statistic == null) {
					startStatistic(song, path, bitType, songType);
					sendPendingStatistic();
				}
			}
		} catch (Exception e) {
			AppLog.exception(TAG, e);
		}

		// The failure is recorded on the player as error type 1 with the code as text.
		if (error != 0 && currentPlayer != null) {
			currentPlayer.setError(1, Integer.toString(error));
		}
		// Clears the fade flag so later startPlay calls post WHAT_START again.
		asyncPlay = false;
		return error;
	}

	/**
	 * Ramps the volume up from 0 at the slow step.
	 */
	public final void resetFadeAndOut() {
		fadeStep = 0.15f;
		fadeOut();
	}

	/**
	 * Marks the current player completed and ramps down at the fast step, after which WHAT_VOLUME
	 * with arg1 14 calls stopPlayer with the song; a current player must exist.
	 */
	public final void beginFadePlay(final SongInfomation sessionInfomation) {
		fadeStep = 0.5f;
		currentPlayer.setStateCompleted();
		Message msg = playerHandler.obtainMessage(WHAT_VOLUME);
		msg.arg1 = 14;
		msg.obj = sessionInfomation;
		fadeInAndSend(msg);
	}

	/**
	 * Stops and drops currentPlayer, notifying the listener with event 11. When a song is given,
	 * it then runs prepareAndPlay for that song on the calling thread and reports a failure as
	 * event 2 with sub-code 4.
	 */
	private void stopPlayer(SongInfomation songInfomation,
			boolean stopEvent) {
		try {
			BasePlayer player = currentPlayer;
			if (player != null) {
				player.onPlayStateChanged(stopEvent);
				PlaybackListener listener = playbackListener;
				if (listener != null) {
					listener.onEvent(11, 0, 0);
				}
			}
			synchronized (playLock) {
				// Removing queued WHAT_QUERY_START messages keeps a post-query start for an
				// earlier request from running after this stop.
				playerHandler.removeMessages(WHAT_QUERY_START);
				currentPlayer = null;
				asyncPlay = false;
			}
			if (songInfomation != null) {
				int errCode = prepareAndPlay(songInfomation, false);
				if (errCode != 0) {
					notifyPlayerEvent(2, 4, errCode);
				}
			}
		} catch (Exception e) {
			AppLog.exception(TAG, e);
		}
	}

	/**
	 * A path is usable only when the file exists and the special-need interface does not exclude
	 * the song; an exception counts as unusable.
	 */
	public final boolean isLocalCacheUsable(String filePath, SongInfomation song) {
		boolean usable = false;
		try {
			if (Util4File.isExists(filePath)
					&& !QQPlayerServiceNew.getSpecialNeedInterface().needNotUseCache(song)) {
				usable = true;
			}
			return usable;
		} catch (Exception e) {
			AppLog.exception(TAG, e);
			return false;
		}
	}

	/**
	 * Completes the open statistic from the current player, sends it and clears it so the next
	 * start can open a new one; it does nothing unless both exist. The force flag is only logged.
	 * replayType is reset whenever no exception is thrown.
	 */
	private void sendStatistic(boolean force) {
		try {
			synchronized (playLock) {
				AppLog.info(TAG, "sendStatistic force =" + force);
				if (statistic != null && currentPlayer != null) {
					PlayInfoEntry entry = new PlayInfoEntry();
					statistic.setPlayerTag(currentPlayer.getPlayerTag());
					long played = currentPlayer.getCurPlayTime();
					long playedTime = played < 0 ? 0 : played;
					// Play time is rounded up to whole seconds, e.g. 61,200 ms gives 62; a
					// negative position counts as 0.
					statistic.setPlayTime((long) Math.ceil(playedTime / 1000.0));
					statistic.setSampleRateFlag(currentPlayer.getSampleRate() > 0 ? 1 : 0);
					boolean setPlayerType = true;
					statistic.setSoftDecode(!currentPlayer.isHardwareDecoder());
					statistic.finish();
					statistic.setError(currentPlayer.errorType);
					statistic.setErrCode(currentPlayer.errorMessage);
					statistic.setBufferingCount(currentPlayer.getBufferingCount());
					statistic.setDecoderType(currentPlayer.player.getDecoderType());
					statistic.setReplayType(replayType);
					statistic.setAudioTime(currentPlayer.getTotalDuration());
					statistic.setFirstBufferTime(currentPlayer.getBufferPosition());
					statistic.setAudioEffect(RaldeRixManager.getInstance().getReport());
					if (PlayerServiceHelper.getInstance().isPendingFor(statistic.getSongId())) {
						String pendingInfo = PlayerServiceHelper.getInstance().getPendingInfo();
						if (pendingInfo != null) {
							statistic.setPendingInfo(pendingInfo);
						}
						PlayerServiceHelper.getInstance().setPending(false);
					}
					int effectId = RaldeRixManager.getInstance().getEffectId();
					if (effectId != -1) {
						statistic.setRaldeRix(effectId);
					}
					SongInfomation song = currentPlayer.getSongInfo();
					if (song != null) {
						entry.songMid = song.getMid();
					}
					entry.sampleRate = currentPlayer.getSampleRate();
					BasePlayer player = currentPlayer;
					if (player.errorType != 0 && player instanceof OnlinePlayer) {
						statistic.setErrorDetail(((OnlinePlayer) player).getErrorDetail());
					}
					player = currentPlayer;
					// Player type is 2 for URL players and for online players that did not
					// restart, and 1 for restarted online players; decrypting, local and other
					// players leave it unset.
					int playerType = 3;
					if (!(player instanceof UrlPlayer)) {
						if (player instanceof DecryptPlayer || player instanceof LocalPlayer
								|| !(player instanceof OnlinePlayer)) {
							setPlayerType = false;
						} else {
							statistic.setDownloadInfo(((OnlinePlayer) player).getDownloadInfo());
							if (((OnlinePlayer) currentPlayer).isRestartFlag()) {
								entry.restartFlag = true;
								playerType = 1;
							} else {
								playerType = 2;
							}
						}
					} else {
						playerType = 2;
					}
					if (setPlayerType) {
						statistic.setPlayerType(playerType);
					}
					// Keeps only the two newest entries.
					playInfoHistory.add(entry);
					if (playInfoHistory.size() > 2) {
						playInfoHistory.remove(0);
					}
					QQPlayerServiceNew.getSpecialNeedInterface().sendPlayInfo(statistic);
					statistic = null;
				}
			}
			resetReplayType();
		} catch (Throwable t) {
			AppLog.info(TAG, "sendStatistic error =" + t.getMessage());
			if (t instanceof DeadObjectException) {
				QQPlayerServiceNew.restartMainService();
			}
		}
	}

	/**
	 * Starts a volume ramp up: from idle the volume first drops to 0, and a ramp down in progress
	 * turns around from its current level; a ramp up already running is left alone.
	 */
	public final void fadeOut() {
		if (fadeState == 0) {
			synchronized (stateLock) {
				volume = 0.0f;
				setSpeed(0.0f);
			}
			fadeState = 2;
			playerHandler.sendEmptyMessage(WHAT_STOP);
		} else if (fadeState == 1) {
			fadeState = 2;
			playerHandler.sendEmptyMessage(WHAT_STOP);
		}
	}

	/**
	 * Starts or continues a ramp down with msg: from idle the volume is first set to 1.0, and a
	 * ramp up in progress turns around from its current level. msg is posted in each of the three
	 * states, even when a ramp down is already running.
	 */
	public final void fadeInAndSend(Message msg) {
		if (fadeState == 0) {
			synchronized (stateLock) {
				volume = 1.0f;
				setSpeed(1.0f);
			}
			fadeState = 1;
			playerHandler.sendMessage(msg);
		} else if (fadeState == 1) {
			playerHandler.sendMessage(msg);
		} else if (fadeState == 2) {
			fadeState = 1;
			playerHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs the monitor setup on its own thread, off the handler thread.
	 */
	public final void openMonitorPlayStuckAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				openMonitorPlayStuck();
			}
		}).start();
	}

	/**
	 * Passes user identity fields and a fixed configuration to AVUtil. When that enables hooking,
	 * it registers audioListener with AVMonitor and starts the hook, skipping this on rooted API
	 * 22 devices. Errors are only logged.
	 */
	private void openMonitorPlayStuck() {
		try {
			AppLog.debug(TAG, "openMonitorPlayStuck");
			String nullQQ = QQPlayerServiceNew.getMainInterface().getNullQQ();
			SessionInfo session = QQPlayerServiceNew.getMainInterface().getSession();
			String uid = session == null ? "" : session.getMediaId();
			AVUtil.setWid(String.valueOf(QQPlayerServiceNew.getMainInterface().getWnsWid()));
			AVUtil.setUid(uid);
			try {
				if (QQPlayerServiceNew.getMainInterface().getLoginType() == 2) {
					AVUtil.setWx("111111");
				} else {
					AVUtil.setQQ(nullQQ);
				}
			} catch (Exception e) {
				AppLog.error(TAG, "vip_level" + e);
			}
			AVUtil.parseAndSetConfig("{\"ishook\":\"true\",\"isLog\":\"false\",\"model\":[\"GT-I9300:18\"],\"wid\":[],\"uid\":[],\"qq\":[],\"wx\":[],\"samplerate\":1}");
			if (AVUtil.isHook()) {
				QQMusicMTAReportUtil.initMtaConfig(context);
				if (Build.VERSION.SDK_INT == 22 && Util4Phone.isRooted()) {
					return;
				}
				MonitorConfig.setDebug(QQMusicConfig.isDebug());
				QQMusicMTAReportUtil.setDebugEnable(QQMusicConfig.isDebug());
				AVMonitor.getInstance().setmPlayCallBackInterface(audioListener);
				AVMonitor.getInstance().getAVMethodHook().setAudioDebug(false);
				AVMonitor.getInstance().getAVMethodHook().setAudioCollect(AVUtil.isEmail());
				AVMonitor.getInstance().getAVMethodHook().startHook();
			}
		} catch (Throwable t) {
			AppLog.error(TAG, "error:" + t);
		}
	}

	/**
	 * Requests audio focus through the media control service when it is alive, otherwise registers
	 * the focus manager, and then starts the current player's observer; does nothing without a
	 * player.
	 */
	public final void startPlayback() {
		if (currentPlayer != null) {
			if (MediaAliveState.isAlive()) {
				try {
					if (MediaControlServiceHelper.isMediaServiceOpen()) {
						MediaControlServiceHelper.mediaService.requestFocus();
					}
				} catch (Exception e) {
					AppLog.exception(TAG, e);
				}
			} else {
				AudioFocusManager.getInstance(context).register(context);
			}
			currentPlayer.startObserver();
		}
	}

	/**
	 * When at most three seconds remain (total duration minus position, e.g. 240,000 minus 238,500
	 * gives 1,500), stops at once with no fade; otherwise it idles the player and ramps down,
	 * ending in stopCurrentObserver through arg1 13.
	 */
	public final void pauseWithFade() {
		if (getBufferedTime() - getDurationMillis() <= 3000) {
			stopCurrentObserver();
			return;
		}
		fadeStep = 0.15f;
		currentPlayer.setStateIdle();
		Message msg = playerHandler.obtainMessage(WHAT_VOLUME);
		msg.arg1 = 13;
		fadeInAndSend(msg);
	}

	private void stopCurrentObserver() {
		BasePlayer player = currentPlayer;
		if (player != null) {
			player.stopObserver();
		}
	}

	private DownloadEngine createDownloadEngine() {
		return DownloadService.getDefaultService();
	}

	public BasePlayer getCurrentPlayer() {
		return currentPlayer;
	}

	@Override
	public void setPlayMode(int stream) {
		this.playBitRate = stream;
	}

	@Override
	public void setEqualizerEnabled(boolean enabled) {
		sendStatistic(true);
		playWithFade(null, enabled, true);
	}

	@Override
	public int getPlayState() {
		if (currentPlayer != null) {
			return currentPlayer.getPlayerState();
		}
		return 0;
	}

	@Override
	public int getPlayMode() {
		if (currentPlayer != null) {
			return currentPlayer.getSourceType();
		}
		return playBitRate;
	}

	@Override
	public long getCurrentPosition() {
		if (currentPlayer != null)
			return currentPlayer.getDuration();

		return 0;
	}

	/**
	 * Without a player, returns the last play time saved in BasePlayer's shared preferences, or 0
	 * when none is saved.
	 */
	@Override
	public long getDurationMillis() {
		if (currentPlayer != null) {
			return currentPlayer.getCurrentPosition();
		} else if (context != null) {
			int curPlayTime = context.getSharedPreferences(BasePlayer.prefsName, 0).getInt(BasePlayer.prefKeyPlayTime,
					0);
			AppLog.debug(TAG, "getCurrTime to last play time " + curPlayTime);
			return curPlayTime;
		}
		return 0;
	}

	/**
	 * Without a player, returns the last duration saved in the same preferences; when
	 * getTotalDuration throws, 0 is returned.
	 */
	@Override
	public long getBufferedTime() {
		if (currentPlayer != null) {
			try {
				return currentPlayer.getTotalDuration();
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}
		} else if (context != null) {
			int duration = context.getSharedPreferences(BasePlayer.prefsName, 0).getInt(BasePlayer.prefKeyDuration, 0);
			AppLog.debug(TAG, "getDuration to last duration " + duration);
			return duration;
		}
		return 0;
	}

	@Override
	public long getSeekPosition() {
		if (currentPlayer != null) {
			return currentPlayer.getBufferTime();
		}
		return 0;
	}

	@Override
	public int getErrorCode() {
		return playBitRate;
	}

	@Override
	public long seekTo(int position) {
		if (currentPlayer != null) {
			AppLog.trace(TAG, "seek");
			return currentPlayer.seekTo(position);
		}
		return 0;
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	@Override
	public boolean isPrepared() {
		if (currentPlayer != null) {
			return currentPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public boolean isPlaying() {
		return currentPlayer == null || currentPlayer.isLocalSource() || getVolume() == 0
				|| getVolume() == 6;
	}

	@Override
	public boolean setDataSource(String path) {
		if (currentPlayer != null && currentPlayer.isPlaying()) {
			return currentPlayer.isEncryptedSource(path);
		}
		return false;
	}

	public void addAudioListener(IAudioListener audioListener) {
		if (currentPlayer != null) {
			currentPlayer.addAudioListener(audioListener);
		}
	}

	public void removeAudioListener(IAudioListener audioListener) {
		if (currentPlayer != null) {
			currentPlayer.removeAudioListener(audioListener);
		}
	}

	/**
	 * Releases what the constructor set up: the player exits, the download service is
	 * deinitialised, the receiver is unregistered, the timer is cancelled and the handler thread
	 * quits. After that, messages posted to playerHandler are no longer handled.
	 */
	@Override
	public void pause() {
		if (currentPlayer != null) {
			currentPlayer.handleExit();
		}
		if (downloadEngine != null) {
			((DownloadService)downloadEngine).deinit();
		}
		try {
			context.unregisterReceiver(headsetReceiver);
		} catch (Exception e) {
			AppLog.exception(TAG, e);
		}
		synchronized (stateLock) {
			headsetTimer.cancel();
		}
		try{
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
				handlerThread.quitSafely();
			}else {
				handlerThread.quit();
			}
		}catch(Throwable t){
			AppLog.exception(TAG,t);
		}

	}

	@Override
	public void stop() {
		if (currentPlayer != null) {
			currentPlayer.releaseSource();
		}
	}

	/**
	 * Entry point for a new song: records the source, sends the previous song's statistic,
	 * requests audio focus and hands off to startPlay with hardDecode as the autoPlay flag.
	 */
	@Override
	public int addToQueue(SongInfomation song, int from) {

		this.playSource = from;

		sendStatistic(false);

		if(MediaAliveState.isAlive()){
			try {
				if(MediaControlServiceHelper.isMediaServiceOpen()){
					MediaControlServiceHelper.mediaService.requestFocus();
				}
			} catch (Exception e) {
				AppLog.exception(TAG,e);
			}
		}else{
			AudioFocusManager.getInstance(context).register(context);
		}

		return startPlay(song, hardDecode, false);
	}

	/**
	 * With a player present, state 601 blocks the start with code 22 unless the source is 4003;
	 * otherwise the old player is stopped or faded. The start is posted only when no fade will
	 * start the song itself.
	 */
	private int startPlay(SongInfomation song, boolean autoPlay, boolean fadeInfo) {
		if (currentPlayer != null) {
			if (getVolume() == 601 && playSource != 4003) {
				return 22;
			}
			playWithFade(song, fadeInfo, false);
		}

		AppLog.trace(TAG,  "asyncPlay = " + asyncPlay);

		return asyncPlay ? 0 : postPlay(song, autoPlay);
	}

	/**
	 * Posts WHAT_START so prepareAndPlay runs on the handler thread; it always returns 0, so start
	 * errors arrive later as events.
	 */
	public final int postPlay(SongInfomation song, boolean autoPlay) {
		Message msg = playerHandler.obtainMessage(WHAT_START);
		msg.arg1 = autoPlay ? 1 : 0;
		msg.obj = song;
		playerHandler.sendMessage(msg);
		return 0;
	}

	/**
	 * Volume ramps go through here: the value is passed to the player's setVolume, and exceptions
	 * are dropped.
	 */
	@Override
	public void setSpeed(float speed) {
		try {
			if (currentPlayer != null) {
				currentPlayer.setVolume(speed);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * State 601 ignores the call. With autoPlay, a player in state 501 is only marked paused, and
	 * other cases start playback; either way the volume then ramps up from 0. Without autoPlay,
	 * playback starts with no ramp.
	 */
	@Override
	public void setLooping(boolean autoPlay) {
		if (getVolume() == 601) {
			return;
		}

		if (autoPlay) {
			if (currentPlayer == null || (getVolume() != 501)) {
				startPlayback();
			} else {
				currentPlayer.setStatePaused();
			}
			resetFadeAndOut();
		} else {
			startPlayback();
		}
	}

	/**
	 * State 601 ignores the call; otherwise the observer is stopped at once, with a fade first
	 * only when autoPlay is set and the player reports playing.
	 */
	@Override
	public void setMuted(boolean autoPlay) {
		if (getVolume() == 601) {
			return;
		}

		if (!autoPlay)
			stopCurrentObserver();
		else {
			if (!isPrepared()) {
				stopCurrentObserver();
			} else {
				pauseWithFade();
			}
		}
	}

	/**
	 * Reports the player's state, or lastStatus when there is no player; checks in this class
	 * compare it with 0, 6, 501 and 601.
	 */
	@Override
	public int getVolume() {
		try {
			if (currentPlayer != null)
				return currentPlayer.getPlayerState();
			else
				return lastStatus;
		} catch (Exception e) {
			AppLog.exception(TAG, e);
		}
		return 0;
	}

	/**
	 * Starts a preload only when it is enabled, a download engine and network exist, the song has
	 * no available file, is playable and is not the current song, and a context exists;
	 * preloadSong is kept so onQueryDone can match it.
	 */
	@Override
	public boolean canPlay2(SongInfomation songInfo, int what) {
		if (!PlayerConfig.enabled)
			return false;
		if (downloadEngine == null) {
			return false;
		}

		if (!ApnManager.isNetworkAvailable()) {
			return false;
		}
		if (songInfo == null) {
			return false;
		}
		if (songInfo.isFileAvailable()) {
			return false;
		}
		if (!songInfo.isAvailable()) {
			return false;
		}
		if (currentPlayer != null && currentPlayer.getSongInfo() != null
				&& currentPlayer.getSongInfo().equals(songInfo)) {
			return false;
		}

		if (context == null) {
			return false;
		}

		preloadSong = songInfo;
		AudioFirstPieceManager.getInstance().startPreload(songInfo, downloadEngine, what);
		return true;
	}

	/**
	 * Receives a URL query result and dispatches it by song: the waiting song starts or fails, the
	 * preload song downloads or resets the state, and any other song resets the state to 0.
	 */
	public void onQueryDone(SongInfomation sessionInfomation, boolean queryResult, int errCode) {
		if (waitingSong != null && waitingSong.equals(sessionInfomation)) {
			AppLog.debug(TAG, "Start play " + sessionInfomation.getMid()
					+ " after query and query result is " + queryResult);
			// A failed query still plays when a usable local file exists.
			if (!queryResult && !isLocalCacheUsable(sessionInfomation.getFilePath(), sessionInfomation)) {
                // Code 11 ends quietly, with no error event and no statistic.
                if (errCode == 11) {
                    AppLog.error(TAG, "playLogicAfterQuery play video");
                    lastStatus = 0;
                    BasePlayer.releaseWakeLock();
                    onStateChanged2(lastStatus);
                    statistic = null;
                    return;
                }
                AppLog.error(TAG, "playLogicAfterQuery fail errCode = " + errCode);
                lastStatus = 0;
                BasePlayer.releaseWakeLock();
                onStateChanged2(lastStatus);
                notifyPlayerEvent(2, 3, errCode);
                // A failure statistic is built and sent at once, with error type 2 and the code
                // offset by 50000, e.g. 7 is sent as "50007".
                startStatistic(waitingSong, null, playBitRate,SONG_TYPE_NET);
                statistic.setError(2);
                statistic.setErrCode(Integer.toString(errCode + 50000));
                AppLog.info(TAG, statistic.toDebugString());
                try {
                    QQPlayerServiceNew.getSpecialNeedInterface().sendPlayInfo(statistic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                statistic = null;
            } else {
                // The start is posted, not run here, so it happens on the handler thread under
                // stateLock.
                Message msg = new Message();
                msg.what = WHAT_QUERY_START;
                msg.arg1 = shouldAutoPlay ? 1 : 0;
                msg.obj = sessionInfomation;
                playerHandler.sendMessage(msg);
                shouldAutoPlay = false;
            }
		} else if (preloadSong != null && preloadSong.equals(sessionInfomation)) {
			AppLog.debug(TAG, "Start preload " + sessionInfomation.getMid()
					+ " after query and query result is " + queryResult);
			if (queryResult) {
				AudioFirstPieceManager.getInstance().startPreloadDownload(sessionInfomation);
			} else {
				lastStatus = 0;
				onStateChanged2(lastStatus);
			}
		} else {
			AppLog.error(TAG, "Incorrect Waiting Song, wait for "
					+ (waitingSong != null ? waitingSong.getMid() : null)
					+ ", and now is " + (sessionInfomation != null ? sessionInfomation.getMid() : null));
			lastStatus = 0;
			onStateChanged2(lastStatus);
		}
	}

	public final void resetReplayType() {
		replayType = 0;
	}

	public final void setReplayType(int type) {
		this.replayType = type;
	}

	@Override
	public void onPlayModeChanged(int state) {
		if (playbackListener != null) {
			playbackListener.onCommand(state);
		}
	}

	@Override
	public void onStateChanged2(int state) {
		if (playbackListener != null) {
			playbackListener.onVolumeChanged(state);
		}
	}

	public final boolean isTargetListType(int listType) {
		return listType == 10014;
	}

	/**
	 * Sends the open statistic once as a start record and then switches its play type back, so
	 * sendStatistic can later finish the same object.
	 */
	public final void sendPendingStatistic() {
		try {
			synchronized (playLock) {
				if (statistic != null) {
					BasePlayer player = currentPlayer;
					if (player != null) {
						SongInfomation song = player.getSongInfo();
						statistic.setPlayType(SongPlayerKt.shouldUseTryPlay(song)
								? PlayInfoStatistic.PlayType.TRY_START : PlayInfoStatistic.PlayType.NORMAL_START);
						QQPlayerServiceNew.getSpecialNeedInterface().sendPlayInfo(statistic);
						statistic.setPlayType(SongPlayerKt.shouldUseTryPlay(song)
								? PlayInfoStatistic.PlayType.TRY : PlayInfoStatistic.PlayType.NORMAL);
					}
				}
			}
		} catch (Throwable t) {
			AppLog.info(TAG, "sendStatistic error =" + t.getMessage());
		}
	}

	/**
	 * Handles completion events (1) from a software-decoded online player. Ending more than ten
	 * seconds before the duration counts as abnormal, e.g. a duration of 240,000 ms with the
	 * position at 200,000 ms. With extra 1, up to two resumes are tried first; on the third, the
	 * counter resets and the song replays with replay type 2. A normal completion resets the
	 * factory's retry count.
	 */
	public final boolean checkPlayComplete(int what, int extra) {
		if (currentPlayer instanceof OnlinePlayer && what == 1
				&& !currentPlayer.isHardwareDecoder()) {
			if (currentPlayer == null) {
				return true;
			}
			long duration = currentPlayer.getTotalDuration();
			long curTime = currentPlayer.getCurPlayTime();
			AppLog.error(TAG, "duration = " + duration + " and curTime = " + curTime);

			if (curTime + 10 * 1000 < duration) {
				SongInfomation songInfomation = currentPlayer.getSongInfo();
				// 先resume试几次，失败再断点
				if (extra == 1) {
					if (resumeRetries < 2) {
						AppLog.error(TAG, "Retry to resume " + songInfomation.getMid());
						startPlayback();
						resumeRetries++;
						return true;
					} else {
						resumeRetries = 0;
					}
				}

				MediaPlayerFactory.increaseRetryCount();
				AppLog.error(TAG, "replay(complete abnormal) " + songInfomation.getMid());
				setReplayType(2);
				notifyPlayerEvent(8, 1, 0);

				startPlay(songInfomation, true, false);
				return true;
			} else {
				MediaPlayerFactory.resetRetryCount();
			}
		}
		return false;
	}

	/**
	 * For error events (2) from an online player that is not a decrypting one, the song replays
	 * with replay type 2 on sub-code 5 (unless error is Integer.MIN_VALUE), on sub-code 4 with
	 * error 1, 32 or 33, and on sub-code 7; any other sub-code 4 error is only recorded on the
	 * player.
	 */
	public boolean checkHardDecodeError(int what, int extra, int error) {
		if (currentPlayer != null && what == 2) {
			if (currentPlayer instanceof OnlinePlayer && !(currentPlayer instanceof DecryptPlayer)
					&& (extra == 5 && error != Integer.MIN_VALUE
							|| extra == 4 && (error == 1 || error == 32 || error == 33)
							|| extra == 7)) {
				SongInfomation songInfomation = currentPlayer.getSongInfo();
				AppLog.error(TAG, "replay(hard decode error) " + songInfomation.getMid());
				setReplayType(2);
				notifyPlayerEvent(8, 1, 0);
				startPlay(songInfomation, true, false);
				return true;
			} else if (extra == 4) {
				currentPlayer.setError(1, Integer.toString(error));
			}
		}
		return false;
	}

	private void notifyPlayerEvent(int what, int extra, int error) {
		if (playbackListener != null) {
			playbackListener.onEvent(what, extra, error);
		}
	}

	/**
	 * Player callback: event 13 runs a pending stop, then the replay checks run in order, and the
	 * first one that handles the event keeps it from reaching the listener; an exception in a
	 * check is logged and the next check runs.
	 */
	@Override
	public void onEvent(int what, int extra, int error) {
		AppLog.trace(TAG, "onPlayerEventNotify what = " + what + ",subwhat = " + extra + ",ex = " + error);
		if (what == 13 && pendingStop) {
			stopCurrentObserver();
			pendingStop = false;
		}

		if (eventsEnabled) {
			try {
				if (checkSoftDecodeReplay(what)) {
					return;
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}
			try {
				if (checkPlayComplete(what, extra)) {
					return;
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}
			try {
				if (checkHardDecodeError(what, extra, error)) {
					return;
				}
			} catch (Exception e) {
				AppLog.exception(TAG, e);
			}
		}

		notifyPlayerEvent(what, extra, error);
	}

}
