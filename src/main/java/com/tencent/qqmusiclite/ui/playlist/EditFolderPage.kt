package com.tencent.qqmusiclite.ui.playlist

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.res.StringRes
import app.core.shared.ui.theme.primaryTextColor

internal object `ComposableSingletons$EditFolderPageKt` {
    /**
     * This lambda has no scope receiver and tests its flags with mask 0xb, not the 0x51 used by
     * the scoped lambdas.
     */
    val placeholderContent: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-985540310, false) { composer: Composer, it: Int ->
            // Skip when no input changed and the composer allows skipping
            if (((it and 0xb) xor 2) == 0 && composer.skipping) {
                // Skipping needs bit 1 set and bits 0 and 3 clear. it = 2 gives 0 and may skip; it
                // = 3 redraws.
                composer.skipToGroupEnd()
            } else {
                Text(
                    stringResource(StringRes.bill_edit_placeholder),
                    color = MaterialTheme.colors.primaryTextColor(),
                    fontSize = 11.sp
                )
            }
        } as Function2<Composer, Int, Unit>
}
