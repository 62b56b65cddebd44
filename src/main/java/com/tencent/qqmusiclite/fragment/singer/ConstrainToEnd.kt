/*
 * Constraint block that pins a composable to its parent's end edge with no margin and centres it
 * vertically.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToEnd:(ConstrainScope) -> Unit{
    override fun invoke(it: ConstrainScope) = with(it){
        end.linkTo(parent.end,0.dp)
        centerVerticallyTo(parent)
    }

}
