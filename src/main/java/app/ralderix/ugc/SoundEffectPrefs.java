/*
 * Keeps sound-effect settings in the private SharedPreferences file "SoundHandler" and reaches
 * them through one lazily created shared instance. Setters also record a "last" id and type, so
 * the most recent valid choice survives a later reset to -1. Two lists of effect ids are stored as
 * comma-terminated strings and parsed back on read. If no context is available when the instance
 * is built, every getter returns its default and every setter does nothing.
 */
package app.ralderix.ugc;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.module.common.Global;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectPrefs {
    public static SoundEffectPrefs instance;
    public SharedPreferences preferences;
    public static Context appContext;

    /**
     * Overwrites the static appContext each time it runs; preferences stays null when
     * Global.getContext() returns null.
     */
    public SoundEffectPrefs() {
        appContext = Global.getContext();
        if (null == preferences && null != appContext) {
            preferences = appContext.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized SoundEffectPrefs getInstance() {
        if (null == instance) {
            instance = new SoundEffectPrefs();
        }
        return instance;
    }

    private final static String KEY_SOUNDEFFECT_ID = "key_soundeffect_id";// 当前的音效id
    private final static String KEY_LAST_SOUNDEFFECT_ID = "key_last_soundeffect_id";

    private final static String KEY_SOUNDEFFECT_TYPE = "key_soundeffect_type";// 当前的音效类型
    private final static String KEY_LAST_SOUNDEFFECT_TYPE = "key_last_soundeffect_type";

    private final static String KEY_NOT_SUPPORT_UGC_EFFECT_IDS = "key_not_support_ugc_effect_ids";
    private final static String KEY_NOT_SUPPORT_AEP_EFFECT_IDS = "key_not_support_aep_effect_ids";


    private final static String KEY_LAST_SOUNDEFFECT_NAME = "key_last_soundeffect_name";


    public int getEffectId() {
        int id = -1;
        if (null != preferences) {
            id = preferences.getInt(KEY_SOUNDEFFECT_ID, -1);
        }
        return id;
    }

    public int getEffectType() {
        int type = -1;
        if (null != preferences) {
            type = preferences.getInt(KEY_SOUNDEFFECT_TYPE, -1);
        }
        return type;
    }

    public String getLastEffectName() {
        String name = "";
        if (null != preferences) {
            name = preferences.getString(KEY_LAST_SOUNDEFFECT_NAME, "");
        }
        return name;
    }

    public void setLastEffectName(String name) {
        if (null != preferences) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_LAST_SOUNDEFFECT_NAME, name);
            editor.apply();
        }
    }

    public int getLastEffectId() {
        int id = -1;
        if (null != preferences) {
            id = preferences.getInt(KEY_LAST_SOUNDEFFECT_ID, -1);
        }
        return id;
    }

    public int getLastEffectType() {
        int type = -1;
        if (null != preferences) {
            type = preferences.getInt(KEY_LAST_SOUNDEFFECT_TYPE, -1);
        }
        return type;
    }

    public List<Integer> getUgcNotSupportedIds() {
        String idsStr = "";
        if (null != preferences) {
            idsStr = preferences.getString(KEY_NOT_SUPPORT_UGC_EFFECT_IDS, "");
        }
        return parseIds(idsStr);
    }

    public List<Integer> getAepNotSupportedIds() {
        String idsStr = "";
        if (null != preferences) {
            idsStr = preferences.getString(KEY_NOT_SUPPORT_AEP_EFFECT_IDS, "");
        }
        return parseIds(idsStr);
    }

    /**
     * String.split drops trailing empty strings, so "3,7," gives [3, 7]; an empty input splits to
     * [""], which the isEmpty check skips, giving an empty list. A token that is not an integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    public final List<Integer> parseIds(String idsStr) {
        String[] split = idsStr.split(",");
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (split[i] != null && !split[i].isEmpty()) {
                idList.add(Integer.valueOf(split[i]));
            }
        }
        return idList;
    }

    /**
     * The current id is always written, but the last id only for id >= 0: after setEffectId(5)
     * then setEffectId(-1), getEffectId returns -1 while getLastEffectId still returns 5.
     */
    public void setEffectId(int id) {
        if (null != preferences) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_SOUNDEFFECT_ID, id);
            if (id >= 0) {
                editor.putInt(KEY_LAST_SOUNDEFFECT_ID, id);
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * Follows the same rule as setEffectId: a negative type clears the current type but keeps the
     * last one.
     */
    public void setEffectType(int type) {
        if (null != preferences) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_SOUNDEFFECT_TYPE, type);
            if (type >= 0) {
                editor.putInt(KEY_LAST_SOUNDEFFECT_TYPE, type);
            }
            editor.apply();
        }
    }

    /**
     * Both lists must be non-null, since iterating a null list throws. Each id is followed by a
     * comma, so [3, 7] is stored as "3,7,", the form parseIds reads back. Both keys go through one
     * editor and a single apply.
     */
    public void saveNotSupportedIds(List<Integer> aepIds, List<Integer> ugcIds) {
        if (null != preferences) {
            final SharedPreferences.Editor editor = preferences.edit();
            StringBuilder sbAep = new StringBuilder();
            for (Integer id : aepIds) {
                sbAep.append(id).append(",");
            }
            editor.putString(KEY_NOT_SUPPORT_AEP_EFFECT_IDS, sbAep.toString());

            StringBuilder sbUgc = new StringBuilder();
            for (Integer id : ugcIds) {
                sbUgc.append(id).append(",");
            }
            editor.putString(KEY_NOT_SUPPORT_UGC_EFFECT_IDS, sbUgc.toString());
            editor.apply();
        }
    }
}
