/*
 * Resumes only while active, so a cancelled or already-resumed continuation is left alone.
 */
package util.ext

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (this.isActive) {
        this.resume(value)
    }
}
