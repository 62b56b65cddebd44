/*
 * Builds a Compose delete prompt: a full-screen dimmed Box sits behind a panel pinned to the
 * bottom, and the panel stacks a title row, a 1dp divider and a tappable delete row. The only
 * output is the optional onAction callback, which gets an integer code and a null payload. When
 * onAction is null, taps do nothing. Colors come from ThemeManager skin attributes and
 * MaterialTheme skin colors, so the panel follows the active skin.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.theme.skinNavColor
import com.tencent.qqmusiclite.ui.theme.skinTextColor

// Dimmed backdrop (action 20 on tap) with a bottom panel showing the name and a delete row (action 19).
@Composable
fun deleteView(name: String, onAction: ((Int, Any?) -> Unit)? = null) {
    Box(modifier = Modifier
        .clickable {
            // The code is sent with no payload. Closing the view is left to the caller.
            onAction?.invoke(20, null)
        }
        .fillMaxHeight()
        .fillMaxWidth()
        .background(
            color = colorResource(id = R.color.black_overlay_55)
        )) {
        // The Int form of CornerSize is a percentage of the shape's smaller side. Only the top two
        // corners are rounded. For a panel 126dp tall (67 + 1 + 58) and wider than that, the
        // radius is 12% of 126dp, about 15.1dp.
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(
                    id = ThemeManager.getColorResId(
                        GlobalContext.getContext(),
                        R.attr.skin_floor_color
                    )
                ),
                shape = RoundedCornerShape(
                    CornerSize(12), CornerSize(12), CornerSize(0), CornerSize(0)
                )
            )
            .align(Alignment.BottomCenter)) {
            // The refs form a vertical chain. The title is tied to the parent top, the divider to
            // the title bottom, and the delete row to the divider bottom. The panel's height
            // therefore comes from the rows' fixed heights.
            val (titleRef, dividerRef, deleteRef) = createRefs()
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(67.dp)
                .constrainAs(titleRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The name follows a fixed label. It is drawn at 30% of the skin text alpha, so it
                // reads as secondary to the delete label.
                Text(modifier = Modifier.padding(start = 25.dp),
                    text = "歌单： $name",
                    color = MaterialTheme.colors.skinTextColor.copy(
                        alpha = 0.3f
                    ),
                    fontSize = 14.sp)

            }
            Row(modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(
                        id = ThemeManager.getColorResId(
                            GlobalContext.getContext(),
                            R.attr.skin_divider_color
                        )
                    )
                )
                .constrainAs(dividerRef) {
                    // Only the top edge is constrained. Full width comes from fillMaxWidth, not
                    // from start and end links.
                    top.linkTo(titleRef.bottom)
                }) {

            }
            // The interaction source is remembered so it survives recomposition. Passing it with a
            // null indication means the delete row shows no press feedback.
            val interactionSource = remember { MutableInteractionSource() }
            Row(modifier = Modifier
                .clickable(interactionSource, null) {
                    // The code is sent with a null payload. The caller must already know which
                    // item the name refers to.
                    onAction?.invoke(19, null)
                }
                .fillMaxWidth()
                .height(58.dp)
                .constrainAs(deleteRef) {
                    top.linkTo(dividerRef.bottom)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has an empty content description and is tinted with skinNavColor. Only
                // the text labels the action.
                Image(
                    modifier = Modifier
                        .padding(start = 25.dp, end = 20.dp)
                        .size(25.dp),
                    painter = painterResource(id = R.drawable.action_delete_normal),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.skinNavColor)
                )
                // The label comes from a string resource, so it follows the app locale, unlike the
                // fixed title label above.
                Text(
                    text = stringResource(id = R.string.delete),
                    color = MaterialTheme.colors.skinTextColor,
                    fontSize = 14.sp
                )
            }

        }
    }
}
