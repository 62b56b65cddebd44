/*
 * Supplies a composable lazy-list item used as the footer of the sound effect home page, showing
 * the contact info string with blank space above and below it.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.R

object SoundEffectHomePageSingletons {
    /**
     * Lays out a 40dp gap, then the contact text centered across the full width at 10sp in white
     * at 30% alpha, then a 60dp gap at the bottom.
     */
    val homePageLambda: @Composable LazyItemScope.() -> Unit = {
        //留白
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier
                .height(40.dp)
        )

        androidx.compose.material.Text(
            text = Resource.getString(R.string.sound_effect_contact_info),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White.copy(alpha = 0.3f),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )

        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier
                .height(60.dp)
        )
    }
}
