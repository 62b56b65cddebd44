package app.ui.style

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The main text colour of the current theme: callers dim it with alpha for tips and subtitles.
 */
val Colors.textPrimary: Color
    @Composable
    get() = onBackground
