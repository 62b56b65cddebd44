/*
 * Renders one digital album entry as a ConstraintLayout row. A framed cover sits on the left, and
 * to its right is a column with the album name and the singer. The cover frame is a gradient box
 * whose inner padding leaves a thin border around a NetworkImage. When buildCoverUrl returns null
 * or blank, the image falls back to a bundled default drawable. The text column is positioned only
 * through its constraints to the cover and the parent.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusiclite.R
import app.data.entity.DigitalAlbum
import com.tencent.qqmusiclite.ui.theme.colorHintText
import com.tencent.qqmusiclite.ui.theme.colorTextFocus
import lib.image.compose.loader.NetworkImage

@Composable
fun digitalAlbumItem(
    modifier: Modifier,
    digitalAlbum: DigitalAlbum
) {
    // fillMaxSize followed by wrapContentHeight takes the full width but shrinks the height to the
    // children, plus 5.dp above and below.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .wrapContentHeight()
            .padding(horizontal = 0.dp, vertical = 5.dp)
    ) {
        // One reference per child, so the column's constraints can point at the cover's end.
        val (cover, column) = createRefs()
        // Padding comes after the background, so the gradient shows only as a border. For example,
        // the inner area is 80.5 - 2.3 - 1.7 = 76.5.dp wide and 79.5 - 1.7 - 1.7 = 76.1.dp tall.
        Row(
            modifier = Modifier
                .constrainAs(cover) {
                    // The cover is constrained only vertically, centred on the row's height.
                    centerVerticallyTo(parent)
                }
                .size(width = 80.5.dp, height = 79.5.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFD6BC94),
                            Color(0xFFC9AF8F),
                        )
                    )
                )
                .padding(start = 2.3.dp, top = 1.7.dp, end = 1.7.dp, bottom = 1.7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Falls back to the default cover when the album has no cover url
            NetworkImage(
                if (digitalAlbum.buildCoverUrl().isNullOrBlank()) R.drawable.default_folder_mid
                else digitalAlbum.buildCoverUrl(),
                "",
                Modifier
                    .fillMaxWidth()
            )
        }
        Column(
            modifier = Modifier
                .constrainAs(column) {
                    // Leaves a 10.dp gap after the cover and keeps 20.dp clear of the parent's
                    // end.
                    start.linkTo(cover.end, 10.dp)
                    end.linkTo(parent.end, 20.dp)
                    centerVerticallyTo(parent)
                    // With wrapContent, the width follows the text rather than the span between
                    // the two horizontal anchors.
                    width = Dimension.wrapContent
                }
        ) {
            // The album name is held to one line and ellipsized when it runs long.
            Text(
                text = digitalAlbum.album_name,
                modifier = Modifier.align(Alignment.Start),
                style = TextStyle(fontSize = 15.sp),
                color = MaterialTheme.colors.colorTextFocus,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The singer line has no maxLines, so it can wrap. It sits 4.dp below the name.
            Text(
                text = digitalAlbum.singer,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal),
                color = MaterialTheme.colors.colorHintText,
                modifier = Modifier.padding(top = 4.dp).align(Alignment.Start),
            )
        }
    }
}
