package app.home.exposure

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * This method return ratio of the visible area, as the visible bounds bigger than the parent, it use clamp method to
 * return, so the ratio will less than 1 eventually.
 *
 * @param view        View to be detected
 * @param r           The rect to be detected
 * @return The val is between 0-1
 * */
fun visibleRatio(view: RecyclerView, r: Rect): Float {

    // 1. Calculate the area of the rect

    r.offsetRect(view.left, view.top)

    // r was shifted in place by the view's left and top, so the caller's rect changes too.
    val parentHeight = r.height()
    val parentWidth = r.width()
    val parentArea = parentHeight.toFloat() * parentWidth

    // 2. Compute the visible area
    val top = view.top.coerceAtLeast(r.top)
    // This clips the rect to the view. Example: view 100×200, rect (0,150)-(100,250) leaves 50×100
    // visible, a ratio of 0.5.
    val bottom = r.bottom.coerceAtMost(view.bottom)
    val left = view.left.coerceAtLeast(r.left)
    val right = r.right.coerceAtMost(view.right)
    val height = bottom - top
    val width = right - left
    val visibleArea = height.toFloat() * width

    // 3. Get a percentage
    val p = visibleArea / parentArea

    // 4. Clamp it to be non-negative
    return 0f.coerceAtLeast(p)
}

/**
 * This shifts all four edges by the same amounts, so width and height stay the same.
 */
fun Rect.offsetRect(left: Int, top: Int) {
    this.left += left
    this.right += left
    this.top += top
    this.bottom += top
}
