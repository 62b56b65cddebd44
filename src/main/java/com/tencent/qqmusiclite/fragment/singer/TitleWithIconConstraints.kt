/*
 * Constraint block that ends a composable at the start edge of the given icon, linked to the
 * parent's top and bottom and centred vertically.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleWithIconConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope): Unit {
        with(it) {
            end.linkTo(icon.start, 0.dp)
            top.linkTo(parent.top, 0.dp)
            bottom.linkTo(parent.bottom, 0.dp)
            centerVerticallyTo(parent)
        }
    }
}
