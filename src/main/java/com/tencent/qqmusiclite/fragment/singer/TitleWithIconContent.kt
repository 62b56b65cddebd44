/*
 * Draws a header row inside the given ConstraintLayout scope: a 15 sp title pinned to the start,
 * and, when showIcon is true, a right-arrow icon pinned to the end, with an optional 11 sp
 * subtitle placed before it. Tapping the icon or the subtitle calls onIconClick, through
 * ArrowClickAction and SubtitleClickAction respectively. It must run in composition inside that
 * scope, because it creates refs and constraints on it.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusiclite.R
import app.ui.style.dividerColor
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor

class TitleWithIconContent(
    private val scope: ConstraintLayoutScope,
    private val title: String,
    private val showIcon: Boolean,
    private val onIconClick: () -> Unit,
    private val subtitle: String,
) {

    @Composable
    operator fun invoke() {
        // All three refs are created on every call, even when showIcon is false and the icon and
        // subtitle refs stay unused.
        val (titleRef, subtitleRef, iconRef) = (scope.createRefs())
        Text(
            modifier = with(scope) { Modifier.constrainAs(titleRef, ConstrainTitle) },
            text = title,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            color = MaterialTheme.colors.onSurfaceColor,
        )
        // The subtitle sits inside this branch because its constraints refer to the icon ref, so
        // hiding the icon also hides the subtitle.
        if (showIcon) {
            Image(
                modifier = with(scope) {
                    // A null indication means a tap shows no ripple; remembering the wrapper keyed
                    // on onIconClick keeps the same click lambda across recompositions until the
                    // callback changes.
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(onIconClick) { ArrowClickAction(onIconClick) },
                        )
                        .size(20.dp)
                        .constrainAs(iconRef, ConstrainIcon)
                }.size(
                    size = 30.dp
                ),
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.ic_arrow_right_light,
                ),
                contentDescription = "",
                colorFilter = ColorFilter.tint(color = MaterialTheme.colors.dividerColor),
            )
            // An empty subtitle adds no text at all, which leaves the arrow as the only clickable
            // part.
            if (subtitle.isNotEmpty()) {
                // This clickable has no indication argument, so unlike the icon it keeps the
                // default tap feedback.
                Text(
                    modifier = with(scope) {
                        Modifier
                            .clickable(onClick = remember(onIconClick) { SubtitleClickAction(onIconClick) })
                            .constrainAs(
                                subtitleRef,
                                // Places the subtitle just before the arrow icon.
                                remember(iconRef) { TitleWithIconConstraints(iconRef) }
                            )
                    },
                    text = subtitle,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colors.hintColor,
                )
            }
        }
    }
}
