/*
 * run invokes the stored lambda once per call and ignores its result.
 */
package app.media.task

/**
 * Runnable(invoke)
 */
class InvokeRunnable(private val block: () -> Any?) : Runnable {
    override fun run() {
        block.invoke()
    }
}
