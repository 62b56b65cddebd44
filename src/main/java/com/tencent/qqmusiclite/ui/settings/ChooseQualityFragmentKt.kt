package com.tencent.qqmusiclite.ui.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import d.f.b.o.f_2
import d.f.d.f_2 as Composer
import d.f.d.g1.b_2
import d.f.e.d_2
import d.f.e.x.g_2

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ChooseQualityFragmentKt` {
    val spacerLambda: Function3<f_2, Composer, Int, Unit> = b_2.c(-985541210, false, {
        itemScope: f_2, composer: Composer, changed: Int ->
        // Only skip when the inputs are unchanged and the composer allows skipping
        if (changed and 0x51 xor 0x10 != 0 || !composer.r()) {
            // Default mask 1 leaves the first argument to the callee's own default, so the 0.0f
            // passed here is a placeholder and is never read.
            SpacerKt.a(SizeKt.o(SizeKt.n(d_2.D, 0.0f, 1, null), g_2.j(67.5f)), composer, 6)
        } else {
            composer.z()
        }
    }) as Function3<f_2, Composer, Int, Unit>
}
