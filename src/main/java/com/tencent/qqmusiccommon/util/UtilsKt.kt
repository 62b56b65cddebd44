/*
 * Small helpers for thread dispatch, view lookup with unchecked casts, lenient number parsing,
 * joining, LiveData re-notification and reading text through a spawned cat process. The ui
 * variants run the block inline when the caller is already on the main thread. Otherwise they post
 * it to ContextHelper's handler, so off the main thread it has not yet run when the call returns.
 */
@file:JvmName("UtilsKt")

package com.tencent.qqmusiccommon.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.animation.Animation
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import androidx.lifecycle.MutableLiveData
import java.io.ByteArrayOutputStream

/**
 * Accumulates into a Long, so large per-element values are not narrowed to Int.
 */
fun <T> Iterable<T>.sumBy(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

fun bg(block: () -> Unit) {
    JobDispatcher.doOnBackground { block() }
}

fun ui(block: () -> Unit) {
    if (ContextHelper.mainThread === Thread.currentThread()) {
        block()
    } else {
        ContextHelper.handler.post(block)
    }
}

/**
 * A delay of 0 behaves like the single-argument ui. A positive delay always defers, and on the
 * main thread it is narrowed to Int for JobDispatcher.
 */
fun ui(block: () -> Unit, delay: Long = 0) {
    if (delay == 0L) {
        if (ContextHelper.mainThread === Thread.currentThread()) {
            block()
        } else {
            ContextHelper.handler.post(block)
        }
    } else {
        if (ContextHelper.mainThread === Thread.currentThread()) {
            JobDispatcher.doOnMainDelay(block, delay.toInt())
        } else {
            ContextHelper.handler.postDelayed(block, delay)
        }
    }
}

/**
 * The lookup happens on the first read of the returned Lazy. A wrong view type only fails then, at
 * the cast.
 */
fun <T : View> Activity.bind(id: Int): Lazy<T> {
    return lazy { findViewById<View>(id) as T }
}

fun <T : View> Dialog.bind(id: Int): Lazy<T> {
    return lazy { findViewById<View>(id) as T }
}

fun <T : View> bind(view: View, id: Int): Lazy<T> {
    return lazy { view.findViewById<View>(id) as T }
}

fun <T : View> find(view: View, id: Int): T {
    return view.findViewById<View>(id) as T
}

val isDebug: Boolean
    get() = CgiUtil.isDebug()

/**
 * Any parse failure returns def, so "12a" with def 0 gives 0.
 */
fun String.parseInt(def: Int): Int {
    try {
        return Integer.parseInt(this)
    } catch (e: Throwable) {
        return def
    }
}

fun String.parseLong(def: Long): Long {
    try {
        return java.lang.Long.parseLong(this)
    } catch (e: Throwable) {
        return def
    }
}

/**
 * Appends a separator after every element, then trims the last one: ["a","b"] with "," builds
 * "a,b," and returns "a,b". A null or empty array gives "".
 */
fun <T> join(os: Array<T>?, sep: String): String {
    val sb = StringBuilder()
    if (os != null) {
        for (o in os) {
            sb.append(o.toString())
            sb.append(sep)
        }
    }
    if (sb.isNotEmpty()) {
        sb.setLength(sb.length - sep.length)
    }
    return sb.toString()
}

fun <T> MutableLiveData<T>.notifyObservers() {
    // Assigning the current value again makes LiveData dispatch it to active observers without
    // changing the data.
    value = value
}

/**
 * Copies the standard output of a cat process into memory and decodes it with the platform
 * charset.
 */
fun cat(file: String): String {
    return ByteArrayOutputStream().use { bos ->
        val process = Runtime.getRuntime().exec("cat $file")
        try {
            process.inputStream.buffered().use { bis ->
                bis.copyTo(bos)
            }
        } finally {
            // Runs even if copying throws, so the spawned process never outlives the call.
            process.destroy()
        }
        bos.toString()
    }
}

fun allLoadedSo(): HashSet<String> {
    // Reads this process's memory map, where each line may name a mapped file.
    val process = Runtime.getRuntime().exec("cat /proc/" + android.os.Process.myPid() + "/maps")
    try {
        process.inputStream.bufferedReader()
            .use { reader ->
                return reader.lineSequence().flatMap {
                    // Keeps every space-separated token containing ".so". The hash set removes
                    // files that are mapped more than once.
                    it.split(" ").filter {
                        it.contains(".so")
                    }
                }.toHashSet()
            }
    } finally {
        process.destroy()
    }
}

/**
 * setAnimationListener holds a single listener, so this replaces any listener set before.
 */
fun Animation.onAnimationEnd(action: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            action()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    })
}
