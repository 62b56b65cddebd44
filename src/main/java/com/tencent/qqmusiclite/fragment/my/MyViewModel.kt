/*
 * Backs the "my" screen: Compose-observable totals and folder lists start from typed holders in a
 * shared registry, then get refreshed from stores, use cases and a login check. Each new value is
 * written back to the registry, so a later instance starts from it. refresh() updates the counts
 * and starts both folder loads on the calling thread, then resolves login state on the IO
 * dispatcher and posts the result through userState. Account-manager login changes and ChannelBus
 * events under the "MyVM" key trigger targeted reloads, but the events only arrive after
 * registerEvent is called. Registry access goes through getService and putService, which share one
 * read-write lock.
 */
package com.tencent.qqmusiclite.fragment.my

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.data.entity.VipInfo
import app.di.UseCaseProvider
import h.o.r.j0.model.CountHolder
import h.o.r.j0.model.FolderListHolder
import h.o.r.j0.model.FolderListWrapper
import h.o.r.j0.model.IndexHolder
import h.o.r.j0.model.LoginStateResult
import h.o.r.j0.model.OffsetHolder
import h.o.r.j0.model.SizeHolder
import app.registry.ServiceRegistry
import app.di.factory.PurchaseStore
import app.di.factory.RecentPlayStore
import app.compose.util.LazyValue
import app.music.base.user.UserInfo2
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiclite.fragment.BaseHolderFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.util.OfflineModeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class MyViewModel : ViewModel(), CombinedAccountManager.LoginStateListener {
    /**
     * Starts empty, so openSettings does nothing until a caller assigns a reference and again once
     * the fragment is collected.
     */
    var fragment: WeakReference<Fragment> = WeakReference(null)
    /**
     * Read once at construction and used only to seed the folder lists below.
     */
    private val folderSnapshot: FolderListHolder? = getService(FolderListHolder::class.java)
    private val collectFolders: FolderListWrapper? = getService(FolderListWrapper::class.java)

    var loading by mutableStateOf(false)
    /**
     * Falls back to an empty list when the registry has no snapshot yet.
     */
    var collectFolderList by mutableStateOf(collectFolders?.folders ?: emptyList<FolderInfo>())
    var createdFolderList by mutableStateOf(folderSnapshot?.folders ?: emptyList<FolderInfo>())
    /**
     * showDialog and resetScrollToTopEvent replace this with a new LazyValue instead of mutating
     * it.
     */
    var dialogState by mutableStateOf(LazyValue<Boolean>(false))
    /**
     * Each total is paired with one holder type: favor uses OffsetHolder, recent uses SizeHolder,
     * native uses IndexHolder and purchase uses CountHolder. Every putService call must use the
     * same pairing, or the next instance reads the wrong count.
     */
    var favorTotal by mutableStateOf(getService(OffsetHolder::class.java)?.value ?: 0)
    var recentTotal by mutableStateOf(getService(SizeHolder::class.java)?.value ?: 0)
    var nativeTotal by mutableStateOf(getService(IndexHolder::class.java)?.value ?: 0)
    var purchaseTotal by mutableStateOf(getService(CountHolder::class.java)?.value ?: 0)
    /**
     * The listener is registered during construction and removed in onCleared, so
     * onLoginStateChanged can fire for the whole life of the view model.
     */
    private val accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager.also {
        it.addListener(this)
    }
    /**
     * Seeded synchronously from the manager's current state and user info; refresh later replaces
     * it via postValue.
     */
    private val userStateData = MutableLiveData(LoginStateResult(accountManager.getLoginState(), accountManager.getUserInfo()))

    val userState: LiveData<LoginStateResult> = userStateData
    private val accountLive = accountManager.getLoginLiveData()

    private val createdSongListCallback = object : GetMyselfCreateSongList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            MLog.i("MyVM", "onSuccess")

            createdFolderList = emptyList()
            // Drops any folder whose id is 201. The filtered list is both shown and stored, so the
            // registry snapshot matches what the screen displays.
            createdFolderList = folderList.filter { it.id != 201L }
            putService(FolderListHolder(createdFolderList))
        }

        override fun onError(error: Throwable) {
            MLog.i("MyVM", "onError")
        }
    }

    private val localSongCallback = object : GetLocalSongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            // The total is the number of songs returned, so a list of 3 songs gives 3.
            nativeTotal = data.size
        }

        override fun onError(error: Throwable) {
        }
    }

    private val collectFolderCallback = object : GetMyCollectFolderList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            // Stored unfiltered, unlike the created-folder list.
            collectFolderList = folderList
            putService(FolderListWrapper(folderList))
        }

        override fun onError(error: Throwable) {
            MLog.i("MyVM", "onError")
        }
    }

    /**
     * Undoes both registrations: the "MyVM" receiver from registerEvent and the listener added at
     * construction.
     */
    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove("MyVM")
        accountManager.removeListener(this)
    }

    /**
     * Zeroes only the favor and purchase counts and persists them; recentTotal and nativeTotal
     * keep their values.
     */
    fun resetTotals() {
        favorTotal = 0
        purchaseTotal = 0
        putService(OffsetHolder(favorTotal))
        putService(CountHolder(purchaseTotal))
    }

    /**
     * A count of 0 cannot be told apart from "not loaded", so every call with an empty library
     * triggers getLocalSongs and leaves nativeTotal unchanged. The NATIVE_TOTAL_CHANGE branch in
     * registerEvent is the other path that copies the count in.
     */
    fun refreshNativeTotal() {
        if (NativeManager.getLocalSongCount() == 0) {
            NativeManager.getLocalSongs()
        } else {
            nativeTotal = NativeManager.getLocalSongCount()
            putService(IndexHolder(nativeTotal))
        }
    }

    /**
     * Same pattern as refreshNativeTotal: a zero count triggers a reload, and a nonzero count is
     * copied into state and the registry.
     */
    fun refreshRecentTotal() {
        if (RecentPlayStore.getRecentCount() == 0) {
            RecentPlayStore.reload()
        } else {
            recentTotal = RecentPlayStore.getRecentCount()
            putService(SizeHolder(recentTotal))
        }
    }

    /**
     * The callback is assigned before invoke so that the result of this call reaches
     * collectFolderCallback.
     */
    fun loadCollectFolders() {
        UseCaseProvider.myCollectFolderList.let {
            it.callback = collectFolderCallback
            it.invoke(CollectFolderParam())
        }
    }

    /**
     * The callback is set first so the result goes to createdSongListCallback, which filters it
     * and writes it back.
     */
    fun loadCreatedSongLists() {
        UseCaseProvider.myselfCreateSongList.let {
            it.callback = createdSongListCallback
            it.invoke(CreatedSongListParam())
        }
    }

    /**
     * Favor and purchase counts are read directly and persisted at the end. Recent and native
     * counts are persisted inside their helpers, and only when nonzero.
     */
    fun refreshTotals() {
        favorTotal = FavorManager.favorSongCount
        refreshRecentTotal()
        purchaseTotal = PurchaseStore.getPurchaseCount()
        refreshNativeTotal()
        putService(OffsetHolder(favorTotal))
        putService(CountHolder(purchaseTotal))
    }

    /**
     * Passing a state skips checkLoginState. With null, the check runs on the IO dispatcher.
     * postValue is used because the result is produced off the main thread.
     */
    fun refresh(state: LoginState? = null) {
        refreshTotals()
        loadCreatedSongLists()
        loadCollectFolders()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val loginState = state ?: accountManager.checkLoginState()
                MLog.i("MyVM", "loginState: $loginState")
                // Any state other than Login publishes a result without user info and zeroes the
                // account-tied totals.
                if (loginState != LoginState.Login) {
                    val result = LoginStateResult(loginState)
                    putService(result)
                    userStateData.postValue(result)
                    resetTotals()
                    return@withContext
                }
                val unionAccount = accountManager.fetchQqMusicInfo()
                MLog.i("MyVM", "unionAccount: $unionAccount")
                // If fetchQqMusicInfo returns null, all three user fields stay null, but the
                // result still reports Login.
                val userInfo = UserInfo2()
                userInfo.qqNickname = unionAccount?.qqNickname
                userInfo.miNickname = unionAccount?.miNickname
                userInfo.qqAvatar = unionAccount?.qqAvatar
                val result = LoginStateResult(loginState, userInfo)
                putService(result)
                userStateData.postValue(result)
            }
        }
    }

    /**
     * Numeric ids trigger reloads. The *_TOTAL_CHANGE ids copy the store's current count into
     * state and the registry. Ids that match no branch are ignored.
     */
    fun registerEvent() {
        ChannelBus.instance.receive("MyVM") { event ->
            MLog.e("MyVM", "getRegistEvent eventId= ${event.eventId}")
            when (event.eventId) {
                10006, 10009, 10402 -> {
                    loadCollectFolders()
                }
                10002, 10003, 10004 -> {
                    loadCreatedSongLists()
                }
                10001, 10005 -> {
                    FavorManager.loadFavorSongs()
                }
                // These events reload the store instead of setting recentTotal; the new count is
                // applied when a RECENT_TOTAL_CHANGE event arrives.
                ChannelBus.INSERT_RECENT_MV, ChannelBus.INSERT_RECENT_ALBUM, ChannelBus.INSERT_RECENT_FOLDER, ChannelBus.INSERT_RECENT_SONG -> {
                    RecentPlayStore.reload()
                }
                ChannelBus.DOWNLOAD_TOTAL_CHANGE -> {
                    NativeManager.getLocalSongs()
                }
                ChannelBus.FAVOR_TOTAL_CHANGE -> {
                    favorTotal = FavorManager.favorSongCount
                    putService(OffsetHolder(favorTotal))
                }
                ChannelBus.RECENT_TOTAL_CHANGE -> {
                    recentTotal = RecentPlayStore.getRecentCount()
                    putService(SizeHolder(recentTotal))
                }
                ChannelBus.PURCHASE_TOTAL_CHANGE -> {
                    purchaseTotal = PurchaseStore.getPurchaseCount()
                    putService(CountHolder(purchaseTotal))
                }
                ChannelBus.NATIVE_TOTAL_CHANGE -> {
                    nativeTotal = NativeManager.getLocalSongCount()
                    putService(IndexHolder(nativeTotal))
                }
            }
        }
    }

    fun showDialog() {
        dialogState = LazyValue(true)
    }

    /**
     * Clears the flag that showDialog set on the same dialogState.
     */
    fun resetScrollToTopEvent() {
        dialogState = LazyValue(false)
    }

    /**
     * Navigation runs inside the block passed to checkOffline, so OfflineModeHelper decides
     * whether it happens. The bundle passes the label "setting" to the holder fragment.
     */
    fun openSettings() {
        val fragmentAction = fragment.get()
        if (fragmentAction != null) {
            with(OfflineModeHelper) { fragmentAction.checkOffline {
                fragmentAction.findNavController().navigateWithRightInAnim(
                    ResourceIds.holderFragment,
                    Bundle().apply {
                        putString(BaseHolderFragment.getFragmentLabelKey(), "setting")
                    }
                )
            } }
        }
    }

    /**
     * Both states are ignored; refresh() with no argument re-checks login itself.
     */
    override fun onLoginStateChanged(
        oldState: LoginState,
        newState: LoginState
    ) {
        MLog.i("MyVM", "loginStateChanged: $newState")
        refresh()
    }

    /**
     * Marker parameter with no fields, passed to the collect-folder use case.
     */
    class CollectFolderParam : UseCaseParam

    class CreatedSongListParam : UseCaseParam

    /**
     * Entries are keyed by the runtime class given to putService, so a lookup only hits that exact
     * class and not a supertype.
     */
    private fun <T> getService(cls: Class<T>): T? {
        val readLock = ServiceRegistry.lock.readLock()
        readLock.lock()
        try {
            MLog.i("DataHub", "get ${cls.canonicalName}")
            return if (ServiceRegistry.services.containsKey(cls)) {
                MLog.i("DataHub", "return one")
                cls.cast(ServiceRegistry.services[cls])
            } else {
                MLog.i("DataHub", "return null")
                null
            }
        } finally {
            readLock.unlock()
        }
    }

    // Releases the read locks held by this thread before taking the write lock, then restores them.
    private fun putService(data: Any) {
        // ReentrantReadWriteLock cannot upgrade a read lock, so a thread that holds read locks and
        // asks for the write lock would block forever. For example, a thread holding the read lock
        // twice releases it twice here and takes it back twice below.
        val readLock = ServiceRegistry.lock.readLock()
        // A thread already holding the write lock may re-enter it, so no read locks need releasing
        // and the count stays 0.
        val readLockHolderCount = if (ServiceRegistry.lock.getWriteHoldCount() == 0) {
            ServiceRegistry.lock.getReadHoldCount()
        } else {
            0
        }
        for (i in 0 until readLockHolderCount) {
            readLock.unlock()
        }
        val writeLock = ServiceRegistry.lock.writeLock()
        writeLock.lock()
        try {
            // The key is the runtime class, so writing OffsetHolder(5) replaces any earlier
            // OffsetHolder.
            ServiceRegistry.services[data::class.java] = data
        } finally {
            // Read locks are retaken while the write lock is still held, which is the downgrade
            // the lock permits; the write lock is released only after that.
            for (i in 0 until readLockHolderCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    companion object
}
