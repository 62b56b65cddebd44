/*
 * Constraint block that only centres a composable vertically within its parent.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.constraintlayout.compose.ConstrainScope

object LinkToParent : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope): Unit = with(it) {
        centerVerticallyTo(parent)
    }

}
