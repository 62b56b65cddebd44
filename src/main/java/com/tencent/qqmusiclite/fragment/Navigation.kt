/*
 * Extension functions that open app screens through the AndroidX Navigation component and close
 * them again. Each Fragment helper packs its arguments into a Bundle under string keys, gets the
 * fragment's NavController and passes the work to a NavController helper. That helper applies one
 * of two shared animation sets: a horizontal slide or a vertical slide from the bottom. The
 * playlist and toplist helpers choose the destination from the ids they are given. Every helper
 * calls findNavController, which throws if the fragment is not hosted in a NavHostFragment.
 */
package com.tencent.qqmusiclite.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.res.AnimResources
import app.res.ResourceIds
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.stub.StubActivity
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.util.OfflineModeHelper

/**
 * Shared by every right-in helper except the pop-up variant, which builds the same four animations
 * inline. Changing one set without the other makes them differ.
 */
internal val rightInLeftOutNavOptions = navOptions {
    anim {
        enter = AnimResources.push_right_in
        exit = AnimResources.push_left_out
        popEnter = AnimResources.push_left_in
        popExit = AnimResources.push_right_out
    }
}

/**
 * Exit and popEnter use no_vertical_tanslation. Only the new page moves, while the page underneath
 * stays in place.
 */
private val bottomInBottomOutNavOptions = navOptions {
    anim {
        enter = AnimResources.push_down_in
        exit = AnimResources.no_vertical_tanslation
        popEnter = AnimResources.no_vertical_tanslation
        popExit = AnimResources.push_down_out
    }
}

fun Fragment.navigateToAlbumDetail(albumId: Long) {
    MLog.i("Navigation", "open album by navigation")
    findNavController().navigateWithRightInAnim(
        ResourceIds.albumDetailFragment,
        bundleOf("id" to albumId)
    )
}

fun Fragment.navigateToAutoClose() {
    findNavController().navigateWithRightInAnim(
        ResourceIds.autoCloseFragment,
        bundleOf()
    )
}

fun Fragment.navigateToDaily30(folderId: Long, folderLocalId: Int, extra: String) {
    MLog.i("Navigation", "open daily30 by navigation")
    findNavController().navigateWithRightInAnim(
        ResourceIds.daily30Fragment,
        bundleOf("id" to folderId, "localId" to folderLocalId, "extra" to extra)
    )
}

/**
 * bundleOf throws IllegalArgumentException at runtime for values that are not a Bundle-supported
 * type. So FolderInfo must be Parcelable or Serializable for this call to work.
 */
fun Fragment.navigateToFolderEdit(folder: FolderInfo) {
    MLog.i("Navigation", "open edit by navigation")
    findNavController().navigateWithBottomInAnim(
        ResourceIds.folderEditFragment,
        bundleOf("folder" to folder)
    )
}

/**
 * currentBackStack is a restricted Navigation API. The annotation only silences the lint check for
 * it.
 */
@SuppressLint("RestrictedApi")
fun Fragment.popBackOrFinish() {
    // A StubActivity is closed directly, without consulting the NavController.
    if (activity is StubActivity) {
        activity?.finish()
        return
    }

    val controller = findNavController()
    // Inside DetailsActivity, a back stack of exactly three entries finishes the activity instead
    // of popping. Any other size, and any other activity, goes through navigateUp.
    if (activity is DetailsActivity && controller.currentBackStack.value.size == 3) {
        activity?.finish()
    } else {
        controller.navigateUp()
    }
}

fun Fragment.navigateToOperatorSongs(from: Int, songList: List<SongInfo>) {
    findNavController().navigateWithBottomInAnim(
        ResourceIds.operatorSongsFragment,
        bundleOf(
            "from" to from,
            "SONG_LIST" to songList
        )
    )
}

/**
 * The defaults uin = -1 and an empty encryptedUin are put into the bundle unchanged. The receiving
 * screen gets the keys even when the caller passes neither value.
 */
fun Fragment.navigateToOperatorSongsByUin(from: Int, uin: Long = -1, encryptedUin: String = "") {
    MLog.i("Navigation", "open operatorSongs by navigation")
    findNavController().navigateWithBottomInAnim(
        ResourceIds.operatorSongsFragment,
        bundleOf(
            "from" to from,
            "id" to uin,
            "ARG_ENCRYPTED_UIN" to encryptedUin
        )
    )
}

