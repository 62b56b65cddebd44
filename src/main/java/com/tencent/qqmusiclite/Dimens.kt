/*
 * Supplies screen dimensions to Compose and scales design sizes against a 375-dp-wide base, using
 * the larger screen side in landscape.
 */
package com.tencent.qqmusiclite

import android.content.res.Configuration
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ScreenDimens

internal val LocalDimens = compositionLocalOf<ScreenDimens> {
    error("No active dimens provided")
}

/**
 * Example: portrait width 411 and dp 16 give 411 * 16 / 375 = 17.536; toSp then multiplies by
 * fontScale.
 */
fun Configuration.toDp(dp: Float, landScape: Boolean) =
    ((if (landScape) screenHeightDp.coerceAtLeast(screenWidthDp) else screenWidthDp) * dp / 375).dp.value

fun Configuration.toSp(sp: Float, landScape: Boolean) =
    ((if (landScape) screenHeightDp.coerceAtLeast(screenWidthDp) else screenWidthDp) * sp / 375 * fontScale).sp
