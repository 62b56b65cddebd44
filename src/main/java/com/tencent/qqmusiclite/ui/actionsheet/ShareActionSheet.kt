package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Activity
import app.ui.thread.BannerTips
import com.tencent.mm.opensdk.modelmsg.ShareToChat
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext

/**
 * The share sheet of a song (shareScene 1), a playlist (2) or an album (3): the cover and title on
 * top and the chat app's targets below. The chat app is reached only through its SDK; where it is
 * not installed (always, with the SDK stand-in) a tap on a target says so and nothing is sent.
 * The display title is mainTitle, or title (or the song's name) when mainTitle is empty; the other
 * values describe what is shared.
 */
class ShareActionSheet(
    activity: Activity,
    mainTitle: String = "",
    coverUrl: String? = null,
    val shareScene: Int = 0,
    val songInfo: SongInfo? = null,
    val albumMid: String? = null,
    val singer: String? = null,
    val contentId: String? = null,
    val creatorName: String? = null,
    val folderName: String? = null,
    val id: String? = null,
    val author: String? = null,
    title: String? = null,
) : QLiteActionSheet(activity, mainTitle.ifEmpty { title ?: songInfo?.name ?: "" }, "", coverUrl) {

    override fun prepareMenuItems() {
        addMenuItem(MenuItem2(R.drawable.v_wechat, context.getString(R.string.share_chat_friend), ItemClickListener { shareToChat(ShareToChat.SCENE_CHAT) }))
        addMenuItem(MenuItem2(R.drawable.v_wechat, context.getString(R.string.share_chat_moments), ItemClickListener { shareToChat(ShareToChat.SCENE_MOMENTS) }))
    }

    private fun shareToChat(scene: Int) {
        dismiss()
        if (!GlobalContext.api.isWXAppInstalled) {
            BannerTips.showBannerTyped(context, 1, context.getString(R.string.share_chat_app_not_installed))
            return
        }
        GlobalContext.api.sendReq(ShareToChat.Req().apply {
            this.scene = scene
            message = ShareToChat.Message().apply {
                title = actionSheetDescriptionMain
                description = songInfo?.singer ?: singer ?: creatorName ?: author
                thumbUrl = picUrl
                itemId = songInfo?.id?.toString() ?: albumMid ?: contentId ?: id
            }
        })
    }
}
