package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import d.f.c.x as ThemeHolder
import d.f.d.f_2 as Composer
import d.f.e.m.n1.d_2 as ImageVector
import d.f.e.s.g_2 as VectorResources
import d.f.e.x.g_2 as DpKt
import d.f.e.d_2 as Modifier
import d.g.a.c_2 as ConstrainedLayoutReference
import app.res.DrawableRes

class ImportIconContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onChanged: () -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        invokeContent(
            composer = p1,
            flags = p2
        )
    }

    private fun invokeContent(
        composer: Composer,
        flags: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if (((flags and 0xb) xor 2) == 0 && composer.r()) {
            composer.z()
        } else {
            // Recorded before the content runs, then compared at the end to decide whether
            // onChanged fires.
            val constraintSetId = scope.c()
            scope.d()
            // Takes changed bits 4 to 6 shifted down and always sets 8; for example, changed 0x380
            // gives 0x70 or 8, which is 0x78.
            var composerInt = ((changed shr 3) and 0x70) or 8
            if ((composerInt and 14) == 0) composerInt = composerInt or
                    if (composer.M(scope)) 4 else 2

            if (((composerInt and 91) xor 18) == 0 && composer.r()) {
                composer.z()
            } else {
                val iconImport: ConstrainedLayoutReference = scope.g()

                // The theme's o() flag picks the white icon when true and the black one otherwise;
                // the image is sized 40 and constrained by ConstrainToParentLambda.
                ImageKt.c(
                    VectorResources.b(
                        ImageVector.a,
                        if (ThemeHolder.a.a(composer, 8).o()) {
                            DrawableRes.ic_import_white
                        } else {
                            DrawableRes.ic_import_black
                        },
                        composer,
                        8,
                    ),
                    "",
                    scope.f(
                        SizeKt.v(Modifier.D, DpKt.j(40)),
                        iconImport,
                        ConstrainToParentLambda,
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    48,
                    120,
                )
            }

            // onChanged is called only when scope.c() differs from the value recorded before the
            // content ran.
            if (scope.c() != constraintSetId) {
                onChanged()
            }
        }
    }

}
