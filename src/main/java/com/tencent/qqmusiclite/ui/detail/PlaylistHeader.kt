/*
 * Draws the playlist detail header as a fixed-height block with the cover, title, creator and
 * description, and an action row below. PlaylistHeader reads only the passed PlaylistData, isLiked
 * and commentCnt, and keeps no state of its own beyond remembered interaction sources. Taps are
 * not handled here: each tappable area calls onAction with a fixed integer code and a null
 * payload, so the caller decides what each code means. HeaderIcon builds every entry of the action
 * row, and PlaylistHeaderMeasurePolicy lays out the one-line description next to its trailing
 * arrow.
 */
@file:JvmName("PlaylistHeaderFileKt")

package com.tencent.qqmusiclite.ui.detail

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusiclite.api.GlobalContext
import lib.image.compose.loader.NetworkImage
import com.tencent.qqmusiclite.R
import app.data.entity.PlaylistData
import com.tencent.qqmusiccommon.util.Util4Common
import app.ui.theme.DarkModeUtil

/**
 * When onAction is null, every tap is silently ignored because each call goes through a safe call.
 */
@Composable
fun PlaylistHeader(data: PlaylistData, onAction: ((Int, Any?) -> Unit)? =null,
                   isLiked: Boolean, commentCnt:String) {
    // The 183dp height is fixed, so content that grows, such as a larger font scale, is clipped or
    // squeezed instead of making the header taller.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(183.dp)
    ) {
        // Center arrangement splits the spare height of the 183dp box evenly above the cover row
        // and below the action row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.padding(start = 21.dp, end = 28.dp)
            ) {
                val cover = data.imgUrl
                // Sizing is 110 by 104dp: the 104dp square image sits at the top start and a
                // smaller 86dp panel sits at the end. The panel spans x 24 to 110, so 6dp of it
                // shows to the right, and with vertical centring there are 9dp above and below it,
                // (104 - 86) / 2, which gives a stacked look.
                ConstraintLayout(
                    modifier = Modifier
                        .width(110.dp)
                        .height(104.dp),
                ) {
                    val (const1, const2, const3) = createRefs()
                    // Declared before the image, so the translucent panel is drawn underneath it.
                    Box(modifier = Modifier
                        .size(86.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White.copy(alpha = 0.12f))
                        .constrainAs(const1) {
                            centerVerticallyTo(parent)
                            end.linkTo(parent.end)
                        }
                    )
                    // An empty or null cover URL falls back to a bundled drawable that follows
                    // dark mode. The loading placeholder always uses the light default.
                    NetworkImage(model = if (TextUtils.isEmpty(cover)) {
                        if (DarkModeUtil.isDarkMode(GlobalContext.context)) {
                            R.drawable.ic_default_folder_mid_black} else R.drawable.default_folder_mid
                    } else {
                        cover
                    },
                        contentDescription = "",
                        modifier = Modifier
                            .size(size = 104.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .constrainAs(const2){
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            },
                        crossfade = true,
                        placeholder = {
                            Image(
                                painter = painterResource(id = R.drawable.default_folder_mid),
                                contentDescription = ""
                            )
                        }
                    )
                    // Listen count badge over the bottom-left corner of the cover
                    if (data.listenerNum > 0) {
                        // The badge is laid out only for a positive count. Its position is
                        // relative to the image, not the parent: 7dp in from its start and 5dp up
                        // from its bottom.
                        Row(
                            modifier = Modifier
                                .constrainAs(const3) {
                                    start.linkTo(const2.start, 7.dp)
                                    bottom.linkTo(const2.bottom, 5.dp)
                                }
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_icon_headphone),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(7.dp)
                                    .align(alignment = Alignment.CenterVertically)
                            )
                            // Util4Common formats the raw listener count for display.
                            Text(
                                text = Util4Common.getListenNumString(data.listenerNum),
                                modifier = Modifier
                                    .padding(start = 2.dp)
                                    .align(alignment = Alignment.CenterVertically),
                                color = Color.White,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
                // Transparent Dividers act as fixed spacers here and below, 16dp between the cover
                // and the text column.
                Divider(
                    modifier = Modifier.width(16.dp),
                    color = Color.Transparent
                )
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The 38dp height matches two 19sp lines at the default font scale. A longer
                    // title is cut with an ellipsis, and a one-line title still takes the full
                    // height.
                    Text(
                        text = data.title,
                        modifier = Modifier.height(38.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Divider(modifier = Modifier.height(10.dp), color = Color.Transparent)
                    Row(
                        modifier = Modifier.height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A missing creator gives an empty model and nick, so the avatar slot and
                        // name stay empty but keep their size.
                        NetworkImage(
                            model = data.creator?.avatarUrl ?: "",
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                        )
                        Divider(modifier = Modifier.width(7.5.dp),
                            color = Color.Transparent
                        )
                        Text(
                            maxLines = 1,
                            text = data.creator?.nick ?: "",
                            color = Color.White,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis
                        )
                        Divider(modifier = Modifier.width(6.dp),
                            color = Color.Transparent
                        )
                    }
                    // The 19dp gap is laid out even when the description row is skipped, so the
                    // text column keeps the same spacing above the action row.
                    Divider(modifier = Modifier.height(19.dp),
                        color = Color.Transparent)
                    // With an empty description, the whole row, its arrow and its tap target are
                    // left out.
                    if (data.description.isNotEmpty()) {
                        // A custom Layout with PlaylistHeaderMeasurePolicy is used instead of a
                        // Row. The text gets the full width minus 20dp, and the arrow is pinned
                        // right after it. For example, with a 600px max width at 3x density, the
                        // text may take up to 540px.
                        Layout(
                            content = {
                                Text(text = "简介：" + data.description, color = Color.White,
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    modifier = Modifier
                                        .weight(1f)
                                )
                                Image(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_more),
                                    contentDescription = "",
                                    modifier = Modifier.size(20f.dp),
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20f.dp)
                                .clickable(indication = null,
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    }
                                ) {
                                    // The clickable is on the whole row, so tapping either the
                                    // text or the arrow sends code 27.
                                    onAction?.invoke(27, null)
                                },
                            measurePolicy = PlaylistHeaderMeasurePolicy
                        )
                    }
                }
            }
            Divider(modifier = Modifier
                .height(21f.dp),
                color = Color.Transparent
            )
            // SpaceBetween spreads the three icons across the width, with the first at the start
            // and the last at the end inside 17dp padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .padding(start = 17f.dp, end = 17f.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The first slot depends on ownership: the creator gets an edit action (code 21),
                // and anyone else gets the favourite toggle (code 3).
                if (data.creatorIsSelf) {
                    HeaderIcon(
                        R.drawable.ic_action_icon_edit,
                        modifier = Modifier
                            .clickable(
                                indication = null,
                                interactionSource = remember {
                                    MutableInteractionSource()
                                }
                            ) {
                                onAction?.let {
                                    it(21, null)
                                }
                            },
                        tips = stringResource(R.string.local_menu_edit),
                        stringResource(R.string.local_menu_edit)
                    )
                } else {
                    // The icon and accessibility text follow isLiked. The visible label shows
                    // favCount, or the generic favourite text when the count is exactly the string
                    // "0". Any other value, including an empty string, is shown as is.
                    HeaderIcon(
                        if (isLiked) R.drawable.ic_unlike else R.drawable.ic_like,
                        modifier = Modifier
                            .clickable(
                                indication = null,
                                interactionSource = remember {
                                    MutableInteractionSource()
                                }
                            ) {
                                onAction?.let {
                                    it(3, null)
                                }
                            },
                        tips = if (data.favCount == "0") stringResource(R.string.popup_selection) else data.favCount,
                        stringResource(if (isLiked) R.string.popup_has_selected else R.string.popup_selection)
                    )
                }
                // The comment label works like the favourite one. commentCnt is shown as given
                // unless it is exactly "0", and then the plain comment text takes its place.
                HeaderIcon(
                    R.drawable.ic_comment,
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            interactionSource = remember {
                                MutableInteractionSource()
                            }
                        ) {
                            onAction?.let {
                                it(4, null)
                            }
                        },
                    tips = commentCnt.let {
                        // The let wrapper has no effect here: the lambda compares commentCnt
                        // directly and returns the chosen string.
                        if (commentCnt == "0") stringResource(R.string.popup_coment) else commentCnt },
                    stringResource(R.string.popup_coment)
                )
                // Share always shows the same fixed text and sends code 5.
                HeaderIcon(
                    R.drawable.ic_share,
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            interactionSource = remember {
                                MutableInteractionSource()
                            }
                        ) {
                            onAction?.let {
                                it(5, null)
                            }
                        },
                    tips = stringResource(R.string.recognizer_card_share),
                    stringResource(R.string.recognizer_card_share)
                )
            }
        }
    }
}

/**
 * The caller's modifier goes on the outer Row, so a clickable passed in makes both the icon and
 * its label one tap target. Clicks are set with indication null, so there is no ripple.
 */
@Composable
fun HeaderIcon(@DrawableRes icon: Int, modifier: Modifier,
               tips: String, contentDescription: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription labels only the image for accessibility, separate from the visible
        // tips text.
        Image(
            imageVector = ImageVector.vectorResource(id = icon),
            modifier = Modifier
                .size(30.dp),
            contentDescription = contentDescription,
        )
        // The label has no maxLines or overflow, so a long count string can widen the entry within
        // the row.
        Text(
            text = tips,
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}
