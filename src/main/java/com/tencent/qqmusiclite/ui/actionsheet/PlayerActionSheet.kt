/*
 * Builds the player's action sheet for one song. Its menu items add the song to a playlist folder,
 * remove it from the playing list, change its quality, or open its singer, album or MV. The song
 * constructor stores the song and activity that prepareMenuItems reads later. The first
 * constructor leaves both null, so the song-driven handlers then skip their navigation. Each
 * handler dismisses the sheet (the folder item does so only after the login check succeeds), acts,
 * and sends a click report, while reportShow adds one exposure report after the base one.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import app.res.InstanceManager
import com.tencent.qqmusiclite.R
import app.di.UseCaseProvider
import app.navigation.openAddToPlaylist
import app.navigation.openAlbum
import app.navigation.openSinger
import app.ui.checkbox.util.getQualityIconRes
import app.ui.thread.BannerTips
import app.locator.PlayerPreferences
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.video.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerActionSheet : QLiteActionSheet {
    /**
     * Stays null unless the song constructor is used, so every handler reaches it through a
     * null-safe let.
     */
    var songInfo: SongInfo? = null
    /**
     * Kept as a BaseActivity, separately from the base context, because the navigation extensions
     * are called on it.
     */
    var activity: BaseActivity? = null
    var qqPlayerPreferences: PlayerPreferences = PlayerPreferences.getInstance()
    var autoCloseManagerMainProcess: AutoCloseManagerMainProcess =
        InstanceManager.getInstance(64) as AutoCloseManagerMainProcess


    /**
     * picUrl is passed by name, so any base parameters between the description and the picture
     * keep their defaults.
     */
    constructor(
        activity: BaseActivity,
        actionSheetDescriptionMain: String = "",
        picUrl: String = ""
    ) : super(
        activity,
        actionSheetDescriptionMain,
        picUrl = picUrl
    )

    /**
     * The sheet's title comes from the song name, its subtitle from the singer and its image from
     * the HD album picture URL, and the fields are assigned only after super returns.
     */
    constructor(activity: BaseActivity, songInfo: SongInfo) : super(
        activity,
        songInfo.name,
        songInfo.singer,
        AlbumConfig.getAlbumPicUrlHD(songInfo)
    ) {
        this.songInfo = songInfo
        this.activity = activity
    }

    override fun prepareMenuItems() {
        showDividerLine = true
        // Song-specific items are disabled for songs without a QQ song id or of type 21
        val isSongValid = songInfo?.qqSongId != -1L && songInfo?.type != 21
        addMenuItem(
            MenuItem2(
                R.drawable.ic_playlist_add,
                context.getString(R.string.action_sheet_item_add_to_folder),
                object : ItemClickListener {
                    override fun onClick() {
                        val cm = UseCaseProvider.wxDispatcher.combinedAccountManager
                        // Adding to a folder requires a logged-in account
                        GlobalScope.launch {
                            if (cm.checkLoginInBackground())
                                withContext(Dispatchers.Main) {
                                    dismiss()
                                    songInfo?.let { activity?.openAddToPlaylist(it) }
                                }
                            else
                                cm.login()
                        }
                        // Reported as soon as the item is clicked, without waiting for the
                        // coroutine's login check.
                        ClickExpoReport(1000082).report()
                    }
                },
                enabled = true
            ),
        )
        addMenuItem(
            MenuItem2(
                R.drawable.ic_action_sheet_delete,
                context.getString(R.string.action_sheet_item_delete),
                object : ItemClickListener {
                    override fun onClick() {
                        // The sheet closes first; the song is then removed and the banner confirms
                        // removal from the playing list.
                        dismiss()
                        MusicPlayerHelper.getInstance().deleteSong(songInfo);
                        BannerTips.showBannerTyped(
                            activity,
                            0,
                            context.getString(R.string.tips_remove_from_playing_list)
                        )
                        ClickExpoReport(1000083).report()
                    }
                }
            ),
        )
        songInfo?.let {
            // This item is left out entirely, not just disabled, when no song is set or when
            // shouldUseTryPlay returns true, and its icon reflects the song's current quality.
            if (!TryPlayStrategy.shouldUseTryPlay(it)) {
                addMenuItem(
                    MenuItem2(
                        iconRes = it.getQualityIconRes(),
                        title = context.getString(R.string.action_sheet_item_change_song_quality),
                        listener = object : ItemClickListener {
                            override fun onClick() {
                                dismiss()
                                // Here `it` is the activity, shadowing the song; the base picUrl
                                // is passed on so the quality sheet shows the same picture.
                                activity?.let {
                                    songInfo?.let { song ->
                                        QualityChooseActionSheet(
                                            it,
                                            song,
                                            picUrl
                                        ).show()
                                    }
                                }
                                ClickExpoReport(1000084).report()
                            }
                        },
                        enabled = isSongValid
                    )
                )
            }
        }
        addMenuItem(
            MenuItem2(
                R.drawable.ic_singer,
                context.getString(R.string.action_sheet_item_go_to_singer),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        songInfo?.let {
                            // With two or more singers a chooser sheet opens; with one or none the
                            // singer page opens directly from singerId and singerMid.
                            if (it.singers.size > 1) {
                                SingerSelectActionSheet(activity as BaseActivity, it.singers).show()
                            } else {
                                activity?.openSinger(it.singerId, it.singerMid)
                            }
                        }
                        ClickExpoReport(1000085).report()
                    }
                },
                enabled = isSongValid
            )
        )
        // Enabled only for a valid song that is not long audio radio and belongs to an album; a
        // null song makes the isLongAudioRadio() == false check fail, so the item is disabled.
        addMenuItem(
            MenuItem2(
                R.drawable.ic_album,
                context.getString(R.string.action_sheet_item_go_to_album),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        songInfo?.let {
                            activity?.openAlbum(
                                it.albumId,
                                it.isLongAudioRadio()
                            )
                        }
                        ClickExpoReport(1000086).report()
                    }
                },
                enabled = isSongValid && songInfo?.isLongAudioRadio() == false && !AlbumConfig.notInAnyAlbum(songInfo)
            )
        )
        // Added only when a song is set and hasMV() returns true.
        if (songInfo?.hasMV() == true) {
            addMenuItem(
                MenuItem2(
                    R.drawable.ic_action_sheet_mv,
                    context.getString(R.string.action_sheet_item_go_to_mv),
                    object : ItemClickListener {
                        override fun onClick() {
                            dismiss()
                            // Unlike the other items, this one reports the click before acting.
                            ClickExpoReport(100000105).report()
                            songInfo?.let {
                                // Opens the video player with the song mid, the source path (empty
                                // when from is null) and a one-element list holding mvId.
                                VideoPlayerActivity.Builder
                                    .setSongMid(it.mid)
                                    .setFromPath(songInfo?.from ?: "")
                                    .setVidList(arrayListOf<String>(it.mvId)).start(activity)
                            }
                        }
                    },
                    enabled = isSongValid
                )
            )
        }
    }

    override fun reportShow() {
        // The base show report is sent first, then this sheet's own exposure report.
        super.reportShow()
        ClickExpoReport(5000033, 1).report()
    }
}
