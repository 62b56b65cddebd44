package com.tencent.qqmusiccommon.hippy.adapter

import android.support.rastermill.FrameSequence
import android.support.rastermill.FrameSequenceDrawable
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.Options
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8
import okio.ForwardingSource
import okio.Source
import okio.buffer

/** A [Decoder] that uses [FrameSequence] to decode GIF images.  */
class CustomGifDecoder(private val source: ImageSource) : Decoder {

	override suspend fun decode(): DecodeResult = withInterruptibleSource(source.source()) { interruptibleSource ->
		val frameSequence = interruptibleSource.buffer().use {
			// Reads the whole stream into memory, because decodeByteArray takes an array.
			val byteArray = it.readByteArray()
			// A null decode result throws IllegalStateException.
			checkNotNull(FrameSequence.decodeByteArray(byteArray, 0, byteArray.size))
		}
		check(frameSequence.width > 0 && frameSequence.height > 0) { "Failed to decode GIF." }

		DecodeResult(
			drawable = FrameSequenceDrawable(frameSequence),
			isSampled = false
		)
	}

	/** Makes a [CustomGifDecoder] for sources that start with a GIF signature. */
	class Factory : Decoder.Factory {
		override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? =
			if (isGif(result.source.source())) CustomGifDecoder(result.source) else null
	}

		companion object {

			const val REPEAT_COUNT_KEY = "coil#repeat_count"

			private val GIF_HEADER_87A = "GIF87a".encodeUtf8()
			private val GIF_HEADER_89A = "GIF89a".encodeUtf8()

			fun isGif(source: BufferedSource): Boolean =
				source.rangeEquals(0, GIF_HEADER_89A) || source.rangeEquals(0, GIF_HEADER_87A)
		}


	suspend inline fun <T> withInterruptibleSource(source: Source, crossinline block: (Source) -> T): T {
		return suspendCancellableCoroutine { cont ->
			try {
				// Created on the calling thread, so that thread is the one cancellation will
				// interrupt.
				val interruptibleSource = InterruptibleSource(cont, source)
				try {
					cont.resume(block(interruptibleSource))
				} finally {
					// Runs even if block throws, so no interrupt can reach this thread after
					// decoding ends and any interrupt flag already set is cleared.
					interruptibleSource.clearInterrupt()
				}
			} catch (e: Exception) {
				// An interrupt here comes from cancellation, so it is rethrown as
				// CancellationException with the original exception kept as the cause.
				if (e is InterruptedException || e is InterruptedIOException) {
					throw CancellationException("Blocking call was interrupted due to parent cancellation.")
						.initCause(e)
				} else {
					throw e
				}
			}
		}
	}

	/**
	 * An [okio.Source] that can be interrupted at any point in time from another thread.
	 */
	class InterruptibleSource(
		continuation: CancellableContinuation<*>,
			delegate: Source
	) : ForwardingSource(delegate), (Throwable?) -> Unit {

		// Used to track the state of this source.
		// WORKING: The thread may be interrupted; no read is in progress.
		// UNINTERRUPTIBLE: The thread hasn't been interrupted and it is illegal to interrupt it,
		//                  e.g. while a read is in progress.
		// FINISHED: The thread won't be interrupted and state is final.
		// PENDING: Cancellation arrived while uninterruptible; the interrupt is deferred.
		// INTERRUPTING: The thread is being interrupted.
		// INTERRUPTED: The thread was interrupted.
		val WORKING = 0
		val UNINTERRUPTIBLE = 1
		val FINISHED = 2
		val PENDING = 3
		val INTERRUPTING = 4
		val INTERRUPTED = 5

		/** The thread to interrupt. */
		private val targetThread = Thread.currentThread()

		/**
		 * The state of this source. Used to coordinate with [invoke] to recover
		 * the interrupted state and ensure no interrupts occur after [clearInterrupt] is called.
		 */
		private val state = AtomicInteger(UNINTERRUPTIBLE)

		init {
			// If the continuation is already cancelled, the handler runs during this call and
			// moves the state to PENDING; the loop keeps that state.
			continuation.invokeOnCancellation(this)
			// Keep any state already set by a cancellation that arrived during registration.
			var current: Int
			do {
				current = state.get()
				if (current != UNINTERRUPTIBLE) {
					if (current != PENDING && current != INTERRUPTING && current != INTERRUPTED) {
						invalidState(current)
					}
					break
				}
			} while (!state.compareAndSet(current, UNINTERRUPTIBLE))
		}

		override fun read(sink: Buffer, byteCount: Long): Long {
			try {
				// No interrupt is delivered while a read is in progress; a cancellation arriving
				// now is deferred as PENDING and delivered once the read returns.
				setInterruptible(false)
				return super.read(sink, byteCount)
			} finally {
				// Resume interrupts before exiting this method.
				setInterruptible(true)
			}
		}

		private fun setInterruptible(canInterrupt: Boolean) {
			state.loop {
				when (it) {
					WORKING,
					UNINTERRUPTIBLE -> {
						val target = if (canInterrupt) WORKING else UNINTERRUPTIBLE
						if (state.compareAndSet(it, target)) {
							return@setInterruptible
						}
					}
					// A cancellation arrived during the read, so it is delivered now that the read
					// has finished.
					PENDING -> {
						if (state.compareAndSet(it, INTERRUPTING)) {
							// Interrupt the thread and advance to interrupted state.
							targetThread.interrupt()
							state.set(INTERRUPTED)
							return@setInterruptible
						}
					}
					INTERRUPTING -> {
						// Wait until the interrupt has been delivered.
					}
					INTERRUPTED -> {
						// Remove interrupt status to ensure it isn't thrown in a random location.
						Thread.interrupted()
						return@setInterruptible
					}
					else -> invalidState(it)
				}
			}
		}

		override fun invoke(cause: Throwable?) {
			state.loop {
				when (it) {
					WORKING -> {
						// No read is in progress here, so the thread can be interrupted at once.
						if (state.compareAndSet(it, INTERRUPTING)) {
							targetThread.interrupt()
							state.set(INTERRUPTED)
							return@invoke
						}
					}
					UNINTERRUPTIBLE -> {
						if (state.compareAndSet(it, PENDING)) {
							return@invoke
						}
					}
					FINISHED,
					PENDING,
					INTERRUPTING,
					INTERRUPTED -> return@invoke
					else -> invalidState(it)
				}
			}
		}

		fun clearInterrupt() {
			state.loop {
				when (it) {
					WORKING,
					PENDING -> {
						if (state.compareAndSet(it, FINISHED)) {
							return@clearInterrupt
						}
					}
					INTERRUPTING -> {
						// Wait until the interrupt has been delivered.
					}
					INTERRUPTED -> {
						// Remove interrupt status so it doesn't get thrown elsewhere.
						Thread.interrupted()
						return@clearInterrupt
					}
					else -> invalidState(it)
				}
			}
		}

		/**
		 * Never returns normally; callers leave only through a labelled return or an exception
		 * thrown by action.
		 */
		internal inline fun AtomicInteger.loop(action: (Int) -> Unit): Nothing {
			while (true) {
				action(get())
			}
		}

		private fun invalidState(state: Int): Nothing {
			error("Illegal state: $state")
		}
	}
}
