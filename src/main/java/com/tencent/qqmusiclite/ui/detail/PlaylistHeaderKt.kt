package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import app.ui.theme.DarkModeUtil
import k.a.a.a.c
import k.a.a.b.d_2

object PlaylistHeaderKt {

    // Default folder cover, using the black variant when black mode is enabled.
    val headerContent: @Composable BoxScope.(d_2.b_2) -> Unit =
            @Composable {
                // The black-mode check runs each time this lambda composes, so the chosen cover
                // reflects the setting as it was at that composition.
                c(
                        if (DarkModeUtil.isBlackEnable(GlobalContext.commonParamsProvider)) {
                            R.drawable.ic_default_folder_mid_black
                        } else {
                            R.drawable.default_folder_mid
                        },
                        "",
                )
            }
}
