package com.tencent.qqmusiclite.ui.widget

import androidx.compose.runtime.staticCompositionLocalOf
import search.nav.SearchItemNavigator

/**
 * The navigator that search result items use to open what was tapped. The search result pages
 * provide it around their content.
 */
val LocalActiveNavigateUtil = staticCompositionLocalOf<SearchItemNavigator> {
    error("No SearchItemNavigator provided")
}
