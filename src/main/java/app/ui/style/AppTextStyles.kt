/*
 * Builds the app's text styles as composable factories, each returning a new TextStyle whose color
 * comes from the current MaterialTheme colors through the extension properties hintColor,
 * onSurfaceColor and highlightColor. Because those lookups are composable, a style can only be
 * requested during composition, and it follows the light or dark palette. Every style except
 * boldBody sets its line height 4sp above its font size.
 */
package app.ui.style

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.sp

object AppTextStyles {

    @Composable
    fun titleLarge(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.hintColor,
            fontSize = 13.sp,
            lineHeight = 17.sp,
        )
    }

    /**
     * Sizes follow the numbers, not the suffix: titleMedium is 10sp, smaller than titleSmall at
     * 11sp.
     */
    @Composable
    fun titleMedium(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.hintColor,
            fontSize = 10.sp,
            lineHeight = 14.sp,
        )
    }

    @Composable
    fun titleSmall(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.hintColor,
            fontSize = 11.sp,
            lineHeight = 15.sp,
        )
    }

    @Composable
    fun dimmedTitleSmall(): TextStyle {
        // Same metrics as titleSmall, with the hint color at half alpha.
        return TextStyle(
            color = MaterialTheme.colors.hintColor.copy(alpha = 0.5f),
            fontSize = 11.sp,
            lineHeight = 15.sp,
        )
    }

    /**
     * This is the only style with a 2sp gap between font size and line height (10sp over 12sp),
     * and the only one colored with highlightColor.
     */
    @Composable
    fun boldBody(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.highlightColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 12.sp,
        )
    }

    @Composable
    fun labelLarge(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )
    }

    /**
     * Same as labelLarge, but the first line starts 25sp in; wrapped lines after it start at the
     * margin.
     */
    @Composable
    fun indentedLabelLarge(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            textIndent = TextIndent(firstLine = 25.sp)
        )
    }

    @Composable
    fun labelMedium(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 13.sp,
            lineHeight = 17.sp,
        )
    }

    @Composable
    fun boldLabelMedium(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 17.sp,
        )
    }

    /**
     * labelSmall is 14sp, larger than labelMedium (13sp) and labelLarge (12sp), so choose a label
     * style by its size, not by its suffix.
     */
    @Composable
    fun labelSmall(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 14.sp,
            lineHeight = 18.sp,
        )
    }

    @Composable
    fun boldLabelSmall(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 19.sp,
        )
    }

    /**
     * This is the largest style here: 17sp bold text on 21sp lines.
     */
    @Composable
    fun hintText(): TextStyle {
        return TextStyle(
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 21.sp,
        )
    }

    /**
     * The color is fixed white instead of themed, so it stays the same in light and dark mode.
     */
    @Composable
    fun captionText(): TextStyle {
        return TextStyle(
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )
    }

    /**
     * This is the smallest style here: 9sp bold white text on 13sp lines.
     */
    @Composable
    fun boldCaptionText(): TextStyle {
        return TextStyle(
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 13.sp,
        )
    }
}
