/*
 * Constraint block that places a composable between two sibling references and centres it
 * vertically in the parent.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainVerticalAndFill(private val first: ConstrainedLayoutReference, private val second : ConstrainedLayoutReference): (ConstrainScope) -> Unit{
    override fun invoke(it: ConstrainScope) {
        with(it){
            start.linkTo(first.end, 0.dp)
            end.linkTo(second.start, 0.dp)
            centerVerticallyTo(parent)
            // With fillToConstraints the width is the gap from first's end to second's start, not
            // the content's own width.
            width = Dimension.fillToConstraints
        }
    }

}
