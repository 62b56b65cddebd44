/*
 * Shows one sound effect's detail screen as a scrolling list, with a header that holds a banner,
 * an icon, the name and an action button, then an info card that holds a use count, category chips
 * and a description. A back arrow is overlaid on top of the list. The header reads download and
 * selection state from the view model to pick the button image. Tapping the button logs a click
 * report and passes the effect to the view model. Chip taps and the back arrow go to the caller's
 * callbacks, and the banner, chips and description appear only for an AepEffect.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage

import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusicplayerprocess.audio.ralderix.AepEffect
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect

import com.tencent.qqmusiclite.R
import app.ui.theme.formatCount
import app.soundeffect.viewmodel.DefaultSoundEffectViewModel

/**
 * Lays out the full page. The list has no constraints, so it sits at the top-start of the
 * ConstraintLayout, and the back arrow is pinned 10dp from the start and 36dp from the top.
 */
@Composable
fun SoundEffectDetailPage(
    effect: DownloadableEffect,
    viewModel: DefaultSoundEffectViewModel,
    onCategoryClick: (categoryName: String) -> Unit,
    onBackClick: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color(0xFF0C0D1D))
    ) {
        val (backRef, listRef) = createRefs()
        LazyColumn {
            item {
                SEDetailHeader(effect = effect, viewModel = viewModel)
            }
            item {
                SEDetailInfo(effect = effect) { onCategoryClick(it) }
            }
            item {
                Spacer(Modifier.height(20.dp))
            }
        }
        // The arrow is declared after the list and lives outside it, so it draws over the header
        // and stays put while the list scrolls.
        Image(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "",
            modifier = Modifier.constrainAs(backRef) {
                start.linkTo(parent.start, 10.dp)
                top.linkTo(parent.top, 36.dp)
            }.clickable {
                onBackClick()
            }
        )
    }
}

@Composable
private fun SEDetailHeader(
    effect: DownloadableEffect,
    viewModel: DefaultSoundEffectViewModel
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(264.dp)
    ) {
        val (iconRef, textRef, painterRef) = createRefs()
        // The banner is drawn first with fillMaxSize and no constraints, so it fills the whole
        // 264dp header behind the icon, name and button.
        if (effect is AepEffect) {
            AsyncImage(
                model = effect.tagImageUrl ?: "",
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // This modifier is built once and also handed to the error fallback, so a failed icon load
        // still fills the same centred 50dp slot 83dp from the top.
        val iconModifier = Modifier.constrainAs(iconRef) {
            centerHorizontallyTo(parent)
            top.linkTo(parent.top, 83.dp)
        }.size(50.dp)
        SubcomposeAsyncImage(
            model = effect.iconUrl ?: "",
            contentDescription = "",
            modifier = iconModifier,
            contentScale = ContentScale.Crop,
            error = {
                DefaultEffectIcon(iconModifier)
            }
        )
        // The name is chained 12dp below the icon, and the button is chained 23dp below the name,
        // so moving the icon shifts the whole column.
        Text(
            text = effect.name,
            modifier = Modifier.constrainAs(textRef) {
                top.linkTo(iconRef.bottom, 12.dp)
                centerHorizontallyTo(parent)
            },
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White.copy(alpha = 0.80f)
        )
        Image(
            painter = painterResource(
                when {
                    // The when picks the first branch that matches, in priority order. An effect
                    // that is both selected and VIP shows the "using" image, not the VIP one, and
                    // the plain "use" image appears only when no earlier branch matches.
                    effect.sid == viewModel.getDownloadProgress() -> R.drawable.ic_sound_effect_detail_downloading
                    effect.sid == viewModel.getSelectedId() -> R.drawable.ic_sound_effect_detail_using
                    SoundEffectManager.isVipEffect(effect) -> R.drawable.ic_sound_effect_detail_vip_use
                    else -> R.drawable.ic_sound_effect_detail_use
                }
            ),
            contentDescription = "",
            modifier = Modifier.constrainAs(painterRef) {
                top.linkTo(textRef.bottom, 23.dp)
                centerHorizontallyTo(parent)
            }.width(125.dp).height(35.dp).clickable {
                // The report is sent before the view model handles the click, so each tap is
                // logged whatever onEffectClick then does.
                ClickExpoReport(1003229).report()
                viewModel.onEffectClick(effect)
            }
        )
    }
}

@Composable
private fun SEDetailInfo(
    effect: DownloadableEffect,
    onCategoryClick: (categoryName: String) -> Unit,
){
    // The count text comes from effect.id run through formatCount and placed into the use-count
    // string resource.
    val useNum = Resource.getString(
        R.string.sound_effect_detail_use_num,
        formatCount(effect.id)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(color = Color(0xFF202130))
    ) {
        Spacer(Modifier.height(12.dp))
        Text(
            text = useNum,
            fontSize = 11.sp,
            color = Color.White,
            modifier = Modifier.padding(start = 15.dp, end = 15.dp)
        )

        // The category row appears only for an AepEffect with at least one tag. Each chip is
        // followed by a 10dp spacer, including the last one.
        if (effect is AepEffect && effect.tags.isNotEmpty()) {
            Spacer(Modifier.height(10.5.dp))
            Row(
                modifier = Modifier.padding(start = 15.dp, end = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = Resource.getString(R.string.sound_effect_detail_category),
                    fontSize = 11.sp,
                    color = Color.White
                )
                effect.tags.forEach {
                    SECategoryItem(category = it) { onCategoryClick(it) }
                    Spacer(Modifier.width(10.dp))
                }

            }
        }
        // The description shows for any AepEffect, even one with no tags. The closing 12dp spacer
        // sits inside this branch, so for other effects the card ends right after the use-count
        // text.
        if (effect is AepEffect) {
            Spacer(Modifier.height(10.5.dp))
            Text(
                text = Resource.getString(R.string.sound_effect_detail_desc, effect.description),
                fontSize = 11.sp,
                color = Color.White,
                modifier = Modifier.padding(start = 15.dp, end = 15.dp)
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}

@Composable
private fun SECategoryItem(category: String, onCategoryClick: (categoryName: String) -> Unit) {
    // Modifier order matters here. The border comes before the padding, so the outline spans the
    // full chip, and the clip comes before clickable, so the ripple stays rounded. Because
    // clickable comes after the padding, the tap area is the region inside the 12dp side padding.
    val modifier = Modifier
        .height(20.dp)
        .border(width = 0.5.dp, color = Color(0xFF22D59C), RoundedCornerShape(10.dp))
        .clip(RoundedCornerShape(10.dp))
        .padding(start = 12.dp, end = 12.dp)
        .clickable {
            onCategoryClick(category)
        }
    // The label is centred inside the 20dp-high chip, and its colour matches the border.
    Box(modifier = modifier) {
        Text(
            text = category,
            modifier = Modifier.align(Alignment.Center),
            fontSize = 11.sp,
            color = Color(0xFF22D59C)
        )
    }
}
