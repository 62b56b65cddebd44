/*
 * Builds the action menu shown when a song row in a list is tapped, on top of QLiteActionSheet.
 * prepareMenuItems adds the items in order: play next, favor, add to playlist, share, download,
 * delete, singer, album and MV, with some added only when conditions hold and each given an
 * enabled flag worked out from the SongInfo. Clicks navigate through the Activity that getActivity
 * resolves, preferring activityWR over the fragment's host. Favor toggles go through FavorManager
 * with a FavorCallback that shows a banner, reports the result and posts a ChannelBus event. The
 * overridden setOnDismissListener keeps a copy of the outer dismiss listener so the share item can
 * pass it on to the next sheet.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.detail.AlbumDetailFragment
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusicpad.usecase.playlist.FavorSong
import app.di.UseCaseProvider
import app.navigation.openAddToPlaylist
import app.navigation.openAlbum
import app.navigation.openDownloadSheet
import app.navigation.openMv
import app.navigation.openSinger
import app.ui.checkbox.util.isSupportedFragment
import app.ui.thread.BannerTips
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 点击列表页面的item弹出的ActionSheet
 */
class PlayListActionSheet(
    context: Activity,
    songInfo: SongInfo
) : QLiteActionSheet(
    context,
    songInfo.name,
    songInfo.singer,
    AlbumConfig.getAlbumPicUrlHD(songInfo)
) {
    /**
     * Nullable var. The share, download, singer and album items read it again when clicked, while
     * play-next, favor and MV capture the value seen in prepareMenuItems.
     */
    var songInfo: SongInfo? = songInfo
    /**
     * Set only by the Activity constructor; getActivity checks it before the fragment reference.
     */
    var activityWR: WeakReference<Activity>? = null
    var isShowDelete: Boolean = false
    /**
     * When non-null, the delete item is added even if the fragment check fails; clicking delete
     * only invokes this and reports the click.
     */
    var deleteFun: (() -> Unit)? = null
    /**
     * Mirrors the listener last passed to setOnDismissListener, so the share item can hand the
     * original listener on after clearing it on this sheet.
     */
    private var onDismissListenerForTwiceDialog: DialogInterface.OnDismissListener? = null

    /**
     * wasFavor is the state before the toggle, so it picks the banner text and report action type.
     * reloadFavors is true only on the path where the user has just logged in.
     */
    class FavorCallback(
        private val wasFavor: Boolean,
        private val sheet: PlayListActionSheet,
        private val songInfo: SongInfo,
        private val reloadFavors: Boolean
    ) :
        FavorSong.Callback {
        /**
         * Both failure branches use banner type 2 and differ only in the string chosen by
         * wasFavor.
         */
        override fun onError(error: Throwable) {
            if (wasFavor) {
                BannerTips.showBannerTyped(
                    sheet.context,
                    2,
                    sheet.context.getString(R.string.tips_unfavor_failed)
                )
            } else {
                BannerTips.showBannerTyped(
                    sheet.context,
                    2,
                    sheet.context.getString(R.string.tips_favor_failed)
                )
            }
            // Failure action types are 3 for an unfavor and 2 for a favor, with the error text
            // attached. For example, a failed unfavor (wasFavor = true) reports 3.
            val actionType = if (wasFavor) 3 else 2
            LikeFollowReport(
                2,
                actionType,
                "",
                songInfo.id.toString(),
                "song",
                error.toString()
            ).report()
        }

        override fun onSuccess() {
            if (wasFavor) {
                BannerTips.showBannerTyped(
                    sheet.context,
                    0,
                    sheet.context.getString(R.string.tips_unfavor_success)
                )
            } else {
                BannerTips.showBannerTyped(
                    sheet.context,
                    0,
                    sheet.context.getString(R.string.tips_favor_success)
                )
            }
            // Success action types are 1 for an unfavor and 0 for a favor, so success and failure
            // never share a code.
            val actionType = if (wasFavor) 1 else 0
            LikeFollowReport(
                2,
                actionType,
                "",
                songInfo.id.toString(),
                "song"
            ).report()

            // Only the post-login path passes true, so the favor set is reloaded after a login; an
            // already logged-in toggle skips the reload.
            if (reloadFavors) {
                FavorManager.loadFavorSongs()
            }
            // Event 10001 is sent after every success and never from onError.
            ChannelBus.instance.send(
                Event(
                    10001
                )
            )
        }
    }

    /**
     * Starts as an empty reference so getActivity, the delete check and the album check all work
     * when no fragment was given.
     */
    var fragment: WeakReference<Fragment> = WeakReference(null)

    /**
     * 获取actionSheet参数的页面
     */
    constructor(context: Activity, songInfo: SongInfo, fragment: Fragment) : this(context, songInfo) {
        // Only the fragment is stored; activityWR stays null, so getActivity falls back to the
        // fragment's host.
        this.fragment = WeakReference(fragment)
    }

    constructor(context: Activity, songInfo: SongInfo, activity: Activity) : this(context, songInfo) {
        // This overload leaves fragment empty, so the delete item depends on deleteFun alone and
        // the album item is never hidden by the fragment check.
        activityWR = WeakReference(activity)
    }

    /**
     * 获取actionSheet参数的页面
     */
    private fun getActivity(): Activity? = if (activityWR?.get() != null) {
        activityWR?.get()
    } else {
        fragment.get()?.activity
    }

    /**
     * 切换歌曲的收藏状态
     */
    internal fun changeFavorStatus(info: SongInfo, favor: Boolean, reloadFavors: Boolean = false) {
        // favor is the current state, so !favor is the target. For example, favor = true calls
        // favorSong(info, false, ...) to unfavor. The sheet is dismissed without waiting for the
        // callback, which shows its banner through sheet.context.
        FavorManager.favorSong(
            info,
            !favor,
            FavorCallback(favor, this, info, reloadFavors)
        )
        dismiss()
    }

    /**
     * Returns false for a null song. A nonzero singerId gives true. With singerId 0 it falls back
     * to the first singer: an empty list gives false, a null id gives true, and otherwise the id
     * must be nonzero. For example, singerId 0 with singers [id 0] gives false.
     */
    private fun checkSinger(info: SongInfo?): Boolean {
        if (info == null) return false
        if (info.singerId != 0L) return true
        if (info.singers.isEmpty()) {
            return false
        } else {
            info.singers[0].id.let {
                return if (it == null) {
                    true
                } else {
                    it != 0L
                }
            }
        }
    }

    /**
     * 进入添加到歌单
     */
    internal fun goAddToPlaylist() {
        // Dismisses first, then does nothing more if songInfo is null or no Activity can be found.
        dismiss()
        songInfo?.let { info ->
            getActivity()?.let {
                it.openAddToPlaylist(info)
            }
        }
    }

    /**
     * actionSheet准备展示的item
     */
    override fun prepareMenuItems() {
        // The flags below are computed once, when the menu is prepared. Later changes to songInfo
        // do not re-enable or disable items.
        showDividerLine = true

        // A null songInfo counts as available, because null != true holds.
        val songAvailable = songInfo?.showGray() != true
        val singerValid = checkSinger(songInfo)
        val belongAlbum = !AlbumConfig.notInAnyAlbum(songInfo)
        // A missing qqSongId becomes 0, which fails the > 0 test. hasQQId gates share, download,
        // singer, album and MV.
        val hasQQId = (songInfo?.qqSongId?.toLong() ?: 0L) > 0

        // The play-next item is enabled only while no radio is playing; its separate action lambda
        // dismisses, reports and shows the radio-not-supported banner.
        songInfo?.let { song ->
            // 下一首播放
            addMenuItem(
                MenuItem2(
                    R.drawable.ic_next_ready_to_play,
                    context.getString(R.string.ac_add_to_next_ready_to_play),
                    object : QLiteActionSheet.ItemClickListener {
                        override fun onClick() {
                            dismiss()
                            ClickExpoReport(1003423).report()
                            // A song equal to the current one (ignoring the temp key) gets an
                            // "already playing" banner and is not queued.
                            if (song.equalsIgnoreTempKey(MusicPlayerHelper.getInstance().curSong)) {
                                // 如果要加入的歌曲就是当前正在播放的歌
                                BannerTips.showBannerTyped(
                                    GlobalContext.context,
                                    0,
                                    context.getString(R.string.tips_added_song_is_playing)
                                )
                            } else {
                                // The banner appears only when addToNextReadyToPlay returns true;
                                // a false result shows nothing.
                                MainScope().launch {
                                    if (MusicUtil.addToNextReadyToPlay(song)) {
                                        BannerTips.showBannerTyped(
                                            GlobalContext.context,
                                            0,
                                            Resource.getString(R.string.tips_added_to_next_ready_to_play)
                                        )
                                    }
                                }
                            }
                        }
                    },
                    !MusicPlayerHelper.getInstance().isPlayRadio,
                    action = {
                        dismiss()
                        ClickExpoReport(1003423).report()
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            0,
                            Resource.getString(R.string.tips_add_to_next_is_not_support_for_radio)
                        )
                    }
                )
            )
        }

        // The icon and label come from isFavor at preparation time: liked icon and unfavor text
        // when already favored.
        songInfo?.let {
            var iconResId = R.drawable.ic_playlist_favor
            var textResId = context.getString(R.string.action_sheet_item_favor)
            if (FavorManager.isFavor(it)) {
                iconResId = R.drawable.ic_playlist_liked
                textResId = context.getString(R.string.action_sheet_item_unfavor)
            }
            addMenuItem(
                MenuItem2(
                    iconResId,
                    textResId,
                    object : QLiteActionSheet.ItemClickListener {
                        override fun onClick() {
                            val actionSheet = this@PlayListActionSheet
                            val authRepo = UseCaseProvider.wxDispatcher.combinedAccountManager
                            // Re-read at click time, so the toggle direction follows the current
                            // FavorManager state rather than the label shown.
                            val wasFavor = FavorManager.isFavor(it)

                            // If already logged in, the toggle runs with no reload. Otherwise it
                            // asks for a login and toggles with a reload only on success. A failed
                            // login changes nothing and leaves the sheet open.
                            GlobalScope.launch {
                                if (authRepo.checkLoginInBackground()) {
                                    actionSheet.changeFavorStatus(it, wasFavor, false)
                                } else {
                                    val loginResult = authRepo.login()
                                    if (loginResult.isSuccess) {
                                        actionSheet.changeFavorStatus(it, wasFavor, true)
                                    }
                                }
                            }

                            // The report is sent right after the coroutine is launched, so it
                            // records the tap whatever the login or toggle outcome.
                            val actionId = if (wasFavor)
                                1000088
                            else
                                1000087

                            ClickExpoReport(actionId).report()
                        }
                    },
                    true
                )
            )
        }

        // Added whether or not songInfo is null, and always enabled; a null song makes
        // goAddToPlaylist a no-op after dismissing.
        addMenuItem(
            MenuItem2(
                R.drawable.ic_playlist_add,
                context.getString(R.string.action_sheet_item_add_to_folder),
                object : QLiteActionSheet.ItemClickListener {
                    override fun onClick() {
                        val authRepo = UseCaseProvider.wxDispatcher.combinedAccountManager

                        // When logged in, it switches to the main dispatcher to dismiss and
                        // navigate. Otherwise it only starts the login, and the sheet stays open
                        // for another tap.
                        GlobalScope.launch {
                            if (authRepo.checkLoginInBackground()) {
                                withContext(Dispatchers.Main) {
                                    goAddToPlaylist()
                                }
                            } else {
                                authRepo.login()
                            }
                        }

                        ClickExpoReport(1000089).report()
                    }
                },
                true
            )
        )
        // Enabled only for an available song with a positive qqSongId whose canShare() is true.
        addMenuItem(
            MenuItem2(
                R.drawable.ic_share_actionsheet,
                context.getString(R.string.action_sheet_item_share),
                object : QLiteActionSheet.ItemClickListener {
                    override fun onClick() {
                        // Read the saved listener before the next line, because the overridden
                        // setOnDismissListener also overwrites this field. Clearing it keeps the
                        // outer dismiss listener from firing when this sheet closes, and it is
                        // handed to the share sheet below instead, or called here when no share
                        // sheet opens.
                        val oldListener = onDismissListenerForTwiceDialog
                        setOnDismissListener(null)
                        dismiss()

                        // On the no-network path the saved listener is still called once, so the
                        // outer caller sees exactly one dismiss even though this sheet's own
                        // listener was cleared.
                        if (!ApnManager.isNetworkAvailable()) {
                            BannerTips.showBannerTyped(
                                GlobalContext.context,
                                1,
                                Resource.getString(R.string.network_tips_not_available)
                            )
                            oldListener?.onDismiss(this@PlayListActionSheet)
                            return
                        }

                        // The share sheet gets this sheet's title and cover URL, and songInfo as
                        // read at click time.
                        if (this@PlayListActionSheet.getActivity() != null) {
                            ShareActionSheet(
                                activity = getActivity() as BaseActivity,
                                title = actionSheetDescriptionMain,
                                coverUrl = picUrl,
                                shareScene = 1,
                                songInfo = songInfo
                            ).apply {
                                // Moves the original listener onto the share sheet, so the caller
                                // is notified only when the share sheet closes.
                                setOnDismissListener(oldListener)
                            }.show()
                        } else {
                            oldListener?.onDismiss(this@PlayListActionSheet)
                        }

                        ClickExpoReport(1000090).report()
                    }
                },
                songAvailable && hasQQId && songInfo?.canShare() == true
            )
        )
        // Enabled for available songs with a positive qqSongId whose type is not 21; the download
        // sheet gets a one-element list.
        addMenuItem(
            MenuItem2(
                R.drawable.ic_download_actionsheet,
                context.getString(R.string.action_sheet_item_download),
                object : QLiteActionSheet.ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        val info = songInfo
                        if (info != null) {
                            getActivity()?.let {
                                it.openDownloadSheet(arrayListOf(info))
                            }
                        }
                        ClickExpoReport(1000091).report()
                    }
                },
                songAvailable && hasQQId && songInfo?.type != 21
            )
        )

        // true only when a fragment is still referenced and isSupportedFragment() returns true;
        // with no fragment it falls back to false.
        val showDel = fragment.get()?.let {
            fragment.get()!!.isSupportedFragment()
        } ?: false
        // Either condition is enough to add the delete item, so a caller can show it from any page
        // by setting deleteFun.
        if (showDel || deleteFun != null) {
            addMenuItem(
                MenuItem2(
                    R.drawable.ic_action_sheet_delete,
                    context.getString(R.string.action_sheet_item_delete),
                    object : QLiteActionSheet.ItemClickListener {
                        override fun onClick() {
                            deleteFun?.invoke()
                            ClickExpoReport(1000092).report()
                        }
                    }
                )
            )
        }

        // Enabled only when hasQQId and checkSinger both pass.
        addMenuItem(
            MenuItem2(
                R.drawable.ic_singer,
                context.getString(R.string.action_sheet_item_go_to_singer),
                object : QLiteActionSheet.ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        val info = songInfo
                        if (info != null) {
                            // With more than one singer and an Activity present, a picker sheet
                            // lists them. Otherwise singerId and singerMid of the song are opened
                            // directly. The report is skipped when songInfo is null.
                            if (this@PlayListActionSheet.getActivity() != null && info.singers.size > 1) {
                                // 多于一个歌手时,显示歌手选择框
                                SingerSelectActionSheet(
                                    this@PlayListActionSheet.getActivity() as BaseActivity,
                                    info.singers
                                ).show()
                            } else {
                                getActivity()?.let {
                                    it.openSinger(info.singerId, info.singerMid)
                                }
                            }
                            ClickExpoReport(1000093).report()
                        }
                    }
                },
                hasQQId && singerValid
            )
        )

        // Hidden when the sheet belongs to an album detail page. The inner test also hides it for
        // long-audio radio and for a null songInfo, since null == false is false.
        if (fragment.get() !is AlbumDetailFragment) {
            if (songInfo?.isLongAudioRadio == false) {
                addMenuItem(
                    MenuItem2(
                        R.drawable.ic_album,
                        context.getString(R.string.action_sheet_item_go_to_album),
                        object : QLiteActionSheet.ItemClickListener {
                            override fun onClick() {
                                dismiss()
                                val info = songInfo
                                if (info != null) {
                                    getActivity()?.let {
                                        it.openAlbum(info.albumId, info.isLongAudioRadio)
                                    }
                                }
                                ClickExpoReport(1000094).report()
                            }
                        },
                        hasQQId && belongAlbum
                    )
                )
            }
        }

        // Added only when hasMV() is true, and enabled only with a positive qqSongId.
        songInfo?.let { info ->
            if (info.hasMV()) {
                addMenuItem(
                    MenuItem2(
                        R.drawable.ic_action_sheet_mv,
                        context.getString(R.string.action_sheet_item_go_to_mv),
                        object : QLiteActionSheet.ItemClickListener {
                            override fun onClick() {
                                dismiss()
                                getActivity()?.let {
                                    it.openMv(info)
                                }
                                ClickExpoReport(100000104).report()
                            }
                        },
                        hasQQId
                    )
                )
            }
        }
    }

    /**
     * Runs the base show report first, then adds this menu's own exposure report.
     */
    override fun reportShow() {
        super.reportShow()

        ClickExpoReport(
            5000034,
            1
        ).report()
    }

    /**
     * Stores the listener before forwarding it, so the field always matches the last value set,
     * including the null set by the share item.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListenerForTwiceDialog = listener
        super.setOnDismissListener(listener)
    }
}
