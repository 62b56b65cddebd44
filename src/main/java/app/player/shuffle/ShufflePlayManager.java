/*
 * Builds weighted shuffle orders from a per-song play history kept in shared preferences, and
 * maintains that history. Each recorded play raises a song's count, and the shuffle builder uses
 * those counts as weights, so songs played more often get larger weights. The generic preference
 * helpers take a file name and return null or do nothing when the name is empty or the service
 * context is missing. The history methods pass them the fixed history file name. cleanOldHistory
 * drops entries whose recorded day is too far from today and rewrites the file only when something
 * was dropped.
 */
package app.player.shuffle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.RandomUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Per-song play history lives in the "ShufflePlaySongHistory" preferences file. Each key maps to a
 * JSON string holding "time" (the recordTime given) and "count". The static helpers lock on the
 * class, and cleanOldHistory also holds the class lock while it reads and rewrites.
 */
public class ShufflePlayManager {

	/**
	 * Only cleanOldHistory reads this instance field, so changing it on the shared instance
	 * affects later cleanups.
	 */
	public int historyMaxAge = 10; // 历史记录的有效期，与年内天数之差比较
	public static ShufflePlayManager instance;

	/**
	 * Lazily creates the single shared instance. The method is synchronized on the class, so two
	 * concurrent first calls get the same object.
	 */
	public synchronized static ShufflePlayManager getInstance() {
		if (instance == null) {
			instance = new ShufflePlayManager();
		}
		return instance;
	}

	/**
	 * 获取shuffle 列表
	 * 
	 * @param currentPlaylist
	 * @return
	 */
	public static final int[] getShufflePlayListByWeightedRandom(ArrayList<SongInfomation> currentPlaylist) {
		// Null and empty lists both count as size 0 and return null below.
		int currentPlayListSizeTemp = currentPlaylist != null ? currentPlaylist.size() : 0;

		int[] randomList = null;
		long start = System.currentTimeMillis();
		AppLog.notice("ShufflePlayManager", "getShufflePlayListByWeightedRandom() songs:"
				+ currentPlayListSizeTemp);
		if (currentPlayListSizeTemp < 1) {
			AppLog.info("ShufflePlayManager", "getShufflePlayListByWeightedRandom() currentPlayListSize is error:"
					+ currentPlayListSizeTemp);
			return null;
		}
		AppLog.debug("ShufflePlayManager", "getShufflePlayListByWeightedRandom() 初始化:"
				+ (System.currentTimeMillis() - start));
		// Lists of one or two songs are shuffled by Util4Common.randomList without reading the
		// history.
		if (currentPlayListSizeTemp < 3) {
			randomList = Util4Common.randomList(currentPlayListSizeTemp);
			return randomList;
		}
		try {
			// Any failure in this block leaves randomList null, so callers must handle a null
			// result.
			Map<String, String> playHistoryMap = getPlayHistory();
			if (playHistoryMap != null) {
				int[] weights = new int[currentPlayListSizeTemp];
				int totalWeight = 0;
				for (int i = 0; i < weights.length; i++) {
					SongInfomation songInfomation = currentPlaylist.get(i);

					int weight = 0;
					// History is looked up by the song's getExpireTime value, turned into a
					// decimal string.
					long songId = songInfomation.getExpireTime();
					if (playHistoryMap.containsKey(songId + "")) {
						try {
							String weightStr = playHistoryMap.get("" + songId);
							JSONObject json = new JSONObject(weightStr);
							int count = -1;
							if (json.has("count")) {
								count = json.getInt("count");
							}
							// The stored count becomes the weight, and a missing, zero, negative
							// or unparsable count gives 0. For example, stored counts 3, none and
							// 1 give weights 3, 0 and 1.
							weight = count > 0 ? count : 0;
						} catch (Exception e) {
							AppLog.exception("ShufflePlayManager", e);
						}
					} else {
						weight = 0;
					}

					weights[i] = weight;
					totalWeight += weight;
				}
				try {
					// Throwable is caught, so even an Error from the weighting leaves randomList
					// null instead of propagating.
					randomList = RandomUtil.getRandomListByWeights(weights, 1);
				} catch (Throwable e) {
					AppLog.error("ShufflePlayManager",
							"getShufflePlayListByWeightedRandom() RandomUtil.getRandomListByWeights ERROR!", e);
				}
			} else {
				AppLog.info("ShufflePlayManager", "getShufflePlayListByWeightedRandom() playHistoryMap is null!");
			}
		} catch (Exception e) {
			AppLog.exception("ShufflePlayManager", e);
		}
		AppLog.notice("ShufflePlayManager", "getShufflePlayListByWeightedRandom() end time:"
				+ (System.currentTimeMillis() - start) + " length:" + (randomList != null ? randomList.length : -1));
		return randomList;
	}

