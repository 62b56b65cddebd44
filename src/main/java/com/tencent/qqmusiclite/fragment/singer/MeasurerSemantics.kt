/*
 * Semantics block that sets the given ConstraintLayout measurer as the node's designInfoProvider,
 * so the layout's design info can be read through semantics.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class MeasurerSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.bindMeasurerSemantics()
    }

    private fun SemanticsPropertyReceiver.bindMeasurerSemantics() {
        designInfoProvider = measurer
    }
}
