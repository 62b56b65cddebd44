/*
 * Renders one search-result row for song lists, albums and singers, and sends taps on any
 * supported result to its detail page. UniversalItemWrapper checks the runtime class of a result
 * object and picks its cover URL, title and subtitle fields. It passes them to UniversalItem,
 * which lays out a cover, two text lines and a trailing arrow in a fixed-height ConstraintLayout.
 * MV results skip that layout and are drawn by SearchMvItem. Covers show a placeholder chosen by
 * dark mode, and small ConstrainScope extensions position the cover, its backdrop and the arrow.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberImagePainter
import com.tencent.qqmusic.core.find.SearchResultBodyItemSingersGson
import com.tencent.qqmusic.core.find.SearchResultItemAlbumGson
import com.tencent.qqmusic.core.find.SearchResultItemMVGson
import com.tencent.qqmusic.core.find.SearchResultItemSonglistGson
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.search.searchresult.model.TYPE
import app.ui.style.AppTextStyles
import app.ui.style.hintColor
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.theme.faintOverlayValue
import com.tencent.qqmusiclite.ui.widget.LocalActiveNavigateUtil
import com.tencent.qqmusiclite.ui.widget.mv.SearchMvItem
import app.ui.theme.DarkModeUtil
import app.ui.theme.highLightAnnotatedString

/**
 * Lays out one row that is 69dp tall with 15dp of side padding. The text column is stretched
 * between a fixed start margin and the arrow, so long text is cut with an ellipsis and the arrow
 * stays in place. A null publishDate leaves the date out.
 */
