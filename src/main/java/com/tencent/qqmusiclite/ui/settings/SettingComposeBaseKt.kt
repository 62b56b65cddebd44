/*
 * Compose rows for settings screens: a titled list of selectable quality options, an auto-close
 * timer row, and plain or arrow-marked navigation rows. QualitySettingBlock lays out the list and
 * hands each entry to QualitySettingItem, marking the entry whose value equals selected. A tap
 * passes the item's value or label back through the callback. The caller holds the selection and
 * must recompose with a new selected value to move the checkmark, because the rows keep no state
 * beyond their remembered interaction sources.
 */
package com.tencent.qqmusiclite.ui.settings

import androidx.compose.foundation.Image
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
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.DrawableRes
import app.ui.theme.AutoCloseLabels
import app.ui.style.backgroundColor
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor
import app.ui.style.tertiaryTextColor

import com.tencent.qqmusiclite.ui.settings.ChooseQualityFragment.SettingItem as QualityItem

@Composable
fun QualitySettingBlock(
    blockTitle: String,
    qualityList: List<QualityItem>,
    onQualitySelect: (Int) -> Unit,
    selected: Int
) {
    // A blank or whitespace-only title drops the header, so the list starts straight with the
    // first row.
    if (blockTitle.isNotBlank()) {
        Text(
            text = blockTitle,
            modifier = Modifier.padding(vertical = 10.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colors.hintColor,
            textAlign = TextAlign.Center
        )
    }
    qualityList.forEachIndexed { index,  qualityItem ->
        if (index != 0) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = MaterialTheme.colors.tertiaryTextColor
            )
        }

        // Selection compares values, not positions. Every item whose value equals selected shows
        // the check, and if none match, no check appears.
        QualitySettingItem(qualityItem, onQualitySelect, showSelect = selected == qualityItem.value)
    }
}

@Composable
fun QualitySettingItem(
    qualityItem: QualityItem,
    onClick: (Int) -> Unit,
    showSelect: Boolean = false
) {
    // Because padding comes before clickable here, the 9dp end strip is outside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(end = 9.dp)
            .clickable { onClick(qualityItem.value) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The weight makes the text column fill all the width the check image leaves, which pushes
        // the check to the end edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = qualityItem.title,
                    color = MaterialTheme.colors.onSurfaceColor,
                    fontSize = 15.sp
                )
                // The spacer sits inside the branch, so rows without the VIP icon have no trailing
                // gap after the title.
                if (qualityItem.isShowVipIcon) {
                    Spacer(modifier = Modifier.width(5.dp))
                    Image(
                        painter = painterResource(id = DrawableRes.song_quality_vip),
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp)
                    )
                }
            }
            Text(
                text = qualityItem.subTitle,
                color = MaterialTheme.colors.backgroundColor,
                fontSize = 11.sp
            )
        }
        // With no check image, the weighted column simply takes the full row width.
        if (showSelect) {
            Image(
                painter = painterResource(id = DrawableRes.ic_setting_select),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
            )
        }
    }
}

@Composable
fun AutoCloseSettingItem(
    label: Int,
    showIcon: Boolean,
    subTitle: String,
    onClick: (Int) -> Unit,
) {
    // Here clickable comes before padding, so unlike the quality row, the 9dp end strip is
    // tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .clickable { onClick(label) }
            .padding(end = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The same integer label is both looked up for display and passed back through onClick.
        Text(text = AutoCloseLabels.getAutoCloseLabel(label), color = MaterialTheme.colors.onSurfaceColor, fontSize = 15.sp)
        Divider(
            modifier = Modifier
                .width(9.dp),
            color = Color.Gray
        )
        // The weighted subtitle takes the leftover width, so the select icon ends up at the row's
        // end.
        Text(
            text = subTitle,
            color = MaterialTheme.colors.backgroundColor,
            fontSize = 11.sp,
            modifier = Modifier
                .weight(1f)
        )
        if (showIcon) {
            Image(
                painter = painterResource(id = DrawableRes.ic_setting_select),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
            )
        }
    }
}

@Composable
fun SettingItem(title: String, onClick: () -> Unit) {
    // A null indication removes the ripple on tap. The interaction source is remembered so that it
    // stays the same across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            )
            .padding(end = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 15.sp,
            modifier = Modifier
                .weight(1f)
        )
    }
}

@Composable
fun SettingItemWithArrow(title:String,onClick: () -> Unit){
    // This row matches SettingItem except for the trailing arrow image.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            )
            .padding(end = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        Text(
            text = title,
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 15.sp,
            modifier = Modifier
                .weight(1f)
        )
        // A light palette selects more_small_normal_white, and any other palette selects
        // more_small_normal_black.
        Image(
            painter = if (MaterialTheme.colors.isLight) painterResource(id = DrawableRes.more_small_normal_white) else painterResource(id = DrawableRes.more_small_normal_black),
            "",
            modifier = Modifier.size(20.dp))
    }
}
