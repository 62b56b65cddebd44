/*
 * Holds a single stored composable lambda that shows a PopupPromotionItem with the
 * local_view_by_guide string.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.res.StringRes

object ComposableSingletons {
    object PopupPromotionItemLambdas {
        var `lambda-1`: @Composable () -> Unit = {
                PopupPromotionItem(
                    text = stringResource(StringRes.local_view_by_guide),
                )
            }
    }
}
