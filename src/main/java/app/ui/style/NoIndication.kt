@file:Suppress("DEPRECATION_ERROR")

package app.ui.style

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Indication that draws only the content, without any press feedback.
object NoIndication : Indication {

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
