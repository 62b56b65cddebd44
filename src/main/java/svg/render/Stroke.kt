/*
 * Holds a stroke color, white unless given, plus one shared default.
 */
package svg.render

import android.graphics.Color

data class Stroke(var color: Int = Color.WHITE) {
    companion object {
        val DEFAULT = Stroke()
    }
}
