/*
 * Wraps one SharedPreferences file of player settings: flags, play mode, last played type and
 * position, Wi-Fi quality and a Base64-encoded cache string. getInstance creates the singleton on
 * first use and reopens the file from the stored context on every call. Each setter writes
 * synchronously with commit and does nothing while preferences is null, and each getter then
 * returns its fallback. setBoolean also broadcasts when the 2G/3G flag is written.
 */
package app.locator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.ApnManager;

import java.io.UnsupportedEncodingException;

/**
 *@brief 播放器偏好设置类
 */
public class PlayerPreferences {
	public static PlayerPreferences instance = null;
	/**
	 * Shared by every instance and reassigned on each getInstance call; every accessor checks it
	 * for null before touching the file.
	 */
	public static SharedPreferences preferences = null;
	public static Boolean trueValue = true;
	public static Context context = null;

	/**
	 * 构造函数
	 */
	public PlayerPreferences() {
		// Stores the global application context; getInstance dereferences it right after
		// construction, so it must be non-null there.
		reset(Global.getContext());
	}
	//--------------------------------------------------------------------------------
	//	public methods
	//--------------------------------------------------------------------------------
	/**
	 * 单例函数
	 * @return $PlayerPreferences$
	 */
	public synchronized static PlayerPreferences getInstance() {
		if (instance == null) {
			instance = new PlayerPreferences();
		}
		// Mode 4 is Context.MODE_MULTI_PROCESS, and reopening on each call lets the handle reload
		// the file when another process has written it.
		preferences = context.getSharedPreferences("qqmusicplayer", 4);
		return instance;
	}
	
	/**
	 * Drops the singleton and swaps the context; the next getInstance constructs a new object,
	 * whose constructor sets the context again to Global.getContext(), replacing the one passed
	 * here.
	 */
	public static void reset(Context context) {
		instance = null;
		PlayerPreferences.context = context;
	}
	
