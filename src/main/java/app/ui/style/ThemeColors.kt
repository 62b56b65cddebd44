/*
 * Adds named role colors to Material Colors, each picked from an imported light/dark pair by the
 * Colors.isLight flag and read through that value's .value. Every getter is composable, so lookups
 * happen during composition; AppTextStyles reads hintColor, onSurfaceColor and highlightColor from
 * here. The role names do not match the names of the pairs behind them, so check the getter to see
 * which pair a role uses before reusing it.
 */
package app.ui.style

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.tencent.qqmusiclite.ui.theme.buttonTextColorDark
import com.tencent.qqmusiclite.ui.theme.buttonTextColorLight
import com.tencent.qqmusiclite.ui.theme.cardBgColorDark
import com.tencent.qqmusiclite.ui.theme.cardBgColorLight
import com.tencent.qqmusiclite.ui.theme.dividerColorDark
import com.tencent.qqmusiclite.ui.theme.dividerColorLight
import com.tencent.qqmusiclite.ui.theme.floorColorDark
import com.tencent.qqmusiclite.ui.theme.floorColorLight
import com.tencent.qqmusiclite.ui.theme.grayTextColorDark
import com.tencent.qqmusiclite.ui.theme.grayTextColorLight
import com.tencent.qqmusiclite.ui.theme.guideTextColorDark
import com.tencent.qqmusiclite.ui.theme.guideTextColorLight
import com.tencent.qqmusiclite.ui.theme.highlightColorDark
import com.tencent.qqmusiclite.ui.theme.highlightColorLight
import com.tencent.qqmusiclite.ui.theme.myQQMusicItemSubTitleDark
import com.tencent.qqmusiclite.ui.theme.myQQMusicItemSubTitle
import com.tencent.qqmusiclite.ui.theme.mainTextColorDark
import com.tencent.qqmusiclite.ui.theme.mainTextColorLight
import com.tencent.qqmusiclite.ui.theme.maskColorDark
import com.tencent.qqmusiclite.ui.theme.maskColorLight
import com.tencent.qqmusiclite.ui.theme.searchContentColorDark
import com.tencent.qqmusiclite.ui.theme.searchContentColorLight
import com.tencent.qqmusiclite.ui.theme.selectedHighlightColorDark
import com.tencent.qqmusiclite.ui.theme.selectedHighlightColorLight
import com.tencent.qqmusiclite.ui.theme.subMaskColorDark
import com.tencent.qqmusiclite.ui.theme.subMaskColorLight
import com.tencent.qqmusiclite.ui.theme.subTextColorDark
import com.tencent.qqmusiclite.ui.theme.subTextColorLight

val Colors.primaryTextColor: Color
    @Composable
    get() {
        // For example, when isLight is true this yields buttonTextColorLight's value; otherwise it
        // yields buttonTextColorDark's.
        return (if (isLight) buttonTextColorLight else buttonTextColorDark).value
    }

val Colors.secondaryTextColor: Color
    @Composable
    get() {
        // Backed by the card background pair, despite the text-color name.
        return (if (isLight) cardBgColorLight else cardBgColorDark).value
    }

val Colors.tertiaryTextColor: Color
    @Composable
    get() {
        return (if (isLight) dividerColorLight else dividerColorDark).value
    }

val Colors.accentColor: Color
    @Composable
    get() {
        return (if (isLight) floorColorLight else floorColorDark).value
    }

/**
 * Backed by the gray text pair.
 */
val Colors.surfaceColor: Color
    @Composable
    get() {
        return (if (isLight) grayTextColorLight else grayTextColorDark).value
    }

val Colors.backgroundColor: Color
    @Composable
    get() {
        return (if (isLight) guideTextColorLight else guideTextColorDark).value
    }

val Colors.cardColor: Color
    @Composable
    get() {
        return (if (isLight) highlightColorLight else highlightColorDark).value
    }

val Colors.dividerColor: Color
    @Composable
    get() {
        // This is the only property not taken from an imported pair: plain black on light palettes
        // and plain white on dark ones.
        return if (isLight) Color.Black else Color.White
    }

val Colors.onSurfaceColor: Color
    @Composable
    get() {
        return (if (isLight) mainTextColorLight else mainTextColorDark).value
    }

val Colors.outlineColor: Color
    @Composable
    get() {
        return (if (isLight) maskColorLight else maskColorDark).value
    }

val Colors.errorColor: Color
    @Composable
    get() {
        // In this pair the light variant is the unsuffixed name and the dark one carries the Dark
        // suffix.
        return (if (isLight) myQQMusicItemSubTitle else myQQMusicItemSubTitleDark).value
    }

// Light theme takes the dark variant and dark theme the light one.
val Colors.invertedDisabledColor: Color
    @Composable
    get() {
        return (if (isLight) searchContentColorDark else searchContentColorLight).value
    }

/**
 * Uses the same pair as invertedDisabledColor in the normal order, so for any palette the two
 * return opposite members of the pair.
 */
val Colors.disabledTextColor: Color
    @Composable
    get() {
        return (if (isLight) searchContentColorLight else searchContentColorDark).value
    }

val Colors.highlightColor: Color
    @Composable
    get() {
        // This is the color boldBody in AppTextStyles uses.
        return (if (isLight) selectedHighlightColorLight else selectedHighlightColorDark).value
    }

val Colors.selectedColor: Color
    @Composable
    get() {
        return (if (isLight) subMaskColorLight else subMaskColorDark).value
    }

val Colors.hintColor: Color
    @Composable
    get() {
        // This is the color titleLarge, titleMedium, titleSmall and dimmedTitleSmall use in
        // AppTextStyles.
        return (if (isLight) subTextColorLight else subTextColorDark).value
    }
