/*
 * Composables that draw video list entries from a cover URL, counts and titles. MvIcon draws the
 * thumbnail with its overlays. MvItem places that thumbnail in a horizontal row beside a text
 * column, and VerticalMvItem stacks it above a title. MvItemFromInfo, SearchMvItem and
 * VerticalMvItemFromSearch map data objects onto those two layouts. The Int.isFreeType check at
 * the end treats a type of 0 differently: it adds a small leading icon, and the adapters show the
 * singer name instead of the uploader line.
 */
package com.tencent.qqmusiclite.ui.widget.mv

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.image.BlurTransformation
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.tencent.qqmusic.core.find.SearchResultItemMVGson
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.QQMusicUtil
import com.tencent.qqmusiclite.R
import app.ui.style.AppTextStyles
import com.tencent.qqmusiclite.ui.theme.mainTextValueLight
import com.tencent.qqmusiclite.ui.theme.subTextValueLight
import com.tencent.qqmusiclite.ui.theme.tagColor
import app.favorite.mv.MvFavorDto.MvDetail
import com.tencent.qqmusiclite.ui.theme.OneLineSubtitleText
import com.tencent.qqmusiclite.ui.theme.TwoLineMainTitleText
import com.tencent.qqmusiclite.ui.theme.cardBgColorLight
import com.tencent.qqmusiclite.ui.theme.shadowValue
import com.tencent.qqmusiclite.ui.theme.transparentValue
import app.ui.theme.highLightAnnotatedString
import com.tencent.qqmusiclite.video.VideoPlayerActivity

/**
 * Shows an MvDetail as a row without the bottom overlay. Its subtitle is empty, so MvItem takes
 * the spacer branch and leaves picHeight, here 4dp, between the title and the singer row. The item
 * is always clickable and forwards taps to onClick.
 */
@Composable
fun MvItemFromInfo(
    item: MvDetail,
    modifier: Modifier,
    onClick: () -> Unit
) {
    MvItem(
        pic = item.mvPicUrl,
        showSquare = false,
        title = item.mvName,
        subtitle = "",
        singerName = if (!item.type.isFreeType()) {
            // A non-zero type shows the uploader nick formatted through the mv_item_come_from
            // string resource. Type 0 shows the plain singer name.
            stringResource(
                id = R.string.mv_item_come_from,
                item.uploaderNick
            )
        } else {
            item.singerName
        },
        type = item.type,
        picHeight = 4.0f,
        playIconMark = item.iconType,
        onItemClick = { onClick() },
        modifier = modifier
    )
}

/**
 * Sizes itself by the passed modifier, 110x63dp by default, and clips to 5dp rounded corners.
 * Children draw in source order: an optional blurred backdrop and tint, then the cover, then the
 * bottom overlay when showSquare is true, then the pay badge.
 */
