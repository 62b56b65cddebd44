/*
 * Constraint block that pins an element's top to its parent's top and centers it horizontally in
 * the parent.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.constraintlayout.compose.ConstrainScope

object ApplyTopConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.centerHorizontallyTo(constrainScope.parent)
    }
}
