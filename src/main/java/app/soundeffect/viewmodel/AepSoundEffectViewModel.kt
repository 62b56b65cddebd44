/*
 * Builds the hot sound effect list from the manager's hot list and orders it with AEP effects
 * first and UGC effects after them, then lets the expand state drive selection and click
 * reporting. loadData must run first, since applyTimestamps reorders whatever list is currently
 * set.
 */
package app.soundeffect.viewmodel

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.viewmodel.soundeffect.BaseSoundEffectViewModel
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect

import java.util.Collections

/**
 * 爆款音效 ViewModel
 *
 * 加载爆款音效数据列表(AepEffect + UGCEffect)，支持展开/收起。
 */
class AepSoundEffectViewModel : BaseSoundEffectViewModel() {

    /**
     * 加载爆款音效数据：AepEffect + UGCEffect
     */
    override fun loadData() {
        super.loadData()
        setEffects(SoundEffectManager.instance.getHotEffectList())
        applyTimestamps()
        applyAuthorInfo()
    }

    /**
     * AepEffect 在前，UGCEffect 排序后追加在后
     */
    override fun applyTimestamps() {
        // Effects of neither type are dropped; AEP effects keep their incoming order while UGC
        // effects are sorted by IdComparator.
        super.applyTimestamps()
        val aepItems = ArrayList<DownloadableEffect>()
        val ugcItems = ArrayList<UGCEffect>()
        for (effect in getEffects()) {
            if (effect is UGCEffect) {
                ugcItems.add(effect)
            } else if (effect is AepEffect) {
                aepItems.add(effect)
            }
        }
        Collections.sort(ugcItems, UGCEffect.IdComparator())
        aepItems.addAll(ugcItems)
        setEffects(aepItems)
        toggleExpanded()
    }

    /**
     * 展开/收起并上报点击
     */
    fun reportClickExpo(isExpanded: Boolean) {
        // Expanding restores the last selection and collapsing clears it, each with its own report
        // ID.
        if (isExpanded) {
            applyLastSelection()
            ClickExpoReport(1003220).report()
        } else {
            clearSelection()
            ClickExpoReport(1003221).report()
        }
    }
}
