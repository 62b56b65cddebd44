/*
 * Material typography that overrides only body1, as 16sp normal-weight text in the default font
 * family; all other styles keep the Typography defaults.
 */
package app.navigation

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val CheckboxTextStyle =
    Typography(
        body1 =
            TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Default,
            ),
    )
