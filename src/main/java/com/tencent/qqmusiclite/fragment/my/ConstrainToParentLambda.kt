/*
 * A stateless constraint block that centres the element on its parent, both horizontally and
 * vertically.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentLambda : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.centerTo(constrainScope.parent)
    }
}
