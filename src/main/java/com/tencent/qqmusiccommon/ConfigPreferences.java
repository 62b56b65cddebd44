/*
 * Keeps app settings in the qqmusicconfig preferences file and, for each named setting, falls back
 * to an older file (qqmusic, qqmusicplayer or lastplaysong) while the new file still gives that
 * setting's default. programStart must supply a Context before getInstance, because init opens the
 * file only when mContext is set. Setters write through the cached mPreferences, while the generic
 * getters reopen the file from mContext on every call. Each typed getter reads the new file first
 * and reads the older file only when the result is the default, empty or zero. Each typed setter
 * writes the new file and then removes the key from the older file, so later reads stop falling
 * back.
 */
package com.tencent.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * 配置读写；读取时回退到旧的SharedPreferences文件，写入后删除旧文件中的对应键
 */
public class ConfigPreferences {
    private static final String TAG = "ConfigPreferences";
    private static ConfigPreferences mInstance;
    public static final String LOGIN_TYPE = "login_type";
    private static final String SP_CONFIG_NAME = "qqmusicconfig";
    /**
     * Set only by programStart. While it is null, the generic getters return their defaults and
     * init leaves mPreferences null, so setters log an exception and drop the write.
     */
    private static Context mContext = null;

    private static final String SP_NAME = "qqmusic";
    private static final String SP_PLAYER_NAME = "qqmusicplayer";
    private static final String SP_LAST_PLAY_SONG_NAME = "lastplaysong";

    /**
     * Opened once by init and used only for writes; reads go through mContext instead.
     */
    private SharedPreferences mPreferences;

    /**
     * QQ登录相关
     */
    private static final String KEY_LAST_LOGIN_QQ = "QQLASTQQString";                // 上次登录的QQ号

    private static final String KEY_LAST_PRIVACY_GRANT_TIME = "KEY_LAST_PRIVACY_GRANT_TIME";
    /**
     * 支持按WIFI播放
     */
    private static final String KEY_MOBILE_FLOW_REMIND = "KEY_MOBILE_FLOW_REMIND"; //是否提示移动流量
    private static final String KEY_AUTO_SCAN = "KEY_AUTO_SCAN"; //是否自动扫描

    /**
     * 歌曲目录
     */
    private static final String KEY_DOWNLOAD_PATH = "KEY_DOWNLOAD_PATH"; //歌曲下载保存目录
    private static final String KEY_BIG_DATA_STORAGE_PATH = "KEY_BIG_DATA_STORAGE_PATH"; //大数据的存储目录

    /**
     * 解码相关
     */
    private static final String KEY_DECODE_TYPE = "key_decodetype";  //音频解码方式
    public static final String KEY_SAVE_WHEN_PLAY = "savewhenplay"; //是否边听边下
    private static final String KEY_MUSIC_DECODE_OPTION = "KEY_MUSIC_DECODE_OPTION"; //音频时的硬解、软解;
    private static final String KEY_MV_DECODE_OPTION = "KEY_MV_DECODE_OPTION";//视频时的硬解、软解;

    public static final String KEY_WATCH_MV_FIRST_TIME = "watchmvfirsttime";//是否是第一次看mv

    public static final String KEY_MEDIA_PROCESS_START = "KEY_MEDIA_PROCESS_START";//媒体进程是否启动

    public static final String WNS_WID = "WNS_WID";
    private final String QQMUSI_ORIGID = "QQMUSIC_ORIGID";
    private final String QQMUSI_CCURRENT_CHID = "QQMUSIC_CURRENT_CHID";


    public ConfigPreferences() {
    }

    /**
     * The mPreferences check runs on every call, outside the lock. A call made before programStart
     * still returns an instance, and a later call opens the file once a context exists.
     */
    public static ConfigPreferences getInstance() {
        if (mInstance == null) {
            synchronized (ConfigPreferences.class) {
                if (mInstance == null) {
                    mInstance = new ConfigPreferences();
                }
            }
        }
        if (mInstance.mPreferences == null) {
            mInstance.init();
        }

        return mInstance;
    }

