/*
 * Single shared manager that holds the chosen sound-effect id, type and asset version, the current
 * audio listener and the last native report. It forwards effect, EQ and DFX changes to whichever
 * RaldeRixUnit is live. A unit registers through onChildUnitInit and is dropped by
 * onChildUnitDestroyed. While no unit is set, the forwarding methods log and return false, or null
 * for isUnitEnabled. loadLastEffect and saveAssetsVersion share one SharedPreferences file, and
 * the recommendation lists come straight from SuperSoundJni.
 */
package audio.effects.prefs

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.supersound.SSRecommendItem
import com.tencent.qqmusic.supersound.SSRecommendTagItem
import com.tencent.qqmusic.supersound.SSUGCEffectItem
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting
import com.tencent.qqmusicplayerprocess.audio.ralderix.RaldeRixDfxSetting
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew

/**
 * 超级音效单例管理器，管理超级音效设置相关数据
 */
class RaldeRixManager {

    private var assetsVersion = 0
    private var effectId = -1
    private var effectType = -1
    private var audioListener: IAudioListener? = null
    private var unit: RaldeRixUnit? = null
    private var report: String = ""

    var eqSetting: EqSetting = EqSetting.DEFAULT
    val config: RaldeRixSettings
    /**
     * 上一个子单元执行完销毁回调
     */
    fun onChildUnitDestroyed(oldUnit: RaldeRixUnit) {
        val tag = "[afterChildUnitDestroyed] "
        MLog.i(TAG, tag + "enter")
        // Identity check: a late destroy callback from an old unit must not clear a newer unit
        // that has already registered.
        if (oldUnit === unit) {
            MLog.i(TAG, tag + "clear current unit")
            unit = null
        }
        MLog.i(TAG, tag + "exit")
    }

    /**
     * 播放口执行完init方法后回调
     */
    fun onChildUnitInit(unit: RaldeRixUnit) {
        val tag = "[afterChildUnitInit] "
        MLog.i(TAG, tag + "enter")
        // The unit is stored before the master switch is checked, so closeEffect, setEq and the
        // other forwarders can reach it even when the switch is off.
        this.unit = unit
        // 总开关没打开的话直接返回
        val overallEnabled = config.overallEnabled.get(false)
        if (!overallEnabled) {
            MLog.i(TAG, tag + "overall switch is off. no config is made!")
            return
        }
        // 查询真实的开关状态
        unit.isEnabled(true)
        unit.setMode(6)
        MLog.i(TAG, tag + "exit")
    }

    /**
     * 关闭指定的某个SS音效
     */
    fun closeEffect(effectType: Int) {
        if (unit != null) {
            unit!!.closeEffect(effectType)
        } else {
            MLog.w(TAG, "[closeEffect] unit is null!")
        }
    }

    /**
     * 超级音效的开关状态
     */
    fun isUnitEnabled(): Boolean? {
        if (unit != null) {
            // 用缓存状态取，不要查询真实状态
            return unit!!.isEnabled(false)
        }
        return null
    }

    fun isAssetsOutdated(): Boolean {
        // sp中保存的assets版本号低于当前版本号
        return if (mAssetsVerison11 > assetsVersion) {
            true
        } else false
    }

    fun getAudioListener(): IAudioListener? {
        return audioListener
    }

    fun setAudioListener(mAudioListener: IAudioListener?) {
        this.audioListener = mAudioListener
    }

    fun getEffectId(): Int {
        return effectId
    }

    fun setEffectId(mEffectId: Int) {
        this.effectId = mEffectId
    }

    fun getEffectType(): Int {
        return effectType
    }

    fun setEffectType(mEffectType: Int) {
        this.effectType = mEffectType
    }

    /**
     * Returns false, not null, when no unit is set, unlike isUnitEnabled; the nullable type
     * carries the unit's own result.
     */
    fun setDfx(dfxSetting: RaldeRixDfxSetting): Boolean? {
        if (unit != null) {
            return unit!!.setDfx(dfxSetting)
        } else {
            MLog.w(TAG, "[setDfx] unit is null!")
        }
        return false
    }

    /**
     * Acts directly on the given native pointer, bypassing the stored unit and the stored effect
     * id and type.
     */
    fun setEffect(pointer: Long, effectId: Int, effectType: Int): Int {
        return SuperSoundJni.ralderix_set_effect(pointer, effectId, effectType)
    }

    fun setEq(eqSetting: EqSetting): Boolean? {
        if (unit != null) {
            return unit!!.setEq(eqSetting)
        } else {
            MLog.w(TAG, "[setEq] unit is null!")
        }
        return false
    }

    fun setReport(report: String) {
        this.report = report
    }

    fun clearState() {

    }

    fun getReport(): String {
        return report
    }

    fun getRecommendItems(): List<SSRecommendItem> {
        val items = SuperSoundJni.ralderix_get_recommend_item_list()
        // The native array is spread into a read-only list, one element per returned item.
        return listOf(*items)
    }

    fun getRecommendTagItems(): List<SSRecommendTagItem> {
        val items = SuperSoundJni.ralderix_get_recommend_tag_item_list()
        return listOf(*items)
    }

    fun getRecommendChildItems(parentId: Int): List<SSRecommendItem> {
        val items = SuperSoundJni.ralderix_get_recommend_tag_child_item_list(parentId)
        return listOf(*items)
    }

    fun getUgcEffectItems(): List<SSUGCEffectItem> {
        val items = SuperSoundJni.ralderix_get_ugc_effect_item_list()
        return listOf(*items)
    }

    fun isSupported(): Boolean {
        return true
    }

    fun loadLastEffect(context: Context) {
        val sp = context.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE)
        // Missing keys give -1 for both type and id; these are negative values that
        // RaldeRixListener's onPcm treats as no effect and skips.
        effectType = sp.getInt("key_soundeffect_type", -1)
        effectId = sp.getInt("key_soundeffect_id", -1)
        assetsVersion = sp.getInt("key_soundeffect_assets_version", 0)
        MLog.i(TAG, "lastEffect:$effectId  lastVersion$assetsVersion  VERSION$mAssetsVerison11")
    }

    fun saveAssetsVersion(context: Context) {
        val sp = context.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE)
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        sp.edit().putInt("key_soundeffect_assets_version", mAssetsVerison11).commit()
    }

    companion object {
        private const val TAG = "RaldeRixManager"
        private const val mAssetsVerison11 = 11
        @JvmStatic
        val instance = RaldeRixManager()
    }

    init {
        // The settings read in onChildUnitInit are built from the player service's application
        // context when the singleton is created.
        config = RaldeRixSettings(QQPlayerServiceNew.getContext().applicationContext)
    }
}
