/*
 * Lays out an album detail header in Compose: the cover beside a text column, then a spaced row of
 * action icons. All text and the cover address come from album, while the two counts are shown
 * exactly as the caller formats them. Every tap only forwards a numeric code to the optional
 * onAction, so with a null callback the header is display-only.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.entity.Album
import lib.image.compose.loader.NetworkImage

/**
 * Header for an album: cover, title, singers (code 29), publish date, the description row (code
 * 27) and the action row: collect (3, with orderNum as its count), comment (4, only when
 * showComments) and share (5). Taps call onAction with a null payload.
 */
@Composable
fun AlbumHeader(
    album: Album,
    onAction: ((Int, Any?) -> Unit)? = null,
    showComments: Boolean,
    orderNum: String,
    commentCnt: String
) {
    // One remembered interaction source is shared by every clickable here. Since each clickable
    // passes a null indication, taps give no visual feedback, and remember keeps the same instance
    // across recompositions.
    val noRipple = remember { MutableInteractionSource() }
    // After the 10dp padding, 163dp of height is left for the content, which is centred
    // vertically. The cover row (at least 104dp), the 21dp spacer and the 30dp icon row together
    // need 155dp of it.
    Column(modifier = Modifier.fillMaxWidth().height(183.dp).padding(10.dp), verticalArrangement = Arrangement.Center) {
        Row(modifier = Modifier.padding(start = 21.dp, end = 28.dp)) {
            // The cover is a 104dp square with 5dp rounded corners and an empty content
            // description; crossfade fades the image in once it loads.
            NetworkImage(album.coverUrl, "", Modifier.size(104.dp).clip(RoundedCornerShape(5.dp)), crossfade = true)
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                // At the default font scale, two 19sp lines make 38sp, which matches the fixed
                // 38dp height. A one-line title therefore still reserves two lines, so the singer
                // and date rows stay in the same place.
                Text(text = album.name, color = Color.White, fontSize = 18.sp, lineHeight = 19.sp,
                    maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.height(38.dp))
                Spacer(modifier = Modifier.height(10.dp))
                // Singer names stay on one ellipsized line; a tap on them sends code 29.
                Text(text = album.getSingerNames(), color = Color.White, fontSize = 11.sp, maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.clickable(indication = null, interactionSource = noRipple) { onAction?.invoke(29, null) })
                Text(text = album.publishDate, color = Color.White, fontSize = 11.sp, maxLines = 1)
                Spacer(modifier = Modifier.height(8.dp))
                // With an empty description this row is left out entirely, so there is nothing to
                // tap for code 27 and the text column is one line shorter.
                if (album.description.isNotEmpty()) {
                    // The description text follows a fixed label prefix and is cut to one
                    // ellipsized line.
                    Text(text = "简介：" + album.description, color = Color.White, fontSize = 12.sp, maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.clickable(indication = null, interactionSource = noRipple) { onAction?.invoke(27, null) })
                }
            }
        }
        Spacer(modifier = Modifier.height(21.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(30.dp).padding(start = 17.dp, end = 17.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // An empty or "0" orderNum shows the collect label instead of a count: "0" shows the
            // label, while "12" shows 12. The last argument always gets the label string.
            HeaderIcon(R.drawable.ic_like,
                modifier = Modifier.clickable(indication = null, interactionSource = noRipple) { onAction?.invoke(3, null) },
                tips = if (orderNum.isEmpty() || orderNum == "0") stringResource(R.string.popup_selection) else orderNum,
                stringResource(R.string.popup_selection))
            // When comments are hidden, only two icons remain, and SpaceBetween pushes them to the
            // two ends of the row.
            if (showComments) {
                HeaderIcon(R.drawable.ic_comment,
                    modifier = Modifier.clickable(indication = null, interactionSource = noRipple) { onAction?.invoke(4, null) },
                    tips = if (commentCnt.isEmpty() || commentCnt == "0") stringResource(R.string.popup_coment) else commentCnt,
                    stringResource(R.string.popup_coment))
            }
            // The share icon never shows a count; its tips text and last argument are the same
            // label string.
            HeaderIcon(R.drawable.ic_share,
                modifier = Modifier.clickable(indication = null, interactionSource = noRipple) { onAction?.invoke(5, null) },
                tips = stringResource(R.string.recognizer_card_share),
                stringResource(R.string.recognizer_card_share))
        }
    }
}
