/*
 * Centres a composable vertically in its parent, behaving the same as LinkToParent.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.constraintlayout.compose.ConstrainScope

object LinkToParentSecond : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope): Unit = with(it) {
        centerVerticallyTo(parent)
    }

}
