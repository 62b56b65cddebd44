/*
 * Draws a full-width top bar that sits below the status bar and holds a single back icon. Tapping
 * the icon sends action code 1 with a null payload to the caller's onAction handler.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.StatusBarHeightDp

@Composable
fun TopBar(
    onAction: ((Int, Any?) -> Unit)? = null
) {
    // Modifier order matters: the top padding is applied before the height, so the bar is the
    // status bar height plus 43dp. The horizontal padding then insets the icon inside those 43dp.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = StatusBarHeightDp())
            .height(43.dp)
            .padding(start = 10.dp, end = 18.dp)
    ) {
        // Only the first reference from createRefs is taken, because there is one child to
        // constrain.
        val (btnBack) = createRefs()
        // If onAction is null, the safe call makes a tap do nothing.
        Image(
            modifier = Modifier
                // Action code 1 is the back button
                .clickable(onClick = { onAction?.invoke(1, null) })
                .constrainAs(btnBack) { centerVerticallyTo(parent) },
            painter = painterResource(if (MaterialTheme.colors.isLight) R.drawable.title_back_white else R.drawable.title_back_black),
            contentDescription = stringResource(R.string.back_txt)
        )
    }
}
