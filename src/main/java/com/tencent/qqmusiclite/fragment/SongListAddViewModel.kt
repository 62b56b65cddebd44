/*
 * ViewModel for a screen that adds the songs in `songs` to one of the user's own playlists, or
 * creates a new playlist that holds them. Compose state fields such as folderList,
 * createViewShown, emptyFolderList and selectedIndex are read by the UI and mostly written here.
 * loadMyCreatedSongLists fills folderList through folderListCallback. addSong and
 * createSongListAndAddSongs each check network and login, then call a shared use case from
 * UseCaseProvider after setting its callback. Results come back through callbacks that show a
 * banner and set addingSongs.
 */
package com.tencent.qqmusiclite.fragment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import app.di.UseCaseProvider
import app.ui.thread.BannerTips
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.playlist.AddSongs
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SongListAddViewModel : ViewModel() {
    private val tag = "SongListAddViewModel"

    /**
     * Held for the whole of each addSong coroutine, so repeated taps run their checks and adds one
     * after another instead of overlapping.
     */
    val mutex = Mutex()

    /**
     * Replaced as a whole by folderListCallback.onSuccess; selectedIndex is an index into this
     * list.
     */
    var folderList by mutableStateOf(listOf<FolderInfo>())
        private set

    var createViewShown by mutableStateOf(false)
        private set

    /**
     * Only the success callbacks of AddSongs and CreatePlaylist write this, and they always write
     * true.
     */
    var addingSongs by mutableStateOf(false)
        private set

    var emptyFolderList by mutableStateOf(false)
        private set

    /**
     * -1 means no row is chosen, and currentFolder then falls back to selectedFolder.
     */
    var selectedIndex by mutableStateOf(-1)

    /**
     * Set by createSongListAndAddSongs to the FolderInfo describing the playlist being created.
     */
    var selectedFolder: FolderInfo? = null

    /**
     * Songs to add; callers set this before addSong or createSongListAndAddSongs, and an empty
     * list makes addSong stop after recording the index.
     */
    var songs: List<SongInfo> = listOf()

    /**
     * The use case from UseCaseProvider is shared, so this callback is assigned again before each
     * add.
     */
    private val addSongsCallback = object : AddSongs.AddSongsCallback {
        override fun onSongsAdded(playlistId: Long) {
            BannerTips.showBannerTyped(
                GlobalContext.context,
                0,
                GlobalContext.context.getString(StringRes.qq_music_playlist_song_add_finish)
            )
            addingSongs = true

            // The id is compared after conversion to Int; only for 201 are FavorManager's
            // favourite songs reloaded.
            if (playlistId.toInt() == 201) {
                FavorManager.loadFavorSongs()
            }
        }

        override fun onError(error: Throwable) {
            BannerTips.showBannerTyped(
                GlobalContext.context,
                1,
                GlobalContext.context.getString(StringRes.qq_music_playlist_song_add_error)
            )
            MLog.i(tag, "", error)
        }
    }

    /**
     * CreatePlaylistParam already carries the songs, so one successful creation shows the same
     * finish banner as an add.
     */
    private val createPlaylistCallback = object : CreatePlaylist.CreatePlaylistCallback {
        override fun onCreated(playlistId: Long, otherId: Long) {
            BannerTips.showBannerTyped(
                GlobalContext.context,
                0,
                GlobalContext.context.getString(StringRes.qq_music_playlist_song_add_finish)
            )
            addingSongs = true
        }

        override fun onError(error: Throwable) {
            BannerTips.showBannerTyped(
                GlobalContext.context,
                1,
                GlobalContext.context.getString(StringRes.qq_music_playlist_song_add_error)
            )
            MLog.i(tag, "", error)
        }
    }

    /**
     * Example: selectedIndex 2 with a two-entry folderList gives null from getOrNull, and addSong
     * then stops without a banner.
     */
    val currentFolder: FolderInfo?
        get() {
            if (selectedIndex != -1) {
                return folderList.getOrNull(selectedIndex)
            } else {
                return selectedFolder
            }
        }

    fun hideCreateSongListView() {
        createViewShown = false
        println("MyViewModel closeCreateSongListView")
    }

    /**
     * Records the chosen row, resolves it through currentFolder and adds as many songs as the
     * folder still has room for.
     */
    fun addSong(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                if (!ApnManager.isNetworkAvailable()) {
                    BannerTips.showBannerTyped(
                        GlobalContext.context,
                        1,
                        GlobalContext.context.getString(StringRes.network_tips_not_available)
                    )
                    return@launch
                }
                if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()) {
                    BannerTips.showBannerTyped(
                        GlobalContext.context,
                        1,
                        GlobalContext.context.getString(StringRes.qq_music_not_bind_account)
                    )
                    return@launch
                }

                // The index is stored only after both checks pass, so a failed check leaves the
                // earlier selection in place.
                selectedIndex = index
                val addSongs = UseCaseProvider.addSongs
                addSongs.callback = addSongsCallback
                if (songs.isEmpty()) {
                    return@launch
                }

                val folderInfo = currentFolder ?: return@launch

                // Folder 201 takes up to 10000 songs, any other folder up to 1000
                val max = if (folderInfo.id == 201L) 10000 else 1000

                // Example: a folder other than 201 with count 990 has remain 10, so of 25 songs
                // only the first 10 are sent; at count 1000 nothing is sent and an over-size
                // banner is shown.
                if (folderInfo.count < max) {
                    val remain = max - folderInfo.count
                    addSongs(
                        AddSongs.AddSongsParam(
                            folderInfo.id,
                            if (songs.size > remain) songs.subList(0, remain) else songs
                        )
                    )
                } else {
                    // The two over-size banners use different strings for folder 201 and for every
                    // other folder.
                    if (folderInfo.id == 201L) {
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            GlobalContext.context.getString(StringRes.qq_music_create_playlist_song_over_size)
                        )
                    } else {
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            GlobalContext.context.getString(StringRes.qq_music_playlist_song_over_size)
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs without the mutex; it creates a playlist named after songList that already holds the
     * current songs.
     */
    fun createSongListAndAddSongs(songList: FolderInfo) {
        viewModelScope.launch {
            if (!ApnManager.isNetworkAvailable()) {
                BannerTips.showBannerTyped(
                    GlobalContext.context,
                    1,
                    GlobalContext.context.getString(StringRes.network_tips_not_available)
                )
                return@launch
            }
            if (!UseCaseProvider.wxDispatcher.combinedAccountManager.checkLoginInBackground()) {
                BannerTips.showBannerTyped(
                    GlobalContext.context,
                    1,
                    GlobalContext.context.getString(StringRes.qq_music_not_bind_account)
                )
                return@launch
            }

            createViewShown = false
            // Clearing the index makes currentFolder return the new songList instead of a row of
            // folderList.
            selectedIndex = -1
            selectedFolder = songList
            val createPlaylist = UseCaseProvider.createPlaylist
            createPlaylist.callback = createPlaylistCallback
            createPlaylist(CreatePlaylist.CreatePlaylistParam(songList.name, songs))
        }
    }


    /**
     * Does not wait for the result; folderList and emptyFolderList change later, when
     * folderListCallback runs.
     */
    fun loadMyCreatedSongLists() {
        val myselfCreateSongList = UseCaseProvider.myselfCreateSongList
        myselfCreateSongList.callback = folderListCallback
        myselfCreateSongList(EmptyParam())
    }

    /**
     * Declared below loadMyCreatedSongLists but, as a property, it is set up when the ViewModel is
     * constructed, before any call can use it.
     */
    private val folderListCallback = object : GetMyselfCreateSongList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            MLog.i(tag, "onSuccess")
            this@SongListAddViewModel.folderList = folderList
            // Derived from the list just stored, so an empty result makes emptyFolderList true.
            emptyFolderList = this@SongListAddViewModel.folderList.isEmpty()
        }

        // A failed load shows the add-error string and leaves folderList as it was.
        override fun onError(error: Throwable) {
            BannerTips.showBannerTyped(
                GlobalContext.context,
                1,
                GlobalContext.context.getString(StringRes.qq_music_playlist_song_add_error)
            )
            MLog.i(tag, "onError")
        }
    }

    fun showCreateSongListView() {
        createViewShown = true
        println("MyViewModel onAddSongListClicked")
    }

    fun refreshSongLists() {
        loadMyCreatedSongLists()
    }

    /**
     * Carries no data; it is passed to GetMyselfCreateSongList because the use case call needs a
     * UseCaseParam.
     */
    class EmptyParam : UseCaseParam
}
