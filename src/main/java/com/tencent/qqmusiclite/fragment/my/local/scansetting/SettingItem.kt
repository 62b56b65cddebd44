/*
 * Compose building blocks for a settings row. SettingItem lays out a full-width, 62 dp, clickable
 * row with a bold title over a subtitle and an optional trailing slot. SettingItemWithSwitch fills
 * that slot with an on/off switch image. The switch version keeps no state of its own: it reports
 * the toggled value and relies on the caller to pass the new checked value back in.
 */
package com.tencent.qqmusiclite.fragment.my.local.scansetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableRes
import app.ui.style.AppTextStyles

@Composable
fun SettingItem(
    title: String,
    subTitle: String,
    rightIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    Row(

        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically
    ) {

        Spacer(
            modifier = Modifier
                .width(15.dp)
        )

        // weight(1f) gives the text column all width left after the spacer and icon, which pushes
        // the icon to the right edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                style = AppTextStyles.boldLabelSmall(),
                text = title,
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                style = AppTextStyles.titleSmall(),
                text = subTitle,
            )

        }



        // With a null rightIcon, nothing is drawn after the text column.
        rightIcon?.let {
            it.invoke()
        }
    }
}

@Composable
fun SettingItemWithSwitch(
    title: String,
    subTitle: String,
    checked: Boolean,
    onClick: (Boolean) -> Unit
) {


    // The switch image's vertical padding plus height, 7.5 + 26 + 28.5 dp, adds up to 62 dp, the
    // row's height; a tap anywhere on the row passes !checked, so the shown state flips only once
    // the caller recomposes with the new value.
    SettingItem(
        title = title,
        subTitle = subTitle,
        rightIcon = {

            Image(
                painter = painterResource(id = if (checked) DrawableRes.ic_switch_on else DrawableRes.ic_switch_off),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 7.5.dp, end = 26.dp, bottom = 28.5.dp).size(width = 45.dp, height = 26.dp)
            )
        },
        onClick = {
            onClick(!checked)
        }
    )
}