@Composable
fun MvIcon(
    picUrl: String,
    playIconUrl: String? = null,
    playCount: String? = null,
    rightBottomText: String? = null,
    showSquare: Boolean = true,
    isEnter: Boolean = true,
    playIconMark: Int = 0,
    modifier: Modifier = Modifier.width(110.dp).height(63.dp)
) {
    ConstraintLayout(
        modifier = modifier.clip(RoundedCornerShape(5.dp))
    ) {
        // The references wire up the ConstraintLayout links below. playCntTxt is placed relative
        // to playIcon, so playIcon must be laid out in both branches that draw it.
        val (playIcon, playCntTxt, rightBottomTxt, shadow, payIcon) = createRefs()
        // Set once the loaded cover turns out to be taller than wide
        var isFocused by remember(picUrl) { mutableStateOf(false) }
        // A portrait cover gets a blurred, cropped copy of itself as the backdrop, and the sharp
        // copy below switches to Fit so the whole picture stays visible. isFocused is only ever
        // set to true here, and starts again from false whenever picUrl changes.
        if (isFocused && isEnter) {
            // The backdrop request needs a Context for the ImageRequest builder and for
            // BlurTransformation. It loads the same picUrl as the sharp cover, with Crop filling
            // the width.
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(picUrl)
                    .transformations(BlurTransformation(context, 5.0f, 5.0f))
                    .build(),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            // Drawn after the blurred copy and before the sharp cover, this box covers the whole
            // backdrop with cardBgColorLight. How much blur shows through depends on that color's
            // alpha.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        cardBgColorLight.value
                    )
            )
        }
        // The sharp cover reports its load state. For example, a successful 720x1280 image has a
        // width smaller than its height, so isFocused turns true. The recomposition then adds the
        // backdrop and switches this image to Fit. A 1280x720 or 500x500 image leaves it on Crop.
        // With isEnter false the flag is never set, so the cover always crops.
        AsyncImage(
            model = picUrl,
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = if (isFocused && isEnter) ContentScale.Fit else ContentScale.Crop,
            onState = {
                if (isEnter && it is AsyncImagePainter.State.Success) {
                    val size = it.painter.intrinsicSize
                    if (size.width < size.height) {
                        isFocused = true
                    }
                }
            }
        )
        // The bottom overlay appears only with showSquare. It is a 27dp vertical gradient from
        // transparentValue to shadowValue, pinned to the bottom edge, and it carries the play icon
        // and both caption texts.
        if (showSquare) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(27.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(transparentValue, shadowValue)
                        )
                    )
                    .constrainAs(shadow) {
                        bottom.linkTo(parent.bottom)
                    }
            )
            // A non-blank playIconUrl loads a remote 16dp icon. Null or blank falls back to the
            // bundled vector. Both branches use the same ref and the same offsets of 4dp from the
            // bottom and 5dp from the start, so the count text lines up the same either way.
            if (!playIconUrl.isNullOrBlank()) {
                AsyncImage(
                    model = playIconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .constrainAs(playIcon) {
                            bottom.linkTo(parent.bottom, 4.dp)
                            start.linkTo(parent.start, 5.dp)
                        }
                )
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_search_mv_btn),
                    contentDescription = "",
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .constrainAs(playIcon) {
                            bottom.linkTo(parent.bottom, 4.dp)
                            start.linkTo(parent.start, 5.dp)
                        }
                )
            }
            // The count sits 5dp after the play icon's end and 5dp above the bottom edge, which is
            // 1dp higher than the icon itself. A null playCount draws nothing.
            playCount?.let {
                Text(
                    text = it,
                    modifier = Modifier.constrainAs(playCntTxt) {
                        bottom.linkTo(parent.bottom, 5.dp)
                        start.linkTo(playIcon.end, 5.dp)
                    },
                    style = AppTextStyles.captionText()
                )
            }
            // rightBottomText must be a decimal integer string. String.toLong throws
            // NumberFormatException otherwise. The parsed value goes through
            // QQMusicUtil.translateTime, and the result is shown at the bottom-right corner with a
            // 5dp inset.
            rightBottomText?.let {
                Text(
                    text = QQMusicUtil.translateTime(it.toLong()),
                    modifier = Modifier.constrainAs(rightBottomTxt) {
                        bottom.linkTo(parent.bottom, 5.dp)
                        end.linkTo(parent.end, 5.dp)
                    },
                    style = AppTextStyles.captionText()
                )
            }
        }
        // Only the mark value 2 adds the 28x18dp badge at the top-left corner. It does not depend
        // on showSquare.
        if (playIconMark == 2) {
            Image(
                painter = painterResource(id = R.drawable.icon_video_pay),
                contentDescription = "付费",
                modifier = Modifier
                    .width(28.dp)
                    .height(18.dp)
                    .constrainAs(payIcon) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        }
    }
}

/**
 * Lays out one horizontal entry: the thumbnail, a 10dp gap, then a column with the title, a tag or
 * spacer, and a row of the type icon, singer and time. isEnter is not passed, so MvIcon keeps its
 * default of true and the portrait-cover handling stays active.
 */
@Composable
fun MvItem(
    pic: String,
    playCount: String? = null,
    rightBottomText: String? = null,
    playIconUrl: String? = null,
    showSquare: Boolean = true,
    title: String? = null,
    subtitle: String? = null,
    singerName: String? = null,
    time: String? = null,
    type: Int = 0,
    highLight: Boolean = true,
    picHeight: Float = 14.0f,
    playIconMark: Int = 0,
    onItemClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The clickable modifier is added only when onItemClick is non-null, and it shows no press
    // indication. It comes before the 15dp horizontal padding, so taps on the padding also count.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (onItemClick != null) {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onItemClick()
                        }
                    )
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 15.dp)
    ) {
        // With the overlay, the thumbnail is 143x80dp. Without it, the thumbnail is 115x65.5dp.
        MvIcon(
            picUrl = pic,
            playIconUrl = playIconUrl,
            playCount = playCount,
            rightBottomText = rightBottomText,
            showSquare = showSquare,
            playIconMark = playIconMark,
            modifier = if (showSquare) {
                Modifier.width(143.dp).height(80.dp)
            } else {
                Modifier.width(115.dp).height(65.5.dp)
            }
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            // A null or blank title draws nothing. With highLight true, the title goes through
            // highLightAnnotatedString with mainTextValueLight before drawing.
            if (!title.isNullOrBlank()) {
                if (highLight) {
                    TwoLineMainTitleText(
                        title.highLightAnnotatedString(
                            mainTextValueLight
                        )
                    )
                } else {
                    TwoLineMainTitleText(title)
                }
            }
            // A non-blank subtitle becomes a rounded tag tinted with tagColor at 12% alpha, with
            // 7.5dp above and below. Otherwise a single gap of picHeight dp is used: 14dp by
            // default, or 4dp from MvItemFromInfo.
            if (!subtitle.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(7.5.dp))
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .background(
                            MaterialTheme.colors.tagColor.copy(alpha = 0.12f),
                            RoundedCornerShape(7.dp)
                        )
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    style = AppTextStyles.boldBody()
                )
                Spacer(modifier = Modifier.height(7.5.dp))
            } else {
                Spacer(modifier = Modifier.height(picHeight.dp))
            }
            Row {
                // Only type 0 adds the 19x11dp icon and a 9dp gap before the singer text.
                if (type.isFreeType()) {
                    Image(
                        painter = painterResource(id = R.drawable.mv_video_list_tip_icon),
                        contentDescription = "",
                        modifier = Modifier.width(19.dp).height(11.dp)
                    )
                    Spacer(modifier = Modifier.width(9.dp))
                }
                // The 10dp gap after the singer appears only when singerName is non-null, so a
                // null singer lets the time start at the row's beginning.
                singerName?.let {
                    if (highLight) {
                        OneLineSubtitleText(
                            it.highLightAnnotatedString(
                                subTextValueLight
                            )
                        )
                    } else {
                        OneLineSubtitleText(
                            it
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                }
                time?.let {
                    if (highLight) {
                        OneLineSubtitleText(
                            it.highLightAnnotatedString(
                                subTextValueLight
                            )
                        )
                    } else {
                        OneLineSubtitleText(it)
                    }
                }
            }
        }
    }
}

