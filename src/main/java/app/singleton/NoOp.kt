/*
 * Holds a static function that takes no arguments and does nothing.
 */
package app.singleton

/**
 * 空操作
 */
object NoOp {
    @JvmStatic
    fun noop() {}
}
