package com.tencent.qqmusiclite.ui.settings

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.TextKt
import app.ui.style.ThemeColors
import com.tencent.qqmusiclite.getLocalDimens
import d.f.b.o.f_2
import d.f.c.x
import d.f.d.f_2 as Composer
import d.f.d.g1.b_2
import d.f.e.d_2
import d.f.e.x.g_2

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$DownloadQualityFragmentKt` {
    val noteLambda: Function3<f_2, Composer, Int, Unit> = b_2.c(-985530836, false, {
        itemScope: f_2, composer: Composer, changed: Int ->
        // Only skip when the inputs are unchanged and the composer allows skipping
        if (changed and 0x51 xor 0x10 != 0 || !composer.r()) {
            // Mask 11 (binary 1011) defaults the first, second and fourth padding values, so only
            // the third, 16, is taken from here.
            val modifier = PaddingKt.m(d_2.D, 0.0f, 0.0f, g_2.j(16f), 0.0f, 11, null)
            val fontSize = composer.A(getLocalDimens()).noteTextSize
            // Mask 65520 defaults every parameter after the fourth, so only the text, modifier,
            // colour and font size given here take effect.
            TextKt.c(
                "说明\n1 悦听音乐提供业界最丰富的高品质/无损音乐曲库，对于少量没有高品质/无损品质的歌曲，会自动下载标准品质/高品质。",
                modifier,
                ThemeColors.hintColor(x.a.a(composer, 8), composer, 0), fontSize,
                null, null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 54, 64, 65520
            )
        } else {
            composer.z()
        }
    }) as Function3<f_2, Composer, Int, Unit>
}