/**
 * Maps a search result onto the overlay layout. The play count goes through
 * Util4Common.formatNumber. The duration is turned into a string here and parsed back to a Long in
 * MvIcon. No onItemClick is given, so the row is not clickable.
 */
@Composable
fun SearchMvItem(item: SearchResultItemMVGson) {
    MvItem(
        pic = item.pic,
        playCount = Util4Common.formatNumber(
            "0.0", item.play_count, 4
        ),
        rightBottomText = item.duration.toString(),
        showSquare = true,
        title = item.getMvName(),
        subtitle = item.hotnessDesc,
        singerName =
        if (!item.type.isFreeType()) {
            stringResource(
                id = R.string.mv_item_come_from,
                item.uploaderNick
            )
        } else {
            item.getSingerName()
        },
        time = item.publish_date,
        type = item.type,
        highLight = true,
        playIconMark = item.getPayVideoIconType(),
        modifier = Modifier
    )
}

/**
 * Stacks the thumbnail above the title in a column, 160dp wide by default. MvIcon keeps showSquare
 * true, so the bottom overlay always appears. The 1.7777778 aspect ratio makes a 160dp-wide
 * thumbnail 90dp tall.
 */
@Composable
fun VerticalMvItem(
    picUrl: String,
    modifier: Modifier = Modifier.width(160.dp),
    playIconUrl: String? = null,
    playCount: String? = null,
    rightBottomText: String? = null,
    title: String?,
    isEnter: Boolean = false,
    playIconMark: Int = 0,
    onClick: (() -> Unit)? = null,
    type: Int
) {
    // The clickable modifier is always installed without indication. When onClick is null, a tap
    // reaches the safe call and does nothing.
    Column(
        modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick?.invoke() },
            )
    ) {
        MvIcon(
            picUrl = picUrl,
            playIconUrl = playIconUrl,
            playCount = playCount,
            rightBottomText = rightBottomText,
            playIconMark = playIconMark,
            modifier = Modifier.aspectRatio(1.7777778f)
        )
        Spacer(Modifier.height(5.dp))
        Row {
            // Type 0 adds the icon, shifted 2dp down by top padding, and a 9dp gap before the
            // title.
            if (type.isFreeType()) {
                Image(
                    painter = painterResource(id = R.drawable.mv_video_list_tip_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .width(19.dp)
                        .height(11.dp)
                )
                Spacer(modifier = Modifier.width(9.dp))
            }
            // isEnter here only chooses between a highlighted and a plain title. It is not
            // forwarded to MvIcon, which keeps its default of true. The title is capped at two
            // lines with an ellipsis, and the 30dp minimum height keeps one-line titles from
            // shrinking the entry.
            title?.let {
                if (!isEnter) {
                    Text(
                        text = it,
                        modifier = Modifier.heightIn(min = 30.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = if (type.isFreeType()) {
                            AppTextStyles.labelLarge()
                        } else {
                            AppTextStyles.labelLarge()
                        }
                    )
                } else {
                    Text(
                        text = it
                            .highLightAnnotatedString(
                                mainTextValueLight
                            ),
                        modifier = Modifier.heightIn(min = 30.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = if (type.isFreeType()) {
                            AppTextStyles.labelLarge()
                        } else {
                            AppTextStyles.labelLarge()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows a search result in the vertical layout. A tap opens VideoPlayerActivity with a one-element
 * list holding item.mvid. The type is fixed at 1, so the type-0 icon never appears, whatever
 * item.type is.
 */
@Composable
fun VerticalMvItemFromSearch(item: SearchResultItemMVGson) {
    val context = LocalContext.current
    VerticalMvItem(
        picUrl = item.pic,
        playCount = Util4Common.formatNumber(
            "0.0", item.play_count, 4
        ),
        rightBottomText = item.duration.toString(),
        title = item.getMvName(),
        isEnter = true,
        playIconMark = item.getPayVideoIconType(),
        onClick = {
            VideoPlayerActivity.Builder
                .setVidList(arrayListOf(item.mvid))
                .start(context)
        },
        type = 1
    )
}

/**
 * True only for 0. It decides the leading icon in both layouts and, in the adapters, whether the
 * singer name or the uploader line is shown.
 */
fun Int.isFreeType(): Boolean = this == 0
