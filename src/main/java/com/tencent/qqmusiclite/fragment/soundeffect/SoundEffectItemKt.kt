/*
 * Draws one row of a sound effect list in Jetpack Compose. The row has a round icon loaded from
 * the effect's URL, the name with an optional badge, a second line with an author and a count, and
 * a status image at the right end. SoundEffectItem places these in a ConstraintLayout and builds
 * the second line with the private UseNum and AuthorInfo helpers. If the icon fails to load,
 * DefaultEffectIcon is drawn instead. The caller owns the selected and downloaded state, while
 * SoundEffectManager.instance picks the badge and the status drawable, and every tap goes back
 * through one onClick callback as a code plus the effect.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import app.ui.theme.formatCount
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect
import search.result.viewmodel.ellipsize

/**
 * The row keeps no state of its own, so the status image only changes when the caller passes new
 * selected or downloaded values after handling onClick.
 */
@Composable
fun SoundEffectItem(
    info: DownloadableEffect,
    selected: Boolean,
    downloaded: Boolean,
    onClick: (which: Int, any: Any) -> Unit
) {
    // onClick codes: 39 = item clicked, 41 = status icon clicked
    val modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 58.dp)
        .padding(start = 15.dp, end = 15.dp)
        .background(Color(0x1AD8D8D8), shape = RoundedCornerShape(5.dp))
        .clickable {
            // The status image has its own clickable nested inside this one, so a tap on it is
            // handled there and reports 41 instead of this code.
            onClick.invoke(39, info)
        }
    ConstraintLayout(
        modifier = modifier
    ) {
        // The text column is linked between the icon and a 92.dp inset from the end, which leaves
        // room for the 90.dp-wide status image pinned to the end.
        val (refIcon, refTitle, refLock) = createRefs()
        val iconModifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .constrainAs(refIcon) {
                start.linkTo(parent.start, 15.dp)
                centerVerticallyTo(parent)
            }
        // The error slot reuses iconModifier, so the fallback icon keeps the same 40.dp size,
        // circular clip and position as the remote image.
        SubcomposeAsyncImage(
            info.iconUrl ?: "",
            contentDescription = "",
            modifier = iconModifier,
            error = {
                DefaultEffectIcon(iconModifier)
            }
        )
        Column(
            modifier = Modifier.constrainAs(refTitle) {
                start.linkTo(refIcon.end, 14.dp)
                end.linkTo(parent.end, 92.dp)
                // fillToConstraints makes the column exactly as wide as the space between its two
                // links, so a long name stays on its one line and cannot run under the status
                // image.
                width = Dimension.fillToConstraints
                centerVerticallyTo(parent)
            }
        ) {
            Row {
                Text(
                    text = info.name,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // The badge after the name is shown only for effects that the manager reports as
                // special.
                if (SoundEffectManager.instance.isSpecialAepEffect(info)) {
                    Spacer(modifier = Modifier.width(5.dp))

                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_sound_effect_limit_free),
                        contentDescription = "",
                        modifier = Modifier
                            .width(26.dp)
                            .height(13.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (refAuthor, refUseNum) = createRefs()
                // The author block is composed only for UGC effects that have a non-null author
                // name.
                if (info is UGCEffect && info.authorName != null) {
                    AuthorInfo(
                        info,
                        modifier = Modifier.constrainAs(refAuthor) {
                            centerVerticallyTo(parent)
                            start.linkTo(parent.start)
                        }
                    )
                }
                UseNum(
                    formatCount(info.id),
                    modifier = Modifier.constrainAs(refUseNum) {
                        centerVerticallyTo(parent)
                        // For UGC effects the count starts 14.dp after the author block, and for
                        // all other effects it starts at the left edge of the line.
                        if (info is UGCEffect) {
                            start.linkTo(refAuthor.end, 14.dp)
                        } else {
                            start.linkTo(parent.start)
                        }
                    }
                )
            }
        }
        // The manager turns the effect, selected and downloaded into one drawable id, so this
        // single slot shows every status. The padding comes after size and clickable, so the tap
        // area is the full 90 by 55 dp while the picture is inset 15.dp on each side and drawn at
        // 60 by 25 dp.
        Image(
            painter = painterResource(id = SoundEffectManager.instance.getEffectIcon(info, selected, downloaded)),
            contentDescription = "",
            modifier = Modifier
                .width(90.dp)
                .height(55.dp)
                .constrainAs(refLock) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end)
                }
                .clickable {
                    onClick.invoke(41, info)
                }
                .padding(15.dp)
        )
    }
}

/**
 * Shows a 15.dp person icon followed by the given text in white at 60% alpha.
 */
@Composable
private fun UseNum(text: String, modifier: Modifier) {
    Row(
        modifier = modifier
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_sound_effect_icon_user),
            contentDescription = "",
            modifier = Modifier
                .size(15.dp)
                .align(Alignment.CenterVertically)
        )
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = text.toString(),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 11.sp
        )
    }
}

@Composable
private fun AuthorInfo(ugcEffect: UGCEffect, modifier: Modifier) {
    Row(modifier = modifier) {
        // When shareUrl is null the avatar is sized to 0.dp, so the name moves to the start of the
        // row with only its 5.dp padding in front.
        AsyncImage(
            ugcEffect.shareUrl ?: "",
            contentDescription = "",
            modifier = Modifier
                .size(if (ugcEffect.shareUrl == null) 0.dp else 14.dp)
                .align(Alignment.CenterVertically)
                .clip(CircleShape),
        )
        // The name is passed through ellipsize(5) and given a fixed 70.dp width, so the count
        // placed after it begins at the same offset for every author.
        Text(
            text = ugcEffect.authorName?.let { it.ellipsize(5) } ?: "",
            modifier = Modifier
                .padding(start = 5.dp)
                .width(if (ugcEffect.authorName == null) 0.dp else 70.dp)
                .align(Alignment.CenterVertically),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 11.sp,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
    }
}

/**
 * Takes the caller's modifier so it can stand in for a remote icon with the same size and clip.
 */
@Composable
fun DefaultEffectIcon(modifier: Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ss_official_effect_default_icon),
        contentDescription = "",
        modifier = modifier
    )
}
