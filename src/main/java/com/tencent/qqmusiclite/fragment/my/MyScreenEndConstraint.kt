/*
 * Pins a composable to its parent's end edge, centred vertically.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.ConstrainScope

internal val MyScreenEndConstraint: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end)
    centerVerticallyTo(parent)
}
