/*
 * Supplies checkbox colors for each toggle state through three composable lookups, and each
 * returns a State that the caller reads during composition. When enabled, a lookup animates toward
 * its target with a tween of 100 ms when the state is Off and 50 ms otherwise. A disabled lookup
 * switches at once through rememberUpdatedState. The constructor colors are fixed, so the result
 * depends only on the enabled flag and the state passed in.
 */
package app.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

class DefaultCheckboxColors(
    private val checkedBoxColor: Color,
    private val uncheckedBoxColor: Color,
    private val checkedCheckmarkColor: Color,
    private val checkedDisabledCheckmarkColor: Color,
    private val borderColorOn: Color,
    private val borderColorOff: Color,
    private val borderColorIndeterminate: Color,
    private val checkmarkColor: Color,
    private val checkmarkColorOff: Color,
    private val checkmarkColorDisabled: Color,
    private val checkmarkColorIndeterminateDisabled: Color,
) : CheckboxColors {
    /**
     * Ignores the enabled flag, and only tells Off apart from the other two states, so On and
     * Indeterminate share checkedBoxColor.
     */
    @Composable
    override fun rememberCheckboxColors(state: ToggleableState): State<Color> =
        animateColorAsState(
            targetValue = if (state == ToggleableState.Off) uncheckedBoxColor else checkedBoxColor,
            animationSpec =
                androidx.compose.animation.core.tween(
                    durationMillis = if (state == ToggleableState.Off) 100 else 50,
                ),
        )

    @Composable
    override fun rememberCheckboxBoxColors(
        enabled: Boolean,
        state: ToggleableState,
    ): State<Color> {
        // Enabled boxes take the checkmark-named colors: Off gets checkedDisabledCheckmarkColor
        // and both other states get checkedCheckmarkColor. Disabled boxes take one border color
        // for each state.
        val boxColor = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedCheckmarkColor
                ToggleableState.Off -> checkedDisabledCheckmarkColor
            }
        } else {
            when (state) {
                ToggleableState.On -> borderColorOn
                ToggleableState.Indeterminate -> borderColorIndeterminate
                ToggleableState.Off -> borderColorOff
            }
        }
        // The enabled and disabled paths call different composables at this position. When enabled
        // flips, animateColorAsState starts fresh at its target, so the change shows as a jump,
        // not an animation.
        return if (enabled) {
            animateColorAsState(
                targetValue = boxColor,
                animationSpec =
                    androidx.compose.animation.core.tween(
                        durationMillis = if (state == ToggleableState.Off) 100 else 50,
                    ),
            )
        } else {
            rememberUpdatedState(boxColor)
        }
    }

    @Composable
    override fun rememberCheckboxCheckmarkColors(
        enabled: Boolean,
        state: ToggleableState,
    ): State<Color> {
        val checkmarkColor = if (enabled) {
            when (state) {
                // The local val shadows the property of the same name, so this. is needed to read
                // the constructor value.
                ToggleableState.On, ToggleableState.Indeterminate -> this.checkmarkColor
                ToggleableState.Off -> checkmarkColorOff
            }
        } else {
            when (state) {
                // Disabled On and Off share one color; only Indeterminate gets its own.
                ToggleableState.On, ToggleableState.Off -> checkmarkColorDisabled
                ToggleableState.Indeterminate -> checkmarkColorIndeterminateDisabled
            }
        }
        return if (enabled) {
            animateColorAsState(
                targetValue = checkmarkColor,
                animationSpec =
                    androidx.compose.animation.core.tween(
                        durationMillis = if (state == ToggleableState.Off) 100 else 50,
                    ),
            )
        } else {
            rememberUpdatedState(checkmarkColor)
        }
    }
}