	/**
	 * Returns null for an empty file name or key or for a null context, and returns the empty
	 * string when the key is absent.
	 */
	public static synchronized String getPrefString(String spFileName, String keysString) {
		if (TextUtils.isEmpty(spFileName)) {
			AppLog.info("ShufflePlayManager", "spFileName is empty!");
			return null;
		}
		if (TextUtils.isEmpty(keysString)) {
			AppLog.info("ShufflePlayManager", "keysString is empty!");
			return null;
		}
		String prefString = null;
		Context context = QQPlayerServiceNew.getContext();
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
				if (sharedPreferences != null) {
					prefString = sharedPreferences.getString(keysString, "");
				}
			} catch (Throwable e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		} else {
			AppLog.info("ShufflePlayManager", "context is null!");
		}
		return prefString;
	}

	public synchronized static void putPrefString(String spFileName, String keysString, String playInfos) {
		if (TextUtils.isEmpty(spFileName)) {
			AppLog.info("ShufflePlayManager", "spFileName is empty!");
			return;
		}
		if (TextUtils.isEmpty(keysString)) {
			AppLog.info("ShufflePlayManager", "keysString is empty!");
			return;
		}
		// An empty value is only logged; it is still written.
		if (TextUtils.isEmpty(playInfos)) {
			AppLog.info("ShufflePlayManager", "playInfos is empty!");
		}
		Context context = QQPlayerServiceNew.getContext();
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);

				SharedPreferences.Editor edit = sharedPreferences.edit();
				if (edit != null) {
					edit.putString(keysString, playInfos);

					// commit writes synchronously, so the value is stored before the class lock is
					// released.
					edit.commit();
				}
			} catch (Throwable e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		} else {
			AppLog.info("ShufflePlayManager", "context is null!");
		}
	}

	public synchronized static void clearPrefs(String spFileName) {
		if (TextUtils.isEmpty(spFileName)) {
			AppLog.info("ShufflePlayManager", "spFileName is empty!");
			return;
		}
		Context context = QQPlayerServiceNew.getContext();
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);

				SharedPreferences.Editor edit = sharedPreferences.edit();
				if (edit != null) {
					edit.clear();
					edit.commit();
				}
			} catch (Throwable e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		} else {
			AppLog.info("ShufflePlayManager", "context is null!");
		}
	}

	/**
	 * Removes every key in the history file, not only the stale ones.
	 */
	public synchronized static void clearPlayHistory() {
		clearPrefs("ShufflePlaySongHistory");
	}

	public synchronized static void savePlayInfos(String spFileName, Map<String, String> playInfos) {
		AppLog.info("ShufflePlayManager", "setLastPlayedTime():" + playInfos);
		if (TextUtils.isEmpty(spFileName)) {
			AppLog.info("ShufflePlayManager", "spFileName is empty!");
			return;
		}
		if (playInfos == null) {
			AppLog.info("ShufflePlayManager", "playInfos is null!");
			return;
		}
		Context context = QQPlayerServiceNew.getContext();
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);

				SharedPreferences.Editor edit = sharedPreferences.edit();
				if (edit != null) {
					// All entries go into one editor and are committed together. Keys already in
					// the file stay, and matching keys are overwritten.
					Set<Map.Entry<String, String>> entrySet = playInfos.entrySet();
					if (entrySet != null) {
						for (Map.Entry<String, String> entry : entrySet) {
							edit.putString(entry.getKey(), entry.getValue());
						}
					} else {
						AppLog.info("ShufflePlayManager", "entrySet is null!");
					}

					edit.commit();
				}
			} catch (Throwable e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		} else {
			AppLog.info("ShufflePlayManager", "context is null!");
		}
	}

	/**
	 * Returns null when the context is missing or reading fails, so callers check the result.
	 */
	public synchronized static Map<String, String> getPlayHistory() {
		return getAllFromPrefs("ShufflePlaySongHistory");
	}

	public synchronized static Map<String, String> getAllFromPrefs(String spFileName) {
		if (TextUtils.isEmpty(spFileName)) {
			AppLog.info("ShufflePlayManager", "spFileName is empty!");
			return null;
		}
		long start = System.currentTimeMillis();
		Map<String, String> songPlayedInfosMap = null;
		Context context = QQPlayerServiceNew.getContext();
		if (context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
				if (sharedPreferences != null) {
					// The unchecked cast relies on every stored value being a String, which is how
					// all the writers in this class store them.
					songPlayedInfosMap = (Map<String, String>) sharedPreferences.getAll();
					if (songPlayedInfosMap != null) {
						AppLog.info("ShufflePlayManager", "songPlayedInfosMap is size:" + songPlayedInfosMap.size());
					} else {
						AppLog.info("ShufflePlayManager", "songPlayedInfosMap is null!");
					}
				}
			} catch (Throwable e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		} else {
			AppLog.info("ShufflePlayManager", "context is null!");
		}
		AppLog.info("ShufflePlayManager", "getAllPlayHistory cost tiem:" + (System.currentTimeMillis() - start));
		return songPlayedInfosMap;
	}

	/**
	 * 设置最近播放时间
	 * 
	 * @param songKey
	 * @param recordTime
	 */
	public synchronized static void recordSongPlay(String songKey, long recordTime) {
		// The count starts at 1 for a first or unreadable record, and a stored count of 3 becomes
		// 4.
		int historyCount = 1;
		String oldPlayInfo = getPrefString("ShufflePlaySongHistory", songKey);
		AppLog.notice("ShufflePlayManager", "setLastPlayedTime4Song() key:" + songKey + " oldPlayInfo:" + oldPlayInfo);
		// TextUtils.isEmpty covers both the null and the empty results of getPrefString.
		if (!TextUtils.isEmpty(oldPlayInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(oldPlayInfo);
				int oldPlayCount = -1;
				if (jsonObject.has("count")) {
					oldPlayCount = jsonObject.getInt("count");
				}
				if (oldPlayCount > 0) {
					historyCount = oldPlayCount + 1;
				} else {
					AppLog.info("ShufflePlayManager", "setLastPlayedTime4Song() ERROR oldPlayCount invalid:"
							+ oldPlayCount);
				}
			} catch (Exception e) {
				AppLog.exception("ShufflePlayManager", e);
			}
		}
		JSONObject playInfoJson = new JSONObject();
		try {
			// The whole record is rewritten with the new time, so only the latest play time is
			// kept.
			playInfoJson.put("time", recordTime);
			playInfoJson.put("count", historyCount);
		} catch (Exception e) {
			AppLog.exception("ShufflePlayManager", e);
		}
		putPrefString("ShufflePlaySongHistory", songKey, playInfoJson.toString());
	}

	public synchronized static void savePlayHistory(Map<String, String> playInfos) {
		savePlayInfos("ShufflePlaySongHistory", playInfos);
	}

	public synchronized void cleanOldHistory() {
		// The instance lock alone would not exclude the static helpers, so the class lock is taken
		// too. The helpers called inside re-enter it.
		synchronized (ShufflePlayManager.class) {
		try {
			AppLog.notice("ShufflePlayManager", "start cleanHistoryByLimit4Song");
			Map<String, String> playHistoryMap = getPlayHistory();
			Map<String, String> goodPlayHistoryMap = new HashMap<String, String>();
			if (playHistoryMap != null) {
				int nowDay = Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
				Set<Map.Entry<String, String>> entrySet = playHistoryMap.entrySet();
				String jsonInfoStr;
				for (Map.Entry<String, String> entry : entrySet) {
					jsonInfoStr = entry.getValue();
					// A record without a readable time keeps -1 and is dropped below.
					long inputTime = -1l;
					try {
						JSONObject jsonObject = new JSONObject(jsonInfoStr);
						inputTime = jsonObject.getLong("time");
					} catch (Throwable e) {
						AppLog.exception("ShufflePlayManager", e);
					}
					try {
						if (inputTime > 0) {
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(inputTime);
							int oldDay = calendar.get(java.util.Calendar.DAY_OF_YEAR);

							// Example with historyMaxAge 10 and today as day 100: a record from
							// day 95 gives 5 and is kept, while one from day 85 gives 15 and is
							// dropped.
							if (nowDay - oldDay < historyMaxAge) {
								// 记录最近播放列表
								goodPlayHistoryMap.put(entry.getKey(), jsonInfoStr);
							}
						} else {
							AppLog.info("ShufflePlayManager", "cleanHistoryByLimit4Song() ERROR data inputTime:"
									+ inputTime);
						}
					} catch (Throwable e) {
						AppLog.exception("ShufflePlayManager", e);
					}
				}
				// The file is rewritten only when something was dropped: it is cleared, and the
				// kept entries are saved back with their original JSON.
				if (playHistoryMap.size() != goodPlayHistoryMap.size()) {
					clearPlayHistory();
					savePlayHistory(goodPlayHistoryMap);
				}
			}
		} catch (Throwable e) {
			AppLog.exception("ShufflePlayManager", e);
		}
		AppLog.notice("ShufflePlayManager", "end cleanHistoryByLimit4Song");
		}
	}
}