fun Fragment.navigateToPlaylist(
    folderId: Long,
    folderLocalId: Int = 0,
    trace: String = "",
    extra: String = ""
) {
    MLog.i("Navigation", "open playlist by navigation: ($folderId, $folderLocalId)")
    // Local id 202 opens the daily 30 page instead of the generic collection
    if (folderLocalId == 202) {
        navigateToDaily30(0, 202, extra)
        return
    }

    // The daily30Id > 0 guard stops a missing or zero folder id from matching. For example, if
    // daily30Id is 0 and folderId is 0, the code skips the daily 30 redirect and falls through to
    // the collection page.
    val daily30Id = FavorManager.getFavorSongFolderDisstId()
    MLog.i("Navigation", "daily30Id: $daily30Id")
    if (daily30Id > 0 && daily30Id == folderId) {
        // Redirects with folderId 0 and localId 202. The daily 30 page then receives the same
        // arguments as the localId-202 branch above, whatever folderId was passed in.
        navigateToDaily30(0, 202, extra)
        return
    }

    findNavController().navigateWithRightInAnim(
        ResourceIds.mediaCollectionFragment,
        bundleOf(
            "id" to folderId,
            "localId" to folderLocalId,
            "trace" to trace,
            "extra" to extra
        )
    )
}

fun Fragment.navigateToScanFilterBatchSelect() {
    findNavController().navigateWithBottomInAnim(
        ResourceIds.scanFilterBatchSelectFragment
    )
}

fun Fragment.navigateToScanSetting() {
    findNavController().navigateWithRightInAnim(
        ResourceIds.scanSettingFragment
    )
}

fun Fragment.navigateToSearch(keyword: String = "") {
    MLog.i("Navigation", "open search by navigation")
    // Nothing happens when BaseActivity holds no live activity reference. Navigation runs only
    // inside the callback handed to checkOfflineMode. Unlike the other helpers, it uses plain
    // navigate with no animation options.
    BaseActivity.getLastRef().get()?.let {
        OfflineModeHelper.checkOfflineMode(it) {
            findNavController().navigate(
                ResourceIds.onlineSearchFragment,
                bundleOf("KEY_SEARCH_KEYWORD" to keyword)
            )
        }
    }
}

fun Fragment.navigateToRelatedSongsDetail(state: Int, keyword: String, localSongInfo: LocalSongInfo) {
    findNavController().navigateWithRightInAnim(
        ResourceIds.relatedSongsDetailFragment,
        Bundle().apply {
            // Bundle().apply with typed puts is used here instead of bundleOf. putParcelable
            // requires LocalSongInfo to be Parcelable.
            putInt("BUNDLE_STATE", state)
            putString("BUNDLE_KEY_WORD", keyword)
            putParcelable("BUNDLE_KEY_SONGINFO", localSongInfo)
        }
    )
}

fun Fragment.navigateToToplist(toplistId: Long) {
    MLog.i("Navigation", "open toplist by navigation")
    // Only ids 27 and 427 go to newSongToplistDetailFragment. Every other id, including 0 and
    // negative values, opens toplistDetailFragment with the same "id" argument.
    if (toplistId == 27L || toplistId == 427L) {
        findNavController().navigateWithRightInAnim(
            ResourceIds.newSongToplistDetailFragment,
            bundleOf("id" to toplistId)
        )
    } else {
        findNavController().navigateWithRightInAnim(
            ResourceIds.toplistDetailFragment,
            bundleOf("id" to toplistId)
        )
    }
}

/**
 * Opens a page inside the graph the usual way, sliding in from the right.
 */
fun NavController.navigateTo(@IdRes resId: Int, args: Bundle? = null) {
    navigateWithRightInAnim(resId, args)
}

fun NavController.navigateWithBottomInAnim(@IdRes resId: Int, args: Bundle? = null) {
    navigate(resId, args, bottomInBottomOutNavOptions)
}

fun NavController.navigateWithRightInAnim(@IdRes resId: Int, args: Bundle? = null) {
    navigate(resId, args, rightInLeftOutNavOptions)
}

fun NavController.navigateWithRightInAnimAndPopUpUpId(@IdRes resId: Int, @IdRes popUpTo: Int?, args: Bundle?) {
    navigate(
        resId,
        args,
        navOptions {
            anim {
                enter = AnimResources.push_right_in
                exit = AnimResources.push_left_out
                popEnter = AnimResources.push_left_in
                popExit = AnimResources.push_right_out
            }
            // When popUpTo is null, this behaves exactly like navigateWithRightInAnim. Otherwise,
            // back stack entries above popUpTo are popped before navigating. The popUpTo
            // destination itself is kept, because inclusive is not set.
            popUpTo?.let { popUpTo(it) }
        }
    )
}
