/*
 * Composable wrapper that draws the fragment's about page, passing the fragment's own view model
 * to it.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.runtime.Composable

class AboutSingerPageContent(
    private val fragment: AboutSingerFragment,
) {
    @Composable
    operator fun invoke() {
        fragment.aboutSingerPage(viewModel = fragment.viewModel)
    }
}
