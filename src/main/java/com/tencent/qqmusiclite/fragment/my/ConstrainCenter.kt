/*
 * Constraint block that centers a reference horizontally and vertically within its parent layout.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 在父布局中居中
 */
internal object ConstrainCenter : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)
    }
}
