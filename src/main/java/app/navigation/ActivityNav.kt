/*
 * Extension functions that open app screens, plus helpers that adjust the window. Most navigation
 * helpers branch the same way. Inside MainActivity or DetailsActivity they navigate the
 * NavController of nav_host_fragment, passing a bundle of arguments. From any other activity they
 * start DetailsActivity with an integer "action" extra plus the same ids. The settings and
 * details-home helpers always take the intent route, while the MV and download helpers act
 * directly on this activity.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import app.res.ResourceIds
import app.res.StringRes
import app.ui.thread.BannerTips
import app.ui.theme.WindowImmersive
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.actionsheet.DownloadActionSheet
import com.tencent.qqmusiclite.video.VideoPlayerActivity

/**
 * A null song does nothing; otherwise the song travels as a one-element ArrayList under SONG_LIST.
 */
fun Activity.openAddToPlaylist(info: SongInfo?) {
    if (info == null) return

    // The branch is limited to these two activities because Navigation.findNavController throws
    // IllegalStateException when the activity has no nav_host_fragment view with a NavController.
    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open addToPlaylist by navigation")
        Navigation.findNavController(this, ResourceIds.nav_host_fragment).navigateWithBottomInAnim(
            ResourceIds.songListAddFragment,
            bundleOf(
                "SONG_LIST" to arrayListOf(info),
            )
        )
    } else {
        // The fallback route uses action 3. Each helper in this file sends a different action
        // value, so new values must not collide.
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 3)
        intent.putExtra("song", info)
        // The intent is started through GlobalContext's context, not this activity, and Android
        // requires NEW_TASK when the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

fun Activity.openAlbum(id: Long, isPlayingAlbum: Boolean = false) {
    // When isPlayingAlbum is true nothing opens at all, on either route.
    if (isPlayingAlbum) return

    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open album by navigation")
        Navigation.findNavController(this, ResourceIds.nav_host_fragment).navigateWithRightInAnim(
            ResourceIds.albumDetailFragment,
            bundleOf(
                "id" to id,
            )
        )
    } else {
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 1)
        intent.putExtra("id", id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

fun Activity.openAutoClose() {
    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open autoClose by navigation")
        Navigation.findNavController(this, ResourceIds.nav_host_fragment).navigateWithRightInAnim(
            ResourceIds.autoCloseFragment,
            bundleOf()
        )
    } else {
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 6)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

/**
 * Assigning systemUiVisibility replaces every earlier visibility flag with only the
 * light-status-bar flag; any Exception is swallowed.
 */
fun Activity.hideSystemUi() {
    try {
        // 绘制系统栏背景，并使用浅色状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } catch (_: Exception) {

    }
}

/**
 * Does nothing while the fragment has no activity; window setup is delegated to WindowImmersive,
 * and clearImmersiveWindow below mirrors this.
 */
fun Fragment.applyImmersiveWindow() {
    try {
        activity?.window?.let {
            WindowImmersive.setImmersive(it)
        }
    } catch (_: Exception) {
    }
}

fun Fragment.clearImmersiveWindow() {
    try {
        activity?.window?.let {
            WindowImmersive.clearImmersive(it)
        }
    } catch (_: Exception) {
    }
}

/**
 * On the navigation route, the NavController is handed to HybridRouter.gotoCommentList; otherwise
 * type and id travel as extras with action 2.
 */
fun Activity.openComments(type: Int, id: Long) {
    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open comment by navigation")
        HybridRouter.gotoCommentList(Navigation.findNavController(this, ResourceIds.nav_host_fragment), type, id)
    } else {
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 2)
        intent.putExtra("id", id)
        intent.putExtra("type", type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

fun Activity.openDownloadSheet(songs: ArrayList<SongInfo>, showDialog: Boolean = true) {
    // Songs of type 21 are dropped first. If none remain, only a banner tip shows; for example,
    // three songs all of type 21 open no sheet.
    val availableSong = songs.filter { it.type != 21 }
    if (availableSong.isEmpty()) {
        BannerTips.showBannerTyped(
            GlobalContext.getContext(),
            1,
            GlobalContext.getContext().getString(StringRes.action_default_tip_download)
        )
        return
    }
    // The cast requires the receiver to be a FragmentActivity, or it throws ClassCastException;
    // only the filtered songs reach the sheet.
    DownloadActionSheet(this as FragmentActivity, availableSong, showDialog).show()
}

/**
 * Unlike most helpers here, this always starts a new DetailsActivity (action 7), even from
 * MainActivity or DetailsActivity.
 */
fun Activity.openSettingsPage() {
    val intent = Intent()
    intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
    intent.putExtra("action", 7)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    GlobalContext.getContext().startActivity(intent)
}

fun Activity.openMv(song: SongInfo) {
    // Returns silently when there is no MV; otherwise VideoPlayerActivity starts from this
    // activity with a one-item list holding mvId.
    if (!song.hasMV()) return
    VideoPlayerActivity.Builder
        .setVidList(arrayListOf(song.mvId))
        .start(this)
}

fun Activity.openPlaylist(id: Long) {
    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open playlist by navigation")
        // The navigation route adds a fixed localId of 0 and an empty trace; the intent route
        // sends only the id.
        Navigation.findNavController(this, ResourceIds.nav_host_fragment).navigateWithRightInAnim(
            ResourceIds.mediaCollectionFragment,
            bundleOf(
                "id" to id,
                "localId" to 0,
                "trace" to "",
            )
        )
    } else {
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 4)
        intent.putExtra("id", id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

fun Activity.openSinger(id: Long, mid: String) {
    // Returns only when both identifiers are missing: id 0 with mid "abc" still opens, as does id
    // 42 with an empty mid.
    if (id <= 0 && mid.isEmpty()) return
    if (this is MainActivity || this is DetailsActivity) {
        MLog.i("Navigation", "open singer by navigation")
        Navigation.findNavController(this, ResourceIds.nav_host_fragment).navigateWithRightInAnim(
            ResourceIds.singerInfoFragment,
            bundleOf(
                "singerId" to id,
                "singerMId" to mid,
            )
        )
    } else {
        val intent = Intent()
        intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
        intent.putExtra("action", 5)
        intent.putExtra("id", id)
        intent.putExtra("mid", mid)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GlobalContext.getContext().startActivity(intent)
    }
}

/**
 * Like openSettingsPage, this always takes the intent route, here with action 8 and no other
 * extras.
 */
fun Activity.openDetailsHome() {
    val intent = Intent()
    intent.setClass(GlobalContext.getContext(), DetailsActivity::class.java)
    intent.putExtra("action", 8)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    GlobalContext.getContext().startActivity(intent)
}
