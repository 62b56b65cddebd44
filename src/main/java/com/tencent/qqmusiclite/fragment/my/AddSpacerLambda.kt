package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import d.f.b.o.f_2 as LazyItemScope
import d.f.d.f_2 as Composer
import d.f.e.d_2 as Modifier

/**
 * Item content whose only input is width, so skipping depends only on the changed flags and the
 * composer.
 */
class AddSpacerLambda(private val width: Float) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if (((changed and 0x51) xor 0x10) == 0 && composer.r()) composer.z()
        else SpacerKt.a(
            SizeKt.r(Modifier.D, width),
            composer,
            0,
        )
    }
}
