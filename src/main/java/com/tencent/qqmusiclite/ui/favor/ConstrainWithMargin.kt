/*
 * Constraint block that places an element 8 dp below the referenced one, linking its top to that
 * element's bottom with that margin, and centers it horizontally in the parent.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainWithMargin(private val ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(ref.bottom, 8.dp)
        constrainScope.centerHorizontallyTo(constrainScope.parent)
    }
}
