/*
 * Gives every segment of a SearchBoxState transition the same Dp spring, whatever its states,
 * stopping once motion falls below Dp's visibility threshold.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal val MyFragmentTransitionSpec: @Composable Transition.Segment<SearchBoxState>.() -> SpringSpec<Dp> = {
    spring(visibilityThreshold = Dp.VisibilityThreshold)
}
