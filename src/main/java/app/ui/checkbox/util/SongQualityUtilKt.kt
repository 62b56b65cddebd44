/*
 * Extension helpers that decide a song's playback quality level and its action-sheet icon, plus
 * screen and dialog size queries. getPlayQuality first handles one playlist type, then steps the
 * Wi-Fi preference down through the levels the song cannot play. For local or downloaded songs
 * with a non-negative id, it returns the local level instead. getLocalSongQuality caches its
 * lookup on the song, and getQualityIconRes maps the final level to an icon.
 */
package app.ui.checkbox.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import androidx.fragment.app.Fragment
import app.locator.PlayerPreferences
import app.res.DrawableRes
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongInfoHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.fragment.DownLoadFragment
import com.tencent.qqmusiclite.fragment.detail.PlaylistDetailFragment
import com.tencent.qqmusiclite.fragment.favor.MyFavSongsFragment
import com.tencent.qqmusiclite.fragment.my.local.NativeSongFragment
import com.tencent.qqmusiclite.fragment.recent.RecentSongsFragment

/**
 * && binds tighter than ||, so PlaylistDetailFragment counts only when isOwnPlaylist is true.
 */
fun Fragment.isSupportedFragment(): Boolean {
    return this is DownLoadFragment ||
            this is MyFavSongsFragment ||
            this is NativeSongFragment ||
            this is RecentSongsFragment ||
            this is PlaylistDetailFragment && isOwnPlaylist()
}

fun SongInfo.getPlayQuality(): Int {
    // Any exception here is printed, and the level then comes from the preference path below.
    try {
        if (MusicPlayerHelper.getInstance().playlistType == 116 && canPlayHiRes()) return 11
    } catch (e: Exception) {
        e.printStackTrace()
    }

    var wifiQuality = PlayerPreferences.getInstance().wifiQuality

    // The checks run in order and each acts only on an exact match. Example: preference 11 on a
    // song that can play HQ but neither HiRes nor SQ goes 11 to 6 to 5. Other preference values
    // pass through unchanged.
    if (wifiQuality == 11 && !canPlayHiRes()) {
        wifiQuality = 6
    }
    if (wifiQuality == 6 && !canPlaySQ()) {
        wifiQuality = 5
    }
    if (wifiQuality == 5 && !canPlayHQ()) {
        wifiQuality = 4
    }

    // For qualifying local songs, the Wi-Fi result worked out above is discarded.
    return if ((isLocalMusic || isDownloaded) && qqSongId >= 0) {
        getLocalSongQuality()
    } else {
        wifiQuality
    }
}

fun SongInfo.getLocalSongQuality(): Int {
    // Any flag value other than -1 overrides both the cached and the looked-up quality.
    if (localQualityChangeFlag != -1) {
        return localQualityChangeFlag
    }

    // -1 marks the quality as not yet computed. The lookup result is stored on the song, so later
    // calls skip it, unless the lookup itself returned -1.
    if (quality == -1) {
        quality = SongInfoHelper.getLocalQuality(this)
        MLog.i("QualitySwitch", "getLocalSongQuality $quality")
    }
    return quality
}

fun SongInfo.getQualityIconRes(): Int {
    val defaultIcon: Int = DrawableRes.ic_normal_actionsheet

    val quality = getPlayQuality()
    // Level 4 and any other value fall back to the normal icon.
    return when (quality) {
        11 -> DrawableRes.ic_hr_actionsheet
        6 -> DrawableRes.ic_sq_actionsheet
        5 -> DrawableRes.ic_hq_actionsheet
        else -> defaultIcon
    }
}

fun Activity.getWindowHeight(): Int {
    val defaultDisplay = windowManager.defaultDisplay
    val point = Point()
    defaultDisplay.getSize(point)
    return point.y + 0
}

// 获取对话框的高度
fun Dialog.getDialogHeight(): Int {
    // When the dialog has no window, the point stays at 0,0 and the method returns 0; the same
    // holds for the width below.
    val display = window?.windowManager?.defaultDisplay
    val point = Point()
    display?.getSize(point)
    return point.y
}

fun Activity.getWindowWidth(): Int {
    val defaultDisplay = windowManager.defaultDisplay
    val point = Point()
    defaultDisplay.getSize(point)
    return point.x
}

// 获取对话框的宽度
fun Dialog.getDialogWidth(): Int {
    val display = window?.windowManager?.defaultDisplay
    val point = Point()
    display?.getSize(point)
    return point.x
}

fun Activity.isAspectRatioUnusual(): Boolean {
    val defaultDisplay = windowManager.defaultDisplay
    val point = Point()
    val realSize = Point()
    defaultDisplay.getSize(point)
    defaultDisplay.getRealSize(realSize)
    var navigationBarHeight: Int = 0
    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (identifier > 0) {
        navigationBarHeight = resources.getDimensionPixelSize(identifier)
    }
    // Example: a 2200 px window plus a 120 px navigation bar over a 2340 px real height gives
    // about 0.991. Without the bar dimension, 2200 / 2340 is about 0.940.
    val result = (point.y + navigationBarHeight) / realSize.y.toFloat()
    MLog.e("QualitySwitch", "getWindowWidth Activity pointy= " + (point.y + navigationBarHeight) + " point2y= " + realSize.y + " resulty= " + result)
    // Only a ratio inside 0.95 to 1.0 counts as usual, so the 0.940 case above returns true.
    return result < 0.95 || result > 1.0f
}
