/*
 * Builds the header of a daily playlist detail screen: a native calendar view showing today's
 * month and day, then a card with the owner's nickname, the playlist title and a row of favourite
 * and comment buttons. Daily30Header stacks Daily30CalendarView above a ConstraintLayout in which
 * a card-coloured strip and a rounded panel both attach to the parent's top-start corner, so the
 * panel sits over the strip. Playlist fields come from data, while liked state and comment count
 * come from the caller. Taps reach the caller only through the optional onAction callback: code 3
 * for the favourite icon and 4 for the comment icon.
 */
package com.tencent.qqmusiclite.ui.detail

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.VDivider
import com.tencent.qqmusiclite.ui.widget.DailyFolderCalendarView

import app.res.DrawableRes
import app.res.StringRes
import app.data.entity.PlaylistData
import app.ui.style.cardColor
import app.ui.style.primaryTextColor
import com.tencent.qqmusiclite.ui.theme.windowColor

import java.util.Calendar

/**
 * Embeds the View-based calendar. The factory creates it once; update reads the current Calendar
 * and pushes its month and day into the view. Calendar is not Compose state, so the shown date
 * changes only when this composable recomposes.
 */
@Composable
fun Daily30CalendarView() {
    // The view is built with the context held by GlobalContext, not the composition's
    // LocalContext.
    val context = GlobalContext.context
    AndroidView(
        factory = { DailyFolderCalendarView(context) },
        modifier = Modifier.wrapContentSize(),
        update = {
            val c = Calendar.getInstance()
            val m = c.get(Calendar.MONTH)
            val d = c.get(Calendar.DATE)
            it.setMonth(m)
            it.setDay(d)
        }
    )
}

/**
 * When onAction is null, taps on the icons do nothing. commentCnt arrives already formatted, while
 * the favourite count is read from data.favCount.
 */
@Composable
fun Daily30Header(
    data: PlaylistData,
    onAction: ((Int, Any?) -> Unit)? = null,
    isLiked: Boolean,
    commentCnt: String
) {
    // Night mode as reported by the current configuration
    val isDarkTheme =
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    // The fixed 278dp height is shared out as follows: the spacers and the card take 2 + 31 + 115
    // = 148dp, which leaves 130dp for the calendar.
    Column(
        Modifier.height(278.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VDivider(2.dp)
        Daily30CalendarView()
        VDivider(31.dp)
        ConstraintLayout(
            Modifier.height(115.dp)
        ) {
            // Both refs link only to the parent's top and start, so they overlap. The 88dp strip
            // lies behind the upper part of the 115dp panel, and the panel is declared later, so
            // it draws on top.
            val (topBgRef, bottomBgRef) = createRefs()
            Box(
                modifier = Modifier.height(88.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.cardColor)
                    .constrainAs(topBgRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
            // Padding comes before clip and background, so the rounded panel is inset 16dp on each
            // side. The card-coloured strip therefore stays visible at the edges.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp
                    )
                    .height(115.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(
                        if (isDarkTheme) MaterialTheme.colors.windowColor else Color.White
                    )
                    .constrainAs(bottomBgRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            ) {
                VDivider(14.dp)
                Row(
                    Modifier.fillMaxWidth()
                        .height(18.dp)
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no user this Row stays empty. It still keeps its 18dp height, so the
                    // title and buttons below do not move up.
                    data.user?.let { user ->
                        Image(
                            ImageVector.vectorResource(DrawableRes.v_logo),
                            contentDescription = "",
                            modifier = Modifier.size(18.dp)
                        )
                        HDivider(7.dp)
                        Text(
                            user.nick,
                            color = MaterialTheme.colors.primaryTextColor,
                            fontSize = 13.sp,
                        )
                    }

                }
                VDivider(12.dp)
                Text(
                    text = data.title,
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 22.dp)
                        .height(15.dp),
                    color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                )
                VDivider(16.dp)
                // Hairline separator at 3% alpha: white in dark mode, black in light mode.
                VDivider(1.dp, (if (isDarkTheme) Color.White else Color.Black).copy(alpha = 0.03f))
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .height(40.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both button groups use weight(1f), so they split the row width equally and
                    // each is centred in its half.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A liked playlist shows DrawableRes.ic_unlike, and an unliked one shows
                        // ic_like; the content description switches between the two popup strings
                        // in the same way. The black tint applies only when the playlist is not
                        // liked and the theme is light, so the liked icon keeps its own colours.
                        Image(
                            ImageVector.vectorResource(
                                if (isLiked) DrawableRes.ic_unlike else DrawableRes.ic_like
                            ),
                            contentDescription = if (isLiked)
                                stringResource(StringRes.popup_has_selected)
                            else
                                stringResource(StringRes.popup_selection),
                            modifier = Modifier.size(30.dp).clickable(
                                interactionSource = remember {
                                    // indication = null removes the ripple. Only the 30dp icon is
                                    // clickable, not the count text beside it.
                                    MutableInteractionSource()
                                }, indication = null, onClick = {
                                    onAction?.invoke(3, null)
                                }
                            ),
                            colorFilter = if (isLiked || isDarkTheme) null else ColorFilter.tint(Color.Black)
                        )
                        // This is an exact string match. A count of "0" is replaced by the fixed
                        // label "收藏", and any other string is shown as given.
                        Text(
                            if (data.favCount == "0") "收藏" else data.favCount,
                            color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.6f),
                            fontSize = 13.sp,
                        )
                    }
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Comment button: a tap reports code 4 with no payload. The icon is tinted
                        // black only in light mode.
                        Image(
                            ImageVector.vectorResource(DrawableRes.ic_comment),
                            contentDescription = stringResource(StringRes.popup_coment),
                            modifier = Modifier.size(30.dp)
                                .clickable(
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    }, indication = null, onClick = {
                                        onAction?.invoke(4, null)
                                    }
                                ),
                            colorFilter = if (isDarkTheme) null else ColorFilter.tint(Color.Black)
                        )
                        // Same zero rule as the favourite count. The text "0" is replaced by the
                        // comment label resource, and any other count is shown as given.
                        Text(
                            if (commentCnt == "0") stringResource(StringRes.popup_coment) else commentCnt,
                            color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.6f),
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }
    }
}