	/**
	 * 设置是否关闭个性化推荐开关
	 * @param close
	 */
	public void setClosePersonality(boolean close) {
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("KEY_CLOSE_PERSONALITY", close);
            editor.commit();
        }
	}

	/**
	 * 设置是否打开桌面歌词
	 * @param deskLyric
	 */
	public void setDesktopLyric(boolean deskLyric) {
		MLog.d("QQPlayerPreferences", "setDesktopLyric" + deskLyric + ": " + preferences);
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("desklyric", deskLyric);
            editor.commit();
        }
	}

	/**
	 * 设置是否需要锁定桌面歌词
	 * @param deskLyricLock
	 */
	public void setDesktopLyricLock(boolean deskLyricLock) {
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("desklyriclock", deskLyricLock);
            editor.commit();
        }
	}

	/**
	 * Generic writer for any int key, so writing "playmode" here is read back by getPlayMode just
	 * as if setPlayMode had been used.
	 */
	public void putInt2(String key, int value) {
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
	}

	public void putString(String key, String value) {
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
	}

    public void setWifiQuality(int mode) {
    	if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("wifiQuality", mode);
            editor.commit();
    	}
    }

	/**
	 * Checks in this order: on Wi-Fi true; with no network available also true; otherwise, on
	 * mobile data, the stored 2G/3G flag, which defaults to true.
	 */
	public boolean isPlayAllowed() {

		if (ApnManager.isWifiNetWork()) return true;

		if (!ApnManager.isNetworkAvailable()) return true;

		return isOnlinePlay2G3GSave();
	}

    public boolean isClosePersonality() {
    	if(null != preferences) {
            return preferences.getBoolean("KEY_CLOSE_PERSONALITY", false);
    	}
    	return false;
    }
    
	/**
	 * 设置是否强制刷新首页数据
	 * @param forceRefreshHomeData
	 */
	public void setForceRefreshHomeData(boolean forceRefreshHomeData) {
        if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("KEY_FORCE_REFRESH_HOME_DATA", forceRefreshHomeData);
            editor.commit();
        }
    }
    
	public boolean isForceRefreshHomeData() {
    	if(null != preferences) {
            return preferences.getBoolean("KEY_FORCE_REFRESH_HOME_DATA", false);
    	}
    	return false;
    }

	/**
	 * Reverses encodeCache: an empty string stays empty; otherwise the Base64 text is decoded and
	 * the bytes read as UTF-8, and an encoding error yields an empty string.
	 */
	public final String decodeCache(String cache) {
        if("".equals(cache)) {
            return "";
        } else {
        	try {
        		MLog.d("QQPlayerPreferences", "loadMusicHallCache new String is:" + new String(com.tencent.qqmusic.innovation.common.util.Base64.decode(cache.getBytes()), "UTF-8"));
                return new String(com.tencent.qqmusic.innovation.common.util.Base64.decode(cache.getBytes()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            	MLog.d("QQPlayerPreferences", "loadMusicHallCache e is:" + e.toString());
            	MLog.e("QQPlayerPreferences", e);
                return "";
            }
        }
    }

    /**
     * Base64-encodes the given bytes and returns the result as a string, or an empty string if
     * UTF-8 is reported unsupported.
     */
    public final String encodeCache(byte[] base64) {
    	byte[] cache = com.tencent.qqmusic.innovation.common.util.Base64.encode(base64);
		String returnString = "";
		try {
			returnString = new String(cache, "UTF-8");
			MLog.d("QQPlayerPreferences", "saveMusicHallCache cache is:" + returnString);
		} catch (UnsupportedEncodingException e) {
			MLog.e("QQPlayerPreferences", e);
			MLog.d("QQPlayerPreferences", "saveMusicHallCache e is:" + e.toString());
		}
		return returnString;
    }

    public boolean isDesktopLyric() {
		MLog.d("QQPlayerPreferences", "getDesktopLyric: " + preferences);
    	if(null != preferences) {
            return preferences.getBoolean("desklyric", false);
    	}
    	return false;
    }

    public boolean isDesktopLyricLock() {
    	if(null != preferences) {
            return preferences.getBoolean("desklyriclock", false);
    	}
    	return false;
    }

    public String getSelfDefineHost() {
    	if(null != preferences) {
            return preferences.getString("selfdefineserver", "");
    	}
    	return "";
    }

    public int getHostType() {
    	if(null != preferences) {
            return preferences.getInt("hostType", 0);
    	}
    	return 0;
    }

    /**
     * With a null preferences this returns -1 rather than the stored default 0, so a missing file
     * reads differently from an unset key; getLastPlayTypeId and getLastPosition behave the same
     * way.
     */
    public int getLastPlayType() {
    	if(null != preferences) {
            return preferences.getInt("KEY_PLAY_LAST_PLAY_TYPE", 0);
    	}
    	return -1;
    }

    public long getLastPlayTypeId() {
    	if(null != preferences) {
            return preferences.getLong("KEY_PLAY_LAST_PLAY_TYPE_ID", 0L);
    	}
    	return -1;
    }

    public int getLastPosition() {
    	if(null != preferences) {
            return preferences.getInt("KEY_PLAY_LAST_POSITION", 0);
    	}
    	return -1;
    }

    /**
     * An unset key reads as true, but a null preferences gives false, so the two fallbacks differ.
     */
    public boolean isShowTransLyric() {
    	if(null != preferences) {
            return preferences.getBoolean("showtranslyric", true);
    	}
    	return false;
    }

    public int getLastFolderId() {
    	if(null != preferences) {
            return preferences.getInt("lastfolderid", 8);
    	}
    	return 8;
    }

    public int getWifiQuality() {
    	if(null != preferences) {
            return preferences.getInt("wifiQuality", 5);
    	}
    	return 5;
    }

    /**
     * Returns the text saved by setMusicRadioCache, decoded back from Base64; an unset key reads
     * as empty and decodeCache passes it through as empty.
     */
    public String getMusicRadioCache() {
    	if(null != preferences) {
    		return decodeCache(preferences.getString("musicRadioCache", ""));
    	}
    	return "";
    }

    /**
     * The caller's fallback is used both when the key is unset and when preferences is null.
     */
    public int getPlayMode(int defaultMode) {
    	if(null != preferences) {
            return preferences.getInt("playmode", defaultMode);
    	}
    	return defaultMode;
    }

    /**
     * Both fallback paths give true, so isPlayAllowed permits mobile playback until this flag is
     * set to false.
     */
    public boolean isOnlinePlay2G3GSave() {

    	if(null != preferences) {
            return preferences.getBoolean("onlinePlay2GAnd3GSave", true);
    	}

    	return true;
    }

    public void setLastPlayType(int value) {
    	if(null != preferences) {
            preferences.edit().putInt("KEY_PLAY_LAST_PLAY_TYPE", value).commit();
    	}
    }

    public void setLastPlayTypeId(long value) {
    	if(null != preferences) {
            preferences.edit().putLong("KEY_PLAY_LAST_PLAY_TYPE_ID", value).commit();
    	}
    }

    public void setLastPosition(int value) {
    	if(null != preferences) {
           preferences.edit().putInt("KEY_PLAY_LAST_POSITION", value).commit();
    	}
    }

    /**
     * Stores the bytes as Base64 text; reading them back through getMusicRadioCache decodes them
     * as UTF-8, so the UTF-8 bytes of "ab" come back as "ab".
     */
    public void setMusicRadioCache(byte[] base64) {
    	if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("musicRadioCache", encodeCache(base64));
            editor.commit();
    	}
    }
    public void setPlayMode(int mode) {
    	if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("playmode", mode);
            editor.commit();
    	}
    }
    
	/**
	 * Writes any boolean key, and only for onlinePlay2GAnd3GSave also broadcasts
	 * ACTION_2G3G_STATE_CHANGED. The broadcast follows commit, so receivers that read the flag see
	 * the new value. With a null context the value is saved but no broadcast is sent.
	 */
	public void setBoolean(String key, boolean value) {
    	if(null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();

			if (key != null && key.equals("onlinePlay2GAnd3GSave") && context != null) {
				MLog.e("fly", "KEY_ONLINE_PLAY_2GAND3G_SAVE set flag=" + value);
				Intent intent = new Intent(BroadcastAction.ACTION_2G3G_STATE_CHANGED);
				context.sendBroadcast(intent);
			}
    	}
    }

}
