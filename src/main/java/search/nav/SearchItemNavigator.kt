/*
 * Routes a chosen search result to its destination based on its TYPE. Most types open an in-app
 * screen through the NavController with a right-in animation, MV starts the video player activity,
 * and SCHEME fires an ACTION_VIEW intent. Because id and extra are untyped and cast per type,
 * callers must pass the matching Kotlin type.
 */
package search.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import app.res.ResourceIds
import app.player.state.PathTracker
import app.ui.theme.SearchUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.fragment.search.searchresult.model.TYPE
import com.tencent.qqmusiclite.video.VideoPlayerActivity

class SearchItemNavigator(
    private val findNavController: NavController,
    private val context: Context,
) {
    /**
     * id must be a Long for SONGLIST, ALBUM and SINGER, and a String for MV, H5 and SCHEME. extra
     * is read only for SINGER, as a String. A mismatch, such as an Int id for ALBUM, throws
     * ClassCastException; the catch below logs it and nothing opens.
     */
    fun navigate(type: TYPE, id: Any, extra: Any? = null) {
        MLog.d("SearchItemNavigator", "[navigate] type:$type")
        try {
            when (type) {
                TYPE.SONGLIST -> findNavController.navigateWithRightInAnim(
                    resId = ResourceIds.mediaCollectionFragment,
                    args = bundleOf("id" to id as Long),
                )

                TYPE.ALBUM -> findNavController.navigateWithRightInAnim(
                    resId = ResourceIds.albumDetailFragment,
                    args = bundleOf("id" to id as Long),
                )

                TYPE.SINGER -> findNavController.navigateWithRightInAnim(
                    resId = ResourceIds.singerInfoFragment,
                    args = bundleOf(
                        "singerId" to id as Long,
                        "singerMId" to extra as String,
                    ),
                )

                TYPE.MV -> {
                    // The player takes a list of vids, so a single search hit becomes a
                    // one-element list.
                    val vidList = ArrayList<String>()
                    vidList.add(id as String)
                    // The current path from PathTracker and a newly generated search id are handed
                    // to the builder before start.
                    VideoPlayerActivity.Builder.setFromPath(PathTracker.buildPath())
                        .setSearchKey(SearchUtil.generateSearchId())
                        .setVidList(vidList)
                        .start(context)
                }

                // The id is used as the web page address, and the hybrid screen is opened without
                // a status bar.
                TYPE.H5 -> findNavController.navigateWithRightInAnim(
                    resId = ResourceIds.hybridFragment,
                    args = bundleOf(
                        "HYBRID_VIEW_ENTRY" to HybridViewEntry().webHomePage(id as String),
                        BaseThemeFragment.KEY_HAS_STATUS_BAR to false,
                    )
                )

                TYPE.SCHEME -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Uri.parse accepts any string. If no activity handles the intent,
                    // startActivity throws ActivityNotFoundException, which the catch below
                    // swallows.
                    intent.data = Uri.parse(id as String)
                    context.startActivity(intent)
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Failures are logged only at debug level, and the exception itself is not included in
            // the log.
            MLog.d("SearchItemNavigator", "navigate id error")
        }
    }
}
