/*
 * Holds one composable lambda, run as an item inside a lazy list, that draws the top of the sound
 * effect detail page: a 20dp gap followed by the detail logo image.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.R

object SoundEffectDetailPageSingletons {
    /**
     * The image spans the full width less 15dp on each side and is 240dp tall with 7dp rounded
     * corners. FillWidth scales it to that width, and clip applied after padding trims anything
     * taller than 240dp to the rounded inner bounds.
     */
    val detailPageLambda: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier
                .height(20.dp)
        )
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_sound_effect_detail_logo),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .padding(start = 15.dp, end = 15.dp)
                .clip(RoundedCornerShape(7.dp)),
            contentScale = ContentScale.FillWidth
        )
    }
}
