/*
 * Holds mutable screen-adaptation values, all starting at zero until something assigns them.
 */
package app.ui.theme

// 屏幕适配参数
class AdaptInfo {
    var density = 0
    var scale = 0f
    var scaledDensity = 0f
}
