/*
 * Constraint block that centers an element horizontally in its parent, with no vertical link.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.constraintlayout.compose.ConstrainScope

object ApplyBaseConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.centerHorizontallyTo(constrainScope.parent)
    }
}
