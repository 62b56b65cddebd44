/*
 * run invokes the wrapped lambda and discards whatever value it returns.
 */
package app.media.task

/**
 * Runnable(把代码包装成Runnable)
 */
class BlockRunnable(private val block: () -> Any?) : Runnable {
    override fun run() {
        block.invoke()
    }
}
