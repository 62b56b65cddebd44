/*
 * Two Compose title bars, each 45dp tall, with a left action, a marquee title centered between
 * 55dp side margins, and a 10dp gradient shadow anchored to the bar's bottom edge. Both read the
 * hosting fragment from LocalFragment during composition, and their click lambdas capture it to
 * pop back. The first shows a theme-dependent back icon that runs the caller's handler when one is
 * given. The second shows a cancel text that always pops and a confirm text that only calls
 * onConfirmClick.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.popBackOrFinish
import com.tencent.qqmusiclite.ui.theme.MarqueeTextView
import app.ui.style.hintColor
import app.ui.style.secondaryTextColor

/**
 * With the default null onClick, tapping the icon pops the fragment. A non-null handler replaces
 * that, because invoke returns a non-null Unit, so the fallback after ?: is skipped.
 */
@Composable
fun TitleBarWithShadow(
    modifier: Modifier = Modifier,
    title: String = "",
    onClick: (() -> Unit)? = null
) {
    ConstraintLayout(
        modifier = modifier
            .height(45.dp)
            .background(color = MaterialTheme.colors.secondaryTextColor)
    ) {
        val (imageRef, titleRef, shadowRef) = createRefs()
        // Read here, in composition, because CompositionLocals cannot be read inside the click
        // lambda. The lambda keeps this value.
        val fragment = LocalFragment.current
        Image(
            modifier = Modifier
                .size(30.dp)
                .constrainAs(imageRef) {
                    start.linkTo(parent.start, margin = 10.dp)
                    centerVerticallyTo(parent)
                }
                .clickable {
                    // Without a click handler the back button pops the current fragment
                    onClick?.invoke() ?: run { fragment.popBackOrFinish() }
                },
            painter = if (MaterialTheme.colors.isLight) {
                // The light theme draws the white icon and the dark theme draws the black one. The
                // choice is made again on each recomposition.
                painterResource(id = R.drawable.title_back_white)
            } else {
                painterResource(id = R.drawable.title_back_black)
            },
            contentDescription = stringResource(id = R.string.back_txt)
        )

        MarqueeTextView(
            title = title,
            modifier = Modifier.constrainAs(titleRef) {
                centerVerticallyTo(parent)
                // The equal 55dp insets keep the title centered and clear of the icon, which spans
                // 10dp to 40dp. With fillToConstraints the width is the bar width minus 110dp, so
                // a 360dp bar gives a 250dp title.
                start.linkTo(parent.start, margin = 55.dp)
                end.linkTo(parent.end, margin = 55.dp)
                width = Dimension.fillToConstraints
            }
        )

        // Shadow drawn below the bar
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0f, 0f, 0f, 0.05f),
                            Color(0f, 0f, 0f, 0f)
                        )
                    )
                )
                .constrainAs(shadowRef) {
                    // Linking the top to the parent's bottom puts the shadow outside the 45dp
                    // height, just under the bar. The gradient fades from 5% black to fully
                    // transparent.
                    top.linkTo(parent.bottom)
                }
        )
    }
}

/**
 * A variant for batch-edit screens with no back icon. Cancel has no override, and the confirm
 * action is mandatory.
 */
@Composable
fun BatchProcessTitleBarWithShadow(
    modifier: Modifier = Modifier,
    title: String = "",
    onConfirmClick: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .height(45.dp)
            .background(color = MaterialTheme.colors.secondaryTextColor)
    ) {
        val (cancelRef, titleRef, shadowRef, confirmRef) = createRefs()
        val fragment = LocalFragment.current
        Text(
            modifier = Modifier
                .constrainAs(cancelRef) {
                    // Cancel always calls popBackOrFinish on the captured fragment. No caller hook
                    // can change this.
                    start.linkTo(parent.start, margin = 18.dp)
                    centerVerticallyTo(parent)
                }
                .clickable { fragment.popBackOrFinish() },
            text = stringResource(id = R.string.cancel),
            color = MaterialTheme.colors.hintColor,
            fontSize = 14.sp
        )

        MarqueeTextView(
            title = title,
            modifier = Modifier.constrainAs(titleRef) {
                centerVerticallyTo(parent)
                // These are the same symmetric insets as the back-icon bar, so the title stays
                // centered between cancel and confirm.
                start.linkTo(parent.start, margin = 55.dp)
                end.linkTo(parent.end, margin = 55.dp)
                width = Dimension.fillToConstraints
            }
        )

        Text(
            modifier = Modifier
                .constrainAs(confirmRef) {
                    // Confirm mirrors cancel with an 18dp inset from the end. It only forwards the
                    // tap to onConfirmClick.
                    end.linkTo(parent.end, margin = 18.dp)
                    centerVerticallyTo(parent)
                }
                .clickable { onConfirmClick() },
            text = stringResource(id = R.string.dialog_button_positive),
            color = MaterialTheme.colors.hintColor,
            fontSize = 14.sp
        )

        // Shadow drawn below the bar
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0f, 0f, 0f, 0.05f),
                            Color(0f, 0f, 0f, 0f)
                        )
                    )
                )
                .constrainAs(shadowRef) {
                    // The shadow sits below the bar as in TitleBarWithShadow, using the same 10dp
                    // height and gradient.
                    top.linkTo(parent.bottom)
                }
        )
    }
}
