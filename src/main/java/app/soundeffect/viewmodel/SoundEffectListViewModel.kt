/*
 * Drives a tag-filtered sound effect list in either AEP or UGC mode, chosen by isAepMode before
 * loading. loadData builds the tag row with an All entry in front, then loadEffects fills the
 * effect list for the selected tag; selectTagByName and direct loadEffects calls switch tags
 * later. In UGC mode every reload passes through applyTimestamps, which re-sorts using the order
 * last stored in isLoading.
 */
package app.soundeffect.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import app.compose.util.LazyValue

import com.tencent.qqmusic.supersound.SSRecommendTagItem
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.viewmodel.soundeffect.BaseSoundEffectViewModel
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.SSAep_Param
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect

import java.util.Collections

/**
 * 音效列表 ViewModel
 *
 * 继承 [BaseSoundEffectViewModel]，同时支持 AEP 和 UGC 两种音效模式：
 * - AEP 模式：从 SoundEffectManager 获取推荐标签和音效数据
 * - UGC 模式：加载 UGC 音效列表，可按标签名称过滤
 */
class SoundEffectListViewModel : BaseSoundEffectViewModel() {

    /** 标签 ID：全部 */
    val ALL_TAG_ID = -1

    // ====== 标签相关状态 ======

    /** 推荐标签列表 */
    var tagItems by mutableStateOf(listOf<SSRecommendTagItem>())

    /** 当前选中的标签 ID */
    var selectedTagId by mutableStateOf(-1)

    /** 标签滚动选中索引 */
    var selectedIndex by mutableStateOf(LazyValue(0))

    // ====== UGC 相关状态 ======

    /** UGC 排序方式：true 用 PublishTimeComparator，false 用 IdComparator */
    var isLoading by mutableStateOf(false)

    // ====== 模式 ======

    /** 当前模式：true=AEP 模式，false=UGC 模式 */
    var isAepMode = true

    /**
     * 获取推荐标签数据，并加载当前标签下的音效
     */
    override fun loadData() {
        super.loadData()

        // 标签列表：服务端标签 + "全部"（放在最前面）
        val tagList = SoundEffectManager.instance.getRecommendTags() as ArrayList<SSRecommendTagItem>
        // The All entry sits at index 0 with ALL_TAG_ID, which also equals the initial
        // selectedTagId of -1, so the first load shows everything.
        tagList.add(0, SSRecommendTagItem(ALL_TAG_ID, "全部"))
        // The load below must be forced because selectedTagId already equals the tag being loaded
        // and would otherwise hit the early return.
        tagItems = tagList

        // 强制加载当前标签下的音效
        loadEffects(selectedTagId, "", isForce = true)
    }

    /**
     * 先执行基类逻辑，UGC 模式下按当前排序方式重新排序
     */
    override fun applyTimestamps() {
        super.applyTimestamps()
        if (!isAepMode) {
            loadUgcEffects(isLoading)
        }
    }

    /**
     * 加载指定标签下的音效数据
     *
     * AEP 模式：全部用 getRecommendItems()，其他标签用 getTagChildItems(tagId) 按标签获取。
     * UGC 模式：全部加载所有 UGC 音效，其他标签按标签名称过滤。
     *
     * @param tagId 标签 ID
     * @param name 标签名称
     * @param isForce 是否强制刷新（忽略 tagId 未变化的判断）
     */
    fun loadEffects(tagId: Int, name: String, isForce: Boolean = false) {
        // Choosing the current tag again does nothing unless forced; the tag ID is stored before
        // loading so later calls compare against it.
        if (!isForce && selectedTagId == tagId) return

        selectedTagId = tagId

        if (isAepMode) {
            val aepList = ArrayList<DownloadableEffect>(10)
            if (tagId == ALL_TAG_ID) {
                for (item in SoundEffectManager.instance.getRecommendItems()) {
                    aepList.add(AepEffect(AepEffect.toEntity(item), SSAep_Param(item.id, item.type)))
                }
            } else {
                for (item in SoundEffectManager.instance.getTagChildItems(tagId)) {
                    aepList.add(AepEffect(AepEffect.toEntity(item), SSAep_Param(item.id, item.type)))
                }
            }
            setEffects(aepList)
        } else {
            // The All case wraps every UGC item; other tags are matched by name, so tagId only
            // picks between these two branches here.
            val ugcList = if (tagId == ALL_TAG_ID) {
                val items = SoundEffectManager.instance.getUgcEffectItems().map { item ->
                    UGCEffect(item, SSAep_Param(item.id, 32768))
                }
                ArrayList<DownloadableEffect>(items)
            } else {
                filterUgcByTag(name)
            }
            setEffects(ugcList)
        }

        // In UGC mode this re-sorts the list through loadUgcEffects; author info is applied only
        // to UGC lists.
        applyTimestamps()
        if (!isAepMode) {
            applyAuthorInfo()
        }
    }

    // ====== UGC 相关方法 ======

    /**
     * 按指定方式对 UGC 音效排序
     */
    fun loadUgcEffects(isSort: Boolean) {
        val ugcOnly = ArrayList<UGCEffect>()
        for (effect in getEffects()) {
            if (effect is UGCEffect) ugcOnly.add(effect)
        }

        // The chosen order is stored so the next applyTimestamps call reuses it: true sorts by
        // publish time, false by ID, and any non-UGC effect is dropped.
        isLoading = isSort
        if (isSort) {
            Collections.sort(ugcOnly, UGCEffect.PublishTimeComparator())
        } else {
            Collections.sort(ugcOnly, UGCEffect.IdComparator())
        }

        val result = ArrayList<UGCEffect>(ugcOnly.size)
        result.addAll(ugcOnly)
        setEffects(result)
        toggleExpanded()
    }

    /**
     * 按标签名称过滤 UGC 音效。
     */
    fun filterUgcByTag(name: String): List<UGCEffect> {
        val allEffects = SoundEffectManager.instance.getUgcEffectItems()
        // Items with null tags never match.
        val filtered = allEffects.filter { item ->
            item.tags?.contains(name) == true
        }.map { item ->
            UGCEffect(item, SSAep_Param(item.id, 32768))
        }
        return filtered
    }

    /**
     * 通过标签名称选中并加载对应音效
     */
    fun selectTagByName(tagName: String) {
        // Blank names are ignored, the first tag with an equal name wins, and with no match
        // nothing changes. selectedIndex is updated even when loadEffects returns early because
        // that tag is already selected.
        if (tagName.isBlank()) return
        for (i in tagItems.indices) {
            if (tagName == tagItems[i].name) {
                selectedIndex = LazyValue(i)
                loadEffects(tagItems[i].id, tagName)
                break
            }
        }
    }
}
