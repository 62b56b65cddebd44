package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import coil.compose.AsyncImage
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import app.ui.theme.DarkModeUtil

object PlaylistHeaderKt {

    // Default folder cover, using the black variant in dark mode.
    val headerContent: @Composable BoxScope.() -> Unit =
            @Composable {
                // The dark-mode check runs each time this lambda composes, so the chosen cover
                // reflects the setting as it was at that composition.
                AsyncImage(
                        if (DarkModeUtil.isDarkMode(GlobalContext.context)) {
                            R.drawable.ic_default_folder_mid_black
                        } else {
                            R.drawable.default_folder_mid
                        },
                        "",
                )
            }
}
