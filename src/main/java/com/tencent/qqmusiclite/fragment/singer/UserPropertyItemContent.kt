/*
 * Draws one user-property row inside a ConstraintLayout scope that the caller supplies. The row
 * has two 58 dp round images, a text column with a primary label above a smaller secondary count,
 * and a right-arrow icon pinned to the end. The text column stretches between the first image and
 * the arrow, so each line is clipped with an ellipsis instead of wrapping. The images are drawn
 * through the fragment's roundImage, and the arrow uses the reusable ConstrainToEnd object.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.VDivider
import com.tencent.qqmusiclite.ui.theme.iconTint
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.theme.textSecondary

/**
 * content must be the scope of an enclosing ConstraintLayout, because invoke creates references
 * and constrains children in it; invoke is composable, so it runs only during composition.
 */
internal class UserPropertyItemContent(
    private val content : ConstraintLayoutScope,
    private val about: AboutSingerFragment,
    private val img : String,
    private val img1 : String,
    private val tip : String,
    private val number : String
) {
    @Composable
    operator fun invoke() {
        with(content) {
            // first and second hold the two images, third the text column, and fourth the arrow
            // icon.
            val (first, second, third, fourth) = createRefs()
            val modifier = Modifier
            // Each image is fixed at 58 by 58 dp, and img and img1 go unchanged to roundImage.
            about.roundImage(modifier.constrainAs(first, LinkToParent).size(58.dp, 58.dp), img)
            about.roundImage(modifier.constrainAs(second, LinkToParentSecond).size(58.dp, 58.dp), img1)
            // Remembered constraints for the text column, keyed on the references it links to
            val constraints = remember(first, fourth) { ConstrainVerticalAndFill(first, fourth) }
            // The 9 dp start padding sits inside the stretched width and keeps the text off the
            // first image.
            Column(modifier = modifier.constrainAs(third, constraints).padding(start = 9.dp)) {
                Text(
                    tip,
                    modifier.align(Alignment.Start),
                    color = MaterialTheme.colors.textPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyle(fontSize = 15.sp),
                )
                // With softWrap off and maxLines 1, a long tip or number is cut with an ellipsis
                // and cannot push into the arrow.
                VDivider(6.dp)
                Text(
                    number,
                    modifier.align(Alignment.Start),
                    color = MaterialTheme.colors.textSecondary,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyle(fontSize = 11.sp),
                )
            }
            // The arrow has an empty content description, and its reference also bounds the text
            // column's end.
            Icon(
                painterResource(R.drawable.arrow_right),
                "",
                modifier.size(20.dp).constrainAs(fourth, ConstrainToEnd),
                tint = MaterialTheme.colors.iconTint,
            )
        }
    }

}
