package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconKt
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusiclite.R
import app.ui.style.ThemeColors
import com.tencent.qqmusiclite.ui.VDividerKt

/**
 * Row of two 58 dp avatars, a tip-over-number column and a 20 dp arrow icon.
 */
internal class UserPropertyItemContent(
    private val content : ConstraintLayoutScope,
    private val changed: Int,
    private val invalid: () -> Unit,
    private val about: AboutSingerFragment,
    private val img : String,
    private val changed1: Int,
    private val img1 : String,
    private val tip : String,
    private val number : String
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // (p2 and 0xB) xor 0x2 is 0 only when those bits equal 2, and then p1.r() decides. p2 = 3
        // gives 1, so the body runs.
        if ((p2 and 0xB xor 0x2) != 0 || !p1.r()) {
            // Read before content.d() and all children, so the final comparison spans this whole
            // pass.
            val helpersHashCode = content.c()
            content.d()
            val scope = content
            // Groups as ((changed shr 3) and 0x70) or 8; e.g. changed = 0x380 gives 0x78.
            val scopeChanged = changed shr 3 and 0x70 or 8
            val scopeDirty = if ((scopeChanged and 0xe) == 0) scopeChanged or (if (p1.M(scope)) 4 else 2) else scopeChanged
            if ((scopeDirty and 0x5b xor 0x12) != 0 || !p1.r()) {
                // first and second are the avatars, third the text column, fourth the arrow icon.
                val (first, second, third, fourth) = scope.h()
                val modifier = Modifier
                // First avatar gets changed1 bits 0x0E moved into 0x70, so 0x0E gives 0x270; the
                // second keeps its own 0x70 bits.
                about.avatarImage(
                    with(scope) { modifier.constrainAs(first, LinkToParent) }.size(58.dp, 58.dp),
                    img,
                    p1,
                    changed1 shl 3 and 0x70 or 0x200
                )
                about.avatarImage(
                    with(scope) { modifier.constrainAs(second, LinkToParentSecond) }.size(58.dp, 58.dp),
                    img1,
                    p1,
                    changed1 and 0x70 or 0x200
                )
                // Remembered constraints for the text column, keyed on the references it links to
                p1.e(-3686552)
                // or evaluates both p1.M calls on every pass; with || the second call is skipped
                // whenever the first returns true.
                val refsChanged = p1.M(first) or p1.M(fourth)
                var constraints = p1.f()
                // Rebuilt only when either p1.M call returned true or the value from p1.f() is
                // Composer.a() itself; otherwise the stored instance is reused.
                if (refsChanged || constraints === Composer.a()) {
                    constraints = ConstrainVerticalAndFill(first, fourth)
                    p1.G(constraints)
                }
                p1.K()
                @Suppress("UNCHECKED_CAST")
                val columnModifier = with(scope) {
                    modifier.constrainAs(third, constraints as (ConstrainScope) -> Unit)
                }.padding(start = 9.dp)

                // Column layout node
                p1.e(-1113031299)
                val verticalArrangement = Arrangement.h()
                val alignment = Alignment.j()
                val measurePolicy = ColumnKt.a(verticalArrangement, alignment, p1, 0)
                p1.e(1376089335)
                val density = p1.A(CompositionLocalsKt.e())
                val layoutDirection = p1.A(CompositionLocalsKt.i())
                val factory = ComposeUiNode.a()
                val materializer = LayoutKt.b(columnModifier)
                if (p1.t() !is Applier<*>) {
                    ComposablesKt.c()
                }
                p1.q()
                if (p1.l()) {
                    p1.w(factory)
                } else {
                    p1.E()
                }
                p1.s()
                val updater = Updater<ComposeUiNode>(p1)
                updater.c(measurePolicy, ComposeUiNode.d())
                updater.c(density, ComposeUiNode.b())
                updater.c(layoutDirection, ComposeUiNode.c())
                p1.h()
                materializer.invoke(SkippableUpdater<ComposeUiNode>(p1), p1, 0)
                p1.e(2058660585)
                p1.e(276693241)
                val columnScope = ColumnScopeInstance

                val tipModifier = columnScope.b(modifier, Alignment.j())
                val tipOverflow = TextOverflow.b()
                val tipAlign = TextAlign.d()
                val theme = MaterialTheme
                val tipColor = ThemeColors.textPrimary(theme.a(p1, 8), p1, 0)
                val tipStyle = TextStyle(fontSize = 15.sp)
                // Tip takes changed1 bits 0x380 (shr 6, then and 0xe: 0x380 gives 0x4000000E); the
                // number text takes bits 0x1C00 the same way.
                TextKt.c(tip, tipModifier, tipColor, 0L, null, null, null, 0L, null, tipAlign, 0L, tipOverflow, false, 1, null,
                    tipStyle, p1, changed1 shr 6 and 0xe or 0x40000000, 3136, 22008)
                VDividerKt.VDivider(6.dp, 0L, p1, 6, 2)

                val numberModifier = columnScope.b(modifier, Alignment.j())
                val numberOverflow = TextOverflow.b()
                val numberAlign = TextAlign.d()
                val fontWeight = FontWeight.b()
                val numberColor = ThemeColors.textSecondary(theme.a(p1, 8), p1, 0)
                val numberStyle = TextStyle(fontSize = 11.sp)
                TextKt.c(number, numberModifier, numberColor, 0L, null, fontWeight, null, 0L, null, numberAlign, 0L, numberOverflow,
                    false, 1, null, numberStyle, p1, changed1 shr 9 and 0xe or 0x40000000, 3136, 21976)
                // From here, four p1.K calls and endNode close the four p1.e groups opened from
                // the column onward; keep them paired.
                p1.K()
                p1.K()
                p1.endNode()
                p1.K()
                p1.K()

                // fourth is also the column's end anchor, so moving or resizing this icon changes
                // the column's width.
                IconKt.a(
                    PainterResources_androidKt.c(R.drawable.arrow_right, p1, 0),
                    "",
                    with(scope) { modifier.size(20.dp).constrainAs(fourth, ConstrainToEnd) },
                    ThemeColors.iconTint(theme.a(p1, 8), p1, 0),
                    p1,
                    56,
                    0
                )
            } else p1.z()
            // Notify when the set of helpers changed during this composition
            if (content.c() != helpersHashCode) {
                invalid.invoke()
            }
        } else p1.z()
    }

}
