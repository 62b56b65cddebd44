/*
 * Opens the comment list page inside the Hippy hybrid fragment. The album, song and biz-type
 * overloads all funnel into the four-argument gotoCommentList. That method builds the page
 * parameters inside a bg block, then hands navigation to JobDispatcher.doOnMain, because a
 * NavController must be used on the main thread. With a null controller nothing is scheduled at
 * all.
 */
package com.tencent.qqmusiccommon.hybrid.router

import android.os.Bundle
import androidx.navigation.NavController
import app.res.ResourceIds
import app.image.animation.SongStatsUtil
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.bg
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim

object HybridRouter {

    private const val TAG = "HybridRouter"

    /**
     * Computed once, on first access, and then fixed for the process; in this code it is only
     * written to the log.
     */
    val randomValue: Double by lazy {
        Util4Common.randomBetween(1, 10000) / 10000.0
    }

    @JvmStatic
    fun gotoAlbumCommentList(hostNavController: NavController?, albumId: Long) {
        // 2 is the comment biz type of an album
        gotoCommentList(hostNavController, 2, albumId)
    }

    @JvmStatic
    fun gotoCommentList(hostNavController: NavController?, songInfo: SongInfo) {
        // The song's type is mapped to a comment category code by SongStatsUtil, and the song id
        // becomes the resource id.
        gotoCommentList(hostNavController, SongStatsUtil.toCategoryCode(songInfo.type), songInfo.id)
    }

    @JvmStatic
    fun gotoCommentList(hostNavController: NavController?, bizType: Int, resourceId: Long) {
        gotoCommentList(hostNavController, bizType, resourceId, null)
    }

    @JvmStatic
    fun gotoCommentList(
        hostNavController: NavController?,
        bizType: Int,
        resourceId: Long,
        extraInfo: Map<String, String>?
    ) {
        if (hostNavController == null) {
            return
        }
        // 走Hippy
        bg {
            MLog.d(TAG, "[gotoCommentList] useHippy: true, randomValue: $randomValue, type: $bizType, grayRate: 0.0")
            val pageEntry = HybridViewEntry().hippyPageEntry("CmtList")
            // Extra entries are written after type and id, so an extra key named "type" or "id"
            // replaces the numeric value with a string.
            val paramsBundle = Bundle().apply {
                putInt("type", bizType)
                putLong("id", resourceId)
                if (extraInfo != null) {
                    for (key in extraInfo.keys) {
                        putString(key, extraInfo[key])
                    }
                }
            }

            val hippyViewEntry = pageEntry.hippyParams(paramsBundle)
            val fragmentArgs = Bundle().apply {
                putParcelable("HYBRID_VIEW_ENTRY", hippyViewEntry)
                // The page keeps the status-bar space at its top.
                putBoolean(BaseThemeFragment.KEY_HAS_STATUS_BAR, true)
                putBoolean("showTopBar", true)
            }

            // The fragment args are captured from the background block and used only after the hop
            // to the main thread.
            JobDispatcher.doOnMain {
                hostNavController.navigateWithRightInAnim(ResourceIds.hybridFragment, fragmentArgs)
            }
        }
    }

}
