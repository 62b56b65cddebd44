package com.tencent.qqmusiclite.ui.playlist

import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.ui.theme.mainTextColorLight
import app.res.StringRes
import app.ui.style.accentColor

/**
 * Each button content is built once and shared, since neither block reads any outer value.
 */
internal object `ComposableSingletons$CreateFolderViewKt` {
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
            // Skip when no input changed and the composer allows skipping
            if (((changed and 0x51) xor 0x10) == 0 && it.skipping) {
                // With mask 0x51, changed = 0x10 gives 0x10 xor 0x10 = 0, so it may skip. 0x11
                // leaves bit 0 set, so it always redraws.
                it.skipToGroupEnd()
            } else {
                Text(
                    stringResource(StringRes.cancel),
                    color = mainTextColorLight.value,
                    fontSize = 14.sp
                )
            }
    }
    val okayButtonContent: @Composable RowScope.() -> Unit = {
            if (((changed and 0x51) xor 0x10) == 0 && it.skipping) {
                it.skipToGroupEnd()
            } else {
                // Same skip rule as the cancel label, but colored with the theme accent instead of
                // the fixed light text color.
                Text(
                    stringResource(id = StringRes.okay),
                    color = MaterialTheme.colors.accentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
    }
}
