/*
 * Draws the home screen's top bar: a bold 22 sp title on the left and a square clickable icon on
 * the right, both centered vertically in a full-width constraint layout. The composable keeps no
 * state of its own. Taps are passed to the caller's onClick callback as an integer code plus an
 * optional payload.
 */
package com.tencent.qqmusiclite.fragment.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.R
import app.ui.style.primaryTextColor

/**
 * Tapping the icon is the only event this header emits; onClick gets a numeric code and an
 * argument that is always null here.
 */
@Composable
public fun Header(
    onClick: (Int, Any?) -> Unit
) {
    Column {
        // Horizontal padding is uneven, 24 dp at the start and 15 dp at the end, with none
        // vertically, so the row's height comes from its content.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp, 0.dp, 15.dp, 0.dp)
                .wrapContentHeight()
        ) {
            val (title, middle, icon) = createRefs()
            Text(
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                },
                color = MaterialTheme.colors.primaryTextColor,
                text = stringResource(R.string.home_title),
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colors.primaryTextColor
                )
            )
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.v_recognize),
                contentDescription = "\u542c\u6b4c\u8bc6\u66f2",
                modifier = Modifier
                    .wrapContentHeight()
                    .aspectRatio(1.0f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Code 17 is passed to the caller unchanged, and the caller decides what
                        // the tap does.
                        onClick(17, null)
                    }
                    .constrainAs(icon) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
            )
        }
    }
}
