/*
 * Publishes a ConstraintLayout Measurer as the design-info provider in a node's semantics.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class MyScreenMeasurerSemantics(
    private val measurer: Measurer
) : ((SemanticsPropertyReceiver) -> Unit) {
    override fun invoke(semantic: SemanticsPropertyReceiver) {
        // Replaces any provider set earlier on this receiver.
        semantic.designInfoProvider = measurer
    }
}
