/*
 * Keeps media scanner settings in the SharedPreferences file qqmusic_media_scanner: last manual
 * and automatic scan times, the song size and duration filter switches, a filter-changed flag, the
 * newly added scan count, the last local song count and a minimum file id. obtain first calls
 * programStart with UtilContext.getApp(), which clears instance, so each call builds a fresh
 * object bound to that context before registering it. Each getter returns its default and each
 * setter does nothing when preferences is null, which is the case when appContext was null at
 * construction.
 */
package app.media.scan;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import app.res.InstanceManager;

public class ScanPreferences extends InstanceManager {
	
	public static Context appContext;
	public SharedPreferences preferences;
	public static ScanPreferences instance;
	
	public final String firstInMainPageKey = "KEY.FIRST.IN.MAIN.PAGE";
	public final String lastScanTimeKey = "KEY.LAST.SCANMUSIC.TIME";
	public final String lastAutoScanTimeKey = "KEY.LAST.AUTO.SCANMUSIC.TIME";
	public final String firstInitScanPathKey = "KEY.FIRST.INIT.SCANNERPATH";
	public final String filterSongSizeKey = "KEY.FILTER.SONG.SIZE";
	public final String filterSongDurationKey = "KEY.FILTER.SONG.DURATION";
	public final String changeFilterConditionKey = "KEY.CHANGE.FILTER.CONDITION";
	public final String newAddScanCountKey = "KEY.NEW.ADD.SCAN.COUNT";
	public final String lastLocalSongCountKey = "KEY.LAST.LOCAL.SONG.COUNT";

	public static void programStart(Context context) {
		instance = null;
		appContext = context;
	}

	/**
	 * preferences is always null when the constructor body starts, so only appContext decides
	 * whether the file is opened.
	 */
	public ScanPreferences() {
		if (preferences == null && appContext != null) {
			preferences = appContext.getSharedPreferences("qqmusic_media_scanner", Context.MODE_PRIVATE);
		}
	}

	public static synchronized ScanPreferences obtain() {
		// programStart sets instance to null, so the check below always passes and each call
		// returns a new object.
		programStart(UtilContext.getApp());
		if (instance == null) {
			instance = new ScanPreferences();
		}
		InstanceManager.setInstance(instance, 59);
		return instance;
	}

	public long getLastScanTime() {
		if (preferences != null) {
			return preferences.getLong(lastScanTimeKey, 0);
		}
		return 0;
	}

	public void setLastScanTime(long lastScanTime) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putLong(lastScanTimeKey, lastScanTime);
			// commit writes to storage synchronously before returning, so the value is persisted
			// by the time the setter ends.
			e.commit();
		}
	}

	public long getLastAutoScanTime() {
		if (preferences != null) {
			return preferences.getLong(lastAutoScanTimeKey, 0);
		}
		return 0;
	}

	public long getMinFileId() {
		// Zero doubles as not set: when the stored value is 0 or absent, MusicPreferences supplies
		// the id instead, so a stored 0 never takes effect.
		long fileId = 0;
		if (preferences != null) {
			// The key is a literal rather than one of the fields above; setMinFileId writes the
			// same literal.
			fileId = preferences.getLong("minLocalFileId", 0);
		}
		if (fileId == 0) {
			fileId = MusicPreferences.getInstance().getMinFileId();
		}

		return fileId;
	}

	public boolean isFilterConditionChanged() {
		if (preferences != null) {
			return preferences.getBoolean(changeFilterConditionKey, false);
		}
		return false;
	}

	public boolean isFilterDurationEnabled() {
		if (preferences != null) {
			// Defaults to true both for a missing key and when preferences is null, so the filter
			// stays on until turned off.
			return preferences.getBoolean(filterSongDurationKey, true);
		}
		return true;
	}

	public boolean isFilterSizeEnabled() {
		if (preferences != null) {
			return preferences.getBoolean(filterSongSizeKey, true);
		}
		return true;
	}

	public void setFilterConditionChanged(boolean newConditionChanged) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putBoolean(changeFilterConditionKey, newConditionChanged);
			e.commit();
		}
	}

	public void setFilterDurationEnabled(boolean enabled) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putBoolean(filterSongDurationKey, enabled);
			e.commit();
		}
	}

	public void setFilterSizeEnabled(boolean enabled) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putBoolean(filterSongSizeKey, enabled);
			e.commit();
		}
	}

	public void setLastAutoScanTime(long lastScanTime) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putLong(lastAutoScanTimeKey, lastScanTime);
			e.commit();
		}

	}

	public void setLastLocalSongCount(int newSongCount) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putInt(lastLocalSongCountKey, newSongCount);
			e.commit();
		}

	}

	public void setMinFileId(long minFileId) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putLong("minLocalFileId", minFileId);
			e.commit();
		}
	}

	public void setNewAddScanCount(int newAddScanCount) {
		if (preferences != null) {
			final SharedPreferences.Editor e = preferences.edit();
			e.putInt(newAddScanCountKey, newAddScanCount);
			e.commit();
		}
	}

}
