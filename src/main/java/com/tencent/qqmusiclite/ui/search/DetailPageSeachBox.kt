package com.tencent.qqmusiclite.ui.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.DrawableRes
import app.res.StringRes
import app.core.shared.ui.theme.highlightColor

internal object `ComposableSingletons$DetailPageSeachBoxKt` {
    /**
     * There is no skip check, so the text is emitted on every call from the visibility scope. The
     * scope and flags go unused.
     */
    val negativeButtonContent: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-985542229, false) { scope: AnimatedVisibilityScope, composer: Composer, it: Int ->
            Text(
                stringResource(StringRes.dialog_button_negative),
                color = MaterialTheme.colors.highlightColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Companion.a()
            )
        } as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    /**
     * Tinting with the theme highlight color keeps the icon in step with the negative button text,
     * whatever colors the drawable holds. The size is fixed at 30 dp.
     */
    val searchIconContent: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-985536820, false) { scope: AnimatedVisibilityScope, composer: Composer, it: Int ->
            Image(
                painterResource(id = DrawableRes.qqmusic_search_icon), "",
                Modifier.size(30.dp),
                contentScale = ContentScale.Companion.c(),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.highlightColor())
            )
        } as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}
