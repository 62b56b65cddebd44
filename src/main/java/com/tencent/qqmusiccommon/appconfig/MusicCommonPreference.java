/*
 * Keeps app settings, last-login details and two small caches in one static SharedPreferences that
 * setPreferences installs. Until that store is installed, getters return fixed defaults and
 * setters do nothing. Most methods read or write a single key, commit synchronously and then call
 * unLock, which clears the static isLocked flag that lock sets. The last-login password is written
 * as AES-GCM ciphertext under a key from the Android key store, and getLastLoginPassword also
 * accepts two other stored forms. Search history and qq-to-phone pairs are parsed lazily from
 * stored strings into per-instance caches and written back whole after each change.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.HexUtil;
import com.tencent.qqmusic.innovation.common.util.TeaCryptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class MusicCommonPreference {
	private String TAG = "MusicCommonPreference";
	public static Context mContext;
	public static final String NAME = "qqmusiclite";
	/**
	 * Static, so every instance shares this store; it stays null until setPreferences is called,
	 * and every null check below falls back to its default.
	 */
	public static SharedPreferences mPreferences;
	private final static String QQLASTQQString = "QQLASTQQString";
	private final static String QQLASTACCT = "QQLASTACCT";
	private final static String LAST_LOGIN_PASSWORD = "lastLoginPassword";
	private final static String LAST_LOGIN_PASSWORD_LEN = "lastLoginPwdLen";
	// The password is stored as "gcm:<iv hex>:<AES-GCM ciphertext hex>" under a key kept in the Android key store.
	private final static String LAST_LOGIN_PASSWORD_PREFIX = "gcm:";
	/**
	 * Alias that getLastLoginPasswordKey looks up or creates; if that key store entry is gone, a
	 * new key is made and ciphertext stored earlier no longer decrypts, so getLastLoginPassword
	 * returns "".
	 */
	private final static String LAST_LOGIN_PASSWORD_KEY_ALIAS = "lastLoginPasswordKey";
	private final static String LAST_LOGIN_QQUIN = "lastLoginQQUin";
	private final static String LAST_LOGIN_DEFAULT_PASSWORD = "lastLoginDefaultPassword";
	private final static String QQ4PHONE = "QQ4PHONE";
	private final static String QQLASTNAME = "QQLASTNAME";
	private final static String UPGRADE_OVERLOOK_VER = "upgrade_overlook_ver";
	private final static String AUTO_LOGIN = "AutoLogin";
	private final static String REMEMBER_PASSWORD = "RememberPassword";
	private final static String KEY_SCAN_DIR_FLAG = "scanDir";
	private final static String KEY_SCAN_FLAG = "scanMedia";
	public final static String KEY_CODEC_TYPE = "codeType";
	private final static String KEY_OPEN_TIMES = "openTimes1";
	private final static String KEY_OPEN_TIMES22 = "openTimes22";
	private final static String KEY_NOOB_GUIDE = "newguide";
	private final static String KEY_NOOB_GUIDE2 = "newguide2";
	public static final String KEY_LOCAL_VIEW_BY_GUIDE_SHOWED = "key_local_view_by_guide_showed";
	public static final String KEY_MV_USER_GUIDER_SHOWED = "key_mv_user_guider_showed";	
	private final static String KEY_PREVIOUS_VERSION = "previousVersion";
	private static final String KEY_DOWN_LOAD_TIPS = "DownLoadTips";
	private final static String KEY_APP_INDEX = "appIndex";
	private final static String KEY_APP_SUB_INDEX = "appSubIndex";
	private final static String KEY_APP_TEXT_SUB_INDEX = "appSubTextIndex";
	private final static String KEY_ONLE_PLAY_WIFI_TIP_NUM = "wifiTips";
	private final static String KEY_ONLE_PLAY_GPRS_TIP_NUM = "gprsTips";
	private final static String KEY_MORE_TAB_TIPS = "MoreTabtips";
	public final static String FOCUS_KEY = "focus_key";
	public final static String KEY_SDCARD_NUM = "key_sdcard_num";
	public final static String DL_NEW_NUM = "dlnewnum";
	private final static String QQ_LOGOUT_STATE = "QQFORCELOGOUT";
	private final static String KEY_TAB_TIPS_NUM = "tipsTabNum";
	private final static String KEY_THEME = "theme";
	private final static String KEY_SKIN = "skin";
	private final static String KEY_SKIN_CHANGED = "skin_changed";
	public final static String KEY_SDCARD_BAD_REMOVED = "key_sdcard_bad_removed";
	public final static String DEFAULT_SKIN_PACKAGE = "default";
	public final static String KEY_CPU_INFO = "key_cpu_info";
	private final static String MIN_LOCAL_FILE_ID = "minLocalFileId";
	public static final String KEY_SETTING_DTS_SWITCHER = "key_setting_dts_switcher";
	public static final String KEY_SETTING_DESKTOPLYRIC_SWITHER = "key_setting_desktoplyric_swithcer";
	public static final String KEY_NOTWIFI_QUALITY = "notwifiQuality";
	public static final String KEY_MENTION_2G3G_PLAY = "mention_2g3g_play";
	public static final String KEY_AUTO_DOWNLOAD_LYRIC = "autoDownloadLyric";
	public static final String KEY_AUTO_DOWNLOAD_MINIALBUM_GPRS = "autoDownloadMiniAlbumAtGPRS";
	public static final String KEY_AUTO_DISPLAY_MINIALBUM = "autoDisplayMiniAlbum";
	public final static String KEY_SEARCH_HISTORY = "searchHistory";
	public static final String KEY_LYRIC_FULLSCREEN_POWER_ON = "lyricFullscreenPowerOn";
	// 收藏的时候自动保存在本地
	public static final String KEY_FAVOR_AUTO_SAVE = "favorAutoSave";
	// 网络下载时自动保存在本地
	public static final String KEY_ONLINE_AUTO_SAVE = "onlineAutoSave";
	// 三星定制需求
	public static final String KEY_SAMSUNG_GD_ACK = "key_samsung_greed_diamond_ack";
	public static final String KEY_SAMSUNG_GD_ACK_INFO = "key_samsung_greed_diamond_ack_info";
	public static final String KEY_SAMSUNG_GD_INFO = "key_samsung_greed_diamond_info";
	
	
	/**
	 * Index 0 holds qq values as strings and index 1 the matching phones; equal positions form a
	 * pair, so both vectors must grow together. It stays null until findQQ4Phone or setQQ4Phone
	 * first needs it.
	 */
	private Vector<String> qq4phoneCache[];
	
	private String qq4phoneTextCache="";
	/**
	 * Null means "not loaded yet"; getSearchHistory fills it from storage on first use.
	 */
	private ArrayList<String> searchHistoryCache = null;
	/**
	 * Guards searchHistoryCache; because synchronized is reentrant, addToSearchHistory can call
	 * getSearchHistory and removeFromSearchHistory while holding it.
	 */
	private final Object searchHistoryLock = new Object();

	public MusicCommonPreference() {

	}

	/**
	 * Read-then-write: the current count is read through getOpenTimes and count + 1 is committed,
	 * so 4 becomes 5.
	 */
	public void addOpenTimes() {
		if (mPreferences != null) {
			int times = getOpenTimes();
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_OPEN_TIMES, times + 1);
			editor.commit();
			unLock();
		}

	}
	
	
	public void addPlayerActivityNoobGuide2Times() {
		if (mPreferences != null) {
			int times = getPlayerActivityNoobGuide2Times();
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_NOOB_GUIDE2, times + 1);
			editor.commit();
			unLock();
		}

	}
	
	public void addPlayerActivityNoobGuideTimes() {
		if (mPreferences != null) {
			int times = getPlayerActivityNoobGuideTimes();
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_NOOB_GUIDE, times + 1);
			editor.commit();
			unLock();
		}

	}

	/**
	 * 解析"@qq@phone@qq@phone..."格式的缓存，qq放入下标0，电话放入下标1
	 */
	private void initQQ4Phone() {
		// Two empty vectors are created before the store check, so even without a store
		// findQQ4Phone and setQQ4Phone can index [0] and [1].
		qq4phoneCache = null;
		qq4phoneCache = new Vector[] { new Vector<String>(), new Vector<String>() };
		if (mPreferences == null) {
			return;
		}
		qq4phoneTextCache = mPreferences.getString(QQ4PHONE, "");

		Vector<String> qq, phone;
		qq = qq4phoneCache[0];
		phone = qq4phoneCache[1];
		String temp;
		// Text that does not begin with "@", including an unset or empty value, yields no pairs.
		if (qq4phoneTextCache.startsWith("@")) {
			temp = qq4phoneTextCache.substring(1);
			int split = temp.indexOf("@");
			// Segments alternate between qq and phone: "@111@555@222@666" gives qq [111, 222] and
			// phone [555, 666].
			boolean qqturn = true;
			while (split != -1) {
				if (qqturn) {
					qq.add(temp.substring(0, split));
				} else {
					phone.add(temp.substring(0, split));
				}
				qqturn = !qqturn;
				temp = temp.substring(split + 1);
				split = temp.indexOf("@");
			}
			// The piece after the last "@" has no terminator and goes to whichever list is due
			// next; for "@111" the loop never runs and 111 lands in qq.
			if (qqturn) {
				qq.add(temp);
			} else {
				phone.add(temp);
			}

		}

		unLock();
	}

	/**
	 * Puts a non-empty keyword at the front of the history, removing an earlier case-insensitive
	 * match first and keeping at most MAX_SAVE_SEARCH_HISTORY entries.
	 */
	public void addToSearchHistory(String key) {
		synchronized (searchHistoryLock) {
			// Null and "" are ignored; a whitespace-only keyword is kept in the cache but dropped
			// by getSearchHistory when the list is next loaded from storage.
			if (key != null && !key.equalsIgnoreCase("")) {
				if (searchHistoryCache == null) {
					// The cache must be loaded before removeFromSearchHistory runs, since that
					// method does nothing while the cache is null.
					searchHistoryCache = getSearchHistory();
				}
				
				//检查是否存在相同的关键字,存在则删除
				removeFromSearchHistory(key);
				
				// After the removal above the keyword appears once, at index 0; adding "B" when
				// "b" is stored drops "b" and puts "B" first. removeFromSearchHistory already
				// persisted once, so a successful add writes twice.
				searchHistoryCache.add(0, key);
				
				// 最多保存10个
				if (searchHistoryCache.size() > MAX_SAVE_SEARCH_HISTORY) {
					// One insert can push the list only one past the cap, so removing a single
					// tail entry restores ten; listToString also caps what is written.
					searchHistoryCache
							.remove(searchHistoryCache.size() - 1);
				}

				saveSearchHistory();
			}
			
		}

		unLock();
	}
	
	public void clear2G3GPlayAllow() {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.remove(KEY_MENTION_2G3G_PLAY);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 清空搜索记录
	 */
	public void clearHistory() {
		// Saving null stores "", which loadSearchHistory turns back into null and getSearchHistory
		// into an empty list.
		synchronized (searchHistoryLock) {
			saveSearchHistory(null);// 先清空搜索历史
			if (searchHistoryCache != null) {
				searchHistoryCache.clear();
			}
		}
	}

	// 根据电话号码找QQ
	public long findQQ4Phone(long phone) {
		// Matches the phone as the decimal text of the long, so a stored "0123" is not found by
		// 123; the qq at the same index in the other vector is returned.
		try {
			if (qq4phoneCache == null) {
				initQQ4Phone();
			}
			for (int i = 0; i < qq4phoneCache[1].size(); i++) {
				if (qq4phoneCache[1].elementAt(i).equals(phone + "")) {
					return Long.parseLong(qq4phoneCache[0].elementAt(i));
				}
			}
		} catch (Exception e) {

		}
		// -1 covers both "no such phone" and any exception, such as a qq entry that does not parse
		// as a long.
		return -1;
	}

	public int getAppIndex() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_APP_INDEX, 1000);
		}
		return 1000;
	}
	
	
	/**
	 * Returns true whatever is stored under KEY_AUTO_DOWNLOAD_LYRIC; getBoolean routes that key
	 * here.
	 */
	public boolean getAudoDownloadLyric() {
		unLock();
		return true; 
	}

	
	/**
	 * 获取是否显示专辑图片
	 */
	public boolean getAutoDisplayMiniAlbum() {
		unLock();
		return true;
	}

	/**
	 * 获取是否在GPRS网络下自动下载专辑图片
	 */
	public boolean getAutoDownloadMiniAlbumAtGPRS() {
		unLock();
		return true;
	}

	public boolean getAutoLogin() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(AUTO_LOGIN, false);
		}
		return false;
	}

	/**
	 * Six keys are sent to their own getters, several of which return constants; every other key
	 * reads the store with default true. Without a store it returns true for every key, so
	 * KEY_LYRIC_FULLSCREEN_POWER_ON gives false with a store and true without one.
	 */
	public boolean getBoolean(String key) {
		boolean value = true;
		if (mPreferences != null && key != null) {
			unLock();
			if (key.equals(KEY_AUTO_DOWNLOAD_MINIALBUM_GPRS)) {
				return getAutoDownloadMiniAlbumAtGPRS();
			} else if (key.equals(KEY_AUTO_DISPLAY_MINIALBUM)) {
				return getAutoDisplayMiniAlbum();
			} else if (key.equals(KEY_FAVOR_AUTO_SAVE)) {
				return getFavorAutoSave();
			} else if (key.equals(KEY_ONLINE_AUTO_SAVE)) {
				return getOnlineAutoSave();
			}else if (key.equals(KEY_LYRIC_FULLSCREEN_POWER_ON)) {
				return getLyricFullscreenPowerOn();
			}else if(key.equals(KEY_AUTO_DOWNLOAD_LYRIC)){
				return getAudoDownloadLyric();
			}
			value = mPreferences.getBoolean(key, true);
		}
		return value;
	}

	/**
	 * Unlike most getters here, this one does not call unLock.
	 */
	public String getCpuInfo() {
		if (mPreferences != null) {
			return mPreferences.getString(KEY_CPU_INFO, null);
		}
		return null;
	}

	public boolean getDTSSwitcher() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SETTING_DTS_SWITCHER, false);
		}
		return false;
	}

	/**
	 * 获取桌面歌词窗口是否显示的开关。如果为true则显示，否则不显示。
	 */
	public boolean getDesktopLyricSwither() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SETTING_DESKTOPLYRIC_SWITHER,
					false);
		}
		return false;
	}

	public boolean getDownLoadTips() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_DOWN_LOAD_TIPS, false);
		}
		return false;
	}

	
	/**
	 * 是否收藏时自动保存
	 * @return 默认为true
	 */
	public boolean getFavorAutoSave() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_FAVOR_AUTO_SAVE, true);// 默认开启收藏时保存到本地的
		}
		return true;
	}
	
	public String getLastLoginAcct() {

		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(QQLASTACCT, "");
		}
		return "";
	}

	/**
	 * "******" is returned both when the key is unset and when there is no store.
	 */
	public String getLastLoginDefaultPassword() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(LAST_LOGIN_DEFAULT_PASSWORD, "******");
		}
		return "******";
	}

	/**
	 * Decodes whichever of three stored forms is present and returns "" when decoding fails or
	 * there is no store.
	 */
	public String getLastLoginPassword() {
		if (mPreferences != null) {
			String pwd = mPreferences.getString(LAST_LOGIN_PASSWORD, "");
			unLock();
			// "gcm:<iv>:<data>" minus the prefix splits into the IV hex at index 0 and the
			// ciphertext hex at index 1; hex contains no ':', so a well-formed value gives exactly
			// two parts, and a malformed one throws into the catch below.
			if (pwd.startsWith(LAST_LOGIN_PASSWORD_PREFIX)) {
				String[] parts = pwd.substring(LAST_LOGIN_PASSWORD_PREFIX.length()).split(":");
				try {
					Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
					// A 128-bit tag length is used on decryption; if the data or IV was altered,
					// or the key differs, doFinal throws and "" is returned.
					cipher.init(Cipher.DECRYPT_MODE, getLastLoginPasswordKey(), new GCMParameterSpec(128, HexUtil.hexStr2Bytes(parts[0])));
					return new String(cipher.doFinal(HexUtil.hexStr2Bytes(parts[1])));
				} catch (Exception e) {
					MLog.e(TAG, e);
					return "";
				}
			} else if (pwd.length() == 32) {
				return pwd;
			} else {
				// Any other value is treated as hex of a TeaCryptor-encrypted password; a decrypt
				// failure is logged and "" returned.
				byte[] p = HexUtil.hexStr2Bytes(pwd);

				String defaultKey = "TEA_KEY_PLACEHOLDER";
				TeaCryptor teacry = new TeaCryptor();
				byte[] pdecry = null;
				try {
					pdecry = teacry.decrypt(p, defaultKey.getBytes());
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
				if (pdecry == null) {
					return "";
				}
				return new String(pdecry);
			}
		}
		return "";
	}

	/**
	 * Returns the AES key under LAST_LOGIN_PASSWORD_KEY_ALIAS, creating it on the first call from
	 * either setLoginPassword or getLastLoginPassword.
	 */
	private static SecretKey getLastLoginPasswordKey() throws Exception {
		// AES keys in AndroidKeyStore need API 23; the exception makes setLoginPassword store ""
		// and getLastLoginPassword return "".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			throw new GeneralSecurityException("no AES keys in the Android key store before API 23");
		}
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// AndroidKeyStore has to be loaded, with a null parameter, before aliases can be queried.
		keyStore.load(null);
		if (keyStore.containsAlias(LAST_LOGIN_PASSWORD_KEY_ALIAS)) {
			return (SecretKey) keyStore.getKey(LAST_LOGIN_PASSWORD_KEY_ALIAS, null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		// The key allows only GCM with no padding, matching the "AES/GCM/NoPadding" cipher used in
		// both directions; by default such a key also requires randomized encryption, so the key
		// store picks the IV on encrypt and setLoginPassword must read it back from the cipher.
		generator.init(new KeyGenParameterSpec.Builder(LAST_LOGIN_PASSWORD_KEY_ALIAS,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build());
		return generator.generateKey();
	}

	/**
	 * Defaults to 8 both when unset and when there is no store.
	 */
	public int getLastLoginPwdLen() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(LAST_LOGIN_PASSWORD_LEN, 8);
		}
		return 8;
	}

	public String getLastLoginQq() {

		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(QQLASTQQString, "");
		}
		return "";
	}

	/**
	 * 获取"本地列表页面，用户已看过新手引导页"的标记
	 * 
	 * @return 没有SharedPreferences时为true
	 */
	public boolean getLocalViewByGuideShowed() {
		// No unLock here; without a store it reports true, so the guide counts as already shown.
		if (mPreferences != null) {
			return mPreferences.getBoolean(KEY_LOCAL_VIEW_BY_GUIDE_SHOWED, false);
		}
		return true;
	}

	public boolean getLyricFullscreenPowerOn(){
		unLock();
		return false;
	}
	
	public long getMinFileId() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getLong(MIN_LOCAL_FILE_ID, 0L);
		}
		return 0L;
	}

	/**
	 * The stored default is 1 but the no-store result is -1, so callers can tell the two apart.
	 */
	public int getMoreTabTips() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_MORE_TAB_TIPS, 1);
		}
		return -1 ;
	}

	/**
	 * Like getLocalViewByGuideShowed, it reports the guide as shown when there is no store.
	 */
	public boolean getMvGuiderIsShow() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_MV_USER_GUIDER_SHOWED, false);
		}
		return true;
	}
	
	public int getNotWifiQuality() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_NOTWIFI_QUALITY, 0);
		}
		return 0;
	}

	
	/**
	 * 是否网络下载时自动保存
	 * @return 默认为false
	 */
	public boolean getOnlineAutoSave() {
		// The stored default is false, yet true is returned when there is no store.
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_ONLINE_AUTO_SAVE, false);
		}
		return true;
	}
	
	public int getOnlineGPRSTipNum() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_ONLE_PLAY_GPRS_TIP_NUM, 0);
		}
		return 0;
	}

	public int getOnlineWIFITipNum() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_ONLE_PLAY_WIFI_TIP_NUM, 0);
		}
		return 0;
	}

	public int getOpenTimes() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_OPEN_TIMES, 0);
		}
		return 0;
	}

	/**
	 * An unset key gives "" while a missing store gives null.
	 */
	public String getOverLookVer() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(UPGRADE_OVERLOOK_VER, "");
		}
		return null;
	}

	public int getPlayerActivityNoobGuide2Times() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_NOOB_GUIDE2, 0);
		}
		return 0;
	}
	
	public int getPlayerActivityNoobGuideTimes() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_NOOB_GUIDE, 0);
		}
		return 0;
	}

	public boolean getRememberPwd() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(REMEMBER_PASSWORD, true);
		}
		return true;
	}

	public String getSamsungGDAckInfo() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(KEY_SAMSUNG_GD_ACK_INFO, null);
		}
		return null;
	}

	public String getSamsungGDInfo() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(KEY_SAMSUNG_GD_INFO, null);
		}
		return null;
	}

	/**
	 * Returns the cache list itself, not a copy, so changes a caller makes show up in the next
	 * saveSearchHistory write.
	 */
	public ArrayList<String> getSearchHistory() {
		synchronized (searchHistoryLock) {
			if (searchHistoryCache == null) {
				String[] keywords = loadSearchHistory();
				searchHistoryCache = new ArrayList<String>();
				if (keywords != null) {
					for (int i = 0; i < keywords.length; i++) {
						if (keywords[i] != null && keywords[i].trim().length() > 0) {// 不把空关键字保存到缓存列表中
							searchHistoryCache.add(keywords[i]);
						}
					}
				}
			}
			
			unLock();
			return searchHistoryCache;// 一定由searchHistoryCache返回
		}
	}

	public String getSkin() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(KEY_SKIN, DEFAULT_SKIN_PACKAGE);
		}
		return DEFAULT_SKIN_PACKAGE;
	}
	
	public int getSoftCodecType() {
		if(mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_CODEC_TYPE, 3015);
		}
		return 3015;
	}

	
	public int getSubAppIndex() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_APP_SUB_INDEX, 0);
		}
		return 0;
	}

	public String getSubTextAppIndex() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getString(KEY_APP_TEXT_SUB_INDEX, null);
		}
		return null;
	}

	public int getTabTipsIndex() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_TAB_TIPS_NUM, -1);
		}
		return -1;
	}

	/**
	 * 获取用户上次关闭皮肤是的index
	 */
	public int getThemeIndex() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_THEME, 0);
		}
		return 0;
	}

	public int getVersionNum() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getInt(KEY_PREVIOUS_VERSION, 0);
		}
		return 0;
	}

	/**
	 * Defaults to true when the key is unset, when there is no store, and when reading throws,
	 * since the exception is swallowed.
	 */
	public boolean isForceLogOff() {
		boolean islog = true;
		try {
			if (mPreferences != null) {
				unLock();
				islog = mPreferences.getBoolean(QQ_LOGOUT_STATE, true);
			}
		} catch (Exception e) {
		}
		return islog;
	}

	/**
	 * 获取是否需要更新媒体库
	 */
	public boolean isNeedScanDir() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SCAN_DIR_FLAG, true);
		}
		return true;
	}

	/**
	 * 获取是否需要更新媒体库
	 */
	public boolean isNeedScanMedia() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SCAN_FLAG, true);
		}
		return true;
	}

	public boolean isSamsungGDAck() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SAMSUNG_GD_ACK, false);
		}
		return false;
	}

	public boolean isSdCardBadRemoved() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SDCARD_BAD_REMOVED, false);
		}
		return false;
	}

	public boolean isSkinChanged() {
		if (mPreferences != null) {
			unLock();
			return mPreferences.getBoolean(KEY_SKIN_CHANGED, false);
		}
		return false;
	}
	
	
	/**
	 * Removes only the first case-insensitive match and persists the list whenever it is non-empty
	 * and the key is valid, even if nothing matched.
	 */
	public void removeFromSearchHistory(String key) {
		synchronized (searchHistoryLock) {
			if ((searchHistoryCache != null) && (searchHistoryCache.size() != 0) && key != null && !key.equalsIgnoreCase("")) {
				//检查是否存在相同的关键字
				for (String str :searchHistoryCache) {
					if (str.equalsIgnoreCase(key)) {
						searchHistoryCache.remove(str);
						// The break must follow the removal: continuing the for-each after
						// changing the list would throw ConcurrentModificationException.
						break;
					}
				}
				saveSearchHistory();
			}
		}

		unLock();
	}

	public void save2G3GPlayAllow(boolean ask) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_MENTION_2G3G_PLAY, ask);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 保存搜索记录
	 */
	public void saveSearchHistory() {
		synchronized (searchHistoryLock) {
			MLog.e("OnlinePreferences", "saveSearchHistory");
			saveSearchHistory(searchHistoryCache);
		}

		unLock();
	}

	/**
	 * Index 6 is stored as 1000, the same value getAppIndex returns when unset, so 6 and "never
	 * set" read back alike.
	 */
	public void setAppIndex(int mContainerViewIndex) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			if (mContainerViewIndex == 6) {
				mContainerViewIndex = 1000;
			}
			editor.putInt(KEY_APP_INDEX, mContainerViewIndex);
			editor.commit();
			unLock();
		}
	}

	public void setAutoLogin(boolean isAuto) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(AUTO_LOGIN, isAuto);
			editor.commit();
			unLock();
		}
	}

	/**
	 * Writes any key with no null check on the key; setSamsungGDAck and setSkinChanged pass
	 * through here.
	 */
	public void setBoolean(String key, boolean boo) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(key, boo);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 存储新的cpuinfo.
	 * 
	 * @param cpuInfo
	 */
	public void setCpuInfo(String cpuInfo) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_CPU_INFO, cpuInfo);
			editor.commit();
			unLock();
		}
	}

	public void setDTSSwitcher(boolean on) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_SETTING_DTS_SWITCHER, on);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 设置桌面歌词窗口是否显示的开关。如果为true则显示，否则不显示。
	 */
	public void setDesktopLyricSwither(boolean on) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_SETTING_DESKTOPLYRIC_SWITHER, on);
			editor.commit();
			unLock();
		}
	}

	public void setDownLoadTips(boolean enabled) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_DOWN_LOAD_TIPS, enabled);
			editor.commit();
			unLock();
		}
	}

	public void setForceLogOff(boolean islog) {
		try {
			if (mPreferences != null) {
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(QQ_LOGOUT_STATE, islog);
				editor.commit();
				unLock();
			}

		} catch (Exception e) {
		}
	}

	public void setLastLoginAcct(String acct) {
		try {
			if (mPreferences != null) {
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString(QQLASTACCT, acct);
				editor.commit();
				unLock();
			}

		} catch (Exception e) {
		}
	}

	public void setLastLoginPwdLen(int len) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(LAST_LOGIN_PASSWORD_LEN, len);
			editor.commit();
			unLock();
		}

	}

	public void setLastLoginQQ(String qq) {
		try {
			if (mPreferences != null) {

				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString(QQLASTQQString, qq);
				editor.commit();
				unLock();

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Uses apply, which writes to disk asynchronously, unlike the synchronous commit in the other
	 * setters.
	 */
	public void setLocalViewByGuideShowed() {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_LOCAL_VIEW_BY_GUIDE_SHOWED, true);
			editor.apply();
			unLock();
		}
	}

	public void setLoginDefaultPassword(String password) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LAST_LOGIN_DEFAULT_PASSWORD, password);
			editor.commit();
			unLock();
		}
	}

	/**
	 * Encrypts the password with the key store AES key and stores "gcm:<iv hex>:<ciphertext hex>",
	 * which getLastLoginPassword parses.
	 */
	public void setLoginPassword(String password) {
		if (mPreferences != null) {
			// Nothing is remembered when the key store cannot encrypt (e.g. before API 23).
			String encry = "";
			try {
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, getLastLoginPasswordKey());
				// The IV is read from the cipher after init because the key store generated it;
				// without it the ciphertext could not be decrypted later.
				encry = LAST_LOGIN_PASSWORD_PREFIX + HexUtil.bytes2HexStr(cipher.getIV()) + ":"
						+ HexUtil.bytes2HexStr(cipher.doFinal(password.getBytes()));
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			// The write happens even after a failure, so any earlier stored password is replaced
			// with "".
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LAST_LOGIN_PASSWORD, encry);
			editor.commit();
			unLock();
		}
	}

	public void setMinLocalFileId(long id) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(MIN_LOCAL_FILE_ID, id);
			editor.commit();
			unLock();
		}
	}
	
	public void setMoreTabTips(int showMyMorePage) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_MORE_TAB_TIPS, showMyMorePage);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 标识MV新手引导页已经显示过
	 */
	public void setMvGuiderShow() {
		if (mPreferences != null) {
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putBoolean(KEY_MV_USER_GUIDER_SHOWED, true);
			edit.commit();
			unLock();
		}
	}
	
	public void setNotWifiQuality(int nextProfle) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_NOTWIFI_QUALITY, nextProfle);
			editor.commit();
			unLock();
		}
	}

	public void setOnlineGPRSTipNum(int num) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_ONLE_PLAY_GPRS_TIP_NUM, num);
			editor.commit();
			unLock();
		}
	}

	public void setOnlineWIFITipNum(int num) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_ONLE_PLAY_WIFI_TIP_NUM, num);
			editor.commit();
			unLock();
		}
	}

	public void setOverLookVer(String ver) {
		if (mPreferences != null && ver != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(UPGRADE_OVERLOOK_VER, ver);
			editor.commit();
			unLock();
		}
	}

	/**
	 * Records a qq/phone pair once per phone; a phone already present keeps its first qq, so
	 * setQQ4Phone(9, "555") after (1, "555") changes nothing.
	 */
	public void setQQ4Phone(long qq, String phone) {
		if (phone == null) {
			// A null phone is ignored before the cache is touched, so it never reaches the stored
			// text.
			unLock();
			return;
		}
		try {
			if (qq4phoneCache == null) {
				initQQ4Phone();
			}
			if (!qq4phoneCache[1].contains(phone)) {
				qq4phoneCache[1].add(phone);
				qq4phoneCache[0].add("" + qq);
				// Appending "@qq@phone" keeps the text in the format initQQ4Phone parses, with the
				// pair at the same index in both vectors.
				qq4phoneTextCache += "@" + qq + "@" + phone;

				// Without a store the pair exists only in this instance's cache and is lost with
				// it.
				if (mPreferences != null) {
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString(QQ4PHONE, qq4phoneTextCache);
					editor.commit();
					unLock();
				}

			}
		} catch (Exception e) {
		}
	}

	public void setRememberPwd(boolean isRemember) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(REMEMBER_PASSWORD, isRemember);
			editor.commit();
			unLock();
		}
	}

	public void setSamsungGDAck(boolean isAck) {
		setBoolean(KEY_SAMSUNG_GD_ACK, isAck);
	}

	public void setSamsungGDAckInfo(String info) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SAMSUNG_GD_ACK_INFO, info);
			editor.commit();
			unLock();
		}
	}

	public void setSamsungGDInfo(String info) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SAMSUNG_GD_INFO, info);
			editor.commit();
			unLock();
		}

	}

	/**
	 * 设置是否需要更新媒体库
	 * 
	 * @param needScan
	 *            true是，false不需要
	 */
	public void setScanDirFlag(boolean needScan) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_SCAN_DIR_FLAG, needScan);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 设置是否需要更新媒体库
	 * 
	 * @param needScan
	 *            true是，false不需要
	 */
	public void setScanFlag(boolean needScan) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_SCAN_FLAG, needScan);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 保存sdcard剔除的状态
	 * 
	 * @param removed
	 */
	public void setSdCardBadRemoved(boolean removed) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_SDCARD_BAD_REMOVED, removed);
			editor.commit();
			unLock();
		}

	}

	/**
	 * 保存当前使用的皮肤
	 * 
	 * @param skin
	 */
	public void setSkin(String skin) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SKIN, skin);
			editor.commit();
			unLock();
		}
	}

	public void setSkinChanged(boolean isSkinChanged) {
		setBoolean(KEY_SKIN_CHANGED, isSkinChanged);
	}

	
	public void setSoftCodecType(int index) {
		if(mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_CODEC_TYPE, index);
			editor.commit();
			unLock();
		}
	}
	/**
	 * 保存当前tab的标示
	 * 
	 * @param index
	 */
	public void setTabTipsIndex(int index) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_TAB_TIPS_NUM, index);
			editor.commit();
			unLock();
		}
	}

	public void setTheme(int theme) {
		if (mPreferences != null) {

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_THEME, theme);
			editor.commit();
			unLock();
		}

	}
	
	public void setVersionNum(int ver) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_PREVIOUS_VERSION, ver);
			editor.commit();
			unLock();
		}
	}

	/**
	 * 保存当前使用过的viewindex
	 * 
	 * @param index
	 */
	public void setViewIndex(String tabType, int index) {
		// tabType is used directly as the preference key, so a tabType equal to another key here
		// would overwrite that setting.
		if (tabType == null || tabType.length() == 0) {
			MLog.e(TAG, "type == null or length == 0");
			unLock();
			return;
		}
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(tabType, index);
			editor.commit();
			unLock();
		}
	}

	/**
	 * list转string
	 * 
	 * @param list
	 */
	private String listToString(ArrayList<String> list) {
		String value = "";
		if (list == null) {
			return value;
		}
		
		StringBuilder strBuilder = new StringBuilder();
		final int listSize=Math.min(MAX_SAVE_SEARCH_HISTORY,list.size());
		for(int i=0;i<listSize;++i){
			strBuilder.append(list.get(i));
			if (i != listSize - 1) {
				strBuilder.append(";");
			}
		}
		value = strBuilder.toString();
		return value;
	}
	
	/**
	 * string转list
	 */
	private String[] loadSearchHistory() {
		if (mPreferences == null) {
			return null;
		}

		String keywords = mPreferences.getString(KEY_SEARCH_HISTORY, "");
		unLock();
		if (keywords == null || "".equals(keywords)) {
			return null;
		} else {
			return keywords.split(";");
		}
	}

	/**
	 * A null list is written as "", which is how clearHistory empties storage.
	 */
	private void saveSearchHistory(ArrayList<String> searchhistory) {
		if (mPreferences != null) {

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SEARCH_HISTORY, listToString(searchhistory));
			editor.commit();
			unLock();
		}
	}
	
	/**
	 * Cap applied both when adding to the cache and when serializing it.
	 */
	public static final int MAX_SAVE_SEARCH_HISTORY = 10;

	
	/**
	 * Static flag set by lock and cleared by unLock, which most accessors here call after reading
	 * or writing.
	 */
	public static boolean isLocked = false;

	public static void lock() {
		isLocked = true;
	}

	/**
	 * 设置SharedPreferences
	 * 
	 * @param pre
	 */
	public static void setPreferences(SharedPreferences pre) {
		// Replaces the store for all instances at once; caches already loaded in an instance are
		// not reset and keep their earlier data.
		mPreferences = pre;
	}

	public static void unLock() {
		isLocked = false;
	}

}
