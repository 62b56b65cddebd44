/*
 * Draws a fixed 183dp full-width header for a top list. Its only child is a small white caption,
 * centred horizontally near the bottom, that shows data.updateTime with "更新" appended.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.data.entity.TopListInfo

@Composable
fun TopListHeader(
    data: TopListInfo,
    onAction: ((Int, Any?) -> Unit)? = null
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(183.dp)
    ) {
        val txtCover = createRef()

        Text(
            modifier = Modifier
                .height(15.dp)
                .constrainAs(txtCover) {
                    centerHorizontallyTo(parent)
                    // The caption's bottom sits 16dp above the header's bottom. With its 15dp
                    // height, it spans 152dp to 167dp of the 183dp header.
                    bottom.linkTo(parent.bottom, 16.dp)
                },
            fontSize = 11.sp,
            color = Color.White,
            text = data.updateTime + "更新"
        )
    }
}
