/*
 * Gives lazy access to the user database for the instance registered under key 40. programStart
 * must set the static context first, since getDatabase opens the adapter with it on first call
 * rather than in the constructor.
 */
package music.folder.manager;

import android.content.Context;

import com.tencent.qqmusic.core.song.SongInfo;

import app.res.InstanceManager;
import app.db.UserDBAdapter;

import java.util.ArrayList;

/**
 * 用户数据管理
 */
public class UserDataManager extends InstanceManager {
	public final String tag = "UserDataManager";

	public static Context context;
	public static UserDataManager instance;
	public UserDBAdapter database = null;

	public UserDataManager() {
		database = null;
	}

	public synchronized static void getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
		}
		setInstance(instance, 40);
	}

	public static void programStart(Context context) {
		UserDataManager.context = null;
		UserDataManager.context = context;
	}

	public UserDBAdapter getDatabase() {
		if (database == null) {
			database = new UserDBAdapter(context);
			database.open();
		}
		return database;
	}

	public ArrayList<SongInfo> getUserSongs() {
		// Passes the fixed arguments 1L, 1L, 100 and false to the adapter's list query.
		return getDatabase().getSongList(1L, 1L, 100, false);
	}
}
