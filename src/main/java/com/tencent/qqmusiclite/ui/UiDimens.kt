package com.tencent.qqmusiclite.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.res.ScreenDimens

/*
 * The names the pages and cards read from LocalDimens, over the sizes of ScreenDimens (scaled from
 * a 375 dp wide design). Each name takes the ScreenDimens size of its kind that no page reads
 * under its own name.
 */

// Screen and page.
val ScreenDimens.screenWidth: Float get() = screenWidthDp.toFloat()
val ScreenDimens.screenHeight: Float get() = screenHeightDp.toFloat()
val ScreenDimens.horizontalPadding: Dp get() = dp16().dp
val ScreenDimens.bottomPadding: Dp get() = dp12().dp
val ScreenDimens.fontBig: TextUnit get() = sp18()
val ScreenDimens.text: TextUnit get() = sp12()
val ScreenDimens.titleTextSize: TextUnit get() = sp16()
val ScreenDimens.subtitleTextSize: TextUnit get() = sp12()
val ScreenDimens.cornerRadius: Dp get() = dp6().dp
fun ScreenDimens.pxToDp(px: Int): Int = toDpFromPx(px)

// Shelf cards.
fun ScreenDimens.bannerAspect(): Float = defaultRatio()
fun ScreenDimens.categoryAspect(): Float = widescreenRatio()
fun ScreenDimens.categoryWidth(): Dp = dp221().dp
fun ScreenDimens.categoryTextSize(): TextUnit = sp16()
fun ScreenDimens.imageRadius(radius: Float): Dp = scaledDp(radius).dp
fun ScreenDimens.dividerThickness(): Dp = dp11Point5().dp
val ScreenDimens.textDividerSize: Dp get() = dp4().dp
val ScreenDimens.cardTitleTextSize: TextUnit get() = sp11()
val ScreenDimens.cardWidth: Dp get() = dp335Wide().dp
val ScreenDimens.cardHeight: Dp get() = dp212().dp
val ScreenDimens.cardSize: Dp get() = dp60().dp
val ScreenDimens.spacing: Dp get() = dp5Gap().dp
val ScreenDimens.divider: Dp get() = dp12().dp
val ScreenDimens.topListHeight: Dp get() = dp103().dp
val ScreenDimens.ts6: TextUnit get() = sp10()
val ScreenDimens.ts12: TextUnit get() = sp17()

// Top list cards.
val ScreenDimens.cardPadding: Dp get() = dp12().dp
val ScreenDimens.titleHeight: Dp get() = dp19().dp
val ScreenDimens.subtitleSpacing: Dp get() = dp6Margin().dp
val ScreenDimens.subtitleHeight: Dp get() = dp16().dp
val ScreenDimens.coverPadding: Dp get() = dp6().dp
val ScreenDimens.coverTextSize: TextUnit get() = sp10()
val ScreenDimens.listenIconSize: Dp get() = dp11().dp
val ScreenDimens.listenIconTopPadding: Dp get() = dp8().dp
val ScreenDimens.updateTipBottomPadding: Dp get() = dp8().dp
val ScreenDimens.updateTipEndPadding: Dp get() = dp8().dp
