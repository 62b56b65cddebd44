/*
 * Constraint block that stacks an element directly under the referenced one, linking its top to
 * that element's bottom with no gap, while centering it horizontally in the parent.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowPrevious(private val ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(ref.bottom)
        constrainScope.centerHorizontallyTo(constrainScope.parent)
    }
}
