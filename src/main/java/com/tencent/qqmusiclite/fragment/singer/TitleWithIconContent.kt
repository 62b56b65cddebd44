package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusiclite.R
import app.ui.style.dividerColor
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor

/**
 * Draws a title at the start and, when showIcon is set, an arrow at the end with an optional
 * subtitle before it. onIconClick serves both the arrow and the subtitle.
 */
class TitleWithIconContent(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onLayout: () -> Unit,
    private val title: String,
    private val changedFlags: Int,
    private val showIcon: Boolean,
    private val onIconClick: () -> Unit,
    private val subtitle: String,
) : (Composer, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reads the helpers hash before reset so a change made during this pass can be
            // detected.
            val scopeHelpersHashCode: Int = scope.helpersHashCode
            // Reset must come before createRefs so the refs start over on each pass.
            scope.reset()
            val (titleRef, subtitleRef, iconRef) = (scope.createRefs())
            Text(
                modifier = with(scope) { Modifier.constrainAs(titleRef, ConstrainTitle) },
                text = title,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                color = MaterialTheme.colors.onSurfaceColor,
            )
            // Without the icon the subtitle is never shown either, even when it is non-empty.
            if (showIcon) {
                Image(
                    modifier = with(scope) {
                        // The 20 dp size comes first in the chain, so it wins over the trailing 30
                        // dp size.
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
                // An empty subtitle adds nothing, leaving only the arrow clickable.
                if (subtitle.isNotEmpty()) {
                    Text(
                        modifier = with(scope) {
                            Modifier
                                .clickable(onClick = remember(onIconClick) { SubtitleClickAction(onIconClick) })
                                .constrainAs(
                                    subtitleRef,
                                    // Places the subtitle just before the arrow icon.
                                    remember<ConstrainScope.() -> Unit>(iconRef) {
                                        {
                                            end.linkTo(iconRef.start)
                                            centerVerticallyTo(parent)
                                        }
                                    }
                                )
                        },
                        text = subtitle,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colors.hintColor,
                    )
                }
            }
            // Calls onLayout only when the helpers hash changed during this pass.
            if (scope.helpersHashCode != scopeHelpersHashCode) {
                onLayout()
            }
        }
    }
}
