/*
 * Wraps one named SharedPreferences file opened with MODE_MULTI_PROCESS. get(spName) opens the
 * file through the Context that programStart stored. Each getter and setter wraps its platform
 * call in a try that logs any exception and then returns the default or drops the write.
 * Single-key setters commit synchronously, and the batch setters put every entry on one Editor and
 * commit once.
 */
package com.tencent.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Pair;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each get(spName) returns an instance whose mSp points at that file, so a reference kept across
 * another get call still reads and writes the file it was fetched for.
 */
public class SimpleSp {
    private static final Map<String, SharedPreferences> mSpList = new HashMap<>();
    private static final String TAG = "SimplePreference";
    /**
     * Shared by all instances; programStart must run before get for mSp to be set.
     */
    private static Context mContext;
    private static SimpleSp mInstance;
    /**
     * Fixed for the instance's life once init runs.
     */
    private SharedPreferences mSp;

    private SimpleSp() {
    }

    /**
     * Empties every key of this instance's file with a blocking commit; a null mSp is logged and
     * nothing changes.
     */
    private void clear() {
        try {
            mSp.edit().clear().commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * The older file is reached through SimpleSp.get again right before each read; that call
     * returns a SimpleSp pointed at the named file.
     */
    public static SimpleSp get(String spName) {
        if (mInstance == null) {
            synchronized (SimpleSp.class) {
                if (mInstance == null) {
                    mInstance = new SimpleSp();
                }
            }
        }
        // Each call allocates a new object and reopens the file by name. The platform returns its
        // cached SharedPreferences for a name, so instances for the same name see the same data.
        SimpleSp sp = new SimpleSp();
        sp.init(spName);
        return sp;
    }

    /**
     * With no context yet, mSp stays null. In that case every getter below returns its default,
     * and getSp returns null.
     */
    private synchronized void init(String spName) {
        if (mContext != null) {
            mSp = mContext.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        }
    }

    public static void programStart(Context context) {
        mContext = context;
    }

    /**
     * Returns null rather than an empty map when mSp is null or the call fails, so callers must
     * check the result.
     */
    public Map<String, ?> getAll() {
        try {
            return mSp.getAll();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mSp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultValue;
    }

    /**
     * With a default of -1, a stored -1 cannot be told apart from a missing key. Callers needing
     * that distinction call contains on getSp() first, as ConfigPreferences does.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public SharedPreferences getSp() {
        return mSp;
    }

    /**
     * A missing key yields "" rather than null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * commit blocks the calling thread until the write is done; the same holds for setInt, setLong
     * and setString.
     */
    public void setBoolean(String key, boolean value) {
        try {
            mSp.edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setInt(String key, int vaule) {
        try {
            mSp.edit().putInt(key, vaule).commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setLong(String key, long value) {
        try {
            mSp.edit().putLong(key, value).commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * All entries go into one Editor and are committed together. A null map, or a failure while
     * putting, leaves the file untouched because commit is never reached.
     */
    public void setMap(Map<String, String> map) {
        try {
            Editor editor = mSp.edit();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * A null Integer in a pair fails at unboxing inside the try, so nothing from the list is
     * written.
     */
    public void setStrToIntPair(List<Pair<String, Integer>> list) {
        try {
            Editor editor = mSp.edit();
            for (Pair<String, Integer> entry : list) {
                editor.putInt(entry.first, entry.second);
            }
            editor.commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * As with setMap, entries are committed together or not at all.
     */
    public void setStrToStrPair(List<Pair<String, String>> list) {
        try {
            Editor editor = mSp.edit();
            for (Pair<String, String> entry : list) {
                editor.putString(entry.first, entry.second);
            }
            editor.commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void setString(String key, String value) {
        try {
            mSp.edit().putString(key, value).commit();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * On failure or a null mSp, the caller's default is returned.
     */
    public int getInt(String key, int defaultVaule) {
        try {
            return mSp.getInt(key, defaultVaule);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultVaule;
    }

    public long getLong(String key, long defaultVaule) {
        try {
            return mSp.getLong(key, defaultVaule);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultVaule;
    }

    public String getString(String key, String defaultVaule) {
        try {
            return mSp.getString(key, defaultVaule);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return defaultVaule;
    }

}
