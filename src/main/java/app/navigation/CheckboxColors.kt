/*
 * Declares three composable lookups, each returning a Color State for a checkbox part, chosen by
 * ToggleableState and, for the checkmark and box, by enabled.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

@Stable
interface CheckboxColors {
    @Composable
    fun rememberCheckboxColors(state: ToggleableState): State<Color>

    @Composable
    fun rememberCheckboxCheckmarkColors(enabled: Boolean, state: ToggleableState): State<Color>

    @Composable
    fun rememberCheckboxBoxColors(enabled: Boolean, state: ToggleableState): State<Color>
}
