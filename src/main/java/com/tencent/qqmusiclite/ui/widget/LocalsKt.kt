/*
 * Declares static composition locals that give composables the hosting activity, fragment, sort
 * and view-by view models, and a search item navigator without passing them as parameters. Each
 * default throws, so reading one outside a matching provider fails at once instead of returning
 * null.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusic.business.order.SortableViewModel
import com.tencent.qqmusic.business.viewby.ViewByViewModel
import search.nav.SearchItemNavigator

val LocalActivity = staticCompositionLocalOf<FragmentActivity> { error("No active FragmentActivity found!") }

val LocalFragment = staticCompositionLocalOf<Fragment> { error("No active Fragment found!") }

val LocalSortableViewModel =
    staticCompositionLocalOf<SortableViewModel> { error("No active SortableViewModel found!") }

val LocalViewByViewModel =
    staticCompositionLocalOf<ViewByViewModel> { error("No active ViewByViewModel found!") }

val LocalActiveNavigateUtil = staticCompositionLocalOf<SearchItemNavigator> { error("NavigateUtilError") }
