/*
 * Draws a 43 dp header row for a local music list. On the left is a clickable title with an
 * optional leading icon. A weighted spacer pushes the optional view-by, sort and select buttons to
 * the right end. The view-by and sort buttons do not open their sheets straight from the click:
 * each click sets a remembered flag, and the next composition clears it and shows the matching
 * bottom action sheet.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.ui.actionsheet.SortBottomActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.ViewByBottomActionSheet

import com.tencent.qqmusiclite.ui.theme.primaryText

import kotlinx.coroutines.delay

/**
 * The default modifier only adds 15 dp of horizontal padding, so a caller that passes its own
 * modifier loses that padding unless it adds it back.
 */
@Composable
fun localMusicTopBar(
    modifier: Modifier = Modifier.padding(horizontal = 15.dp),
    icon: Int? = null,
    title: String,
    onTitleClick: (() -> Unit)? = null,
    showViewBy: Boolean = false,
    showSort: Boolean = false,
    showSelect: Boolean = true,
    onSelectClick: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(43.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click area covers just the icon and title, not the whole bar. When onTitleClick is
        // null the area is still clickable but does nothing.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .clickable { onTitleClick?.invoke() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Image(
                    painterResource(icon),
                    "", modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                title,
                color = MaterialTheme.colors.primaryText,
                fontSize = 14.sp
            )
        }
        // Inside the outer Row this takes all leftover width, so every enabled button sits at the
        // right edge.
        Spacer(modifier = Modifier.weight(1f))
        if (showViewBy) {
            var isSheetShowing by remember {
                mutableStateOf(false)
            }
            // The flag is cleared before show() so that one click opens one sheet. Without the
            // reset, every later recomposition would open the sheet again.
            if (isSheetShowing) {
                isSheetShowing = false
                ViewByBottomActionSheet.createActionSheet().show()
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Read once and kept by remember, so the guide state is true only while the preference
            // says the guide has not been shown yet.
            var localViewByGuideShow by remember {
                mutableStateOf(!MusicPreferences.getInstance().localViewByGuideShowed)
            }
            if (localViewByGuideShow) {
                // Mark the guide as shown and hide it again after five seconds
                LaunchedEffect(key1 = true) {
                    MusicPreferences.getInstance().setLocalViewByGuideShowed()
                    delay(5000)
                    localViewByGuideShow = false
                }
                // Both branches build the same button with the same click report and flag. The
                // only difference is whether maskWrapper surrounds it.
                maskWrapper {
                    ViewByButton(
                        modifier = Modifier
                            .clickable {
                                ReportHelper.safeClickReport(1003934)
                                isSheetShowing = true
                            }
                            .size(30.dp)
                    )
                }
            } else {
                ViewByButton(
                    modifier = Modifier
                        .clickable {
                            ReportHelper.safeClickReport(1003934)
                            isSheetShowing = true
                        }
                        .size(30.dp)
                )
            }
        }
        if (showSort) {
            var isSheetShowing by remember {
                mutableStateOf(false)
            }
            // Same one-shot flag as the view-by sheet, but this click sends no report.
            if (isSheetShowing) {
                isSheetShowing = false
                SortBottomActionSheet.createSortSheet().show()
            }
            Spacer(modifier = Modifier.width(8.dp))
            SortButton(
                modifier = Modifier
                    .clickable {
                        isSheetShowing = true
                    }
                    .size(30.dp)
            )
        }
        // Shown by default because showSelect defaults to true. The click only forwards to
        // onSelectClick and does nothing when that is null.
        if (showSelect) {
            Spacer(modifier = Modifier.width(8.dp))
            SelectButton(
                modifier = Modifier
                    .clickable {
                        onSelectClick?.invoke()
                    }
                    .size(30.dp)
            )
        }
    }
}
