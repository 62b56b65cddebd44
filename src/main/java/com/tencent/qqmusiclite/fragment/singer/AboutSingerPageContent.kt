package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.runtime.Composer

class AboutSingerPageContent(
    private val fragment: AboutSingerFragment,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reads the fragment's view model each time this runs, rather than a value captured
            // earlier.
            fragment.aboutSingerPage(
                viewModel = fragment.viewModel,
                composer = composer,
                changed = 72,
            )
        }
    }
}
