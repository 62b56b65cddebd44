package app.ui.style

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.tencent.qqmusiclite.ui.theme.getButtonTextColorDark
import com.tencent.qqmusiclite.ui.theme.getButtonTextColorLight
import com.tencent.qqmusiclite.ui.theme.getCardBgColorDark
import com.tencent.qqmusiclite.ui.theme.getCardBgColorLight
import com.tencent.qqmusiclite.ui.theme.getDividerColorDark
import com.tencent.qqmusiclite.ui.theme.getDividerColorLight
import com.tencent.qqmusiclite.ui.theme.getFloorColorDark
import com.tencent.qqmusiclite.ui.theme.getFloorColorLight
import com.tencent.qqmusiclite.ui.theme.getGrayTextColorDark
import com.tencent.qqmusiclite.ui.theme.getGrayTextColorLight
import com.tencent.qqmusiclite.ui.theme.getGuideTextColorDark
import com.tencent.qqmusiclite.ui.theme.getGuideTextColorLight
import com.tencent.qqmusiclite.ui.theme.getHighlightColorDark
import com.tencent.qqmusiclite.ui.theme.getHighlightColorLight
import com.tencent.qqmusiclite.ui.theme.getItemSubTitleColorDark
import com.tencent.qqmusiclite.ui.theme.getItemSubTitleColorLight
import com.tencent.qqmusiclite.ui.theme.getMainTextColorDark
import com.tencent.qqmusiclite.ui.theme.getMainTextColorLight
import com.tencent.qqmusiclite.ui.theme.getMaskColorDark
import com.tencent.qqmusiclite.ui.theme.getMaskColorLight
import com.tencent.qqmusiclite.ui.theme.getSearchContentColorDark
import com.tencent.qqmusiclite.ui.theme.getSearchContentColorLight
import com.tencent.qqmusiclite.ui.theme.getSelectedHighlightColorDark
import com.tencent.qqmusiclite.ui.theme.getSelectedHighlightColorLight
import com.tencent.qqmusiclite.ui.theme.getSubMaskColorDark
import com.tencent.qqmusiclite.ui.theme.getSubMaskColorLight
import com.tencent.qqmusiclite.ui.theme.getSubTextColorDark
import com.tencent.qqmusiclite.ui.theme.getSubTextColorLight

/**
 * Each property here picks a light or dark value from Colors.isLight and returns its .value. The
 * getters are composable, so read them only during composition.
 */
val Colors.primaryTextColor: Color
    @Composable
    get() {
        return (if (isLight) getButtonTextColorLight() else getButtonTextColorDark()).value
    }

val Colors.secondaryTextColor: Color
    @Composable
    get() {
        return (if (isLight) getCardBgColorLight() else getCardBgColorDark()).value
    }

val Colors.tertiaryTextColor: Color
    @Composable
    get() {
        return (if (isLight) getDividerColorLight() else getDividerColorDark()).value
    }

val Colors.accentColor: Color
    @Composable
    get() {
        return (if (isLight) getFloorColorLight() else getFloorColorDark()).value
    }

val Colors.surfaceColor: Color
    @Composable
    get() {
        return (if (isLight) getGrayTextColorLight() else getGrayTextColorDark()).value
    }

val Colors.backgroundColor: Color
    @Composable
    get() {
        return (if (isLight) getGuideTextColorLight() else getGuideTextColorDark()).value
    }

val Colors.cardColor: Color
    @Composable
    get() {
        return (if (isLight) getHighlightColorLight() else getHighlightColorDark()).value
    }

/**
 * Uses fixed colors per theme instead of a light/dark getter pair.
 */
val Colors.dividerColor: Color
    @Composable
    get() {
        return if (isLight) Color.a else Color.h
    }

val Colors.onSurfaceColor: Color
    @Composable
    get() {
        return (if (isLight) getMainTextColorLight() else getMainTextColorDark()).value
    }

val Colors.outlineColor: Color
    @Composable
    get() {
        return (if (isLight) getMaskColorLight() else getMaskColorDark()).value
    }

val Colors.errorColor: Color
    @Composable
    get() {
        return (if (isLight) getItemSubTitleColorLight() else getItemSubTitleColorDark()).value
    }

// Light theme takes the dark variant and dark theme the light one.
val Colors.invertedDisabledColor: Color
    @Composable
    get() {
        return (if (isLight) getSearchContentColorDark() else getSearchContentColorLight()).value
    }

/**
 * Same getter pair as invertedDisabledColor in the opposite order, so the two properties always
 * hold swapped values in either theme.
 */
val Colors.disabledTextColor: Color
    @Composable
    get() {
        return (if (isLight) getSearchContentColorLight() else getSearchContentColorDark()).value
    }

val Colors.highlightColor: Color
    @Composable
    get() {
        return (if (isLight) getSelectedHighlightColorLight() else getSelectedHighlightColorDark()).value
    }

val Colors.selectedColor: Color
    @Composable
    get() {
        return (if (isLight) getSubMaskColorLight() else getSubMaskColorDark()).value
    }

val Colors.hintColor: Color
    @Composable
    get() {
        return (if (isLight) getSubTextColorLight() else getSubTextColorDark()).value
    }
