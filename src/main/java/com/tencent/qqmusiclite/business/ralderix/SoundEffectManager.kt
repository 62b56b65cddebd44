/*
 * Keeps the app's sound-effect catalogue and the current selection in one singleton. Official and
 * user-made effect lists come from the player and are filtered by the ID lists that
 * notSupportCallback stores. Each list getter keeps its result in a field but reuses it only when
 * useCache is true and the list is non-empty. findEffect and getHotEffectList wrap raw items as
 * AepEffect or UGCEffect. The chosen effect lives in SoundEffectPrefs: setCurrentEffect writes it
 * to the player and to prefs, and the login listener can clear a VIP choice.
 */
package com.tencent.qqmusiclite.business.ralderix

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.supersound.SSRecommendItem
import com.tencent.qqmusic.supersound.SSRecommendTagItem
import com.tencent.qqmusic.supersound.SSUGCEffectItem
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.usecase.soundeffect.GetNotSupportEffectList
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.SSAep_Param
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect

import com.tencent.qqmusiclite.R
import app.ralderix.ugc.SoundEffectPrefs
import app.player.MusicPlayer
import app.di.UseCaseProvider

import java.util.Collections
import java.util.NoSuchElementException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SoundEffectManager {
    val instance: SoundEffectManager
        get() = this

    /**
     * While false, every call to getRecommendItems, getRecommendTags or getUgcEffectItems fetches
     * again from the player.
     */
    private var useCache: Boolean = false

    // caches
    private var recommendItems: MutableList<SSRecommendItem> = mutableListOf()
    private var recommendTagItems: MutableList<SSRecommendTagItem> = mutableListOf()
    private var ugcEffectItems: MutableList<SSUGCEffectItem> = mutableListOf()
    /**
     * Filled only by updateEffectDurations; findEffect reads it by effect id and uses 0 when the
     * id has no entry.
     */
    private val officialEffectDurations: HashMap<Int, Long> = hashMapOf()
    private val ugcEffectDurations: HashMap<Int, Long> = hashMapOf()

    private var notSupportOfficialIds: List<Int> = emptyList()
    private var notSupportUgcIds: List<Int> = emptyList()
    /**
     * Starts true, so UGC items with a non-zero isDJEffect are hidden until a not-supported
     * callback recomputes it from whether 809 is in the official ID list.
     */
    private var filterDjEffects: Boolean = true

    /**
     * Acts only when the saved type/id pair is non-negative and the last type is 1. It scans the
     * cached recommendItems without refetching, so an empty cache clears nothing.
     */
    private fun checkVipSoundEffect() {
        MLog.i("SoundEffectManager", "checkVipSoundEffect")
        val infoTriple= getCurrentEffectInfo()
        if (!isEffectSettingValid() || infoTriple.first != 1) {
            return
        }
        val soundEffects = recommendItems
        for (soundEffect in soundEffects) {
            if (soundEffect.id == infoTriple.second && soundEffect.vipType == 1) {
                MLog.i("SoundEffectManager", "sound effect " + soundEffect.id + " is for vip --- clear")
                // The empty name here leaves lastEffectName untouched in setCurrentEffect, which
                // is why the next line clears it separately; the -1 pair also makes
                // isEffectSettingValid false.
                SoundEffectManager.setCurrentEffect(-1, -1, "")
                SoundEffectPrefs.getInstance().setLastEffectName("")
            }
        }
    }

    /**
     * Type 1 searches official items and 32768 searches UGC items; any other type gives null.
     * asReversed().first returns the last item with a matching id, and a missing id throws
     * NoSuchElementException, which becomes null.
     */
    fun findEffect(effectType: Int, effectId: Int): DownloadableEffect? {
        try {
            if (1 == effectType) {
                getRecommendItems().asReversed().first { item -> item.id == effectId }.let {
                    return AepEffect(AepEffect.toEntity(it), SSAep_Param(it.id, it.type)).apply {
                        this.id = officialEffectDurations[effectId]?:0
                    }
                }
            } else if (32768 == effectType) {
                getUgcEffectItems().asReversed().first { item -> item.id == effectId }.let {
                    return UGCEffect(it, SSAep_Param(it.id, 32768)).apply {
                        this.id = ugcEffectDurations[effectId]?:0
                    }
                }
            }
        } catch (e: NoSuchElementException) {
            return null
        }
        return null
    }

    fun getEffectIcon(effect: DownloadableEffect, isUsing: Boolean, isDownloading: Boolean): Int {
        // Checked in order, so a downloading effect shows the downloading icon even if it is in
        // use or VIP.
        return when {
            isDownloading -> R.drawable.ic_sound_effect_item_downloading
            isUsing -> R.drawable.ic_sound_effect_using
            isVipEffect(effect) -> R.drawable.ic_sound_effect_vip_use
            else -> R.drawable.ic_sound_effect_use
        }
    }

    /**
     * Both null and every non-UGC effect map to 5.
     */
    fun getEffectType(effect: DownloadableEffect?): Int {
        return effect?.let {
            when (it) {
                is UGCEffect -> 13
                else -> 5
            }
        }?: 5
    }

    fun getRecommendItems() : List<SSRecommendItem> {
        // 获取内置音效
        if (!useCache || recommendItems.size <= 0) {
            try {
                recommendItems = MusicPlayer.getInstance().recommendItems
                    .filter { !notSupportOfficialIds.contains(it.id) }
                    .toMutableList()
                MLog.d("SoundEffectManager", "official size: ${recommendItems.size}")
            } catch (e: Exception) {
                // A failed fetch stores an empty list, so even with caching on, the next call
                // tries again.
                recommendItems = ArrayList()
                MLog.i("SoundEffectManager", e.toString())
            }
        }
        return recommendItems
    }

    fun getRecommendTags() : List<SSRecommendTagItem> {
        // 获取内置音效tag
        if (!useCache || recommendTagItems.size <= 0) {
            try {
                recommendTagItems = MusicPlayer.getInstance().getRecommendTags()
            } catch (e: Exception) {
                recommendTagItems = ArrayList()
                MLog.i("SoundEffectManager", e.toString())
            }
        }
        return recommendTagItems
    }

    /**
     * Not cached: every call asks the player, and any exception gives an empty list.
     */
    fun getTagChildItems(id: Int): List<SSRecommendItem> {
        // 获取tag下的音效子项
        try {
            return MusicPlayer.getInstance().getRecommendItemsByTag(id)
                .filter { !notSupportOfficialIds.contains(it.id) }
                .toList().apply {
                    MLog.d("SoundEffectManager", "tag size: $size")
                }
        } catch (e: Exception) {
            MLog.i("SoundEffectManager", e.toString())
        }
        return emptyList()
    }

    fun getUgcEffectItems() : List<SSUGCEffectItem> {
        // 获取用户自定义音效
        if (!useCache || ugcEffectItems.size <= 0) {
            try {
                ugcEffectItems = MusicPlayer.getInstance().effectItems
                    .filter {
                        // An item is kept only when its id is not in notSupportUgcIds and, while
                        // filterDjEffects is true, its isDJEffect is 0.
                        notSupportUgcIds.let { ids ->
                            !ids.contains(it.id) && !(filterDjEffects && it.isDJEffect != 0)
                        }
                    }
                    .toMutableList()
                    .apply {
                        MLog.d("SoundEffectManager", "ugc size: $size")
                    }
            } catch (e: Exception) {
                ugcEffectItems = ArrayList()
                MLog.i("SoundEffectManager", e.toString())
            }
        }
        return ugcEffectItems
    }

    fun getHotEffectList() : List<DownloadableEffect> {
        // 获取热门音效列表
        val hotList: MutableList<DownloadableEffect> = mutableListOf()

        // Only official items whose flags contain "hot" can appear.
        getRecommendItems().filter { it.flags != null && it.flags.isNotEmpty() && it.flags.contains("hot") }.let {
            val recommendList = getUgcEffectItems().filter { it.isRecommend!=0 }.map { UGCEffect(it, SSAep_Param(it.id, 32768)) }
            // Sorting before take(5) decides which five recommended UGC effects are kept.
            java.util.Collections.sort(recommendList, UGCEffect.IdComparator())
            // This count limits the official items. With 3 recommended UGC items it is 10-3=7,
            // giving up to 7 official plus 3 UGC. With 5 or more it is 5, giving up to 5 official
            // plus 5 UGC. The list holds at most 10.
            val ugcCount = if (recommendList.size>=5) 5 else 10-recommendList.size
            hotList.addAll(it.take(ugcCount).map { item ->
                AepEffect(
                    AepEffect.toEntity(item),
                    SSAep_Param(item.id, item.type)
                )
            })
            hotList.addAll(recommendList.take(5))
        }
        return hotList
    }

    /**
     * True only for a VIP official effect whose timeFree flag is set; UGC effects never qualify.
     */
    fun isSpecialAepEffect(item: DownloadableEffect): Boolean {
        return item is AepEffect
                && item.entity.vipType == 1
                && item.entity.timeFree
    }

    fun isVipEffect(item: DownloadableEffect): Boolean {
        return item is AepEffect && 1 == item.entity.vipType
    }

    /**
     * Reads effectType/effectId, not the last* fields that getCurrentEffectInfo reads.
     */
    fun isEffectSettingValid(): Boolean {
        val info = getEffectSettingPair()
        return info.first >= 0 && info.second >= 0
    }

    fun isEffectNameEmpty(): Boolean {
        return getCurrentEffectInfo().third.isEmpty()
    }

    /**
     * setCurrentEffect writes only lastEffectName among these three, so the type and id here can
     * differ from getEffectSettingPair.
     */
    fun getCurrentEffectInfo(): Triple<Int, Int, String> {
        val type = SoundEffectPrefs.getInstance().lastEffectType
        val id = SoundEffectPrefs.getInstance().lastEffectId
        val name = SoundEffectPrefs.getInstance().lastEffectName
        return Triple(type, id, name)
    }

    /**
     * The result arrives later through notSupportCallback. Until then the ID lists are empty and
     * only the DJ filter applies.
     */
    fun loadNotSupportEffectList() {
        UseCaseProvider.notSupportEffectList.apply {
            callback = notSupportCallback
            invoke(GetNotSupportEffectList.NotSupportEffectListParam())
        }
    }

    fun getEffectSettingPair(): Pair<Int, Int> {
        return SoundEffectPrefs.getInstance().let {
            Pair(it.effectType, it.effectId)
        }
    }

    private val notSupportCallback = object : GetNotSupportEffectList.NotSupportEffectListCallback {
        // Falls back to the lists that an earlier onSuccess saved in prefs.
        override fun onError(error: Throwable) {
            notSupportOfficialIds = SoundEffectPrefs.getInstance().aepNotSupportedIds
            notSupportUgcIds = SoundEffectPrefs.getInstance().ugcNotSupportedIds
            filterDjEffects = notSupportOfficialIds.contains(809)
            MLog.d("SoundEffectManager", "loadNotSupportEffectList failed! use cache, officialSize: ${notSupportOfficialIds.size}, ugcSize: ${notSupportUgcIds.size}")
        }

        override fun onSuccess(officialList: List<Int>, ugcList: List<Int>) {
            MLog.d("SoundEffectManager", "loadNotSupportEffectList success! officialSize: ${officialList.size}, ugcSize: ${ugcList.size}")
            notSupportOfficialIds = officialList
            notSupportUgcIds = ugcList
            filterDjEffects = notSupportOfficialIds.contains(809)
            // Persisting here is what lets onError reuse these lists when a later load fails.
            SoundEffectPrefs.getInstance().saveNotSupportedIds(officialList, ugcList)

        }
    }

    private var loginStateChangerListener = object : CombinedAccountManager.LoginStateListener {
        override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
            MLog.i("PlayListRefreshManager","new State $newState")
            // The VIP check runs on the Default dispatcher, so it reads recommendItems off the
            // thread that delivered the event.
            GlobalScope.launch(Dispatchers.Default) {
                when(newState) {
                    // Only NoMiAccount and NotBound trigger the VIP check; every other state is
                    // ignored.
                    LoginState.NoMiAccount, LoginState.NotBound -> {
                        checkVipSoundEffect()
                    }
                    else -> {}
                }
            }
        }
    }

    fun registerLoginStateListener() {
        UseCaseProvider.wxDispatcher.combinedAccountManager.addListener(loginStateChangerListener)
    }

    /**
     * Copies the entries into the existing maps, so later changes to the passed maps do not reach
     * findEffect.
     */
    fun updateEffectDurations(officialMap: HashMap<Int, Long>, ugcMap: HashMap<Int, Long>) {
        officialEffectDurations.clear()
        officialEffectDurations.putAll(officialMap)
        ugcEffectDurations.clear()
        ugcEffectDurations.putAll(ugcMap)
    }

    fun setCurrentEffect(type: Int, id: Int, name: String) {
        try {
            MLog.i("SoundEffectManager", "effectType:$type effectID:$id")
            // If the player call throws, the error is logged and prefs are still updated below.
            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type, id)
        } catch (e: Exception) {
            MLog.e("SoundEffectManager", " E : ", e)
        }
        SoundEffectPrefs.getInstance().run {
            effectType = type
            effectId = id
        }
        // An empty name keeps the previous lastEffectName.
        if (name.isNotEmpty()) {
            SoundEffectPrefs.getInstance().lastEffectName = name
        }
    }

}
