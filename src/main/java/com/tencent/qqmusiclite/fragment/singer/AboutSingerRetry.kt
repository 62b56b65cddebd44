/*
 * Retry callback: each call asks the singer view model to load the about data again.
 */
package com.tencent.qqmusiclite.fragment.singer

import app.feature.singer.SingerInfoViewModel

class AboutSingerRetry(
    private val viewModel: SingerInfoViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadAbout()
    }
}
