/*
 * Holds a check path, its PathMeasure and a separate path to draw, each created fresh by default.
 */
package app.navigation

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

class PathState(
    val checkPath: Path = Path(),
    val pathMeasure: PathMeasure = PathMeasure(),
    val pathToDraw: Path = Path()
)
