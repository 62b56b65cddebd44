@file:Suppress("DEPRECATION_ERROR")

package app.ui.style

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode

// Indication that draws only the content, without any press feedback.
object NoIndication : IndicationNodeFactory {

    // The node form that clickable takes from LocalIndication: a node that draws nothing extra.
    override fun create(interactionSource: InteractionSource): DelegatableNode = NoIndicationNode()

    private class NoIndicationNode : Modifier.Node()

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = System.identityHashCode(this)

    /**
     * Ignores the interaction source and returns one shared instance, so nothing is remembered per
     * element.
     */
    @Composable
    override fun rememberUpdatedInstance(
        interactionSource: InteractionSource
    ): IndicationInstance {
        return NoIndicationInstance
    }

    /**
     * Stateless singleton; it only draws the content, so press, hover and focus show nothing
     * extra.
     */
    object NoIndicationInstance : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }
}
