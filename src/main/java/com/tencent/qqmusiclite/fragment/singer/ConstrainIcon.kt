/*
 * Shared constraint block that pins an item to its parent's end edge with zero margin and centers
 * it vertically in the parent.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainIcon : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainIcon()
    }

    private fun ConstrainScope.constrainIcon() {
        end.linkTo(anchor = parent.end, margin = 0.dp)
        centerVerticallyTo(parent)
    }
}