    private void init() {
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_MULTI_PROCESS);
        }
    }

    public static void programStart(Context context) {
        mContext = context;
    }

    /**
     * With asyn true, apply updates memory at once and writes to disk in the background; with
     * false, commit blocks until the write is done. Any exception, including a null mPreferences
     * before init has succeeded, is logged and the value is dropped.
     */
    private void setLong(String key, long value, boolean asyn) {
        try {
            if (asyn) {
                Editor editor = mPreferences.edit();
                editor.putLong(key, value);
                editor.apply();
            } else {
                Editor editor = mPreferences.edit();
                editor.putLong(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * The default is true, so the older file is checked only when the new one holds true or
     * nothing. For example, an unset new key with false in qqmusic returns false, while an
     * explicit false in the new file is returned without looking at qqmusic.
     */
    public boolean getAutoScan() {
        boolean value = getBoolean(KEY_AUTO_SCAN, true);
        if (value){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_AUTO_SCAN)){
                value = SimpleSp.get(SP_NAME).getBoolean(KEY_AUTO_SCAN, true);
            }
        }
        return value;
    }

    /**
     * isEmpty covers both the null default and a stored empty string. The contains check stops
     * getString's "" default from replacing null when the old file lacks the key.
     */
    public String getBigDataStoragePath() {
        String value = getString(KEY_BIG_DATA_STORAGE_PATH, null);
        if (TextUtils.isEmpty(value)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_BIG_DATA_STORAGE_PATH)){
                value = SimpleSp.get(SP_NAME).getString(KEY_BIG_DATA_STORAGE_PATH);
            }
        }
        return value;
    }

    /**
     * Reopens the file through mContext on each read with MODE_MULTI_PROCESS, which lets the
     * platform reload changes written by another process. A null mContext throws inside the try,
     * so the default comes back.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultValue;
    }

    /**
     * Uses the same empty-check fallback as getBigDataStoragePath, but returns "" rather than null
     * when neither file has the key.
     */
    public String getCurrentChid() {
        String value = getString(QQMUSI_CCURRENT_CHID, "");
        if (TextUtils.isEmpty(value)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(QQMUSI_CCURRENT_CHID)){
                value = SimpleSp.get(SP_NAME).getString(QQMUSI_CCURRENT_CHID);
            }
        }
        return value;
    }

    /**
     * Returns null when neither file holds the key, so callers must handle a missing path.
     */
    public String getDownloadPath() {
        String value = getString(KEY_DOWNLOAD_PATH, null);
        if (TextUtils.isEmpty(value)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_DOWNLOAD_PATH)){
                value = SimpleSp.get(SP_NAME).getString(KEY_DOWNLOAD_PATH);
            }
        }
        return value;
    }

    /**
     * Uses the same per-call reopen and catch-to-default handling as getBoolean.
     */
    public int getInt(String key, int defaultVaule) {
        try {
            return mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_MULTI_PROCESS).getInt(key, defaultVaule);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultVaule;
    }

    /**
     * Falls back only while the new file gives false, and the older value comes from qqmusicplayer
     * rather than qqmusic.
     */
    public boolean getKeyMediaProcessStart() {
        boolean value = getBoolean(KEY_MEDIA_PROCESS_START, false);
        if (!value){
            SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
            if (sp != null && sp.contains(KEY_MEDIA_PROCESS_START)){
                value = SimpleSp.get(SP_PLAYER_NAME).getBoolean(KEY_MEDIA_PROCESS_START, false);
            }
        }
        return value;
    }

    public String getLastLoginQq() {
        String value = getString(KEY_LAST_LOGIN_QQ, "");
        if (TextUtils.isEmpty(value)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_LAST_LOGIN_QQ)){
                value = SimpleSp.get(SP_NAME).getString(KEY_LAST_LOGIN_QQ);
            }
        }
        return value;
    }
    /**
     * 获取上一次隐私授权的时间
     */
    public long getLastPrivacyGrantTime() {
        // Zero doubles as "never recorded", so only then is qqmusicplayer read. Values are whole
        // seconds, as written by updateLastPrivacyGrantTime.
        long value = getLong(KEY_LAST_PRIVACY_GRANT_TIME, 0);
        if (value == 0){
            SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
            if (sp != null && sp.contains(KEY_LAST_PRIVACY_GRANT_TIME)){
                value = SimpleSp.get(SP_PLAYER_NAME).getLong(KEY_LAST_PRIVACY_GRANT_TIME, 0);
            }
        }
        return value;
    }

    public int getLoginType() {
        // 1 is both the default and the fallback trigger. A type stored as 1 in the new file still
        // lets a qqmusic value win until setLoginType has removed that old key.
        int value = getInt(LOGIN_TYPE, 1);
        if (value == 1){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(LOGIN_TYPE)){
                value = SimpleSp.get(SP_NAME).getInt(LOGIN_TYPE, 1);
            }
        }
        return value;
    }

    /**
     * Uses the same per-call reopen and catch-to-default handling as getBoolean.
     */
    public long getLong(String key ,long defaultValue) {
        try {
            return mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_MULTI_PROCESS).getLong(key, defaultValue);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultValue;
    }

    public boolean getMobileFlowRemind() {
        boolean value = getBoolean(KEY_MOBILE_FLOW_REMIND, true);
        if (value){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_MOBILE_FLOW_REMIND)){
                value = SimpleSp.get(SP_NAME).getBoolean(KEY_MOBILE_FLOW_REMIND, true);
            }
        }
        return value;
    }

    public int getMusicDecodeOption(int defaultVaule) {
        int value = getInt(KEY_DECODE_TYPE, defaultVaule);
        // Fallback depends on the platform: car builds read a different key from qqmusic, TV
        // builds read the same key from lastplaysong, and all other builds return the default
        // unchanged.
        if (value == defaultVaule){
            if (QQMusicConfig.isCarPlatform()) {
                SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
                if (sp != null && sp.contains(KEY_MUSIC_DECODE_OPTION)) {
                    // A missing key never reaches this read, so its default of 1 is not used. The
                    // value read then goes through the swap below: an old 3 becomes 1, an old 1
                    // becomes 3, and an old 2 stays 2.
                    value = SimpleSp.get(SP_NAME).getInt(KEY_MUSIC_DECODE_OPTION, 1);
                    // 旧配置中的值1与3对调
                    if (value == 3) {
                        value = 1;
                    } else if (value == 1) {
                        value = 3;
                    }
                }
            }else if(QQMusicConfig.isTvPlatform()){
                SharedPreferences sp = SimpleSp.get(SP_LAST_PLAY_SONG_NAME).getSp();
                if (sp != null && sp.contains(KEY_DECODE_TYPE)) {
                    value = SimpleSp.get(SP_LAST_PLAY_SONG_NAME).getInt(KEY_DECODE_TYPE, defaultVaule);
                }
            }
        }
        return value;
    }

    public String getMvDecodeOption(String defaultValue) {
        String value = getString(KEY_MV_DECODE_OPTION, defaultValue);
        // Compares by content, so a stored string equal to the default also triggers the lookup in
        // qqmusic.
        if (value.equals(defaultValue)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(KEY_MV_DECODE_OPTION)) {
                value = SimpleSp.get(SP_NAME).getString(KEY_MV_DECODE_OPTION, defaultValue);
            }
        }
        return value;
    }

    public String getOrigid() {
        String value = getString(QQMUSI_ORIGID, "");
        if (TextUtils.isEmpty(value)){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(QQMUSI_ORIGID)){
                value = SimpleSp.get(SP_NAME).getString(QQMUSI_ORIGID);
            }
        }
        return value;
    }

    /**
     * Uses the same per-call reopen and catch-to-default handling as getBoolean.
     */
    public String getString(String key, String defaultVaule) {
        try {
            return mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_MULTI_PROCESS).getString(key, defaultVaule);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultVaule;
    }

    public long getWnsWid() {
        long value = getLong(WNS_WID, 0);
        // Uses <= 0, so a negative stored id is treated like a missing one and replaced by the
        // qqmusic value when that key exists.
        if(value <= 0){
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null && sp.contains(WNS_WID)){
                value = SimpleSp.get(SP_NAME).getLong(WNS_WID, 0);
            }
        }
        return value;
    }

    public boolean isSaveWhenPlay() {
        boolean value = getBoolean(KEY_SAVE_WHEN_PLAY, false);
        if (!value){
            SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
            if (sp != null && sp.contains(KEY_SAVE_WHEN_PLAY)){
                value = SimpleSp.get(SP_PLAYER_NAME).getBoolean(KEY_SAVE_WHEN_PLAY, false);
            }
        }
        return value;
    }

    public boolean isWatchMVFirstTime() {
        // The old-file default of false is never used, because that read runs only after contains
        // has confirmed the key.
        boolean value = getBoolean(KEY_WATCH_MV_FIRST_TIME, true);
        if (value){
            SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
            if (sp != null && sp.contains(KEY_WATCH_MV_FIRST_TIME)){
                value = SimpleSp.get(SP_PLAYER_NAME).getBoolean(KEY_WATCH_MV_FIRST_TIME, false);
            }
        }
        return value;
    }

    public void setAutoScan(boolean value) {
        // Writes the new file before removing the old key. In the reverse order, a read in between
        // could find neither key and return the default. The old-key removal always uses apply,
        // whatever mode the new write used.
        setBoolean(KEY_AUTO_SCAN, value, true);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_AUTO_SCAN).apply();
        }
    }

    public void setBigDataStoragePath(String value) {
        // commit blocks until the path is written, unlike setDownloadPath, which uses apply.
        setString(KEY_BIG_DATA_STORAGE_PATH, value, false);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_BIG_DATA_STORAGE_PATH).apply();
        }
    }

    /**
     * Uses the same apply-or-commit choice and failure handling as setLong.
     */
    public void setBoolean(String key, boolean value, boolean asyn) {
        try {
            if (asyn) {
                Editor editor = mPreferences.edit();
                editor.putBoolean(key, value);
                editor.apply();
            } else {
                Editor editor = mPreferences.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setCurrentChid(String value) {
        setString(QQMUSI_CCURRENT_CHID, value, false);

        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(QQMUSI_CCURRENT_CHID).apply();
        }
    }

    public void setDownloadPath(String value) {
        setString(KEY_DOWNLOAD_PATH, value, true);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_DOWNLOAD_PATH).apply();
        }
    }

    /**
     * Uses the same apply-or-commit choice and failure handling as setLong.
     */
    public void setInt(String key, int value, boolean asyn) {
        try {
            if (asyn) {
                Editor editor = mPreferences.edit();
                editor.putInt(key, value);
                editor.apply();
            } else {
                Editor editor = mPreferences.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setKeyMediaProcessStart(boolean value) {
        setBoolean(KEY_MEDIA_PROCESS_START, value, false);
        SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_MEDIA_PROCESS_START).apply();
        }
    }

    public void setLastLoginQq(String value) {
        setString(KEY_LAST_LOGIN_QQ, value, false);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_LAST_LOGIN_QQ).apply();
        }
    }

    public void setLoginType(int value) {
        // Uses apply, so the call returns before the login type reaches disk, although reads in
        // this process see it at once.
        setInt(LOGIN_TYPE, value, true);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(LOGIN_TYPE).apply();
        }
    }

    public void setMobileFlowRemind(boolean value) {
        setBoolean(KEY_MOBILE_FLOW_REMIND, value, true);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_MOBILE_FLOW_REMIND).apply();
        }
    }

    public void setMusicDecodeOption(int value) {
        // The value is stored raw under key_decodetype, so the 1/3 swap applies only to values
        // read from the car platform's old key. The old key removed matches the one the getter's
        // branch reads for the same platform.
        setInt(KEY_DECODE_TYPE, value, false);

        if (QQMusicConfig.isCarPlatform()) {
            SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
            if (sp != null) {
                sp.edit().remove(KEY_MUSIC_DECODE_OPTION).apply();
            }
        }else if(QQMusicConfig.isTvPlatform()){
            SharedPreferences sp = SimpleSp.get(SP_LAST_PLAY_SONG_NAME).getSp();
            if (sp != null) {
                sp.edit().remove(KEY_DECODE_TYPE).apply();
            }
        }
    }

    public void setMvDecodeOption(String value) {
        setString(KEY_MV_DECODE_OPTION, value, false);

        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_MV_DECODE_OPTION).apply();
        }
    }

    public void setOrigid(String value) {
        setString(QQMUSI_ORIGID, value, false);

        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(QQMUSI_ORIGID).apply();
        }
    }

    public void setSaveWhenPlay(boolean value) {
        setBoolean(KEY_SAVE_WHEN_PLAY, value, false);
        SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_SAVE_WHEN_PLAY).apply();
        }
    }

    /**
     * Uses the same apply-or-commit choice and failure handling as setLong.
     */
    public void setString(String key, String value, boolean asyn) {
        try {
            if (asyn) {
                Editor editor = mPreferences.edit();
                editor.putString(key, value);
                editor.apply();
            } else {
                Editor editor = mPreferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setWatchMvFirstTime(boolean value) {
        setBoolean(KEY_WATCH_MV_FIRST_TIME, value, false);
        SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_WATCH_MV_FIRST_TIME).apply();
        }
    }

    public void setWnsWid(long value) {
        setLong(WNS_WID, value, false);
        SharedPreferences sp = SimpleSp.get(SP_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(WNS_WID).apply();
        }
    }

    /**
     * 设置上一次隐私授权的时间
     */
    public void updateLastPrivacyGrantTime() {
        // Stores whole seconds; for example, 12,345 ms becomes 12. This matches the
        // zero-means-unset check in getLastPrivacyGrantTime.
        setLong(KEY_LAST_PRIVACY_GRANT_TIME, System.currentTimeMillis() / 1000, false);
        SharedPreferences sp = SimpleSp.get(SP_PLAYER_NAME).getSp();
        if (sp != null) {
            sp.edit().remove(KEY_LAST_PRIVACY_GRANT_TIME).apply();
        }
    }


}
