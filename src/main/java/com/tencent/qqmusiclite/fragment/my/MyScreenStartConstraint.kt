/*
 * Pins a composable's start edge to its parent's start edge.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.ConstrainScope

internal val MyScreenStartConstraint: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
}
