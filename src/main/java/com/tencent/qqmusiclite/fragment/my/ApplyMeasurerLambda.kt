/*
 * Wraps a Measurer as a one-argument function: every call passes the received
 * SemanticsPropertyReceiver and the stored measurer to l_2.a and returns that call's result.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.constraintlayout.compose.Measurer
import d.f.e.t.o_2 as SemanticsPropertyReceiver
import d.g.a.l_2

class ApplyMeasurerLambda(private val measurer: Measurer) :
    Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) = applyMeasurer(
        semanticsPropertyReceiver = semanticsPropertyReceiver,
    )

    /**
     * The receiver goes first and the measurer second, the same order on every call.
     */
    private fun applyMeasurer(
        semanticsPropertyReceiver: SemanticsPropertyReceiver,
    ) = l_2.a(
        semanticsPropertyReceiver,
        measurer,
    )

}
