/*
 * Shared constraint block that pins an item to its parent's start edge with zero margin and
 * centers it vertically in the parent.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTitle : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainTitle()
    }

    private fun ConstrainScope.constrainTitle() {
        start.linkTo(anchor = parent.start, margin = 0.dp)
        centerVerticallyTo(parent)
    }
}
