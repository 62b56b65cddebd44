/*
 * Mutable holder that pairs an optional label and callback with an integer position, which starts
 * at 0.
 */
package app.ui.thread

class ActionItem {
    var text: String? = null
    var action: (() -> Unit)? = null
    var index = 0
}