@Composable
fun UniversalItem(
    type: TYPE,
    picUrl: String,
    title: String,
    subtitle: String,
    publishDate : String? = null
){
    ConstraintLayout (
        modifier = Modifier
            .fillMaxWidth()
            .height(69.dp)
            .padding(horizontal = 15.dp)
    ) {
        // contentCenter is constrained only when the backdrop Box is drawn, which is for SONGLIST
        // and ALBUM.
        val (cover, contentCenter, content, arrowIv) = createRefs()
        // Backdrop drawn behind the cover for song lists and albums
        if (type == TYPE.SONGLIST) {
            // This is a 48dp square placed 14dp from the start, so it spans 14 to 62dp. The 58dp
            // cover is drawn after it at 0 to 58dp and paints on top, which leaves 4dp of backdrop
            // showing past the cover's end edge.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(shape = RoundedCornerShape(4.dp))
                    .background(color = faintOverlayValue)
                    .constrainAs(ref = contentCenter, constrainBlock = ConstrainScope::constrainCoverAnchor)
            )
        } else if (type == TYPE.ALBUM) {
            // This is a 58dp circle placed 6dp from the start, so it spans 6 to 64dp and shows 6dp
            // past the cover's end edge.
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(shape = CircleShape)
                    .background(color = faintOverlayValue)
                    .constrainAs(ref = contentCenter, constrainBlock = ConstrainScope::constrainCoverGap6)
            )
        }
        // Singers get a circular cover and every other type gets 4dp rounded corners. The same
        // placeholder drawable fills the loading, error and fallback states.
        Image(
            modifier = Modifier
                .size(58.dp)
                .clip(shape = if (type == TYPE.SINGER) CircleShape else RoundedCornerShape(4.dp))
                .constrainAs(ref = cover, constrainBlock = ConstrainScope::constrainCoverStart) ,
            painter = rememberImagePainter(
                data = picUrl,
                builder = {
                    placeholder(placeholderImageRes())
                    error(placeholderImageRes())
                    fallback(placeholderImageRes())
                }
            ),
            contentDescription = ""
        )
        Column(
            modifier = Modifier
                .constrainAs(content) {
                    // The start margins are measured from the row start. The singer cover ends at
                    // 58dp, so 68dp leaves a 10dp gap. For other types, 75dp clears the song-list
                    // backdrop end at 62dp by 13dp and the album backdrop end at 64dp by 11dp.
                    if (type == TYPE.SINGER) {
                        start.linkTo(anchor = parent.start, margin = 68.dp)
                    } else {
                        start.linkTo(anchor = parent.start, margin = 75.dp)
                    }
                    end.linkTo(anchor = arrowIv.start, margin = 10.dp)
                    centerVerticallyTo(parent)
                    // fillToConstraints sizes the column to exactly the span between its start
                    // margin and 10dp before the arrow. Without it, maxLines = 1 with an ellipsis
                    // would not clip long titles inside that span.
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title, subtitle and date all go through highLightAnnotatedString with a colour
            // argument. The title uses the full primary text colour, and the two lower texts use
            // it at 0.5 alpha.
            Text(
                text = title.highLightAnnotatedString(MaterialTheme.colors.textPrimary),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(
                modifier = Modifier
                    .height(4.dp)
            )
            // The subtitle and date share one line, with the date placed 9dp after the subtitle.
            Row {
                Text(
                    text = subtitle.highLightAnnotatedString(
                        MaterialTheme.colors.textPrimary.copy(
                            alpha = 0.5f
                        )
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTextStyles.labelLarge()
                )
                // Only album rows pass publishDate. For the other types it stays null, so both the
                // spacer and the date text are skipped.
                publishDate?.let {
                    Spacer(
                        modifier = Modifier
                            .width(9.dp)
                    )
                    Text(
                        text = publishDate.highLightAnnotatedString(
                            MaterialTheme.colors.textPrimary.copy(
                                alpha = 0.5f
                            )
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTextStyles.labelLarge()
                    )
                }
            }
        }
        // The arrow is pinned to the row end, and the text column's end is linked to this icon's
        // start.
        Icon(
            modifier = Modifier
                .size(20.dp)
                .constrainAs(ref = arrowIv, constrainBlock = ConstrainScope::constrainArrowEnd),
            painter = painterResource(id = R.drawable.arrow_right),
            contentDescription = "",
            tint = MaterialTheme.colors.hintColor,
        )
    }
}
/**
 * Click handling and rendering dispatch on the same `is` checks in the same order. An unmatched
 * item renders nothing and ignores clicks. The interaction source is remembered so it survives
 * recomposition, and indication = null means no press ripple is shown.
 */
@Composable
fun UniversalItemWrapper(item: Any) {
    val activeNavigateUtil = LocalActiveNavigateUtil.current
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clickable (
                interactionSource = interactionSource,
                indication = null,
            ) {
                // Each branch passes TYPE plus that result's own id field: dissid for song lists,
                // albumid for albums and mvid for MVs.
                when (item) {
                    is SearchResultItemSonglistGson -> {
                        activeNavigateUtil.navigate(
                            TYPE.SONGLIST,
                            item.dissid,
                        )
                    }

                    is SearchResultItemAlbumGson -> {
                        activeNavigateUtil.navigate(
                            TYPE.ALBUM,
                            item.albumid,
                        )

                    }

                    is SearchResultBodyItemSingersGson -> {
                        // Singers are the only branch that passes two identifiers, singerID and
                        // singerMID.
                        activeNavigateUtil.navigate(
                            TYPE.SINGER,
                            item.singerID,
                            item.singerMID,
                        )

                    }
                    is SearchResultItemMVGson -> {
                        activeNavigateUtil.navigate(
                            TYPE.MV,
                            item.mvid,
                        )

                    }
                }
            }
    ) {
        // Each result class maps its own fields onto the shared cover, title and subtitle slots.
        when (item) {
            is SearchResultItemSonglistGson -> {
                UniversalItem(
                    type = TYPE.SONGLIST,
                    picUrl = item.logo,
                    title = item.dissname,
                    subtitle = item.description
                )
            }

            is SearchResultItemAlbumGson -> {
                UniversalItem(
                    type = TYPE.ALBUM,
                    picUrl = item.pic,
                    title = item.name,
                    subtitle = item.singer,
                    publishDate = item.publish_date
                )
            }

            is SearchResultBodyItemSingersGson -> {
                // The singer fields are nullable, but UniversalItem takes non-null Strings, so a
                // null becomes an empty string.
                UniversalItem(
                    type = TYPE.SINGER,
                    picUrl = item.singerPic ?: "",
                    title = item.singerNameHilight ?: "",
                    subtitle = item.subTitle ?: "",
                )
            }
            is SearchResultItemMVGson -> {
                // MV rows use their own composable, but taps on them are still handled by the
                // surrounding clickable Box.
                SearchMvItem(item)
            }
            else -> {}
        }
    }


}

/**
 * Checks dark mode against the global context on every call. The cover builder calls it once for
 * each of its three image states.
 */
@DrawableRes
fun placeholderImageRes(): Int {
    return if (DarkModeUtil.isDarkMode(GlobalContext.context)) {
        R.drawable.ic_qqmusic_placeholder_dark
    } else {
        R.drawable.ic_qqmusic_placeholder_light
    }
}
/**
 * Places the song-list backdrop 14dp in from the start. Every constraint helper below centres
 * vertically in the parent and differs only in its horizontal anchor.
 */
private fun ConstrainScope.constrainCoverAnchor() {
    start.linkTo(anchor = parent.start, margin = 14.dp)
    centerVerticallyTo(parent)
}

/**
 * Places the album backdrop 6dp in from the start.
 */
private fun ConstrainScope.constrainCoverGap6() {
    start.linkTo(anchor = parent.start, margin = 6.dp)
    centerVerticallyTo(parent)
}

/**
 * Places the cover flush with the row start, and the text start margins above are measured from
 * this position.
 */
private fun ConstrainScope.constrainCoverStart() {
    start.linkTo(anchor = parent.start)
    centerVerticallyTo(parent)
}

/**
 * Keeps the arrow flush with the row end, inside the 15dp padding.
 */
private fun ConstrainScope.constrainArrowEnd() {
    end.linkTo(anchor = parent.end)
    centerVerticallyTo(parent)
}
