package com.tencent.qqmusiclite.ui.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The colour names the pages read from MaterialTheme.colors. Each picks the light (`_ivory`) or
 * dark (`_ebony`) skin colour of ColorKt from Colors.isLight; the getters are composable, so read
 * them only during composition.
 */
@Composable
private fun Colors.skin(light: Lazy<Color>, dark: Lazy<Color>): Color = (if (isLight) light else dark).value

// Page, bar and panel backgrounds: the skin's floor colour.
val Colors.pageBackground: Color @Composable get() = skin(floorColorLight, floorColorDark)
val Colors.pageBackgroundColor: Color @Composable get() = pageBackground
val Colors.mainBackground: Color @Composable get() = pageBackground
val Colors.contentBackground: Color @Composable get() = pageBackground
val Colors.panelBackground: Color @Composable get() = pageBackground
val Colors.windowColor: Color @Composable get() = pageBackground
val Colors.titleBarBackground: Color @Composable get() = pageBackground
val Colors.titleBarBg: Color @Composable get() = pageBackground
val Colors.barBackground: Color @Composable get() = pageBackground
val Colors.statusBarBackground: Color @Composable get() = pageBackground
val Colors.pageGradientColor: Color @Composable get() = pageBackground
val Colors.barGradientColor: Color @Composable get() = pageBackground

// Main text and icon colour.
val Colors.textPrimary: Color @Composable get() = skin(mainTextColorLight, mainTextColorDark)
val Colors.primaryText: Color @Composable get() = textPrimary
val Colors.mainText: Color @Composable get() = textPrimary
val Colors.textColor: Color @Composable get() = textPrimary
val Colors.textPrimaryColor: Color @Composable get() = textPrimary
val Colors.textColorTitle: Color @Composable get() = textPrimary
val Colors.primaryContent: Color @Composable get() = textPrimary
val Colors.skinTextColor: Color @Composable get() = textPrimary
val Colors.skinNavColor: Color @Composable get() = textPrimary
val Colors.iconTint: Color @Composable get() = textPrimary
val Colors.iconTintColor: Color @Composable get() = textPrimary
val Colors.iconColor: Color @Composable get() = textPrimary

// Sub text and secondary icon colour.
val Colors.textSecondary: Color @Composable get() = skin(subTextColorLight, subTextColorDark)
val Colors.subText: Color @Composable get() = textSecondary
val Colors.secondaryText: Color @Composable get() = textSecondary
val Colors.textSecondaryColor: Color @Composable get() = textSecondary
val Colors.subTextColor: Color @Composable get() = textSecondary
val Colors.secondaryContent: Color @Composable get() = textSecondary
val Colors.iconSecondaryColor: Color @Composable get() = textSecondary
val Colors.graySubtitleColor: Color @Composable get() = textSecondary
val Colors.tipTextColor: Color @Composable get() = textSecondary

// Gray and guide (hint) text.
val Colors.grayTitleColor: Color @Composable get() = skin(grayTextColorLight, grayTextColorDark)
val Colors.hintText: Color @Composable get() = skin(guideTextColorLight, guideTextColorDark)
val Colors.hintTextColor: Color @Composable get() = hintText
val Colors.colorHintText: Color @Composable get() = hintText

// The skin's highlight (accent) colour.
val Colors.highlight: Color @Composable get() = skin(highlightColorLight, highlightColorDark)
val Colors.highlightTextColor: Color @Composable get() = highlight
val Colors.textAccent: Color @Composable get() = highlight
val Colors.colorTextFocus: Color @Composable get() = highlight
val Colors.tagColor: Color @Composable get() = highlight
val Colors.cursorColor: Color @Composable get() = highlight
val Colors.switchTrack: Color @Composable get() = highlight

// Short names of the selection pages: fg1 the page, fg2 the main text, fg3 the sub text.
val Colors.fg1: Color @Composable get() = pageBackground
val Colors.fg2: Color @Composable get() = textPrimary
val Colors.fg3: Color @Composable get() = textSecondary
