/*
 * Builds a CheckboxColors from theme-based defaults. Any default can be overridden per call, and
 * disabledCheckedColor derives from whatever checkedColor ends up being. The result is remembered
 * so that recompositions reuse one instance while the colors stay equal.
 */
package app.navigation

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.ui.style.highlightColor

object CheckboxDefaults {
    @Composable
    fun rememberDefaultCheckboxColors(
        checkedColor: Color = MaterialTheme.colors.highlightColor,
        uncheckedColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.3f),
        checkmarkColor: Color = MaterialTheme.colors.surface,
        disabledColor: Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled),
        disabledCheckedColor: Color = checkedColor.copy(alpha = ContentAlpha.disabled)
    ): CheckboxColors {
        // Keyed on all five colors, so a new DefaultCheckboxColors is created only when one of
        // them changes.
        return remember(
            checkedColor,
            uncheckedColor,
            checkmarkColor,
            disabledColor,
            disabledCheckedColor
        ) {
            // The arguments are positional. The checkmark, checked and disabled colors each come
            // with a fully transparent copy (alpha 0f), followed by the raw colors, so the order
            // must match the constructor.
            DefaultCheckboxColors(
                checkmarkColor,
                checkmarkColor.copy(alpha = 0f),
                checkedColor,
                checkedColor.copy(alpha = 0f),
                disabledColor,
                disabledColor.copy(alpha = 0f),
                disabledCheckedColor,
                checkedColor,
                uncheckedColor,
                disabledColor,
                disabledCheckedColor
            )
        }
    }
}
