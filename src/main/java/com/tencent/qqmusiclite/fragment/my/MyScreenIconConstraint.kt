/*
 * Centres a composable on its parent both horizontally and vertically.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.ConstrainScope

internal val MyScreenIconConstraint: ConstrainScope.() -> Unit = {
    centerTo(parent)
}
