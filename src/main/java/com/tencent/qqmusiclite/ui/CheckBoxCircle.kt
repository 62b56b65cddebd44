/*
 * Draws a round check box on a Canvas. The checked flag becomes a ToggleableState that picks three
 * colours from CheckboxColors. The Canvas then paints a filled circle, a ring inside its edge and,
 * when checked, a check path scaled to the canvas width.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import app.navigation.CheckboxColors
import app.navigation.CheckboxDefaults

/**
 * A round check box: a 20dp circle filled with the box colour and ringed with the border colour,
 * with a check mark when checked. A null onCheckedChange draws it without taking taps.
 */
@Composable
fun CheckBoxCircle(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    colors: CheckboxColors = CheckboxDefaults.rememberDefaultCheckboxColors()
) {
    // Only On or Off result from a Boolean, so the indeterminate colours are never requested.
    val state = ToggleableState(checked)
    val toggle = if (onCheckedChange != null) {
        // No ripple is drawn. A new interaction source is remembered only when the caller passes
        // none.
        Modifier.toggleable(
            value = checked,
            onValueChange = onCheckedChange,
            enabled = enabled,
            role = Role.Checkbox,
            interactionSource = interactionSource ?: remember { MutableInteractionSource() },
            indication = null
        )
    } else {
        Modifier
    }
    // The check mark takes rememberCheckboxColors and the ring takes
    // rememberCheckboxCheckmarkColors; changing these calls changes which theme colour lands
    // where.
    val checkmarkColor by colors.rememberCheckboxColors(state)
    val boxColor by colors.rememberCheckboxBoxColors(enabled, state)
    val borderColor by colors.rememberCheckboxCheckmarkColors(enabled, state)
    // The toggle area includes the 2dp padding, so it is 24dp square while drawing happens in the
    // inner 20dp.
    Canvas(modifier.then(toggle).padding(2.dp).size(20.dp)) {
        val strokeWidth = 2.dp.toPx()
        val radius = size.minDimension / 2
        drawCircle(boxColor, radius)
        // The radius is reduced by half the stroke so the whole 2dp ring stays inside the fill. At
        // 20dp the radius is 10dp and the ring spans 8 to 10dp.
        drawCircle(borderColor, radius - strokeWidth / 2, style = Stroke(strokeWidth))
        if (checked) {
            // Width scales both axes, which works because size(20.dp) makes the canvas square. At
            // 20dp the points fall at (5.6, 10.4), (8.8, 13.6) and (14.8, 7.2) dp.
            val w = size.width
            val mark = Path().apply {
                moveTo(w * 0.28f, w * 0.52f)
                lineTo(w * 0.44f, w * 0.68f)
                lineTo(w * 0.74f, w * 0.36f)
            }
            drawPath(mark, checkmarkColor, style = Stroke(strokeWidth, cap = StrokeCap.Round))
        }
    }
}
