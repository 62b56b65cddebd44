/*
 * Builds an action sheet for a song with three items: add to playlist, go to singer and go to
 * album. Each item closes the sheet first. It then navigates through the activity's navigation
 * extensions, but only when both songInfo and activity are set. The listeners read those two
 * properties at click time, so they can be assigned after construction. One constructor takes free
 * text and a picture URL and leaves both properties null. The other fills the header from a
 * SongInfo and stores the song and activity itself.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import app.navigation.openAddToPlaylist
import app.navigation.openAlbum
import app.navigation.openSinger

class OtherVersionActionSheet : QLiteActionSheet {

    var songInfo: SongInfo? = null
    var activity: BaseActivity? = null

    /**
     * Callers of this constructor must assign songInfo and activity afterwards. While either is
     * null, tapping an item only closes the sheet.
     */
    constructor(
        activity: BaseActivity,
        actionSheetDescriptionMain: String = "",
        picUrl: String = "",
    ) : super(activity, actionSheetDescriptionMain, picUrl = picUrl) {
        addMenuItem(
            MenuItem2(
                R.drawable.ic_playlist_add,
                context.getString(R.string.action_sheet_item_add_to_folder),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        songInfo?.let {
                            this@OtherVersionActionSheet.activity?.openAddToPlaylist(it)
                        }
                    }
        }))
        addMenuItem(
            MenuItem2(
                R.drawable.ic_singer,
                context.getString(R.string.action_sheet_item_go_to_singer),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        // Singer navigation is passed both singerId and singerMid from the song.
                        songInfo?.let { this@OtherVersionActionSheet.activity?.openSinger(it.singerId, it.singerMid) }
                    }
                })
        )
        addMenuItem(
            MenuItem2(
                R.drawable.ic_album,
                context.getString(R.string.action_sheet_item_go_to_album),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        songInfo?.let { this@OtherVersionActionSheet.activity?.openAlbum(it.albumId) }
                    }
                })
        )
    }


    /**
     * The header text comes from the song's name and singer, and the image from its HD album cover
     * URL.
     */
    constructor(activity: BaseActivity, songInfo: SongInfo) : super(
        activity,
        songInfo.name,
        songInfo.singer,
        AlbumConfig.getAlbumPicUrlHD(songInfo)
    ) {
        addMenuItem(
            MenuItem2(
                R.drawable.ic_playlist_add,
                context.getString(R.string.action_sheet_item_add_to_folder),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        // The class label makes the click read the property, not the constructor
                        // parameter of the same name. A later reassignment of songInfo therefore
                        // changes the target.
                        this@OtherVersionActionSheet.songInfo?.let {
                            this@OtherVersionActionSheet.activity?.openAddToPlaylist(it)
                        }
                    }
                }))
        addMenuItem(
            MenuItem2(
                R.drawable.ic_singer,
                context.getString(R.string.action_sheet_item_go_to_singer),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        this@OtherVersionActionSheet.songInfo?.let { this@OtherVersionActionSheet.activity?.openSinger(it.singerId, it.singerMid) }
                    }
                })
        )
        addMenuItem(
            MenuItem2(
                R.drawable.ic_album,
                context.getString(R.string.action_sheet_item_go_to_album),
                object : ItemClickListener {
                    override fun onClick() {
                        dismiss()
                        this@OtherVersionActionSheet.songInfo?.let { this@OtherVersionActionSheet.activity?.openAlbum(it.albumId) }
                    }
                })
        )
        // Assigning these after the items are added works because the listeners only read the
        // fields when an item is tapped.
        this.songInfo = songInfo
        this.activity = activity
    }

}
