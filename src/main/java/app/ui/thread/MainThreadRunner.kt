/*
 * Runs a block at once when the caller is already on MainThread.thread(); otherwise it posts the
 * block through MainThread.handler().
 */
package app.ui.thread

object MainThreadRunner {
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (MainThread.thread() == Thread.currentThread()) {
            block()
        } else {
            MainThread.handler().post(block)
        }
    }
}
