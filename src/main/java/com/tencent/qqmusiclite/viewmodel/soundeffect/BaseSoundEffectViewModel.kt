/*
 * Holds the Compose-observable state of a sound-effect picker (effect list, selected id and name,
 * enabled flag, download progress and an expanded flag) and routes each click to a UGC or an AEP
 * selection path. loadData restores the last selection from SoundEffectManager, then requests use
 * counts and author info. The callbacks for those requests fill the two count maps and
 * authorInfoMap, write the values onto the effects already in the list, and flip expanded twice so
 * readers recompose. The list therefore has to be set through setEffects before those callbacks
 * arrive, or nothing is annotated. VIP AEP effects first pass a login and entitlement check on
 * MainScope, and a failed check bumps currentPage.
 */
package com.tencent.qqmusiclite.viewmodel.soundeffect

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.tencent.qqmusiclite.R
import app.di.UseCaseProvider
import app.data.entity.AeInfoResponse
import app.data.entity.UserInfoResponse
import app.player.callbacks.SingleLiveEvent
import app.ralderix.ugc.UgcEffectManager
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectAuthorInfo
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectUseNum
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class BaseSoundEffectViewModel : ViewModel() {
    
    /**
     * Starts empty and is replaced as a whole by setEffects. applyTimestamps and applyAuthorInfo
     * change items inside it without replacing the list reference.
     */
    private val effects: MutableState<List<DownloadableEffect>> = mutableStateOf(listOf())
    /**
     * -1 means nothing is selected. onEffectClick compares this against effect.sid to decide
     * whether a click deselects.
     */
    private val selectedId = mutableStateOf(-1)
    private val selectedName = mutableStateOf("")
    
    /**
     * -1 means no download is running. Otherwise it holds the position reported by the UGC
     * listener's onStart.
     */
    private val downloadProgress = mutableStateOf(-1)
    /**
     * Read from SoundEffectManager once, when the view model is constructed.
     */
    private val enabled = mutableStateOf(SoundEffectManager.isEffectSettingValid())
    
    // 列表状态控制
    var listState: LazyListState? = null
    
    // 会员校验未通过时递增，通知界面处理
    private val currentPage = SingleLiveEvent<Int>()
    private val expanded = mutableStateOf(false)
    
    /**
     * Maps an effect sid (aeId in the response) to the num from the use-count response. Each key
     * is overwritten on a later response, and the maps are never cleared.
     */
    private val aepTimestamps = HashMap<Int, Long>()
    private val ugcTimestamps = HashMap<Int, Long>()
    /**
     * Stays null until an author response arrives with a non-null userInfoMap.
     */
    private var authorInfoMap: Map<String, UserInfoResponse.UserInfo2>? = null
    
    /**
     * The same callback instances are reattached to the use cases on every load.
     */
    private val useNumCallback = UseNumCallback()
    private val authorInfoCallback = AuthorInfoCallback()
    
    /**
     * Resets both the local state and SoundEffectManager, passing type -1, id -1 and an empty
     * name. selectedName is left as it was.
     */
    fun clearSelection() {
        setSelectedId(-1)
        setEnabled(false)
        SoundEffectManager.setCurrentEffect(-1, -1, "")
    }
    
    fun getDownloadProgress(): Int {
        return downloadProgress.value
    }
    
    fun getSelectedId(): Int {
        return selectedId.value
    }
    
    /**
     * With selectedId at -1, the list lookup only matches an effect whose sid is -1. Otherwise it
     * falls back to the manager lookup.
     */
    fun getCurrentEffect(): DownloadableEffect? {
        return getEffects().find { it.sid == getSelectedId() }
        // 列表中没有时，按上次启用的类型和 ID 查找
        ?: SoundEffectManager.run { getCurrentEffectInfo().let { findEffect(it.first, it.second) } }
    }
    
    fun getSelectedName(): String {
        return selectedName.value
    }
    
    fun isExpanded(): Boolean {
        return expanded.value
    }
    
    fun getCurrentPage(): SingleLiveEvent<Int> {
        return currentPage
    }
    
    fun getEffects(): List<DownloadableEffect> {
        return effects.value
    }
    
    fun isEnabled(): Boolean {
        return enabled.value
    }
    
    /**
     * Takes the id from getEffectSettingPair and the name from getCurrentEffectInfo, using
     * resource text when the name is empty. Unlike applyLastSelection, it pushes nothing back to
     * SoundEffectManager.
     */
    fun loadLastSelection() {
        SoundEffectManager.apply {
            setSelectedId(getEffectSettingPair().first)
            setSelectedName(getCurrentEffectInfo().third.takeIf { it.isNotEmpty() } ?: Resource.getString(R.string.sound_effect_first_select_text))
            setEnabled(isEffectSettingValid())
        }
    }
    
    fun toggleExpanded() {
        setExpanded(!isExpanded())
    }
    
    /**
     * Writes the stored type, id and name back to the manager, uses the second element as the id,
     * and sets enabled to true without checking isEffectSettingValid.
     */
    fun applyLastSelection() {
        SoundEffectManager.run {
            val pair = getCurrentEffectInfo()
            setCurrentEffect(pair.first, pair.second, pair.third)
            setSelectedId(pair.second)
            setSelectedName(pair.third)
            setEnabled(true)
        }
    }
    
    fun setDownloadProgress(value: Int) {
        downloadProgress.value = value
    }
    
    fun setSelectedId(value: Int) {
        selectedId.value = value
    }
    
    fun setSelectedName(value: String) {
        selectedName.value = value
    }
    
    fun setEnabled(value: Boolean) {
        enabled.value = value
    }
    
    fun setExpanded(value: Boolean) {
        expanded.value = value
    }
    
    fun setEffects(list: List<DownloadableEffect>) {
        effects.value = list
    }
    
    /**
     * 加载上次的选择、音效使用数和作者信息
     */
    open fun loadData() {
        loadLastSelection()
        // The callback is assigned before invoke so that the result reaches UseNumCallback.
        UseCaseProvider.soundEffectUseNum.run {
            callback = useNumCallback
            invoke(GetSoundEffectUseNum.GetSoundEffectUseNumParam())
        }
        loadAuthorInfo()
    }
    
    fun onEffectClick(effect: DownloadableEffect) {
        
        // This check runs before the deselect check, so at this bit rate even clicking the
        // selected effect changes nothing.
        if (MusicPlayerHelper.getInstance().songBitRate == 2400) { // 当前是超清母带信号，不支持音效相关功能
            BannerTips.showMainResource(R.string.sound_effect_hires_not_support)
            return
        }
        // 取消选中特效
        if (effect.sid == selectedId.value) {
            clearSelection()
            return
        }
        // An effect that is neither UGCEffect nor AepEffect is ignored.
        if (effect is UGCEffect) {
            selectUgcEffect(effect)
        } else if (effect is AepEffect) {
            // Only the AEP path resets progress here. On the UGC path, the listener's callbacks
            // set progress.
            setDownloadProgress(-1)
            // 会员音效需先校验权限
            if (effect.entity.vipType == 1) {
                blockWhenNeedVip(effect)
            } else {
                selectAepEffect(effect)
            }
        }
    }
    
    fun selectUgcEffect(effect: UGCEffect) {
        // Every callback except onStart resets progress to -1. Only onApplied records the
        // selection and enables the effect, so a failed or superseded download leaves the previous
        // selection in place.
        val listener = object : UgcEffectManager.Listener {
            override fun onNotCurrent(position: Int) {
                setDownloadProgress(-1)
            }
            
            override fun onError(position: Int, msg: String?) {
                setDownloadProgress(-1)
                BannerTips.showTextBanner(Resource.getString(R.string.sound_effect_download_fail_toast, effect.name))
            }
            
            override fun onDownloaded(position: Int) {
                MLog.i("EffectSetAndDownloadListener", "downloaded $position")
                setDownloadProgress(-1)
            }
            
            override fun onApplied(position: Int) {
                MLog.i("EffectSetAndDownloadListener", "effectSetFinished $position")
                setDownloadProgress(-1)
                setSelectedId(effect.sid)
                setSelectedName(effect.name)
                setEnabled(true)
                BannerTips.showSoundEffectOpened(GlobalContext.getContext())
            }
            
            override fun onStart(position: Int) {
                MLog.i("EffectSetAndDownloadListener", "downloading")
                setDownloadProgress(position)
            }
        }
        UgcEffectManager.applyEffect(effect, listener)
    }
    
    /**
     * Type 1 is what this path passes to SoundEffectManager. No entitlement check happens here;
     * onEffectClick sends vipType 1 effects through blockWhenNeedVip first.
     */
    fun selectAepEffect(effect: AepEffect) {
        SoundEffectManager.setCurrentEffect(1, effect.sid, effect.getName())
        setSelectedId(effect.sid)
        setSelectedName(effect.getName())
        setEnabled(true)
        // 会员音效生效提示
        if (effect.entity.vipType == 1) {
            BannerTips.showSoundEffectVip(GlobalContext.getContext())
        } else {
            BannerTips.showSoundEffectOpened(GlobalContext.getContext())
        }
    }
    
    /**
     * A timeFree effect skips the second check. If the user is not logged in, the effect is not
     * applied after login, so the user has to click it again.
     */
    fun blockWhenNeedVip(effect: AepEffect) {
        // 未登录则拉起登录；已有权限则直接应用；否则再次校验，未通过时通知界面
        MainScope().launch {
            if (UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()) {
                val dressup = !effect.entity.timeFree
                if (dressup) {
                    val vipGiftUrl = UseCaseProvider.wxDispatcher.combinedAccountManager.checkWxLogin()
                    if (!vipGiftUrl) {
                        // An unset value counts as 0. For example, the first failure emits 1 and
                        // the next emits 2, so every failure is delivered as a new value.
                        currentPage.setValue((currentPage.value ?: 0) + 1)
                    } else {
                        selectAepEffect(effect)
                    }
                } else {
                    selectAepEffect(effect)
                }
            } else {
                UseCaseProvider.wxDispatcher.combinedAccountManager.login()
            }
        }
    }
    
    fun loadAuthorInfo() {
        // Author ids come from SoundEffectManager's UGC items, not from the view model's list.
        // Null or empty uins are skipped, and duplicates are kept. An empty list is still sent.
        val idMap: MutableList<String> = mutableListOf()
        SoundEffectManager.getUgcEffectItems()
            .filter { effect -> !effect.authorUin.isNullOrEmpty() }
            .forEach { idMap.add(it.authorUin) }
        
        UseCaseProvider.soundEffectAuthorInfo.run {
            callback = authorInfoCallback
            invoke(GetSoundEffectAuthorInfo.AuthorInfoParam(idMap))
        }
    }
    
    open fun applyTimestamps() {
        // The count is written into effect.id. An effect whose sid is missing from its map gets 0.
        for (effect in getEffects()) {
            when (effect) {
                is UGCEffect -> effect.id = ugcTimestamps[effect.sid] ?: 0
                is AepEffect -> effect.id = aepTimestamps[effect.sid] ?: 0
            }
        }
        // Each pass flips expanded twice, so its readers are refreshed while it keeps its current
        // value.
        toggleExpanded()
        toggleExpanded()
    }
    
    fun applyAuthorInfo() {
        // Only UGC effects whose authorUin is a key in the map are updated. All other effects keep
        // their earlier shareUrl and authorName.
        for (effect in getEffects()) {
            if (effect is UGCEffect) {
                if (authorInfoMap?.containsKey(effect.authorUin) == true) {
                    val userInfoItem: UserInfoResponse.UserInfo2? = authorInfoMap?.get(effect.authorUin)
                    effect.shareUrl = userInfoItem?.headUrl
                    effect.authorName = userInfoItem?.nick
                }
            }
        }
        toggleExpanded()
        toggleExpanded()
    }
    
    private inner class UseNumCallback : GetSoundEffectUseNum.GetSoundEffectUseNumCallback {
        
        /**
         * aeType 5 fills the AEP map and aeType 13 fills the UGC map. Other types are ignored, and
         * null entries in numList are dropped.
         */
        override fun onSuccess(list: List<AeInfoResponse.AeItem>) {
            list?.run {
                for (item in list) {
                    if (item.aeType == 5) { // 人声音效
                        for (numItem in item.numList.orEmpty().filterNotNull()) {
                            aepTimestamps[numItem.aeId] = numItem.num
                        }
                    } else if (item.aeType == 13) { // UGC 音效
                        for (numItem in item.numList.orEmpty().filterNotNull()) {
                            ugcTimestamps[numItem.aeId] = numItem.num
                        }
                    }
                }
            }
            // The manager receives the same maps before they are applied to the list.
            SoundEffectManager.updateEffectDurations(aepTimestamps, ugcTimestamps)
            applyTimestamps()
        }
        
        /**
         * Errors are ignored. The maps keep their earlier values and the list is not changed.
         */
        override fun onError(error: Throwable) {
        
        }
    }
    
    private inner class AuthorInfoCallback : GetSoundEffectAuthorInfo.AuthorInfoCallback {
        
        override fun onAuthorInfo(response: UserInfoResponse) {
            // A null userInfoMap leaves authorInfoMap and the list unchanged.
            response.userInfoMap?.run {
                authorInfoMap = this
                applyAuthorInfo()
            }
        }
        
        override fun onError(error: Throwable) {
        
        }
    }
}
