/*
 * Holds the audio-effect switches, effect types, EQ and DFX strings and version numbers as typed
 * persistent values. All of them are built once in the constructor and exposed as final fields
 * over one shared preferences file. A Context is needed only at construction; after that, reads
 * and writes go through the individual Persistent objects.
 */
package audio.effects.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentBoolean;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentInt;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentString;

/**
 * Storage for RaldeRix settings.
 */
public class RaldeRixSettings {
    /**
     * One private preferences file, "RaldeRix", backs every Persistent field below; all of them
     * read and write through this instance.
     */
    public final SharedPreferences preferences;
    /**
     * Equalizer功能默认选中的类别
     */
    public final PersistentInt effectType;
    /**
     * Controls whether the entire audio effect chain is enabled.
     */
    public final PersistentBoolean enabled;
    /**
     * Controls whether the overall enhance is enabled.
     */
    public final PersistentBoolean overallEnabled;
    /**
     * 保存当前EQ设置
     */
    public final PersistentString currentEqSetting;
    /**
     * 保存自定义的EQ设置.
     */
    public final PersistentString customEqSetting;
    /**
     * 保存当前的DFX设置
     */
    public final PersistentString currentDfxSettings;
    /**
     * 保存自定义的DFX设置
     */
    public final PersistentString customDfxSettings;
    /**
     * 在线下载音效的状态（开关）
     */
    public final PersistentBoolean efxEnabled;
    /**
     * 在线下载音效的Type
     */
    public final PersistentInt currentDownloadableEffectType;
    /**
     * 智能音效的状态（开关）
     */
    public final PersistentBoolean smartFxEnabled;
    /**
     * 智能耳机的状态（开关）
     */
    public final PersistentBoolean headphoneEnabled;
    /**
     * Int stored under the same key name as the field; nothing in this class writes or compares
     * it.
     */
    public final PersistentInt lastAppVersion;
    /**
     * 智能设备的状态（开关）
     */
    public final PersistentBoolean smartGearEnabled;
    /**
     * 氛围音效的状态（开关）
     */
    public final PersistentBoolean singerEffectEnabled;
    /**
     * recordtable version
     */
    public final PersistentInt recordTableVersion;

    /**
     * The key strings here are what locate stored values, so renaming one makes earlier data
     * unreachable; effectType is the odd one out, stored under "EffectTypeSetting" rather than its
     * field name. Android returns the same SharedPreferences instance for a given name within a
     * process, so several RaldeRixSettings objects share one in-memory copy.
     */
    public RaldeRixSettings(Context context) {
        preferences = context.getSharedPreferences("RaldeRix",
                Context.MODE_PRIVATE);
        effectType = new PersistentInt("EffectTypeSetting", preferences);
        enabled = new PersistentBoolean("enabled", preferences);
        overallEnabled = new PersistentBoolean("overallEnabled", preferences);
        currentEqSetting = new PersistentString("currentEqSetting", preferences);
        customEqSetting = new PersistentString("customEqSetting", preferences);
        currentDfxSettings = new PersistentString("currentDfxSettings", preferences);
        customDfxSettings = new PersistentString("customDfxSettings", preferences);
        efxEnabled = new PersistentBoolean("efxEnabled", preferences);
        currentDownloadableEffectType = new PersistentInt("currentDownloadableEffectType", preferences);
        smartFxEnabled = new PersistentBoolean("smartFxEnabled", preferences);
        headphoneEnabled = new PersistentBoolean("headphoneEnabled", preferences);
        lastAppVersion = new PersistentInt("lastAppVersion", preferences);
        smartGearEnabled = new PersistentBoolean("smartGearEnabled", preferences);
        singerEffectEnabled = new PersistentBoolean("singerEffectEnabled", preferences);
        recordTableVersion = new PersistentInt("recordTableVersion", preferences);
    }
}
