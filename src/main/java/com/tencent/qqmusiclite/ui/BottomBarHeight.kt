package com.tencent.qqmusiclite.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import com.tencent.qqmusiclite.R

/**
 * Height in dp of the main screen's bottom navigation bar, which is the distance it slides by to
 * hide.
 */
@Composable
fun bottomBarHeight(): Float = dimensionResource(R.dimen.hide_bottom_nav_translation).value
